package com.dorronor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView nested in another list or scrolling page: it measures to the full height of all its
 * rows and never scrolls by itself.
 */
public class ListViewForListView extends ListView {

    public ListViewForListView(Context context) {
        super(context);
    }

    public ListViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With AT_MOST and a huge size, ListView measures every row and takes their summed height.
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
