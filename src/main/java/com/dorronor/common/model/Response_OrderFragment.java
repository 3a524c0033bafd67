/*
 * Status strings plus data, whose items is the list of ShopOrderModel orders.
 */
package com.dorronor.common.model;

import java.util.ArrayList;

/**
 * Response of client/dinein/order/index.
 */
public class Response_OrderFragment {

    public String error;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        public ArrayList<ShopOrderModel> items;
    }
}
