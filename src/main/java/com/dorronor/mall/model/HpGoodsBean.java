/*
 * Carries only the goods module's display settings: a layout string, badge settings under the JSON
 * key new and a button string. Its NewBean is a separate class with the same two fields as
 * HpRecommendBean.NewBean, not a subclass, so a change to one does not reach the other.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

/**
 * Home page goods module settings (the goods themselves come in GoodsBean).
 */
public class HpGoodsBean {

    /**
     * Maps the JSON key default, which cannot be a Java field name.
     */
    @SerializedName("default")
    private String defaultX;
    @SerializedName("new")
    private NewBean newX;
    private String button;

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

    public static class NewBean {

        private String style;
        private String color;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
