/*
 * Wraps a list of ShopItems together with one ShopHongBao, each exposed through a getter and
 * setter; either stays null if never set.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.ShopHongBao;

import java.util.List;

public class HomeShopItemsTo {
    private List<ShopItems> items;
    private ShopHongBao hongbao;

    public ShopHongBao getHongbao() {
        return hongbao;
    }

    public void setHongbao(ShopHongBao hongbao) {
        this.hongbao = hongbao;
    }

    public List<ShopItems> getItems() {
        return items;
    }

    public void setItems(List<ShopItems> items) {
        this.items = items;
    }
}
