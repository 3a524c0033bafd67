/*
 * Rounds the corners by clipping the canvas to a rounded-rectangle path, rebuilt from the view's
 * current size on each draw, before ImageView draws its picture.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with 8dp rounded corners.
 */
public class RoundImageView extends ImageView {
    private static final float RADIUS_DP = 8f;

    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed 8dp radius in pixels, e.g. 16 at density 2.
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is zero, so the picture is drawn unclipped.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        // Save and restore confine the clip to the picture, so later drawing on this canvas is not
        // cut.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
