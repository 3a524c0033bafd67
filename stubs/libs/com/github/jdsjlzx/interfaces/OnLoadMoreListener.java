/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): called when the list is scrolled
 * to its end and should load the next page.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
