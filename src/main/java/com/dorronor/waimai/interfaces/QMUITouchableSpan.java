package com.dorronor.waimai.interfaces;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable text span with its own text and background colours for the normal and the pressed
 * state, and no underline of its own. A click on the span goes to onSpanClick.
 */
public abstract class QMUITouchableSpan extends ClickableSpan {
    /**
     * Changes only through setPressed; the span never sees touches itself.
     */
    private boolean mIsPressed;
    private final int mNormalTextColor;
    private final int mPressedTextColor;
    private final int mNormalBackgroundColor;
    private final int mPressedBackgroundColor;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor,
                             int normalBackgroundColor, int pressedBackgroundColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mNormalBackgroundColor = normalBackgroundColor;
        mPressedBackgroundColor = pressedBackgroundColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public final void onClick(@NonNull View widget) {
        onSpanClick(widget);
    }

    /** Set by a touch-aware movement method while a finger is down on the span. */
    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Text and background both follow mIsPressed, so they switch together. The text must be
        // redrawn for a change from setPressed to show.
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : mNormalBackgroundColor;
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
