/*
 * Stand-in for SuperTextView (com.github.chenBingX:SuperTextView): the app uses it only as a
 * TextView (text, visibility, clicks), so it is a plain TextView.
 */
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Only a plain text view here; SuperTextView's corner, stroke and drawable drawing are absent.
 */
public class SuperTextView extends AppCompatTextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
