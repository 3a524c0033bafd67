/*
 * Holds a shop's full-reduction steps; the bean and each step implement Serializable, so the whole
 * list travels as one serialized object.
 */
package com.dorronor.waimai.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop's full-reduction steps: order_amount reached gives coupon_amount off.
 */
public class ManJianInfoBean implements Serializable {

    private ArrayList<ConfigBean> config;

    public ArrayList<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean implements Serializable {
        /**
         * Both amounts are kept as strings, so a caller must parse them before comparing steps.
         */
        private String order_amount;
        private String coupon_amount;

        public String getOrder_amount() {
            return order_amount;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }
    }
}
