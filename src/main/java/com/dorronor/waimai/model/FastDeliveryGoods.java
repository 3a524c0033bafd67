/*
 * Mirrors a goods-list response: a top-level error and message, then a data object holding page
 * fields, a main items list and a second list under tuijian that uses the same item type. Every
 * value, numeric or not, is kept as a String, so prices such as "6.00" and counts such as "16"
 * must be parsed before any arithmetic. Fields are public and filled by exact name from JSON.
 * hdinfo_img is left as raw Gson elements because its sections vary in shape.
 */
package com.dorronor.waimai.model;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.List;

public class FastDeliveryGoods {


    /**
     * error : 0
     * message : 成功
     * data : {"pei_time":"1445342228","page":"2","style":"6","city_id":"1","items":[{"product_id":"2","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"2","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"1","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"1","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"4","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"10","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"5","title":"南方黑芝麻","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"11","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sales":"0","orderby":"1","arr_spec":[{"name":"规格1","val":"500g"}],"city_amount":"5","sale_sku":"0","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","7"]},{"product_id":"6","title":"南方黑芝麻","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"18","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sales":"0","orderby":"1","arr_spec":[{"name":"规格1","val":"500g"}],"city_amount":"5","sale_sku":"0","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","7"]}],"tuijian":[{"product_id":"2","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"2","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"7","title":"南方黑芝麻2","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"12","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"40","praise":"4","praise_s":"4","sales":"5","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["7"]}]}
     */

    public String error;
    /**
     * Text sent alongside error; in the sample it accompanies error "0".
     */
    public String message;
    /**
     * Stays null when the response has no data object, so check it before reading page or items.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * pei_time : 1445342228
         * page : 2
         * style : 6
         * city_id : 1
         * items : [{"product_id":"2","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"2","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"1","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"1","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"4","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"10","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"5","title":"南方黑芝麻","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"11","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sales":"0","orderby":"1","arr_spec":[{"name":"规格1","val":"500g"}],"city_amount":"5","sale_sku":"0","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","7"]},{"product_id":"6","title":"南方黑芝麻","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"18","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sales":"0","orderby":"1","arr_spec":[{"name":"规格1","val":"500g"}],"city_amount":"5","sale_sku":"0","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","7"]}]
         * tuijian : [{"product_id":"2","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"2","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"6.00","zhixuan_price":"2.00","limit":"0","avg_score":"41","praise":"4","praise_s":"5","sales":"16","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["6","8"]},{"product_id":"7","title":"南方黑芝麻2","intro":"","photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":"12","info":"","style":"4","marker":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"40","praise":"4","praise_s":"4","sales":"5","orderby":"1","arr_spec":[],"city_amount":"5","sale_sku":"5","sale_type":"1","cat_ids":["3","4"],"cate_ids":["7"]}]
         */

        public String page;
        /**
         * style, page and city_id arrive as strings, so a page value like "2" needs
         * Integer.parseInt before it can be incremented for the next request.
         */
        public String style;
        public String city_id;
        /**
         * Main result list. It is null if the key is absent and empty when the JSON gives [].
         */
        public List<ItemsBean> items;
        /**
         * Reuses ItemsBean, so the same product can appear in both lists; in the sample,
         * product_id "2" is in items and in tuijian.
         */
        public List<ItemsBean> tuijian;

        /**
         * One product row, shared by both lists. The field set is wider than the sample, so any
         * key missing from a response leaves its field null.
         */
        public static class ItemsBean {
            /**
             * product_id : 2
             * title : 农夫山泉
             * intro :
             * photo : /static/uploads/2015-10/20151020155520648.png
             * shop_id : 2
             * info :
             * style : 4
             * marker : 1
             * huodong_id : 0
             * price_s : 6.00
             * zhixuan_price : 2.00
             * limit : 0
             * avg_score : 41
             * praise : 4
             * praise_s : 5
             * sales : 16
             * orderby : 1
             * arr_spec : []
             * city_amount : 5
             * sale_sku : 5
             * sale_type : 1
             * cat_ids : ["3","4"]
             * cate_ids : ["6","8"]
             */

            public String yyst;
            /**
             * Identifiers such as product_id and shop_id stay strings, so compare them with
             * equals, not ==.
             */
            public String product_id;
            public String title;
            public String intro;
            public String photo;
            public String shop_id;
            public String info;
            public String style;
            public String marker;
            public String huodong_id;
            /**
             * Gson matches fields to JSON keys by exact name, so this field is filled only from a
             * key named price.
             */
            public String price;
            public String zhixuan_price;
            public String limit;
            /**
             * avg_score, praise and sales are numeric text like "41" or "0"; parse them before
             * sorting or summing.
             */
            public String avg_score;
            public String praise;
            public String praise_s;
            public String sales;
            public String orderby;
            public String city_amount;
            public String sale_sku;
            public String shop_name;
            public String type;
            /**
             * Keeps each section object as an unconverted JsonElement keyed by section name, in
             * the order received. Sections differ in which keys they carry, so the map cannot bind
             * to a single class; read each entry with getAsJsonObject and then the keys that
             * section has.
             */
            public LinkedHashMap<String, JsonElement> hdinfo_img;
            /**
             * The element type is left open, so parsed entries become generic maps or lists rather
             * than a typed class. An entry shaped like {"key":...,"val":[...]} has to be read by
             * key name.
             */
            public List<?> specification;
            /**
             * cat_ids and cate_ids are lists of id strings such as ["3","4"]; either can be empty,
             * or null when its key is absent.
             */
            public List<String> cat_ids;
            public List<String> cate_ids;
            /**
             * juli_label, pei_time and formulastr hold text exactly as received; nothing in this
             * class formats or parses them.
             */
            public String juli_label;
            public String pei_time;
            public String formulastr;

            /**
             * This is the only accessor pair in the class; every other field is read and written
             * directly.
             */
            public String getYyst() {
                return yyst;
            }

            public void setYyst(String yyst) {
                this.yyst = yyst;
            }

            /**
             * Holds one section's video path in the /static/uploads/...mp4 form. A hdinfo_img
             * entry can be turned into this type by calling Gson's fromJson on that JsonElement.
             */
            public static class Section1 {
                /**
                 * video : /static/uploads/2021-01/20210127140041120.mp4
                 */

                public String video;

            }
        }
    }
}
