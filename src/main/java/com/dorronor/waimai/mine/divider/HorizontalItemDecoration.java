/*
 * Draws light grey horizontal divider lines across a grid list, one under each full row and inset
 * 32 pixels from both edges; lists with any other layout manager get no lines.
 */
package com.dorronor.waimai.mine.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

  private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public HorizontalItemDecoration() {
    mPaint.setDither(true);
    mPaint.setTextSize(3);
    mPaint.setColor(Color.parseColor("#E0E0E0"));
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.LayoutManager layout = parent.getLayoutManager();
    if (layout instanceof GridLayoutManager) {
      int spans = ((GridLayoutManager) layout).getSpanCount(); //获取总列数
      int cCount = parent.getAdapter().getItemCount(); //获取总条数
      super.onDraw(canvas, parent, state);
      if (cCount != 0 && cCount >= 0) {
        // height is a running total of the heights of the children found at row boundaries, and
        // each line is drawn at that total, measured from the top of the RecyclerView.
        int height = 0;
        for (int i = 0; i <= cCount; i++) {
          // This is true at i = spans, 2*spans and so on; with 4 spans and 9 items it fires at i =
          // 4 and i = 8, giving two lines. getChildAt takes an index among attached children, and
          // a null child skips that line.
          if (i % spans == 0 && i > 0) {
            View child = parent.getChildAt(i);
            if (child != null) {
              height += child.getHeight();
              float top = height;
              //设置分割线的左右padding
              canvas.drawLine(32, top, parent.getWidth() - 32, top, mPaint);
            }
          }
        }
      }
    }
  }
}
