package com.dorronor.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * data of client/payment/order: what the chosen pay channel needs next.
 */
public class Data_WaiMai_PayOrder {

    /**
     * The pay channel: "money", "alipay", "wxpay", "friend".
     */
    public String payCode;
    /**
     * "1": the order is settled, go to its detail.
     */
    public String go_order_detail;
    /**
     * The page a friend opens to pay for the order (payCode "friend").
     */
    public String friendpay_link;
    /**
     * Alipay: the signed order string handed to the Alipay SDK.
     */
    public String alipay;
    /**
     * WeChat Pay: the PayReq parameters.
     */
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * "package" is a Java keyword, so the JSON key is mapped onto packageValue.
     */
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    /**
     * sign covers the other fields, so pass them on unchanged.
     */
    public String sign;
}
