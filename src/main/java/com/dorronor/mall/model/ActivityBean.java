/*
 * Gson-mapped model of one activity module: module-level colour, type, default and admin-class
 * strings, plus a list of content items with banner, link, text and timing fields, all kept as raw
 * strings.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Getters and setters only copy fields; no value is checked or converted here.
 */
public class ActivityBean {

    /**
     * Kept as the received text; turning it into a colour value needs separate parsing.
     */
    private String background_color;
    private String module;
    /**
     * The JSON key "default" is a Java keyword, so it is bound to defaultX; renaming this field is
     * harmless, but dropping the annotation would stop it being filled.
     */
    @SerializedName("default")
    private String defaultX;
    private String adminClass;
    /**
     * Left null when the JSON has no content key, so callers must check before iterating.
     */
    private List<ContentBean> content;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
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
     * One item of the module; its field names must match the JSON keys as spelled, discription
     * included, or Gson leaves them null.
     */
    public static class ContentBean {

        private String banner;
        private String advlink;
        private String advwxlink;
        private String discription;
        /**
         * seconds and stopline arrive as strings, so any numeric use needs parsing by the caller.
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
     * Banner with two link strings, the same three fields that open ContentBean.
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
