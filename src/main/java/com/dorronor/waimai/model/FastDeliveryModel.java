/*
 * Mirrors a delivery-category response in which data is a list of groups, each with a title,
 * bounds and its own products list. Each group is also a multi-type list item and picks its row
 * type from hd_cate_id. All scalar values are strings, including max and min; the sample sends
 * these as the number 0, and they arrive as "0".
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.interfaces.MultiItemEntity;

import java.util.List;

public class FastDeliveryModel {


    /**
     * error : 0
     * message : 成功
     * data : [{"hd_cate_id":"1","title":"次日达","max":0,"min":0,"desce":"","city_id":"1","is_tejia":"0","products":[{"product_id":"6","title":"南方黑芝麻","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"18","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sales":"0","orderby":"1","specification":[{"key":"规格1","val":["500g","1000g"]}],"city_amount":"5","sale_sku":"0","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["6","7"],"pei_time":"1"},{"product_id":"7","title":"南方黑芝麻2","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"12","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"40","praise":"4","praise_s":"5","sales":"4","orderby":"1","specification":[],"city_amount":"5","sale_sku":"5","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["7"],"pei_time":"1"}]},{"hd_cate_id":"2","title":"当日达","max":0,"min":0,"desce":"","city_id":"1","is_tejia":"0","products":[{"product_id":"2","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"2","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","specification":[],"city_amount":"5","sale_sku":"5","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["6","8"],"pei_time":"30"},{"product_id":"1","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"1","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","specification":[],"city_amount":"5","sale_sku":"5","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["6","8"],"pei_time":"30"},{"product_id":"4","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"10","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","specification":[],"city_amount":"5","sale_sku":"5","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["6","8"],"pei_time":"30"},{"product_id":"5","title":"南方黑芝麻","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"11","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sales":"0","orderby":"1","specification":[{"key":"规格1","val":["500g"]}],"city_amount":"5","sale_sku":"0","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["6","7"],"pei_time":"30"}]}]
     */

    public String error;
    public String message;

    /**
     * One entry per group. The sample has two: hd_cate_id "1" with two products and "2" with four.
     */
    public List<DataBean> data;

    /**
     * A group header together with its products. It implements the project's MultiItemEntity so
     * that a list can render it by type.
     */
    public static class DataBean implements MultiItemEntity {
        /**
         * hd_cate_id : 1
         * title : 次日达
         * max : 0
         * min : 0
         * desce :
         * city_id : 1
         * is_tejia : 0
         * products : [{"product_id":"6","title":"南方黑芝麻","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"18","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sales":"0","orderby":"1","specification":[{"key":"规格1","val":["500g","1000g"]}],"city_amount":"5","sale_sku":"0","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["6","7"],"pei_time":"1"},{"product_id":"7","title":"南方黑芝麻2","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"12","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"40","praise":"4","praise_s":"5","sales":"4","orderby":"1","specification":[],"city_amount":"5","sale_sku":"5","type":"1","tuijian":[],"cat_ids":["3","4"],"cate_ids":["7"],"pei_time":"1"}]
         */

        public String hd_cate_id;
        public String title;
        /**
         * max and min are strings, so comparing them as text puts "10" before "9"; parse them
         * before comparing.
         */
        public String max;
        public String min;
        public String desce;
        public String city_id;
        /**
         * Kept as text such as "0"; test it with equals, since == on Strings compares references.
         */
        public String is_tejia;
        /**
         * Null if the group has no products key, and empty for [].
         */
        public List<ProductsBean> products;



        /**
         * A product within a group. It declares fewer fields than the sample lists, for example no
         * intro or style, and Gson skips JSON keys that have no matching field.
         */
        public static class ProductsBean {
            /**
             * product_id : 6
             * title : 南方黑芝麻
             * intro :
             * photo : /static/uploads/2015-10/20151022104120532.png
             * shop_id : 18
             * style : 4
             * marker : 1
             * huodong_id : 0
             * price_s : 5.00
             * zhixuan_price : 5.00
             * limit : 0
             * avg_score : 0
             * praise : 0
             * praise_s : 0
             * sales : 0
             * orderby : 1
             * specification : [{"key":"规格1","val":["500g","1000g"]}]
             * city_amount : 5
             * sale_sku : 0
             * type : 1
             * tuijian : []
             * cat_ids : ["3","4"]
             * cate_ids : ["6","7"]
             * pei_time : 1
             */

            public String product_id;
            public String title;
            public String photo;
            public String shop_id;
            public String marker;
            public String huodong_id;
            /**
             * Matched only by the exact key name price. Its value is text and must be parsed
             * before any arithmetic.
             */
            public String price;
            public String zhixuan_price;
            public String limit;
            public String avg_score;
            public String praise;
            public String praise_s;
            public String sales;
            public String orderby;
            public String city_amount;
            public String sale_sku;
            public String type;
            public String shop_name;
            /**
             * The element type is open, so entries parse as generic maps holding key and val, like
             * the sample's 规格1 entry with two sizes.
             */
            public List<?> specification;
            /**
             * Here tuijian is a list of strings, unlike the product lists elsewhere; the sample
             * sends it empty.
             */
            public List<String> tuijian;
            public List<String> cat_ids;
            public List<String> cate_ids;
            /**
             * Text per product; in the sample every product in the first group has "1" and every
             * product in the second group has "30".
             */
            public String pei_time;
        }


        public int typeId;

        /**
         * The row types returned by getItemType: custom is 1 and normal is 0.
         */
        public static final int normal = 0;
        public static final int custom = 1;
        
        @Override
        public int getItemType() {
            // hd_cate_id must be non-null, because a switch on a null String throws. "0" gives
            // custom and "1" gives normal; any other id, such as the sample's "2", also falls
            // through to normal.
            switch (hd_cate_id) {
                case "0":
                    return custom;
                case "1":
                    return normal;

            }
            return normal;
        }
    }
}
