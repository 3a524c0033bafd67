package com.dorronor.waimai.model;

/**
 * A web page's request to confirm an activity order: the shop, the activity and the products.
 */
public class WebProductModel {

    /**
     * Null until assigned; nothing here checks the ids.
     */
    public String shop_id;
    public String huodong_id;
    public String product_id;
    /**
     * The picked products as the cart string the order screen reads.
     */
    public String products;
    /**
     * 1 for pickup by the customer, 0 for delivery.
     */
    public int is_ziti;
}
