/*
 * Holds the user's profile and wallet as private strings with getters only, so nothing here
 * changes a value after the object is filled.
 */
package com.dorronor.waimai.model;

/**
 * The user's profile and wallet (client/member/info).
 */
public class MineWealthBean {

    private String nickname;
    private String face;
    private String mobile;
    /**
     * The balance is text, so callers must parse it before any arithmetic.
     */
    private String money;
    /**
     * The counts are strings too, and a missing one reads as null rather than zero.
     */
    private String hongbao_count;
    private String coupon_count;
    private String jifen;
    private String allow_tixian;
    private String hongbao_url;
    private String coupon_url;
    private String jifen_url;

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getHongbao_count() {
        return hongbao_count;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public String getJifen() {
        return jifen;
    }

    public String getAllow_tixian() {
        return allow_tixian;
    }

    public String getHongbao_url() {
        return hongbao_url;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public String getJifen_url() {
        return jifen_url;
    }
}
