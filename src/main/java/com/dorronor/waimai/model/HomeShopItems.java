/*
 * Wraps a list of ShopItems under the single field items, with a getter and setter.
 */
package com.dorronor.waimai.model;

import java.util.List;

public class HomeShopItems {
    private List<ShopItems> items;

    public List<ShopItems> getItems() {
        return items;
    }

    public void setItems(List<ShopItems> items) {
        this.items = items;
    }
}
