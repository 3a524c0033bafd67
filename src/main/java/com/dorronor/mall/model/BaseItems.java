package com.dorronor.mall.model;

import java.util.List;

/**
 * The usual "data" of a list answer: {"items": [...]}. The element type comes from the TypeToken
 * the caller parses with, e.g. BaseResponse&lt;BaseItems&lt;BargainItemBean&gt;&gt;.
 */
public class BaseItems<T> {

    /**
     * Null when the answer has no items array.
     */
    private List<T> items;

    /**
     * Returns the stored list itself, not a copy; callers changing it change this bean.
     */
    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
