/*
 * Holds a yellow page flash sale module: a title and a list of ItemsBean goods, each with id,
 * title, photo, a price and a stock count, all as text. Nothing is parsed or checked; getters
 * return the stored references as they are.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Yellow page flash sale module.
 */
public class YpRushBuyBean {

    private String title;
    /**
     * Null until set, and distinct from an empty list; readers must check for both.
     */
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
        private String huodong_price;
        /**
         * Stock count as text; Integer.parseInt throws on null or blank text, so guard the value
         * before comparing it with zero.
         */
        private String huodong_stock;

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

        public String getHuodong_price() {
            return huodong_price;
        }

        public void setHuodong_price(String huodong_price) {
            this.huodong_price = huodong_price;
        }

        public String getHuodong_stock() {
            return huodong_stock;
        }

        public void setHuodong_stock(String huodong_stock) {
            this.huodong_stock = huodong_stock;
        }
    }
}
