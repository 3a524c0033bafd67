package com.dorronor.mall.model;

/**
 * One row of the group-buy order list: a mall order row with its product count.
 */
public class PintuanOrderItemBean extends OrderItemBean {

    /**
     * Text like the inherited fields; the row also inherits the transient endPayTime.
     */
    private String product_number;

    public String getProduct_number() {
        return product_number;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }
}
