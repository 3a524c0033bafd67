/*
 * Holds a list of city records with no behaviour of their own.
 */
package com.dorronor.common.model;

import java.util.List;

public class Data_GetCity {

    /**
     * Stays null until assigned, since nothing here creates an empty list.
     */
    public List<ItemsEntity> items;

    public static class ItemsEntity {

        /**
         * Every field of a record is a String, so numeric-looking values such as the ids, dateline
         * and orderby are unparsed text that callers must convert themselves.
         */
        public String city_id;
        public String province_id;
        public String adcode;
        public String domain;
        public String theme_id;
        public String py;
        public String city_name;
        public String city_code;
        public String province_name;
        public String mobile;
        public String mail;
        public String kfqq;
        public String siteurl;
        public String logo;
        public String dateline;
        public String orderby;
        public String audit;

        public String phone;
        public String pinyin;
    }
}
