/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: only the members that this app calls. It holds one scrolling list and has no header or
 * footer views. While load-more is on and no load runs, reaching the list's end calls onLoadMore:
 * by scrolling there when auto load-more is on, by a drag up at the end when it is off.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (enableAutoLoadMore) {
                    loadMoreAtEnd();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            loadMoreAtEnd();
        }
        return super.dispatchTouchEvent(event);
    }

    private void loadMoreAtEnd() {
        if (enableLoadMore && !loading && onLoadMoreListener != null && !getChildAt(0).canScrollVertically(1)) {
            loading = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }

    // No header here: pull-to-refresh never starts, so there is nothing to switch.
    public void setEnableRefresh(boolean enabled) {
    }

    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    // No header moves here, so the listener is never called.
    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
    }

    public void closeHeaderOrFooter() {
        // Only clears the loading flag here, while the library's call also closes a header that is
        // pulled or refreshing.
        finishLoadMore();
    }

    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        // After the delay the library animates its footer closed; here the delay only clears the
        // loading flag, so the next end-of-list scroll or drag can call onLoadMore again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }
}
