/*
 * Holds a flat list of categories with only an id and a title each; unlike HomeCategory's beans,
 * these carry no children.
 */
package com.dorronor.waimai.model;

import java.util.List;

/**
 * The home page's category strip module.
 */
public class HomeCategory1 {

    /**
     * Stays null until filled.
     */
    private List<CategoryBean> cate_items;

    public List<CategoryBean> getCate_items() {
        return cate_items;
    }

    public static class CategoryBean {
        private String cate_id;
        private String title;

        public String getCate_id() {
            return cate_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
