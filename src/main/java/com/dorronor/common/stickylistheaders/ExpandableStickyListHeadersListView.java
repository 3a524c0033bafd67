package com.dorronor.common.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list with sticky section headers whose sections fold and unfold, as the app's own package
 * names it: the StickyListHeaders library's ExpandableStickyListHeadersListView
 * (se.emilsjolander:stickylistheaders 2.7.0), under this name for the layouts and bindings that
 * use it.
 */
public class ExpandableStickyListHeadersListView
        extends se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView {

    /**
     * The three constructors cover creation from code and inflation from XML with a style; each
     * only passes its arguments on, so all behaviour is the library's.
     */
    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
