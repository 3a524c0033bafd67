package com.dorronor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView holding a header and a nested list: an upward scroll of the list first scrolls
 * this view until it has moved by the intercept height (the header is gone), then the list
 * scrolls.
 */
public class NestedScrollViewIntercept extends NestedScrollView {

    /**
     * 0 until set, so upward drags then behave as in a plain NestedScrollView.
     */
    private int mInterceptHeight;

    public NestedScrollViewIntercept(Context context) {
        super(context);
    }

    public NestedScrollViewIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewIntercept(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In pixels of this view's scroll; 0 turns the interception off.
     */
    public void setInterceptHeight(int interceptHeight) {
        this.mInterceptHeight = interceptHeight;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts every vertical nested scroll, so the list's drags reach onNestedPreScroll.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // dy > 0 is a finger moving up. Downward drags and drags past the intercept height get the
        // default handling.
        if (dy > 0 && getScrollY() < mInterceptHeight) {
            int before = getScrollY();
            // Clamped so this view stops exactly at the intercept height. For example, with height
            // 300, scrollY 280 and dy 50, this view scrolls 20 and the list gets the remaining 30.
            scrollBy(0, Math.min(dy, mInterceptHeight - before));
            // Reports what actually moved, since scrollBy stops at this view's own scroll range.
            consumed[1] = getScrollY() - before;
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }
}
