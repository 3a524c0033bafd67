/*
 * Holds the shop summary shown with a goods detail as six text fields behind plain getters and
 * setters, with no parsing or validation. Counts such as collects and products therefore need
 * parsing before any arithmetic, and any of them may be null.
 */
package com.dorronor.mall.model;

/**
 * The shop of a goods detail.
 */
public class ShopInfoBean {

    private String shop_id;
    private String title;
    private String logo;
    /**
     * Kept as typed text; any dialling or formatting must trim and check it, since nothing here
     * does.
     */
    private String phone;
    private String collects;
    /**
     * Number of goods.
     */
    private String products;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCollects() {
        return collects;
    }

    public void setCollects(String collects) {
        this.collects = collects;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }
}
