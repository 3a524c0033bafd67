package com.dorronor.mall.model;

import java.util.List;

/**
 * One bargain (cut) record as returned for the bargain detail page: the goods, how far it has been
 * cut and who helped.
 */
public class BargainDetailBean {

    /**
     * How many helpers have cut so far; shown inside the tip text.
     */
    private String cut_number;
    /**
     * The amount already cut off; shown inside the tip text.
     */
    private String cut_price;
    /**
     * Number of helper slots; parsed with toIntValue by the caller.
     */
    private String number;
    /**
     * The goods being cut; like every field here it stays null when the answer leaves it out, so
     * check before reading.
     */
    private ProductInfoBean product_info;
    /**
     * The helpers so far, in order; slots beyond this list show the default head.
     */
    private List<BargainUserInfoBean> userinfo;

    public String getCut_number() {
        return cut_number;
    }

    public void setCut_number(String cut_number) {
        this.cut_number = cut_number;
    }

    public String getCut_price() {
        return cut_price;
    }

    public void setCut_price(String cut_price) {
        this.cut_price = cut_price;
    }

    /**
     * Raw text; a missing or non-numeric value is left for the caller to turn into a count.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ProductInfoBean getProduct_info() {
        return product_info;
    }

    public void setProduct_info(ProductInfoBean product_info) {
        this.product_info = product_info;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean.
     */
    public List<BargainUserInfoBean> getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(List<BargainUserInfoBean> userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * The goods being bargained for.
     */
    public static class ProductInfoBean {

        private String photo;
        /**
         * Original price, formatted with moneyFormat by the caller.
         */
        private String price;
        private String title;
        /**
         * The price left to pay after the cuts so far.
         */
        private String yu_price;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * Raw text as sent, such as "30.00"; no formatting happens here.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getYu_price() {
            return yu_price;
        }

        public void setYu_price(String yu_price) {
            this.yu_price = yu_price;
        }
    }
}
