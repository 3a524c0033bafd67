/*
 * Models a product detail payload as one DetailEntity. It has text fields, two keyed photo maps,
 * category ids, a list of specs and a list of specification entries. DetailEntity and its three
 * nested types implement Serializable, but the outer wrapper does not. Section is the only type
 * with behaviour, a Gson factory that builds one photo record from a JSON string.
 */
package com.dorronor.common.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class Data_WaiMai_ShopDetail_new {


    public DetailEntity detail;

    /**
     * Serializable so the detail can be passed whole, including the photo and info_img maps.
     */
    public static class DetailEntity implements Serializable{

        public String title;
        public String cover;
        /**
         * LinkedHashMap keeps insertion order, so iterating photo or info_img returns entries in
         * the order they were put in, each keyed by a String.
         */
        public LinkedHashMap<String,Section> photo;
        public LinkedHashMap<String,Section> info_img;
        public String cate_id;
        public String cat_id;
        public String product_id;
        public String intro;
        public String phone;
        public String good;
        public String bad;
        public String good_rate;
        public String sales;
        public String video;
        public String minbuy_num;
        public String info;
        public String price;
        public String oldprice;
        public String is_spec;
        public String is_must;
        public String quota;
        public String disctype;
        public String discval;
        /**
         * sale_sku is an int, while price, oldprice, sales and the other amounts are Strings that
         * must be parsed before any arithmetic.
         */
        public int sale_sku;
        public String package_price;
        public String sale_count;
        public String quotalabel;
        public String disclabel;
        public String diffprice;
        public String is_discount;
        public String cate_str;
        public String shop_id;
        public String shop_title;
        public String sale_type;
        public String unit;
        public List<String> cate_ids;
        public List<SpecsEntity> specs;
        public List<SpecificationEntity> specification;
        public static class Section implements Serializable {
            public String photo_id;
            public String photo;
            public String dateline;
            public String product_id;
            public String type;

            /**
             * Creates a new Gson instance on each call. Input that is not valid JSON for this
             * shape makes fromJson throw. JSON fields with no matching member are ignored, and
             * members missing from the JSON stay null.
             */
            public static Section objectFromData(String str) {

                return new Gson().fromJson(str, Section.class);
            }
        }

        /**
         * Pairs one key with an array of values, so a single key can carry several choices.
         */
        public static class SpecificationEntity implements Serializable {
            public String key;
            public String[] val;
        }

        /**
         * Repeats the pricing fields of DetailEntity for each spec, again with only sale_sku typed
         * as an int.
         */
        public static class SpecsEntity implements Serializable {

            public String spec_id;
            public String product_id;
            public String spec_name;
            public String spec_photo;
            public String oldprice;
            public String quota;
            public String disctype;
            public String discval;
            public String package_price;
            public String sale_count;
            public String disclabel;
            public String diffprice;
            public String price;
            public String is_discount;
            public int sale_sku;
        }
    }
}
