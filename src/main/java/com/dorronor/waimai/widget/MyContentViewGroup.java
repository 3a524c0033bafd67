/*
 * Positions children as FrameLayout does but measures itself from them. Every visible child is
 * measured first with the incoming specs, then width and height are each chosen by their own mode:
 * the largest child size under AT_MOST or UNSPECIFIED, or the given size under EXACTLY. Padding is
 * added and resolveSize applied. Child 0's measured size is recorded along the way. Children are
 * measured in index order, so child 0 has its size before a later MyContentView reads it from its
 * parent.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class MyContentViewGroup extends FrameLayout {

    private static final String TAG = "MyContentViewGroup";
    /**
     * Kept in fields across measure passes; the AT_MOST branches start again from zero on each
     * pass, so a shrink shows.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    /**
     * Child 0's measured width and height from the latest pass.
     */
    private float firstTextWidth = 0;
    private float firstTextHeight = 0;

    public MyContentViewGroup(Context context) {
        super(context);
    }

    public MyContentViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyContentViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //先对每个可见的子view进行measure()测量，再确定自己的大小
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // The size loops below do not check visibility, so a GONE child's last measured size
            // still counts there.
            if (childView.getVisibility() != GONE) {
                //系统提供的方法，此方法将会调用子view的measure()方法来进行测量
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        // Example: children 120px and 300px wide under AT_MOST give maxWidth 300.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            maxWidth = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);

                int childWidth = childView.getMeasuredWidth();
                maxWidth = (childWidth > maxWidth) ? childView.getMeasuredWidth() : maxWidth;

                if(i==0){
                    // The running maximum after child 0 is child 0's own width.
                    firstTextWidth=maxWidth;
                    Log.d(TAG, "onMeasure: firstTextWidth=="+firstTextWidth);
                }
            }

        } else if (widthMode == MeasureSpec.EXACTLY) {

            // Under EXACTLY the children's widths do not affect the result.
            maxWidth = widthSize;

            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if(i==0){
                    firstTextWidth = childView.getMeasuredWidth();
                    Log.d(TAG, "onMeasure: firstTextWidth=="+firstTextWidth);
                }
            }
        }


        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                int childHeight = childView.getMeasuredHeight();
                maxHeight = (childHeight > maxHeight) ? childView.getMeasuredHeight() : maxHeight;

                if(i==0){
                    firstTextHeight=childView.getMeasuredHeight();
                    Log.d(TAG, "onMeasure: firstTextHeight=="+firstTextHeight);
                }
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {

            maxHeight = heightSize;

            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);

                if(i==0){
                    firstTextHeight=childView.getMeasuredHeight();
                    Log.d(TAG, "onMeasure: firstTextHeight=="+firstTextHeight);
                }
            }
        }
        // The padding is added and the size kept within the parent's limits.
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

}
