package com.dorronor.common.model;

import java.io.Serializable;

/**
 * One saved delivery address of the user (client/member/addr/index, addr/orderAddr).
 */
public class AddressBean implements Serializable {

    /**
     * Serializable, so an address can be passed whole in an Intent or Bundle.
     */
    public String addr_id;
    public String contact;
    public String mobile;
    public String addr;
    public String house;
    public String lat;
    public String lng;
    /**
     * "0" when the address is out of the shop's delivery range (addr/orderAddr only).
     */
    public String is_in;
    /**
     * Label: 1 home, 2 company, 3 school, 0 or 4 other.
     */
    public int type;
}
