/*
 * Stand-in for SmartRefreshLayout 1.x
 * (com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener): refresh and load-more in
 * one, the parent of OnMultiPurposeListener.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
