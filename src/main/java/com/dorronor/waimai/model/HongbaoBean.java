package com.dorronor.waimai.model;

import java.io.Serializable;

/**
 * Serializable lets instances be passed in an Intent or Bundle; every field is a String, so all of
 * them serialize.
 */
public class HongbaoBean implements Serializable {


    /**
     * hongbao_id : 2
     * title : ad的撒
     * stime : 1459961676
     * ltime : 1487143362
     * day : 2017/02/15
     * reason : 领取满赠券
     * from : 3
     * amount : 1.00
     * min_amount : 0.00
     * limit_ltime : 2017/02/15
     * limit_stime : 2016/04/07
     * is_canuse : true
     * limit_time_label : 2016-04-07至2017-02-15
     */

    public String hongbao_id;
    public String title;
    /**
     * stime and ltime are numeric timestamps sent as strings, while day and the limit_* fields
     * carry preformatted dates.
     */
    public String stime;
    public String ltime;
    public String day;
    public String uid;
    public String reason;
    public String from;
    public String amount;
    public String min_amount;
    public String limit_ltime;
    public String limit_stime;
    /**
     * is_canuse arrives as text such as "true", not as a boolean.
     */
    public String is_canuse;
    public String limit_time_label;
}
