package com.dorronor.common.model;

/**
 * Payment request from a web page: the channel code and what is paid for (from: order,
 * "hbPackage" red-packet package, "card" delivery card).
 */
public class WebPaymentJson {

    private String code;
    /**
     * from picks which id applies: order_id for an order, package_id for hbPackage, card_id for
     * card.
     */
    private String from;
    private String order_id;
    /**
     * A primitive, so a missing key gives 0 rather than null.
     */
    private double amount;
    private String card_id;
    private String package_id;
    private String rebackurl;

    public String getCode() {
        return code;
    }

    public String getFrom() {
        return from;
    }

    public String getOrder_id() {
        return order_id;
    }

    public double getAmount() {
        return amount;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getRebackurl() {
        return rebackurl;
    }
}
