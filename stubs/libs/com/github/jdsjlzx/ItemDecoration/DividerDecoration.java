/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): draws a divider of the given
 * height and color below each row of the wrapped adapter (not below the refresh header, the
 * header views or the footer of an LRecyclerViewAdapter).
 */
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    private DividerDecoration(int height, int color) {
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private static boolean isWrappedRow(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            LRecyclerViewAdapter wrap = (LRecyclerViewAdapter) adapter;
            return !wrap.isRefreshHeader(position) && !wrap.isHeader(position) && !wrap.isFooter(position);
        }
        return true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isWrappedRow(parent, position)) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The divider always spans from the list's left padding to its right padding; the
        // library's Builder also has setPadding to inset it from both sides.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isWrappedRow(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /** Height from a dimension resource. */
        public Builder setHeight(@DimenRes int resource) {
            height = context.getResources().getDimensionPixelSize(resource);
            return this;
        }

        public Builder setColorResource(@ColorRes int resource) {
            color = ContextCompat.getColor(context, resource);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(height, color);
        }
    }
}
