/*
 * Gson-mapped model of one home-page banner module: a background colour or image URL, a plain-text
 * title, module type and default value, and a list of content entries, each holding a banner, two
 * links and timing strings.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only accessors; values are stored as received, with no checks.
 */
public class HpBannerOneBean {

    private String background_color;
    private String background_url;
    /**
     * A plain string here, unlike HpActivityBean where title is an object; a JSON title object
     * would make Gson throw a syntax error.
     */
    private String title;
    /**
     * The JSON key "default" is a Java keyword, hence the mapping onto defaultX.
     */
    @SerializedName("default")
    private String defaultX;
    private String module;
    /**
     * Stays null when the key is absent from the JSON.
     */
    private List<ContentBean> content;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Smaller than the other ContentBean types: it has no word or discription fields, so Gson
     * ignores those keys if the JSON sends them.
     */
    public static class ContentBean {

        private String advlink;
        private String advwxlink;
        private String banner;
        private String seconds;
        private String stopline;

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

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getSeconds() {
            return seconds;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public String getStopline() {
            return stopline;
        }

        public void setStopline(String stopline) {
            this.stopline = stopline;
        }
    }
}
