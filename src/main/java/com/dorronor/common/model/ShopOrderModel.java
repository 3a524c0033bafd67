/*
 * Carries one order as public string fields; only the order id and shop id also have getters.
 */
package com.dorronor.common.model;

/**
 * One dine-in (tang shi) order.
 */
public class ShopOrderModel {

    public String order_id;
    public String shop_id;
    public String link;
    public String shop_title;
    public String amount;
    public String order_status_label;
    public String dateline;

    public String getOrder_id() {
        return order_id;
    }

    public String getShop_id() {
        return shop_id;
    }
}
