/*
 * Stand-in for RangeSeekBar 3.0 (com.github.Jay-Goo:RangeSeekBar): a horizontal track with two
 * thumbs that pick a range between the min and max of setRange. Dragging a thumb (the one nearer
 * the touch) reports the values to the OnRangeChangedListener and shows the value, formatted with
 * setIndicatorTextDecimalFormat, above the thumb. The left thumb cannot pass the right one.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private final SeekBar leftSB;
    private final SeekBar rightSB;
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private DecimalFormat indicatorTextDecimalFormat = new DecimalFormat("0");
    private OnRangeChangedListener callback;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbSize;
    private final int indicatorHeight;
    private SeekBar currTouchSB;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftSB = new SeekBar(this, true);
        rightSB = new SeekBar(this, false);
        thumbSize = dp(24);
        indicatorHeight = dp(20);
        trackPaint.setColor(Color.parseColor("#D7D7D7"));
        trackPaint.setStrokeWidth(dp(2));
        progressPaint.setColor(Color.parseColor("#FF9900"));
        progressPaint.setStrokeWidth(dp(2));
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(dp(1), 0, 0, Color.GRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        callback = listener;
    }

    /** The pattern (java.text.DecimalFormat) of the value shown above a dragged thumb. */
    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorTextDecimalFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    /** The values the ends of the track stand for; the thumbs keep their values where they fit. */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min ! #max:" + max + " #min:" + min);
        }
        float left = getLeftValue();
        float right = getRightValue();
        minProgress = min;
        maxProgress = max;
        leftSB.currPercent = toPercent(left);
        rightSB.currPercent = Math.max(leftSB.currPercent, toPercent(right));
        invalidate();
    }

    /** Moves the thumbs to these values (kept inside the range) and reports them (isFromUser false). */
    public void setProgress(float leftValue, float rightValue) {
        // A value outside setRange is clamped to the nearest end here, where the library's
        // setProgress throws IllegalArgumentException for a left value below min or a right value
        // above max; with left 150 and right 20 on a 0..100 range, the thumbs end at 20 and 100.
        float left = Math.min(leftValue, rightValue);
        float right = Math.max(leftValue, rightValue);
        leftSB.currPercent = toPercent(left);
        rightSB.currPercent = toPercent(right);
        invalidate();
        if (callback != null) {
            callback.onRangeChanged(this, getLeftValue(), getRightValue(), false);
        }
    }

    private float getLeftValue() {
        return minProgress + leftSB.currPercent * (maxProgress - minProgress);
    }

    private float getRightValue() {
        return minProgress + rightSB.currPercent * (maxProgress - minProgress);
    }

    private float toPercent(float value) {
        float p = (value - minProgress) / (maxProgress - minProgress);
        return Math.max(0f, Math.min(1f, p));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbSize / 2f;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize);
    }

    private float thumbX(SeekBar sb) {
        return trackLeft() + sb.currPercent * trackWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + indicatorHeight + thumbSize + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + indicatorHeight + thumbSize / 2f;
        float left = trackLeft();
        canvas.drawLine(left, cy, left + trackWidth(), cy, trackPaint);
        float lx = thumbX(leftSB);
        float rx = thumbX(rightSB);
        canvas.drawLine(lx, cy, rx, cy, progressPaint);
        leftSB.draw(canvas, lx, cy, thumbSize, thumbPaint);
        rightSB.draw(canvas, rx, cy, thumbSize, thumbPaint);
        if (currTouchSB != null) {
            float value = currTouchSB == leftSB ? getLeftValue() : getRightValue();
            float x = currTouchSB == leftSB ? lx : rx;
            canvas.drawText(indicatorTextDecimalFormat.format(value), x, getPaddingTop() + indicatorHeight - dp(4), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float dl = Math.abs(x - thumbX(leftSB));
                float dr = Math.abs(x - thumbX(rightSB));
                if (dl == dr) {
                    // Both thumbs in one place: the left one moves left, the right one moves right.
                    currTouchSB = x < thumbX(leftSB) || leftSB.currPercent >= 1f ? leftSB : rightSB;
                } else {
                    currTouchSB = dl < dr ? leftSB : rightSB;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onStartTrackingTouch(this, currTouchSB.isLeft());
                }
                moveTo(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (currTouchSB != null) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currTouchSB != null) {
                    moveTo(x);
                    boolean isLeft = currTouchSB.isLeft();
                    currTouchSB = null;
                    invalidate();
                    if (callback != null) {
                        callback.onStopTrackingTouch(this, isLeft);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float percent = Math.max(0f, Math.min(1f, (x - trackLeft()) / trackWidth()));
        if (currTouchSB == leftSB) {
            leftSB.currPercent = Math.min(percent, rightSB.currPercent);
        } else {
            rightSB.currPercent = Math.max(percent, leftSB.currPercent);
        }
        invalidate();
        if (callback != null) {
            callback.onRangeChanged(this, getLeftValue(), getRightValue(), true);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
