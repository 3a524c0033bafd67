/*
 * Holds search results as a list of shop rows. Each row reuses whatever ShopListBean.ItemsBean
 * holds and adds the goods of that shop that matched. The goods are ProductsBean entries with id,
 * title, lowest price, activity price and activity type, all text.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Mall search results: shops with their matching goods.
 */
public class SearchProductBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * A shop row of the search results with its matching goods.
     */
    public static class ItemsBean extends ShopListBean.ItemsBean {

        /**
         * Null until set. A shop row with a null or empty list has no goods to show under it.
         */
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }
    }

    public static class ProductsBean {

        private String product_id;
        private String title;
        /**
         * min_price and huodong_price are separate fields. Which one is displayed is decided
         * outside this class.
         */
        private String min_price;
        private String huodong_price;
        private String huodong_type;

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

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getHuodong_price() {
            return huodong_price;
        }

        public void setHuodong_price(String huodong_price) {
            this.huodong_price = huodong_price;
        }

        public String getHuodong_type() {
            return huodong_type;
        }

        public void setHuodong_type(String huodong_type) {
            this.huodong_type = huodong_type;
        }
    }
}
