package com.dorronor.waimai.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The category title row of a market shop's product list, with the category's products
 * (copyData, in server order) and the sort chosen on the row.
 */
public class CateNodeInfo implements Serializable {

    public String cate_id;
    public String parent_id;
    public String title;
    public String shop_id;
    /**
     * 0/3 server order, 1 savings, 2 sales, 4 price ascending, 5 price descending.
     */
    public int currentSortType;
    /**
     * Starts empty rather than null, but setCopyData may still set null. Goods is Serializable, so
     * this node stays serializable.
     */
    public ArrayList<Goods> copyData = new ArrayList<>();

    public ArrayList<Goods> getCopyData() {
        return copyData;
    }

    public void setCopyData(ArrayList<Goods> copyData) {
        this.copyData = copyData;
    }
}
