package com.dorronor.waimai.litepal;

import org.litepal.crud.DataSupport;

/**
 * A shop's product kept in the local table for in-store search: its title and the whole Goods as
 * JSON.
 */
public class Product extends DataSupport {
    /**
     * Each field is a LitePal column, so renaming one changes the stored table.
     */
    private String title;
    private String shopId;
    /**
     * The whole Goods as JSON, while title sits in its own column so it can be searched.
     */
    private String goodInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(String goodInfo) {
        this.goodInfo = goodInfo;
    }
}
