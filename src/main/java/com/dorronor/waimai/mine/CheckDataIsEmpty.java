package com.dorronor.waimai.mine;

/**
 * Told whether a list has come back empty, so the screen can show its empty state.
 */
public interface CheckDataIsEmpty {
    /**
     * True when the list came back with no items, false otherwise.
     */
    void isEmpty(boolean isEmpty);
}
