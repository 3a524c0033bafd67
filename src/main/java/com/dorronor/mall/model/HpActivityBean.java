/*
 * Gson-mapped model of a home-page activity module. Unlike ActivityBean, it also carries a title
 * object with banner and link fields, alongside colour, module type, default value, admin class
 * and a list of content items whose fields all stay raw strings.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accessors only read and write fields; no value is validated or parsed here.
 */
public class HpActivityBean {

    private String background_color;
    /**
     * Parsed as a nested TitleBean object; if the JSON sends title as a plain string, as
     * HpBannerOneBean expects, Gson fails with a syntax error.
     */
    private TitleBean title;
    private String module;
    /**
     * Bound to the JSON key "default", which cannot be a Java field name, so the field's own name
     * does not matter to Gson.
     */
    @SerializedName("default")
    private String defaultX;
    private String adminClass;
    /**
     * Null when the JSON omits content, so check before looping.
     */
    private List<ContentBean> content;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public String getAdminClass() {
        return adminClass;
    }

    public void setAdminClass(String adminClass) {
        this.adminClass = adminClass;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One content entry; field names must match the JSON spelling, discription included, or the
     * value is silently left null.
     */
    public static class ContentBean {

        private String banner;
        private String advlink;
        private String advwxlink;
        private String discription;
        /**
         * seconds and stopline come as text, so callers convert them and must cope with null or
         * non-numeric values.
         */
        private String seconds;
        private String word;
        private String stopline;

        public String getStopline() {
            return stopline;
        }

        public void setStopline(String stopline) {
            this.stopline = stopline;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public String getSeconds() {
            return seconds;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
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
     * Type of the title field: a banner plus two link strings.
     */
    public static class TitleBean {

        private String banner;
        private String advlink;
        private String advwxlink;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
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
}
