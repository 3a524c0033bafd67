/*
 * Pairs one stored shop row with its cart lines, so one shop's cart moves as a single object.
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;

import java.util.List;

/**
 * One shop's cart: the stored shop row and its cart lines.
 */
public class ShopCarInfoBean {

    private Shop shop;
    private List<Commodity> products;

    public ShopCarInfoBean() {
    }

    /**
     * Keeps the given list itself, so later changes through either reference show in both.
     */
    public ShopCarInfoBean(Shop shop, List<Commodity> products) {
        this.shop = shop;
        this.products = products;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public List<Commodity> getProducts() {
        return products;
    }

    public void setProducts(List<Commodity> products) {
        this.products = products;
    }
}
