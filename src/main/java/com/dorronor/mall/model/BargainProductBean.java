/*
 * Holds one page of bargain goods for the activity list, read from an answer whose items key is an
 * array of goods objects. Each goods entry keeps every value as text, numbers included, so display
 * code parses prices, views and the commission itself before comparing or formatting them. The
 * outer bean carries only the list and has no logic.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * A page of bargain goods for the activity list.
 */
public class BargainProductBean {

    /**
     * Stays null, not empty, when the answer has no items key, so check it before iterating.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One bargain goods card. It carries a single price rather than the min and max pair of other
     * goods beans, and views stays text, so a count like "1203" must be parsed before any
     * arithmetic.
     */
    public static class ItemsBean {

        private String product_id;
        private String title;
        private String photo;
        private String price;
        /**
         * Reward for sharing; compared with 0 after toDouble.
         */
        private String commission;
        /**
         * "0" hides the new badge.
         */
        private String is_new;
        private String views;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }
    }
}
