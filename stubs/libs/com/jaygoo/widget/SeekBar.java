/*
 * Stand-in for RangeSeekBar 3.0 (com.github.Jay-Goo:RangeSeekBar): one thumb of a RangeSeekBar,
 * holding its position (a fraction of the track) and its picture.
 */
package com.jaygoo.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    private final boolean isLeft;
    /** Position on the track, 0..1. */
    float currPercent;
    private Drawable thumbDrawable;

    SeekBar(RangeSeekBar rangeSeekBar, boolean isLeft) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
        this.currPercent = isLeft ? 0f : 1f;
    }

    /** The thumb's picture, from a drawable resource. */
    public void setThumbDrawableId(int thumbDrawableId) {
        thumbDrawable = thumbDrawableId == 0 ? null : ContextCompat.getDrawable(rangeSeekBar.getContext(), thumbDrawableId);
        rangeSeekBar.requestLayout();
        rangeSeekBar.invalidate();
    }

    boolean isLeft() {
        return isLeft;
    }

    void draw(Canvas canvas, float cx, float cy, int size, Paint fallback) {
        if (thumbDrawable != null) {
            int half = size / 2;
            thumbDrawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            thumbDrawable.draw(canvas);
        } else {
            // This stub draws a plain circle; the library falls back to its own default thumb
            // drawable.
            canvas.drawCircle(cx, cy, size / 2f, fallback);
        }
    }
}
