package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page group-buy module.
 */
public class HpGroupBuyBean {

    private TitleBean title;
    @SerializedName("default")
    private String defaultX;
    @SerializedName("new")
    private NewBean newX;
    private String button;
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

    public static class NewBean extends HpRecommendBean.NewBean {
    }

    public static class ItemsBean {

        private String product_id;
        private String title;
        private String photo;
        private String views;
        private String commission;
        private String is_new;
        private String huodong_price;
        private String max_price;
        /**
         * Avatars of people already in a group.
         */
        private List<String> member;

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

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getHuodong_price() {
            return huodong_price;
        }

        public void setHuodong_price(String huodong_price) {
            this.huodong_price = huodong_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public List<String> getMember() {
            return member;
        }

        public void setMember(List<String> member) {
            this.member = member;
        }
    }
}
