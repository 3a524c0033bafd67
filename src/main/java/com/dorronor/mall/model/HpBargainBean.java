/*
 * Describes the bargain module: title settings, a layout string, badge settings, a button flag and
 * the goods list. TitleBean and NewBean add nothing to the HpRecommendBean types they extend, so
 * any change to those base classes also changes what is parsed here. The JSON keys default and new
 * are Java keywords, so @SerializedName maps them onto defaultX and newX.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page bargain module.
 */
public class HpBargainBean {

    private TitleBean title;
    /**
     * Layout: large, list or card.
     */
    @SerializedName("default")
    private String defaultX;
    /**
     * Without this annotation Gson would look for a key named newX and leave the badge settings
     * null.
     */
    @SerializedName("new")
    private NewBean newX;
    /**
     * "show" shows the cut button.
     */
    private String button;
    /**
     * Null or empty when the response holds no bargain goods; entries keep the order of the JSON
     * array.
     */
    private List<ItemsBean> items;

    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public NewBean getNewX() {
        return newX;
    }

    public void setNewX(NewBean newX) {
        this.newX = newX;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class TitleBean extends HpRecommendBean.TitleBean {
    }

    /**
     * The new-goods badge settings.
     */
    public static class NewBean extends HpRecommendBean.NewBean {
    }

    /**
     * Its own goods type, not shared with HpRecommendBean.ItemsBean: it has max_price but no
     * price, is_new or huodong fields, and every value, numbers included, is kept as a String.
     */
    public static class ItemsBean {

        private String product_id;
        private String title;
        private String photo;
        private String views;
        private String commission;
        private String max_price;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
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

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }
    }
}
