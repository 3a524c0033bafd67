/*
 * setAdapter records whether the adapter can supply section headers and drops the cached header.
 * Each dispatchDraw then draws the rows, then finds the section of the first visible adapter row
 * and asks the adapter for its header view, passing the cached one back for reuse. It measures the
 * header only when needed, computes how far the next section header pushes it up, and paints it
 * over the rows at the top.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a {@link SectionedBaseAdapter} that keeps the header of the section at the top of
 * the list drawn ("pinned") above the rows; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * This is null when the adapter does not implement the interface; then nothing is pinned.
     */
    private PinnedSectionedHeaderAdapter sectionedAdapter;
    private View pinnedHeader;
    /**
     * These hold the header view and section from the last draw; they are compared against each
     * frame to decide whether to re-measure.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter
                ? (PinnedSectionedHeaderAdapter) adapter : null;
        // The reset keeps a header view from the previous adapter from being handed to the new one
        // as convertView.
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so the pinned header lands on top of them.
        super.dispatchDraw(canvas);
        if (sectionedAdapter == null || getChildCount() == 0) {
            return;
        }
        // Rows added with addHeaderView sit before adapter position 0. While one of them is first,
        // this is negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= sectionedAdapter.getCount()) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        View header = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
        // Measuring only on a new view, a new section or a pending layout request keeps each frame
        // cheap. The view is never attached, so nothing else would measure it.
        if (header != pinnedHeader || section != pinnedSection || header.isLayoutRequested()) {
            measureHeader(header);
        }
        pinnedHeader = header;
        pinnedSection = section;

        // The next header on screen pushes the pinned one up once it reaches its bottom edge.
        int offset = 0;
        int headerHeight = header.getMeasuredHeight();
        // The loop starts at child 1 because child 0 is the first row itself. For example, with a
        // header height of 40 and the next header row's top at 25, offset is -15, so the pinned
        // header is drawn 15px higher.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= sectionedAdapter.getCount()) {
                break;
            }
            if (sectionedAdapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                // When the next header is still at or below the pinned header's bottom, the offset
                // stays 0.
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        // The clip is applied after the translate, so it is the header's own bounds at its shifted
        // place.
        canvas.clipRect(0, 0, header.getMeasuredWidth(), headerHeight);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }

    private void measureHeader(View header) {
        // The header takes the list's width inside its padding. Its height is exact when the
        // layout params give a positive height; otherwise it is measured unbounded, to its
        // content.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        // The header is laid out at the origin because it is placed only by the canvas translate
        // in dispatchDraw.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * What the list needs from its adapter to pin headers; {@link SectionedBaseAdapter} provides it.
     */
    public interface PinnedSectionedHeaderAdapter {
        /**
         * This count, like the other positions here, must include the header rows, matching the
         * positions the list uses.
         */
        int getCount();

        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }
}
