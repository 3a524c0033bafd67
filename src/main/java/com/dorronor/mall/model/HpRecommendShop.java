package com.dorronor.mall.model;

import com.dorronor.waimai.model.ShopItems;

import java.util.List;

/**
 * Home page module of recommended takeaway shops.
 */
public class HpRecommendShop {

    /**
     * Shop list style handed to the shop adapter.
     */
    private String youhui;
    /**
     * Items reuse the takeaway ShopItems type, whose field names set the expected keys. Null when
     * the key is absent.
     */
    private List<ShopItems> items;

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public List<ShopItems> getItems() {
        return items;
    }

    public void setItems(List<ShopItems> items) {
        this.items = items;
    }
}
