/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity.MultiItemEntity):
 * an item that tells a multi-type list adapter which row type it is.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
