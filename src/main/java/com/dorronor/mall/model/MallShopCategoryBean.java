/*
 * Carries the list of shop categories, each a pair of category id and title, both text. The list
 * is null until set, so callers check it before iterating.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Mall shop categories.
 */
public class MallShopCategoryBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String cate_id;
        private String title;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
