package com.dorronor.mall.model;

import java.util.List;

/**
 * Hot search words of the mall.
 */
public class MallHotSearchBean {

    /**
     * Null until set; the getter returns this list itself.
     */
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
