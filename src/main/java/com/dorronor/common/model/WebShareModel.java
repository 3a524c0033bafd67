package com.dorronor.common.model;

/**
 * Group-order share request from a web page.
 */
public class WebShareModel {

    /**
     * Public fields filled from the page's JSON; keys the page leaves out stay null.
     */
    public String shop_id;
    public String order_id;
    public String title;
    public String imageUrl;
}
