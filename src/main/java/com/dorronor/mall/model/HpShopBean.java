package com.dorronor.mall.model;

/**
 * Home page shop module settings.
 */
public class HpShopBean {

    /**
     * "all" builds the mall shop list, anything else the takeaway list.
     */
    private String from;
    /**
     * Shop list style.
     */
    private String youhui;

    /**
     * A missing key leaves null, which does not equal "all".
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }
}
