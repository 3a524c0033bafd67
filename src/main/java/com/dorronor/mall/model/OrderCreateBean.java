/*
 * Holds the result of creating a mall order: its id, amount, the user's balance and the link to
 * its detail page. Every value is a String, so amount and member_money must both be parsed as
 * numbers before they can be compared.
 */
package com.dorronor.mall.model;

/**
 * The answer to creating a mall order.
 */
public class OrderCreateBean {

    private String order_id;
    private String amount;
    /**
     * The user's balance.
     */
    private String member_money;
    /**
     * The order detail page.
     */
    private String link;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMember_money() {
        return member_money;
    }

    public void setMember_money(String member_money) {
        this.member_money = member_money;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
