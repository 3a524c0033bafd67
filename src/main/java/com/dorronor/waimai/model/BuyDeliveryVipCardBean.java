package com.dorronor.waimai.model;

/**
 * A delivery VIP card offered or owned.
 */
public class BuyDeliveryVipCardBean {

    /**
     * The only field read from the card's data.
     */
    private String card_id;

    public String getCard_id() {
        return card_id;
    }
}
