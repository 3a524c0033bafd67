/*
 * The view's height is split into one equal slot per label, and touchIndex is the state that
 * onTouchEvent, setTouchIndex and onDraw share. A touch maps its Y to a slot, stores it and
 * redraws; setTouchIndex stores a slot from outside; onDraw paints that slot orange and the rest
 * grey. The listener hears only about touches that move to a different slot.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z side index of a sorted list: draws the letters top to bottom and, while a finger is on
 * it, reports the letter under the finger (once per change) and highlights it.
 */
public class IndexView extends View {

    /**
     * The order here is both the top-to-bottom drawing order and the order that touch Y maps onto,
     * so "#" is the last slot.
     */
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * -1 means nothing is highlighted. Lifting the finger does not reset it, so the last letter
     * stays highlighted.
     */
    private int touchIndex = -1;
    private OnWordsChangeListener listener;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp is converted with scaledDensity, so the letters follow the user's font-size
        // setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnWordsChangeListener(OnWordsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the given letter (e.g. the section now at the top of the list).
     */
    public void setTouchIndex(String word) {
        // A word that is not in the list leaves the current highlight as it is.
        for (int i = 0; i < WORDS.length; i++) {
            if (WORDS[i].equals(word)) {
                touchIndex = i;
                invalidate();
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / WORDS.length;
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == touchIndex ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
            paint.getTextBounds(WORDS[i], 0, 1, textBounds);
            // The baseline is the slot's middle plus half the glyph height. For example, with a
            // height of 540 each of the 27 slots is 20; for "B" the middle is 30, and a 10px glyph
            // gives a baseline of 35.
            float y = itemHeight * i + itemHeight / 2 + textBounds.height() / 2f;
            canvas.drawText(WORDS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with a height of 540, y=100 gives 100/540*27 = 5.0, which is "F".
                // The cast truncates toward zero, so a finger just above the top (y=-5, giving
                // -0.25) still maps to 0.
                int index = (int) (event.getY() / getHeight() * WORDS.length);
                // A slot that equals touchIndex, including one set by setTouchIndex, is not
                // reported again.
                if (index >= 0 && index < WORDS.length && index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.wordsChange(WORDS[index]);
                    }
                }
                // Consuming ACTION_DOWN keeps the following MOVE events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnWordsChangeListener {
        void wordsChange(String words);
    }
}
