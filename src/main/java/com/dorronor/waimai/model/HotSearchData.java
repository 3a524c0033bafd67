package com.dorronor.waimai.model;

import java.util.List;

/**
 * The hot search words.
 */
public class HotSearchData {

    /**
     * No setter: this list is only read here, never assigned.
     */
    private List<String> hots;

    /**
     * Returns the held list itself, so changes to it show here.
     */
    public List<String> getHots() {
        return hots;
    }
}
