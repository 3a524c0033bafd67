/*
 * Lists the coupons a mall shop offers. Each coupon has its id, title, value, the order amount it
 * needs, its expiry, and whether the user can still take it. All values are text.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * The coupons of a mall shop.
 */
public class ShopCouponsBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String coupon_id;
        private String title;
        /**
         * Coupon value as text. Parse it together with order_amount before comparing the two.
         */
        private String coupon_amount;
        /**
         * Minimum order amount.
         */
        private String order_amount;
        /**
         * Expiry in seconds.
         */
        private String ltime;
        /**
         * "0" when it can still be taken.
         */
        private String receive_status;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        /**
         * Minimum as text: once both are parsed, a coupon with coupon_amount "5" and order_amount
         * "50" applies only from an order of 50.
         */
        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        /**
         * Seconds as text: "86400" is one day.
         */
        public String getLtime() {
            return ltime;
        }

        public void setLtime(String ltime) {
            this.ltime = ltime;
        }

        /**
         * Compare with "0".equals(...) so that a null status reads as not takeable instead of
         * throwing.
         */
        public String getReceive_status() {
            return receive_status;
        }

        public void setReceive_status(String receive_status) {
            this.receive_status = receive_status;
        }
    }
}
