/*
 * Holds the items list of those replies; when a reply sends no items, Gson leaves it null.
 */
package com.dorronor.common.model;

import java.util.List;

/**
 * data of client/member/addr/index and addr/orderAddr.
 */
public class Data_AddAddress {

    private List<AddressBean> items;

    public List<AddressBean> getItems() {
        return items;
    }

    public void setItems(List<AddressBean> items) {
        this.items = items;
    }
}
