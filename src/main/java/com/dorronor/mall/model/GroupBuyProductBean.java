/*
 * Holds one page of group-buy goods for the activity list, read from an answer whose items key is
 * an array. Each entry keeps its values as text and adds group_face, its only list field, for the
 * avatars. Unlike the bargain page, an entry carries an activity price next to max_price rather
 * than a single price.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * A page of group-buy goods for the activity list.
 */
public class GroupBuyProductBean {

    /**
     * Null, not empty, when the answer has no items key.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String product_id;
        private String title;
        private String photo;
        private String views;
        private String commission;
        private String is_new;
        private String huodong_price;
        /**
         * Both prices stay text, e.g. "29.90" against "49.90". Parse them before comparing, since
         * string order differs from number order.
         */
        private String max_price;
        /**
         * Avatars of people already in a group.
         */
        private List<String> group_face;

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

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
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

        public String getHuodong_price() {
            return huodong_price;
        }

        public void setHuodong_price(String huodong_price) {
            this.huodong_price = huodong_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        /**
         * Null when absent and of any length, so check it and iterate rather than reading fixed
         * indexes.
         */
        public List<String> getGroup_face() {
            return group_face;
        }

        public void setGroup_face(List<String> group_face) {
            this.group_face = group_face;
        }
    }
}
