/*
 * Describes the category grid module: colors, a column setting and the list of grid cells, each
 * with an image, a title and a link. The column choice arrives under the JSON key default, which
 * @SerializedName maps onto defaultX. All values are plain, unchecked Strings, so an unknown
 * column value or an absent color reaches callers unchanged.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page category grid module.
 */
public class HpCategoryBean {

    /**
     * Stored as the String given; nothing here enforces whether it carries a leading '#'.
     */
    private String background_color;
    /**
     * Text color without the leading '#'.
     */
    private String font_color;
    /**
     * "four" or "five" columns.
     */
    @SerializedName("default")
    private String defaultX;
    private List<ContentBean> content;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A grid cell with the same image, title and link fields as a banner slide in HpBannerBean,
     * but without advwxlink.
     */
    public static class ContentBean {

        private String banner;
        private String title;
        private String advlink;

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
    }
}
