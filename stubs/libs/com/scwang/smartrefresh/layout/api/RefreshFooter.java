/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter): the 1.x
 * name of the footer interface, the served SmartRefreshLayout 2.0.5 footer underneath.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
