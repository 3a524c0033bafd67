package com.dorronor.waimai.model;

/**
 * The user's profile and wallet as the "mine" page shows them (client/member/info).
 */
public class MineProfileBean {

    public String nickname;
    public String face;
    public String mobile;
    /**
     * Money, counts and jifen arrive as text; parse them before doing arithmetic.
     */
    public String money;
    public String hongbao_count;
    public String coupon_count;
    public String jifen;
    public String allow_tixian;
    public String hongbao_url;
    public String coupon_url;
    public String jifen_url;
    public String gold_link;
    /**
     * A count as text; compare it as a number, not as a string.
     */
    public String msg_new_count;
    public String kefu_phone;
}
