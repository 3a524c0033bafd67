/*
 * Clips drawing to a circle whose radius is half the smaller side. For example, a 200x100 view
 * gets a circle of radius 50 centred at (100, 50), so the sides of the wide view stay empty.
 */
package com.dorronor.waimai.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to the largest circle centred in the view (avatars).
 */
public class CircleImage extends ImageView {
    private final Path mClipPath = new Path();

    public CircleImage(Context context) {
        this(context, null);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is 0, so it draws without a clip rather than clip to an empty
        // circle.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The reused path is reset on each draw, so a resize takes effect and old circles do not
        // pile up.
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip for anything drawn after the image.
        canvas.restoreToCount(saveCount);
    }
}
