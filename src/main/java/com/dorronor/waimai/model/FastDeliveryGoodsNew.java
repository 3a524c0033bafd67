/*
 * Mirrors the newer goods-list response, where data is a flat list of products instead of an
 * object with page fields. Each product carries string-typed fields much like the older item
 * model, plus hdinfo_img sections kept as raw JSON.
 */
package com.dorronor.waimai.model;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.List;

public class FastDeliveryGoodsNew {


    /**
     * error : 0
     * message : 成功
     * data : [{"product_id":1,"title":"","intro":null,"photo":"","shop_id":1,"info":null,"style":"7","marker":"1","type":"5","huodong_id":"0","price_s":"","zhixuan_price":null,"limit":"0","avg_score":"29","praise":"3","praise_s":"31","sale_sku":"0","sales":"0","orderby":"1","specification":[],"city_amount":"5","hdinfo_img":{"section1":{"label":"文字","style":1,"bgcolor":"#DBDBDB","fontcolor":"#353535","width":"135px","nopage":0,"align":"left"},"section2":{"label":"图片","style":2,"width":"620","height":"240","space":5,"direction":0,"video":"/static/uploads/2021-01/20210127140041120.mp4"},"section3":{"label":"热门榜单","style":3,"listcount":5},"section4":{"label":"热销商品","style":4,"listcount":5},"section5":{"label":"分割线","style":5,"border":"1px solid #EC0606","height":"5px"},"section6":{"label":"商品导航","style":6,"listcount":5},"section7":{"label":"超值购","style":7},"section8":{"label":"店铺推荐","style":8},"section9":{"label":"商品营销","style":9,"seckill_product_id":"2","seckill_price":"0","seckill_price_s":"1.00","seckill_time":"0"},"section10":{"label":"商品图文","style":10}},"cat_ids":["9","10"],"cate_ids":["28","29"]},{"product_id":6,"title":"南方黑芝麻","intro":null,"photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":18,"info":null,"style":"4","marker":"1","type":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"0","praise":"0","praise_s":"0","sale_sku":"0","sales":"0","orderby":"1","specification":[{"key":"规格1","val":["500g","1000g"]}],"city_amount":"5","cat_ids":["3","4"],"cate_ids":["6","7"]},{"product_id":7,"title":"南方黑芝麻2","intro":null,"photo":"/static/uploads/2015-10/20151022104120532.png","shop_id":12,"info":null,"style":"4","marker":"1","type":"1","huodong_id":"0","price_s":"5.00","zhixuan_price":"5.00","limit":"0","avg_score":"40","praise":"4","praise_s":"5","sale_sku":"5","sales":"4","orderby":"1","specification":[],"city_amount":"5","cat_ids":["3","4"],"cate_ids":["7"]}]
     */

    public String error;
    public String message;
    /**
     * Declared as a list, so an object-shaped data value will not bind here. It is null if the key
     * is missing.
     */
    public List<DataBean> data;

    public static class DataBean {

        /**
         * The sample sends product_id and shop_id as JSON numbers. Gson's String adapter reads a
         * number token as its text, so 1 arrives as "1".
         */
        public String product_id;
        public String title;
        /**
         * intro, info and zhixuan_price may be JSON null, which leaves the field null rather than
         * an empty string.
         */
        public String intro;
        public String photo;
        public String shop_id;
        public String info;
        public String style;
        public String marker;
        public String huodong_id;
        public String price;
        public String yyst;
        public String zhixuan_price;
        public String limit;
        public String avg_score;
        public String praise;
        public String praise_s;
        public String sale_sku;
        public String sales;
        public String orderby;
        public String city_amount;
        public String type;
        public String shop_name;
        /**
         * Maps each section name to its raw element, in received order. In the sample, section1
         * holds a label, colours and a width, section2 an image size and a video path, and
         * section9 seckill values, so each entry has to be read on its own terms.
         */
        public LinkedHashMap<String, JsonElement> hdinfo_img;
        /**
         * Sample entries look like {"key":"规格1","val":["500g","1000g"]}. With the open element
         * type they parse as generic maps, so read key and val by name.
         */
        public List<?> specification;
        public List<String> cat_ids;
        public List<String> cate_ids;
        public String pei_time;
        public String formulastr;

    }
}
