package com.dorronor.common.model;

import com.dorronor.waimai.model.ManJianInfoBean;
import com.dorronor.waimai.model.MarketProductsInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shop with its goods as the shop screen loads it; passed whole between the shop screens.
 */
public class ShopDetail implements Serializable {

    /**
     * The nested types here are Serializable too, since passing the shop whole needs every field
     * type to be.
     */
    public String shop_id;
    public String title;
    /**
     * Minimum order amount.
     */
    public String min_amount;
    public String pei_type;
    /**
     * "1": the cart must hold a must-order item before checkout.
     */
    public String have_must;
    public String can_zero_ziti;
    /**
     * Business-hours and open status; the shop takes orders when both are "1".
     */
    public String yy_status;
    public String yysj_status;
    /**
     * "1": the user's first order here gets first_youhui off.
     */
    public String is_first;
    /**
     * Applies only when is_first is "1"; whether it adds to other discounts depends on
     * support.first_share.
     */
    public String first_youhui;
    /**
     * Limit of discounted items per order.
     */
    public String quota;
    public ManJianInfoBean manjian;
    public SupportEntity support;
    public List<HuodongEntity> huodong;
    public ArrayList<AdBean> advs;
    /**
     * Goods grouped by category.
     */
    public List<ItemsEntity> items;
    /**
     * Recommended goods.
     */
    public ItemsEntity tj_items;
    /**
     * Market-type shops: the first category page, by sub-category.
     */
    public List<MarketProductsInfoBean> firstgroup_items;

    /**
     * Serializable for the same reason as the shop itself.
     */
    public static class SupportEntity implements Serializable {
        /**
         * "1": the first-order discount adds to the other discounts.
         */
        public String first_share;
    }

    /**
     * A shop activity: word is its short tag (e.g. the full-reduction tag), title its text.
     */
    public static class HuodongEntity implements Serializable {
        public String word;
        public String title;
    }

    /**
     * An ad banner: type "1" opens the shop's ad goods page (adv_id), otherwise link.
     */
    public static class AdBean implements Serializable {
        /**
         * Private with getters only: Gson fills the fields, and other code only reads them.
         */
        private String adv_id;
        private String type;
        private String photo;
        private String link;

        public String getAdv_id() {
            return adv_id;
        }

        public String getType() {
            return type;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * One goods category with its products.
     */
    public static class ItemsEntity implements Serializable {
        public String cate_id;
        public String shop_id;
        public String title;
        /**
         * The goods-list product type, so photo is a plain path here too.
         */
        public List<Data_WaiMai_ShopDetail.DetailEntity> products;
    }
}
