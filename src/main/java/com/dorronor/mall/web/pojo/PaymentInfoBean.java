package com.dorronor.mall.web.pojo;

/**
 * A payment asked for by a web page.
 */
public class PaymentInfoBean {

    private String order_id;
    /**
     * Amount as text, as sent; parse it before any arithmetic.
     */
    private String amount;
    /**
     * Page to go back to after paying.
     */
    private String rebackurl;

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

    /**
     * Null when the page names no page to return to.
     */
    public String getRebackurl() {
        return rebackurl;
    }

    public void setRebackurl(String rebackurl) {
        this.rebackurl = rebackurl;
    }
}
