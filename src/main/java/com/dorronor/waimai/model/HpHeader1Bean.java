package com.dorronor.waimai.model;

import java.util.List;

/**
 * The home page's group-buy module: the page link and the group-buy products.
 */
public class HpHeader1Bean {

    /**
     * Null until assigned; nothing here checks it.
     */
    public String url;
    public List<ContentBean> content;

    public static class ContentBean {
        public String product_id;
        public String title;
        public String photo;
        /**
         * Price stays text, as do the counts below; parse it before any arithmetic.
         */
        public String price;
        /**
         * People still missing for the group.
         */
        public String in_hand;
        /**
         * Group size.
         */
        public String buy_num;
    }
}
