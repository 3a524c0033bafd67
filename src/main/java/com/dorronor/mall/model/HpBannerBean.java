/*
 * Carries the banner module: a background color, a list of banner entries and one HongbaoBean
 * entry. The lower-case, underscored field names match the JSON keys, which Gson reads by field
 * name, so only advlinkX needs an explicit @SerializedName. Nothing is validated, so a missing
 * list or object stays null and callers must check before iterating.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page banner module.
 */
public class HpBannerBean {

    private String background_color;
    /**
     * May be null or empty; the getter returns the same list reference the setter stored, so
     * changes a caller makes to it show up here.
     */
    private List<ContentBean> content;
    private HongbaoBean hongbao;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public HongbaoBean getHongbao() {
        return hongbao;
    }

    public void setHongbao(HongbaoBean hongbao) {
        this.hongbao = hongbao;
    }

    /**
     * One banner slide: an image, a title and two link strings, advlink and advwxlink, kept side
     * by side with no rule choosing between them.
     */
    public static class ContentBean {

        private String banner;
        private String title;
        private String advlink;
        private String advwxlink;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdvlink() {
            return advlink;
        }

        public void setAdvlink(String advlink) {
            this.advlink = advlink;
        }

        public String getAdvwxlink() {
            return advwxlink;
        }

        public void setAdvwxlink(String advwxlink) {
            this.advwxlink = advwxlink;
        }
    }

    /**
     * The red packet entry shown with the banner.
     */
    public static class HongbaoBean {

        /**
         * "0" hides the entry.
         */
        private String is_display;
        private String banner;
        /**
         * Gson reads the JSON key advlink into advlinkX, so the field can be renamed safely, but
         * changing the annotation value would leave the link unfilled.
         */
        @SerializedName("advlink")
        private String advlinkX;

        public String getIs_display() {
            return is_display;
        }

        public void setIs_display(String is_display) {
            this.is_display = is_display;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getAdvlinkX() {
            return advlinkX;
        }

        public void setAdvlinkX(String advlinkX) {
            this.advlinkX = advlinkX;
        }
    }
}
