/*
 * Mirrors an order-preparation response: counts and prices, selectable delivery times and days,
 * spec options, the buyer address and the product lines to show. Every scalar is a String, and
 * each nested JSON object has its own static bean. Fields stay null when their keys are absent,
 * except the two pre-set fields in ProductListsBean.
 */
package com.dorronor.waimai.model;

import java.util.List;

public class FastDeliveryOrder {


    /**
     * error : 0
     * message : 成功
     * data : {"product_number":"6","product_price":"3","set_time_date":{"set_time":["10:01:11","10:02:11","10:03:11","10:04:11"],"nomal_time":["10:05:11","10:01:11","10:02:11","10:03:11","10:04:11"]},"specs":[{"sale_type":"1","product_id":"1","spec_name":"扪脸","price":"2","sale_sku":"1","max_sku":"1","package_price":"1","spec_id":"36","spec_photo":"/static/uploads/100.png"},{"sale_type":"1","product_id":"1","spec_name":"无双","price":"2","sale_sku":"0","max_sku":"0","package_price":"1","spec_id":"37","spec_photo":"/static/uploads/100.png"}],"specification":[{"key":"规格3","val":["值1","值2","值3"]},{"key":"规格4","val":["分类1","分类2"]}],"pei_type":"1","limit":"0","product_lists":[{"title":"","photo":"","price":"","count":"1","specs":""}],"m_addr":{"addr_id":"","uid":"","type":"1"},"online_pay":"1","mymoney":"60","shop_id":"1","day_dates":[{"day":"今天","date":"12月13日"},{"day":"明天","date":"12月14日"},{"day":"周二","date":"12月15日"}],"xiaoji":"3元","freight_stage":"<=3:0 <=6:1","pei_time":"","amount":"6","is_open":"0","package_price":"0","product_id":"","intro":"","specs":[]}
     */

    public String error;
    public String message;
    public DataBean data;

    public static class DataBean {
        /**
         * product_number : 6
         * product_price : 3
         * set_time_date : {"set_time":["10:01:11","10:02:11","10:03:11","10:04:11"],"nomal_time":["10:05:11","10:01:11","10:02:11","10:03:11","10:04:11"]}
         * specs : [{"sale_type":"1","product_id":"1","spec_name":"扪脸","price":"2","sale_sku":"1","max_sku":"1","package_price":"1","spec_id":"36","spec_photo":"/static/uploads/100.png"},{"sale_type":"1","product_id":"1","spec_name":"无双","price":"2","sale_sku":"0","max_sku":"0","package_price":"1","spec_id":"37","spec_photo":"/static/uploads/100.png"}]
         * specification : [{"key":"规格3","val":["值1","值2","值3"]},{"key":"规格4","val":["分类1","分类2"]}]
         * pei_type : 1
         * limit : 0
         * product_lists : [{"title":"","photo":"","price":"","count":"1","specs":""}]
         * m_addr : {"addr_id":"","uid":"","type":"1"}
         * online_pay : 1
         * mymoney : 60
         * shop_id : 1
         * day_dates : [{"day":"今天","date":"12月13日"},{"day":"明天","date":"12月14日"},{"day":"周二","date":"12月15日"}]
         * xiaoji : 3元
         * freight_stage : <=3:0 <=6:1
         * pei_time :
         * amount : 6
         * is_open : 0
         * package_price : 0
         * product_id :
         * intro :
         * specs : []
         */

        public String product_number;
        public String product_price;
        /**
         * Two lists of time strings, set_time and nomal_time; the sample gives four and five
         * entries.
         */
        public SetTimeDateBean set_time_date;
        public String pei_type;
        /**
         * limit, online_pay and is_open hold text such as "0" or "1"; compare them with equals.
         */
        public String limit;
        public String online_pay;
        /**
         * mymoney and amount arrive as text like "60" and "6"; parse them before any comparison or
         * sum.
         */
        public String mymoney;
        public String shop_id;
        public String shop_title;
        /**
         * Shop coordinates are strings; convert them with Double.parseDouble before building a map
         * point.
         */
        public String shop_lat;
        public String shop_lng;
        public String shop_addr;
        /**
         * Ready-made display text such as "3元" that already carries a unit, so it does not parse
         * as a number.
         */
        public String xiaoji;
        /**
         * Kept as the raw string from the response, for example "<=3:0 <=6:1"; nothing here splits
         * or interprets it.
         */
        public String freight_stage;
        public String pei_time;
        public String amount;
        public String is_open;
        public String package_price;
        public String product_id;
        public String intro;
        public MAddrBean m_addr;
        /**
         * Spec variants. In the sample each one has its own price, stock fields and photo path.
         */
        public List<SpecsBean> specs ;
        /**
         * Named option groups, each a key with several values; the sample's first group has three.
         */
        public List<SpecificationBean> specification ;
        /**
         * Day choices that pair a label with a formatted date; the sample lists three.
         */
        public List<DayDatesBean> day_dates ;
        /**
         * Lines to display for the order; the sample sends one line with an empty title and price.
         */
        public List<ProductListsBean> product_lists ;

        public static class SetTimeDateBean {
            public List<String> set_time;
            public List<String> nomal_time;
        }

        /**
         * One spec variant. spec_id identifies it, while price, package_price, sale_sku and
         * max_sku are numeric text.
         */
        public static class SpecsBean {
            /**
             * sale_type : 1
             * product_id : 1
             * spec_name : 扪脸
             * price : 2
             * sale_sku : 1
             * max_sku : 1
             * package_price : 1
             * spec_id : 36
             * spec_photo : /static/uploads/100.png
             */

            public String sale_type;
            public String product_id;
            public String spec_name;
            public String price;
            public String sale_sku;
            public String max_sku;
            public String package_price;
            public String spec_id;
            public String spec_photo;
        }

        /**
         * One option group: key is the group name and val holds its choices in order.
         */
        public static class SpecificationBean {
            /**
             * key : 规格3
             * val : ["值1","值2","值3"]
             */

            public String key;
            public List<String> val;
        }

        /**
         * An address. The sample carries only addr_id, uid and type, so the other fields stay null
         * unless the response includes them.
         */
        public static class MAddrBean {
            /**
             * addr_id :
             * uid :
             * type : 1
             */

            public String addr_id;
            public String uid;
            public String type;
            public String contact;
            public String dateline;
            public String is_default;
            public String mobile;
            public String addr;
            public String lat;
            public String lng;
            public String province_id;
            public String city_id;
            public String house;
            public String area_id;
            public String juli;
        }

        /**
         * One day choice. Both day and date are display strings, shown as received.
         */
        public static class DayDatesBean {
            /**
             * day : 今天
             * date : 12月13日
             */

            public String day;
            public String date;
        }

        public static class ProductListsBean {
            /**
             * title :
             * photo :
             * price :
             * count : 1
             * specs :
             */

            public String title;
            public String photo;
            public String price;
            /**
             * When its key is missing, count defaults to "1" and specs to "". Gson builds this
             * class through its no-argument constructor, which keeps the initializer values; a key
             * that is present in the JSON overrides them.
             */
            public String count ="1";
            public String specs = "";
        }
    }
}
