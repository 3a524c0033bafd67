/*
 * Draws a row of page dots for a MagicIndicator; each dot's radius and colour are interpolated by
 * how much it counts as selected. The indicator calls the pager callbacks: onPageScrolled stores
 * the page being dragged and its offset when follow-touch is on, onPageSelected fixes the current
 * index and clears the drag, and onDraw reads that state through selectedFraction. After
 * setCircleCount, notifyDataSetChanged clamps the index to the new count and measures the view
 * again.
 */
package com.dorronor.waimai.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * MagicIndicator navigator drawing one dot per page: the dot of the current page is larger and in
 * the selected colour. With follow-touch on, size and colour move between two dots while a page
 * is dragged; off, they change only when a page is selected.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    /**
     * ArgbEvaluator keeps no state, so one shared instance serves every navigator.
     */
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMinRadius;
    private final float mMaxRadius;
    private final float mCircleSpacing;
    private int mCircleCount;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;
    private boolean mFollowTouch = true;
    private int mCurrentIndex;
    private int mScrollPosition;
    private float mScrollOffset;

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Sizes are in dp converted to pixels: at density 2 the radius runs from 6 to 8 px and the
        // spacing is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        mMinRadius = 3 * density;
        mMaxRadius = 4 * density;
        mCircleSpacing = 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public int getCircleCount() {
        return mCircleCount;
    }

    /** Number of dots; call notifyDataSetChanged afterwards. */
    public void setCircleCount(int count) {
        // Negative counts become 0, which onDraw treats as nothing to draw.
        mCircleCount = Math.max(0, count);
    }

    public void setNormalCircleColor(int normalCircleColor) {
        mNormalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        mSelectedCircleColor = selectedCircleColor;
        invalidate();
    }

    /**
     * Takes effect at the next redraw; while it is off, onPageScrolled ignores drags and only the
     * selected index counts.
     */
    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    private float contentWidth() {
        if (mCircleCount <= 0) {
            return 0;
        }
        // Each dot gets a slot as wide as the largest diameter, so dots do not shift as they grow;
        // 3 dots at density 1 take 3 × 8 + 2 × 8 = 40 pixels.
        return mCircleCount * 2 * mMaxRadius + (mCircleCount - 1) * mCircleSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounding up keeps a fractional content size from losing its last pixel.
        int width = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mMaxRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** How much dot i counts as the selected one, 0 to 1. */
    private float selectedFraction(int i) {
        // The offset is 0 once a page is settled, so the current index decides; during a drag the
        // selection is split between the page being left and the next one, e.g. offset 0.25 from
        // page 2 gives dot 2 a fraction of 0.75 and dot 3 a fraction of 0.25.
        if (mFollowTouch && mScrollOffset > 0) {
            if (i == mScrollPosition) {
                return 1 - mScrollOffset;
            }
            if (i == mScrollPosition + 1) {
                return mScrollOffset;
            }
            return 0;
        }
        return i == mCurrentIndex ? 1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) {
            return;
        }
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The row is centred in the padded area; in a view narrower than the row, startX lies left
        // of the padding and the dots spill over both sides equally.
        float startX = getPaddingLeft() + (innerWidth - contentWidth()) / 2f;
        float centerY = getPaddingTop() + innerHeight / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float fraction = selectedFraction(i);
            float centerX = startX + mMaxRadius + i * (2 * mMaxRadius + mCircleSpacing);
            // Fraction 0.5 at density 1 gives radius 3.5 and a colour halfway between the normal
            // and selected colours.
            float radius = mMinRadius + (mMaxRadius - mMinRadius) * fraction;
            mPaint.setColor((Integer) ARGB.evaluate(fraction, mNormalCircleColor, mSelectedCircleColor));
            canvas.drawCircle(centerX, centerY, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With follow-touch off, drags change nothing and the dots keep their state until a page
        // is selected.
        if (mFollowTouch) {
            mScrollPosition = position;
            mScrollOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Zeroing the drag state makes the dots snap to the selected page, even when the drag
        // callbacks stopped short of offset 0.
        mCurrentIndex = position;
        mScrollPosition = position;
        mScrollOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        // Keeps the index inside the new count: going from 5 dots to 3 with page 4 selected moves
        // it to 2, and with no dots it becomes 0.
        if (mCurrentIndex >= mCircleCount) {
            mCurrentIndex = Math.max(0, mCircleCount - 1);
        }
        mScrollPosition = mCurrentIndex;
        mScrollOffset = 0;
        // The measured width depends on the dot count, so a count change needs a new layout as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Brings the index and drag state in line with the count as soon as the indicator takes
        // this navigator.
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
