/*
 * Stand-in for textspan (com.sixit.textspan.TextTagSpan): draws its text as a tag, a rounded box
 * (corner radius and height in px) filled with the background drawable, the text centred in it
 * in its own colour and size, with a margin after the box.
 */
package com.sixit.textspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

public class TextTagSpan extends ReplacementSpan {

    private final Context context;
    private final int radius;
    private final int height;
    private int rightMargin;
    private Integer textColor;
    private float textSize;
    private int backgroundRes;

    public TextTagSpan(Context context, int radius, int height) {
        this.context = context;
        this.radius = radius;
        this.height = height;
    }

    public TextTagSpan setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public TextTagSpan setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextTagSpan setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextTagSpan setBackground(int drawableRes) {
        this.backgroundRes = drawableRes;
        return this;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        if (textColor != null) {
            p.setColor(textColor);
        }
        return p;
    }

    private int padding() {
        return height / 3;
    }

    private float boxWidth(Paint tagPaint, CharSequence text, int start, int end) {
        return tagPaint.measureText(text, start, end) + 2 * padding();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // make the line tall enough for the box, centred on the text
            Paint.FontMetricsInt own = paint.getFontMetricsInt();
            int center = (own.ascent + own.descent) / 2;
            fm.ascent = Math.min(own.ascent, center - height / 2);
            fm.descent = Math.max(own.descent, center + height - height / 2);
            fm.top = Math.min(own.top, fm.ascent);
            fm.bottom = Math.max(own.bottom, fm.descent);
        }
        return Math.round(boxWidth(tagPaint(paint), text, start, end)) + rightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint tagPaint = tagPaint(paint);
        Paint.FontMetrics own = paint.getFontMetrics();
        float centerY = y + (own.ascent + own.descent) / 2;
        RectF box = new RectF(x, centerY - height / 2f, x + boxWidth(tagPaint, text, start, end), centerY + height / 2f);
        float r = Math.min(radius, Math.min(box.width(), box.height()) / 2f);

        canvas.save();
        Path clip = new Path();
        clip.addRoundRect(box, r, r, Path.Direction.CW);
        canvas.clipPath(clip);
        Drawable background = backgroundRes != 0 ? ContextCompat.getDrawable(context, backgroundRes) : null;
        if (background != null) {
            background.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
            background.draw(canvas);
        } else {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(paint.getColor());
            canvas.drawRoundRect(box, r, r, fill);
        }
        canvas.restore();

        Paint.FontMetrics fm = tagPaint.getFontMetrics();
        float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, start, end, box.left + padding(), baseline, tagPaint);
    }
}
