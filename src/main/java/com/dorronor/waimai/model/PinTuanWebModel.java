package com.dorronor.waimai.model;

/**
 * A web page's request to open or join a group-buy order.
 */
public class PinTuanWebModel {

    public String shop_id;
    public String huodong_id;
    public String product_id;
    /**
     * The picked products as the cart string the order screen reads.
     */
    public String products;
    /**
     * Null until assigned; nothing here checks these ids.
     */
    public String pintuan_id;
    public String hdp_id;
}
