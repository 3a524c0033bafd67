/*
 * Extends ScrollView so that every scroll position change reaches up to two optional listeners,
 * one for each listener interface, and each is set through its own overload of
 * setScrollChangeListener. onScrollChanged lets ScrollView handle the change first, then calls
 * each listener that is non-null with the new and previous offsets.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change (x, y, previous x, previous y) to a
 * listener set with setScrollChangeListener.
 */
public class MyScrollView extends ScrollView {
    /**
     * Each field stays null until it is set, and setting one leaves the other in place; passing
     * null stops that listener's calls.
     */
    private OnScrollChangeListener mOnScrollChangeListener;
    private ScrollChangedListener mScrollChangedListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    /**
     * The overload is picked by the argument's type, so a lambda or a bare null fits both
     * interfaces and needs a cast to choose one.
     */
    public void setScrollChangeListener(ScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so listeners are called after ScrollView's own handling of
        // the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChangedListener(l, t, oldl, oldt);
        }
    }

    /** Hides View.OnScrollChangeListener: this one gets the positions only, not the view. */
    public interface OnScrollChangeListener {
        void onScrollChange(int x, int y, int oldX, int oldY);
    }

    /**
     * Gets the same four values as OnScrollChangeListener: l and t are the new horizontal and
     * vertical offsets, oldl and oldt the previous ones.
     */
    public interface ScrollChangedListener {
        void onScrollChangedListener(int l, int t, int oldl, int oldt);
    }
}
