package com.dorronor.common.model;

import java.util.List;

/**
 * Red packets handed out to the user (client/waimai/index/getTjHongbao, home shop list).
 */
public class ShopHongBao {

    public List<ItemsEntity> items;

    public static class ItemsEntity {
        public String title;
        /**
         * Amounts are strings as sent; Utils.parseDouble reads null or bad text as 0.
         */
        public String amount;
        public String min_amount;
        /**
         * Valid until, in seconds.
         */
        public String dateline;
    }
}
