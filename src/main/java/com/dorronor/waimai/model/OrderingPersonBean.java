package com.dorronor.waimai.model;

import com.dorronor.waimai.litepal.Commodity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One person of a multi-person order with the cart lines picked for them. The id "-1" stands for
 * the ordinary single-person cart.
 */
public class OrderingPersonBean implements Serializable, Cloneable {

    /**
     * Cart rows of the single-person cart are stored under this ordering person id.
     */
    public static final String SINGLE_PERSON_ID = "-1";

    private String orderingPersonId;
    private String orderingPersonName;
    /**
     * 1-based number of the person, shown on the list.
     */
    private int index;
    private List<Commodity> commodities;
    private long lastModifyTime;

    /**
     * The single-person cart.
     */
    public OrderingPersonBean() {
        // Index 1 and an empty name; the id makes isMutiPersonOrdering false.
        this(SINGLE_PERSON_ID, "", 1);
    }

    public OrderingPersonBean(String orderingPersonId, String orderingPersonName, int index) {
        this.orderingPersonId = orderingPersonId;
        this.orderingPersonName = orderingPersonName;
        this.index = index;
        // Creation time counts as the first modification.
        this.lastModifyTime = System.currentTimeMillis();
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public String getOrderingPersonName() {
        return orderingPersonName;
    }

    public void setOrderingPersonName(String orderingPersonName) {
        this.orderingPersonName = orderingPersonName;
    }

    public int getIndex() {
        return index;
    }

    public List<Commodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Commodity> commodities) {
        // Keeps the given list itself, not a copy, so the caller's later changes show here.
        this.commodities = commodities;
    }

    public boolean hasCommodities() {
        // False for a null list and for an empty one alike.
        return commodities != null && !commodities.isEmpty();
    }

    /**
     * True for a person of a multi-person order, false for the single-person cart.
     */
    public boolean isMutiPersonOrdering() {
        // A null id is also treated as not multi-person, just like SINGLE_PERSON_ID.
        return orderingPersonId != null && !SINGLE_PERSON_ID.equals(orderingPersonId);
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * A copy with its own commodity list, so changes to the copy's list leave this one alone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; without the new list below, the copy and the
        // original would share one list.
        OrderingPersonBean copy = (OrderingPersonBean) super.clone();
        if (commodities != null) {
            // The Commodity objects are still shared; only the list is new.
            copy.commodities = new ArrayList<>(commodities);
        }
        // A null list stays null in the copy.
        return copy;
    }
}
