package com.dorronor.waimai.model;

/**
 * The sample is_read key does not match the field isRead, so Gson leaves isRead false for such a
 * response. Per the sample note, 1 means unread and 0 means read.
 */
public class MsgBean {
    /**
     * message_id : 58
     * shop_id : 0
     * uid : 5
     * dateline : 1465553140
     * is_read : 1  --1:未读  0:已读
     * juhe_id : 0
     * order_id : 230309
     * title : 你们的订单就要过期了，点击查看
     * content : 请在5日内支付订单,超时后订单将自动取消
     * timeline : 06-10 1:39 AM
     * return_url :
     * order_type :
     */

    public String message_id;
    /**
     * isRead is public and also exposed through the setter, so it can change without going through
     * setRead.
     */
    public boolean isRead;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
