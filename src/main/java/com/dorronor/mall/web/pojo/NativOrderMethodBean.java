/*
 * Holds one order action that a web page asks the app to perform: order_function names the action
 * and params carries the order's details. One ParamsBean shape serves every action, so fields an
 * action does not send stay null, and every value, including amounts, counts, times and status, is
 * kept as text; code that computes with them must parse first and handle null or non-numeric
 * input.
 */
package com.dorronor.mall.web.pojo;

/**
 * An order action asked for by a web page.
 */
public class NativOrderMethodBean {

    /**
     * "share", "pay", "show_code" or "confirm".
     */
    private String order_function;
    /**
     * Null when the JSON has no params object, so callers check it before reading any field.
     */
    private ParamsBean params;

    /**
     * Returns the raw action name; matching with equals is exact and case-sensitive, so "Pay"
     * matches none of the four listed names.
     */
    public String getOrder_function() {
        return order_function;
    }

    public void setOrder_function(String order_function) {
        this.order_function = order_function;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Static, so it can be created without an outer NativOrderMethodBean, as a JSON library does
     * when it fills params.
     */
    public static class ParamsBean {

        /**
         * "cut" for a bargain order.
         */
        private String from;
        private String log_id;
        private String order_id;
        private String order_amount;
        /**
         * Seconds.
         */
        private String order_create_time;
        /**
         * Seconds to pay after creation.
         */
        private String order_end_time;
        private String shop_title;
        private String product_id;
        private String stock_id;
        private String stock_name;
        /**
         * A count sent as text, e.g. "2"; Integer.parseInt throws NumberFormatException on null or
         * on a value like "2.0".
         */
        private String number;
        private String solebuy;
        private String pick_code;
        private String pick_end_time;
        /**
         * Arrives as text, so matching it means comparing strings with equals, not numeric values.
         */
        private String order_status;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        /**
         * Both times are seconds as text; adding the two gives the pay deadline, e.g. create
         * "1000" and end "900" give second 1900.
         */
        public String getOrder_create_time() {
            return order_create_time;
        }

        public void setOrder_create_time(String order_create_time) {
            this.order_create_time = order_create_time;
        }

        public String getOrder_end_time() {
            return order_end_time;
        }

        public void setOrder_end_time(String order_end_time) {
            this.order_end_time = order_end_time;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getStock_id() {
            return stock_id;
        }

        public void setStock_id(String stock_id) {
            this.stock_id = stock_id;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSolebuy() {
            return solebuy;
        }

        public void setSolebuy(String solebuy) {
            this.solebuy = solebuy;
        }

        public String getPick_code() {
            return pick_code;
        }

        public void setPick_code(String pick_code) {
            this.pick_code = pick_code;
        }

        public String getPick_end_time() {
            return pick_end_time;
        }

        public void setPick_end_time(String pick_end_time) {
            this.pick_end_time = pick_end_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }
    }
}
