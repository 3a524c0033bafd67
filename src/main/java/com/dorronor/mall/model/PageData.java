package com.dorronor.mall.model;

/**
 * One loaded page of a list: the page number it was asked for and what came back, so observers
 * can tell a refresh (page 1, replace) from a load-more (append).
 */
public class PageData<T> {

    private final int page;
    /**
     * May be null when the answer held no items.
     */
    private final T data;

    /**
     * Fields are final, so each load builds a new instance. page is stored unchecked, even when 0
     * or negative.
     */
    public PageData(int page, T data) {
        this.page = page;
        this.data = data;
    }

    public int getPage() {
        return page;
    }

    public T getData() {
        return data;
    }
}
