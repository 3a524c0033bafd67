/*
 * Holds a yellow page recommend module: the shop id, a title and a list of ItemsBean goods with
 * id, title, photo and two prices. Fields are text, or a list stored by reference, and getters
 * return exactly what was set, null included.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Yellow page recommend module.
 */
public class YpRecommendBean {

    private String shop_id;
    private String title;
    /**
     * Null until set; code must handle both an empty list and a null one.
     */
    private List<ItemsBean> items;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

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
        /**
         * An image reference kept as given; no default is supplied for null.
         */
        private String photo;
        /**
         * price and max_price are both text; showing a range means parsing both, and either may be
         * null.
         */
        private String price;
        private String max_price;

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

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }
    }
}
