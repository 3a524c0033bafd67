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

    public static class ItemsBean {

        private String shop_id;
        private String title;
        private String logo;
        private String is_new;
        private String avg_score;
        private String views;
        private String yy_time;
        private String juli_label;
        /**
         * "1" shows the takeaway mark.
         */
        private String have_waimai;
        private List<String> tags;
        private List<ProductsBean> products;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getAvg_score() {
            return avg_score;
        }

        public void setAvg_score(String avg_score) {
            this.avg_score = avg_score;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getYy_time() {
            return yy_time;
        }

        public void setYy_time(String yy_time) {
            this.yy_time = yy_time;
        }

        public String getJuli_label() {
            return juli_label;
        }

        public void setJuli_label(String juli_label) {
            this.juli_label = juli_label;
        }

        public String getHave_waimai() {
            return have_waimai;
        }

        public void setHave_waimai(String have_waimai) {
            this.have_waimai = have_waimai;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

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
