package com.dorronor.mall.model;

/**
 * Like BaseItems, but "items" holds a single object, e.g. {"items": {...share info...}}.
 */
public class BaseItems2<T> {

    /**
     * Null when the answer has no "items" value.
     */
    private T items;

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }
}
