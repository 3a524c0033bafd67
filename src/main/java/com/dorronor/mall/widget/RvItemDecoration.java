/*
 * Adds equal spacing around items in a grid or staggered-grid RecyclerView. The spacing size is
 * given in dp and stored in pixels. Each item's column comes from its adapter position and the
 * span count, which is read from the layout manager on every call. That column sets left and right
 * offsets so that neighbouring gaps add up to one full space. includeEdge decides whether the
 * outer edges and the first row also get space.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 框线
 */
public class RvItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpaceSize; // RecyclerView 框线的尺寸
    private boolean mIncludeEdge;  // 是否在四边均有留出空间
    private int mSpanCount; // 网格列数

    /**
     * @param spaceSize   框线尺寸
     * @param includeEdge 是否四边都有留出空间
     */
    public RvItemDecoration(Context context, int spaceSize, boolean includeEdge) {
        // The spacing is converted from dp to pixels once; all offsets below are in pixels.
        mSpaceSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceSize,
                context.getResources().getDisplayMetrics());
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // The span count is re-read on each call, so a change to the grid's column count takes
            // effect on the next layout.
            mSpanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            mSpanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        // This assumes every item takes one span, so items fill the columns left to right in
        // adapter order.
        int column = position % mSpanCount; // 获取当前 item 所在的列

        // With space 30 px and 3 columns, the (left, right) offsets are (30, 10), (20, 20) and
        // (10, 30). Each inner gap is 10+20 or 20+10 = 30 px, and each outer edge is 30 px.
        if (mIncludeEdge) {   // 四边都有留出空间
            // 左边依次递减
            outRect.left = mSpaceSize - column * mSpaceSize / mSpanCount;
            // 右边依次增加
            outRect.right = (column + 1) * mSpaceSize / mSpanCount;

            if (position < mSpanCount) {    // 第一行
                outRect.top = mSpaceSize;
            }
            outRect.bottom = mSpaceSize;

        } else {   // 四边均没留出空间

            // 左边依次增加
            outRect.left = column * mSpaceSize / mSpanCount;
            // 右边依次递减
            outRect.right = mSpaceSize - (column + 1) * mSpaceSize / mSpanCount;
            // Without edges, the same 30 px and 3 columns give (0, 20), (10, 10) and (20, 0). The
            // outer edges get nothing, inner gaps are 30 px, and only rows after the first get top
            // space.
            if (position >= mSpanCount) {
                // 除去第一行都可以顶部设置一个高度
                outRect.top = mSpaceSize;
            }
        }

    }
}
