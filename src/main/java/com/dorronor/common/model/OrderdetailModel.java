package com.dorronor.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Order detail types; ProductBean is one product group of an order.
 */
public class OrderdetailModel {

    public static class ProductBean implements Serializable {
        /**
         * Serializable, as is ProductModle, so a group can go in a Bundle.
         */
        public List<ProductModle> product;
    }
}
