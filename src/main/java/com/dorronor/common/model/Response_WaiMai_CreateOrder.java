/*
 * Status strings plus data: the new order's id and amount, and member, read as Data_Mine with its
 * money.
 */
package com.dorronor.common.model;

/**
 * Response of client/waimai/zhixuan/create.
 */
public class Response_WaiMai_CreateOrder {

    public String error;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        public String order_id;
        public String amount;
        public Data_Mine member;
    }
}
