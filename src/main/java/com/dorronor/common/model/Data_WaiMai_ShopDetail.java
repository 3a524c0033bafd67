package com.dorronor.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Products as the shop's goods list and search send them. Unlike the product detail
 * ({@link Data_WaiMai_ShopDetail_new}), photo is a plain path here; the spec types are the same.
 */
public class Data_WaiMai_ShopDetail {

    /**
     * Must be Serializable: ShopDetail is passed whole and holds these in its categories. The
     * outer class only holds the nested types.
     */
    public static class DetailEntity implements Serializable {

        public String product_id;
        public String shop_id;
        public String title;
        public String intro;
        public String photo;
        public String cate_id;
        public String cat_id;
        /**
         * The category ids of the product joined with ",".
         */
        public String cate_str;
        public String unit;
        public String price;
        public String oldprice;
        public String diffprice;
        public String package_price;
        public String is_spec;
        public String is_must;
        public String is_discount;
        public String disclabel;
        public String quotalabel;
        public String minbuy_num;
        public String good;
        public String sales;
        /**
         * Stock; 0 is sold out.
         */
        public int sale_sku;
        /**
         * The spec types subclass the product detail's, so code written for one accepts the other.
         */
        public List<SpecsEntity> specs;
        public List<SpecificationEntity> specification;

        /**
         * Same fields as the product detail's spec row.
         */
        public static class SpecsEntity extends Data_WaiMai_ShopDetail_new.DetailEntity.SpecsEntity {
        }

        /**
         * Same fields as the product detail's specification row (key and its values).
         */
        public static class SpecificationEntity extends Data_WaiMai_ShopDetail_new.DetailEntity.SpecificationEntity {
        }
    }
}
