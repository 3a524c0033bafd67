/*
 * Describes the recommended products module: a style string under the JSON key default and a list
 * of products, each with the nested ShopBean of the shop selling it. ShopBean takes its peiType
 * from PeiTypeBean in the waimai overlay package, so that type's fields decide what peiType holds.
 * Every price, count and flag is a String, and nested objects stay null when their key is missing,
 * so callers must check shop before reading its fields.
 */
package com.dorronor.mall.model;

import com.dorronor.waimai.overlay.PeiTypeBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page module of recommended takeaway products.
 */
public class HpRecommendProduct {

    /**
     * Style: "one" puts the shop above the product.
     */
    @SerializedName("default")
    private String defaultX;
    /**
     * Null when the key is missing; entries follow the order of the JSON array.
     */
    private List<RecommendProductBean> items;

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public List<RecommendProductBean> getItems() {
        return items;
    }

    public void setItems(List<RecommendProductBean> items) {
        this.items = items;
    }

    public static class RecommendProductBean {

        /**
         * Only the shop id is stored on the product itself; the shop's details arrive separately
         * in shop, and nothing checks that the two agree.
         */
        private String shop_id;
        private String title;
        private String photo;
        /**
         * price and oldprice are separate Strings with no link between them, so the caller must
         * compute any saving, for example "12" minus "9.5" giving 2.5.
         */
        private String price;
        private String oldprice;
        private String sales;
        private String good;
        private String disclabel;
        private String quotalabel;
        /**
         * A flag string kept as given; no set of values is enforced, so compare it exactly as the
         * response sends it.
         */
        private String is_discount;
        private String huodong_id;
        /**
         * A nested object that stays null when the product has no shop key.
         */
        private ShopBean shop;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOldprice() {
            return oldprice;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public String getDisclabel() {
            return disclabel;
        }

        public void setDisclabel(String disclabel) {
            this.disclabel = disclabel;
        }

        public String getQuotalabel() {
            return quotalabel;
        }

        public void setQuotalabel(String quotalabel) {
            this.quotalabel = quotalabel;
        }

        public String getIs_discount() {
            return is_discount;
        }

        public void setIs_discount(String is_discount) {
            this.is_discount = is_discount;
        }

        public String getHuodong_id() {
            return huodong_id;
        }

        public void setHuodong_id(String huodong_id) {
            this.huodong_id = huodong_id;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }
    }

    public static class ShopBean {

        private String title;
        /**
         * freight and reduceEd_freight are two Strings, and this class does not check
         * is_reduce_pei before either is read.
         */
        private String freight;
        private String is_reduce_pei;
        private String reduceEd_freight;
        /**
         * Typed as PeiTypeBean from another package, so changes there change what this field can
         * hold.
         */
        private PeiTypeBean peiType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getIs_reduce_pei() {
            return is_reduce_pei;
        }

        public void setIs_reduce_pei(String is_reduce_pei) {
            this.is_reduce_pei = is_reduce_pei;
        }

        public String getReduceEd_freight() {
            return reduceEd_freight;
        }

        public void setReduceEd_freight(String reduceEd_freight) {
            this.reduceEd_freight = reduceEd_freight;
        }

        public PeiTypeBean getPeiType() {
            return peiType;
        }

        public void setPeiType(PeiTypeBean peiType) {
            this.peiType = peiType;
        }
    }
}
