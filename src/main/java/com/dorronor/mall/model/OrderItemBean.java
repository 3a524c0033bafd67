/*
 * Describes one row of an order list: shop, product, amounts, payment and pick-up state, which
 * buttons to show, and the web pages of the order. Nearly all values are Strings, including
 * counts, prices and times, so any arithmetic parses first. endPayTime is the one field filled
 * locally, and it stays 0 until setEndPayTime runs. PintuanOrderItemBean extends this class, so a
 * change to a field here also reaches the group-buy rows.
 */
package com.dorronor.mall.model;

import java.util.Map;

/**
 * One row of the flash sale order list.
 */
public class OrderItemBean {

    private String order_id;
    private String shop_id;
    private String shop_logo;
    private String shop_title;
    private String from;
    private String product_name;
    private String product_photo;
    private String product_price;
    private String product_type;
    private String stock_name;
    /**
     * Item count as text, for example "2". amount and need_pay are separate fields, and nothing
     * here derives them from this count.
     */
    private String number;
    private String amount;
    private String need_pay;
    private String pay_status;
    private String status_label;
    /**
     * "8" means the pick-up code has been used.
     */
    private String order_status;
    private String group_diff;
    /**
     * Seconds left to pay.
     */
    private String pay_end_time;
    private String pick_code;
    private String pick_end_time;
    /**
     * Button key to "1" when that button is shown.
     */
    private Map<String, String> button;
    /**
     * Null until set, so each page lookup goes through a null check on this holder first.
     */
    private LinkUrlsBean link_urls;
    /**
     * Local only: the pay deadline in ms, set when the pay button is built.
     */
    private transient long endPayTime;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_photo() {
        return product_photo;
    }

    public void setProduct_photo(String product_photo) {
        this.product_photo = product_photo;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getStatus_label() {
        return status_label;
    }

    public void setStatus_label(String status_label) {
        this.status_label = status_label;
    }

    /**
     * Compare with "8".equals(...) so that a null status does not throw. Only that exact text
     * marks a used pick-up code.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getGroup_diff() {
        return group_diff;
    }

    public void setGroup_diff(String group_diff) {
        this.group_diff = group_diff;
    }

    /**
     * Parse before use: "900" means 900 seconds, which is 15 minutes left to pay. A null or
     * non-numeric value makes the parse throw.
     */
    public String getPay_end_time() {
        return pay_end_time;
    }

    public void setPay_end_time(String pay_end_time) {
        this.pay_end_time = pay_end_time;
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

    /**
     * Returns the map itself, not a copy, so a caller that edits it changes this order. A missing
     * key yields null, which is not "1", and the map as a whole is null before it is set.
     */
    public Map<String, String> getButton() {
        return button;
    }

    public void setButton(Map<String, String> button) {
        this.button = button;
    }

    public LinkUrlsBean getLink_urls() {
        return link_urls;
    }

    public void setLink_urls(LinkUrlsBean link_urls) {
        this.link_urls = link_urls;
    }

    /**
     * Milliseconds, unlike the seconds in pay_end_time: 900 seconds left is 900000 ms. The value
     * is 0 until setEndPayTime runs, so readers must treat 0 as not yet set.
     */
    public long getEndPayTime() {
        return endPayTime;
    }

    /**
     * Takes a deadline in ms, not a count of seconds left. Passing seconds here would put the
     * deadline off by a factor of 1000.
     */
    public void setEndPayTime(long endPayTime) {
        this.endPayTime = endPayTime;
    }

    /**
     * Web pages belonging to the order.
     */
    public static class LinkUrlsBean {

        /**
         * Each field holds one page address as text. Any of them can be null, and nothing here
         * checks that it is a full address.
         */
        private String order_detail;
        private String pingjia;
        private String cha_pingjia;
        private String tuikuan;
        private String tuikuan_info;
        private String cut_detail;
        private String pintuan_share;

        public String getOrder_detail() {
            return order_detail;
        }

        public void setOrder_detail(String order_detail) {
            this.order_detail = order_detail;
        }

        public String getPingjia() {
            return pingjia;
        }

        public void setPingjia(String pingjia) {
            this.pingjia = pingjia;
        }

        public String getCha_pingjia() {
            return cha_pingjia;
        }

        public void setCha_pingjia(String cha_pingjia) {
            this.cha_pingjia = cha_pingjia;
        }

        public String getTuikuan() {
            return tuikuan;
        }

        public void setTuikuan(String tuikuan) {
            this.tuikuan = tuikuan;
        }

        public String getTuikuan_info() {
            return tuikuan_info;
        }

        public void setTuikuan_info(String tuikuan_info) {
            this.tuikuan_info = tuikuan_info;
        }

        public String getCut_detail() {
            return cut_detail;
        }

        public void setCut_detail(String cut_detail) {
            this.cut_detail = cut_detail;
        }

        public String getPintuan_share() {
            return pintuan_share;
        }

        public void setPintuan_share(String pintuan_share) {
            this.pintuan_share = pintuan_share;
        }
    }
}
