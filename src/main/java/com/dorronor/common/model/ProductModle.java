package com.dorronor.common.model;

import java.io.Serializable;

/**
 * One product line of an order, passed on (Serializable) to reorder and to evaluate.
 */
public class ProductModle implements Serializable {

    /**
     * Serializable, so lists of lines can be passed between screens.
     */
    public String product_id;
    public String product_name;
    /**
     * Numbers arrive as text; parse them before comparing.
     */
    public String product_number;
    /**
     * Greater than 0 for an exchange-buy (huangou) line.
     */
    public String huangou_id;
}
