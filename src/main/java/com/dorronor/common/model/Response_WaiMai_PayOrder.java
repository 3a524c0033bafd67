/*
 * Status strings plus data, which tells the pay step what comes next.
 */
package com.dorronor.common.model;

/**
 * Response of client/payment/order.
 */
public class Response_WaiMai_PayOrder {

    public String error;
    public String message;
    public Data_WaiMai_PayOrder data;
}
