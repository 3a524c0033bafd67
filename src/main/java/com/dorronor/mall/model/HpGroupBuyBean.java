/*
 * Describes the group-buy module with the same shape as the bargain and recommend modules: title,
 * layout, badge, button and goods. TitleBean and NewBean only extend the HpRecommendBean types,
 * while ItemsBean extends GroupBuyProductBean.ItemsBean and adds the member list.
 */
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

    /**
     * Inherits every field of GroupBuyProductBean.ItemsBean; member is the only addition.
     */
    public static class ItemsBean extends GroupBuyProductBean.ItemsBean {

        /**
         * Avatars of people already in a group.
         */
        private List<String> member;

        /**
         * Returns the stored list itself, or null if the key was absent from the response.
         */
        public List<String> getMember() {
            return member;
        }

        public void setMember(List<String> member) {
            this.member = member;
        }
    }
}
