/*
 * A row of tab TextViews that mirrors a ViewPager's pages, restyles the tabs in place and draws a
 * line under the selected one. setViewPager builds one tab per adapter page, makes each tab's tap
 * call setCurrentItem, and listens for page changes. Both paths end in selected and updateTabs,
 * which recolours, resizes and re-lays out every tab before dispatchDraw moves the line. The style
 * setters work before or after setViewPager, because each one reapplies the style to whatever tabs
 * exist.
 */
package cn.cyrenia.mcd.widget.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// 分类标签: one tab per page of a ViewPager, with a line under the selected one
public class PagerSlidingTabStrip extends LinearLayout {
    private final Paint bottomLinePaint = new Paint();
    private int textColor = Color.GRAY;
    private int textColorSelected = Color.BLACK;
    /**
     * Sizes are raw pixels, applied with COMPLEX_UNIT_PX rather than sp.
     */
    private int textSize = 24;
    private int textSizeSelected = 24;
    private boolean shouldExpand;
    private int selected;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        // The pager needs its adapter before this call. The tabs are built once from that adapter,
        // so pages added later get no tab.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(20, 0, 20, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager; selected changes when onPageSelected reports
                    // back.
                    pager.setCurrentItem(position);
                }
            });
            addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                updateTabs();
            }
        });
        // Picks up the page already shown, because onPageSelected fires only on later changes.
        selected = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == selected ? textColorSelected : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? textSizeSelected : textSize);
            // With shouldExpand each tab gets weight 1, so three tabs get a third each; otherwise
            // each tab wraps its text plus 20 px of padding on each side.
            tab.setLayoutParams(shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null) {
            // A 4 px strip along the bottom: with a height of 100 and a tab spanning 120 to 240,
            // the rect runs from 120,96 to 240,100. A selected index with no child draws nothing.
            canvas.drawRect(tab.getLeft(), getHeight() - 4, tab.getRight(), getHeight(), bottomLinePaint);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
        updateTabs();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabs();
    }

    public void setTextSizeSelected(int textSizePx) {
        this.textSizeSelected = textSizePx;
        updateTabs();
    }

    // Takes the colour of the line under the selected tab.
    public void setBottomLineResource(int color) {
        bottomLinePaint.setColor(color);
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabs();
    }
}
