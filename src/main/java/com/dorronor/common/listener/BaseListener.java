package com.dorronor.common.listener;

/**
 * A tap on an item of a list.
 */
public interface BaseListener<T> {
    /**
     * Called with the tapped row's position and its item.
     */
    void onItemClick(int position, T data);
}
