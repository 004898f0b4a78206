/*
 * A row of equal-width text cells, one per sort type; a tap recolours the cells and reports the
 * tapped type to a single listener. initTypeCell rebuilds the cells from a list and a highlight
 * colour, and showSelected paints the cell at index selected in that colour and every other cell
 * gray.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.mcd.vo.inforelease.InfoTypeVo;

import java.util.List;

// 信息排序类型: one cell per type, the selected one in the given colour
public class InfoReleaseTypeWidget extends LinearLayout {
    private int selectedColor;
    /**
     * Starts at 0, so the first type is highlighted at first, and it is kept across initTypeCell,
     * so a new list shorter than this index has no highlighted cell.
     */
    private int selected;
    private OnInfoTypeChangeListener onInfoTypeChangeListener;

    public InfoReleaseTypeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTypeCell(int color, final List<InfoTypeVo> types) {
        this.selectedColor = color;
        // Rebuilding from an empty row keeps repeated calls from appending cells.
        removeAllViews();
        for (int i = 0; i < types.size(); i++) {
            final int index = i;
            TextView cell = new TextView(getContext());
            cell.setText(types.get(i).getName());
            cell.setGravity(Gravity.CENTER);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    showSelected();
                    // Fires on every tap, including a tap on the cell that is already selected, so
                    // the listener has to ignore repeats itself.
                    if (onInfoTypeChangeListener != null) {
                        onInfoTypeChangeListener.onTypeChange(types.get(index));
                    }
                }
            });
            // Width 0 with weight 1 splits the width equally: with three types each cell gets a
            // third.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected();
    }

    private void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? selectedColor : Color.GRAY);
        }
    }

    public void setOnInfoTypeChangeListener(OnInfoTypeChangeListener listener) {
        this.onInfoTypeChangeListener = listener;
    }

    public interface OnInfoTypeChangeListener {
        void onTypeChange(InfoTypeVo typeInfoVo);
    }
}
