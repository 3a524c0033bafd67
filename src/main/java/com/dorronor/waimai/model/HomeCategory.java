/*
 * Holds a two-level category tree: each CategoryBean has an id, a title and a list of further
 * CategoryBean children, so one type serves both levels.
 */
package com.dorronor.waimai.model;

import java.util.List;

/**
 * The waimai shop categories (client/waimai/cate/index).
 */
public class HomeCategory {

    public List<CategoryBean> items;

    public List<CategoryBean> getItems() {
        return items;
    }

    /**
     * A primary category with its sub-categories.
     */
    public static class CategoryBean {
        private String cate_id;
        private String title;
        /**
         * getChildrens returns this list itself, so changes a caller makes to it land here.
         */
        private List<CategoryBean> childrens;

        public String getCate_id() {
            return cate_id;
        }

        public String getTitle() {
            return title;
        }

        public List<CategoryBean> getChildrens() {
            return childrens;
        }
    }
}
