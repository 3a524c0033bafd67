package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * TagFlowLayout that shows at most setMaxLine rows of tags: it is only as tall as those rows and
 * the tags of later rows are not shown (they stay children, so getChildCount still counts them).
 */
public class MaxLineTagFlowLayout extends TagFlowLayout {
    /**
     * The default is no limit on rows.
     */
    private int mMaxLine = Integer.MAX_VALUE;

    public MaxLineTagFlowLayout(Context context) {
        super(context);
    }

    public MaxLineTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rows to show (at least 1); the layout is measured again. */
    public void setMaxLine(int maxLine) {
        // Values below 1 become 1. An unchanged value triggers no new layout.
        int line = Math.max(1, maxLine);
        if (line != mMaxLine) {
            mMaxLine = line;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height stays as super measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        // Rows as FlowLayout makes them, from the children super.onMeasure just measured.
        int maxLineWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                lines++;
                height += lineHeight;
                // After mMaxLine rows the loop stops. lineHeight is cleared so the next row adds
                // nothing: with 2 rows of 40px the height is 80 plus padding.
                if (lines >= mMaxLine) {
                    lineHeight = 0;
                    break;
                }
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        height += lineHeight;
        // resolveSize keeps the height within an AT_MOST limit.
        int measuredHeight = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tags past the last shown row get no room.
        for (int line = mMaxLine; line < mAllViews.size(); line++) {
            List<View> views = mAllViews.get(line);
            for (View child : views) {
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
