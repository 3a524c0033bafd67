/*
 * Reserves a strip of a set height below every list row and paints it in one colour. The Builder
 * turns a dimension resource into pixels and a colour resource into a colour int, and build()
 * hands both to the private constructor. getItemOffsets makes the gap, and onDraw fills it for
 * each child currently attached.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height and colour under each row of a vertical list.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    /**
     * Private, so instances come only from Builder.build().
     */
    private DividerListItemDecoration(int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets an offset, so each row, the last one included, is pushed down by
        // height, and the strip drawn in onDraw lands in that gap.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A child ending at y=200 with a height of 2 gets a strip from 200 to 202, spanning the
        // child's left to right edges.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * A setter that is never called leaves its value at 0: a zero height draws nothing, and
         * colour 0 is fully transparent.
         */
        private int height;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(@DimenRes int dimenId) {
            height = context.getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        public Builder setColorResource(@ColorRes int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public DividerListItemDecoration build() {
            return new DividerListItemDecoration(height, color);
        }
    }
}
