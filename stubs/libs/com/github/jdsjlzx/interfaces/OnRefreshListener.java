/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): called when the list refreshes.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
