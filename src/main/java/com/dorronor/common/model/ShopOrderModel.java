package com.dorronor.common.model;

/**
 * One dine-in (tang shi) order.
 */
public class ShopOrderModel {

    public String order_id;
    public String shop_id;
    public String link;

    public String getOrder_id() {
        return order_id;
    }

    public String getShop_id() {
        return shop_id;
    }
}
