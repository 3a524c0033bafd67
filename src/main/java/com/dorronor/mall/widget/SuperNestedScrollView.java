/*
 * Makes a NestedScrollView take upward scrolling from a nested child until its own scroll offset
 * reaches a set height. Only after that does the child keep the rest of the scroll. It accepts
 * every nested scroll, and both pre-scroll callbacks scroll this view first and report the
 * distance as consumed.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public class SuperNestedScrollView extends NestedScrollView {

    public static final String TAG = SuperNestedScrollView.class.getSimpleName();
    private int mInterceptHeight;
    private int mdy;

    public SuperNestedScrollView(Context context) {
        super(context);
    }

    public SuperNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置要拦截的高度
     */
    public void setInterceptHeight(int mInterceptHeight) {
        // The value is compared with getScrollY, so it is in pixels. It starts at 0, and since
        // scrollY is never below 0, nothing is intercepted until this is set.
        this.mInterceptHeight = mInterceptHeight;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll on any axis and of any type, so the pre-scroll callbacks
        // below always run.
        return true;
    }


    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        final int scrollY = getScrollY();
        // Only content-upward motion (dy > 0) is taken, and only while this view is still below
        // the intercept height. Downward scrolls and scrolls past that point go to the child
        // untouched.
        if (dy > 0 && getScrollY() < mInterceptHeight) {
            this.scrollBy(0, dy);
            // unconsumedY is the distance this view actually moved. For example, at scrollY 280, a
            // dy of 50 with enough range moves it 50 px, and 50 is reported back.
            final int unconsumedY = getScrollY() - scrollY;
            consumed[0] = 0;
            consumed[1] = unconsumedY;
        }
        Log.e(TAG, "onNestedPreScroll->height:" + mInterceptHeight + ",dy:" + dy);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // This variant reports the whole dy as consumed whenever the condition holds, so the child
        // receives none of that step.
        if (dy > 0 && getScrollY() < mInterceptHeight) {
            this.scrollBy(0, dy);
            consumed[0] = 0;
            consumed[1] = dy;
        }
        Log.e(TAG, "onNestedPreScroll2->height:" + mInterceptHeight + ",dy:" + dy + ",scrollY:" + getScrollY() + ",type:" + type);
    }

}
