/*
 * The constructor builds a transparent rounded background whose outline takes the text colour
 * current at that moment. The setTextColor override re-strokes that same drawable, so the outline
 * keeps following later colour changes.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small tag label (e.g. a shop's feature): short text in a rounded outline of the text colour.
 */
public class LabelView extends AppCompatTextView {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // The padding is 4dp horizontal and 1dp vertical; at density 2 that is 8px and 2px.
        int h = (int) (4 * density);
        int v = (int) (1 * density);
        setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2 * density);
        background.setColor(Color.TRANSPARENT);
        // The width is half a dp, floored, but at least 1px: at density 1, 0.5 truncates to 0,
        // which would hide the outline.
        background.setStroke(Math.max(1, (int) (0.5f * density)), getCurrentTextColor());
        setBackground(background);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // If the background has been replaced by another kind of drawable, only the text colour
        // changes.
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground()).setStroke(
                    Math.max(1, (int) (0.5f * getResources().getDisplayMetrics().density)), color);
        }
    }
}
