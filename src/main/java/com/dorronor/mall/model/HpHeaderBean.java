/*
 * Describes the header module: a style choice, titles, a search target, colors, icon images, a
 * background, weather data and a list of hot keywords. The style arrives under the JSON key
 * default and is mapped onto defaultX by @SerializedName; every other field is read by its own
 * name. All values, temperature included, are plain, unchecked Strings, and WeatherBean and the
 * ContentBean list stay null when their keys are absent.
 */
package com.dorronor.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page header module: search box, address and weather.
 */
public class HpHeaderBean {

    /**
     * Kept as the raw module string from the response; nothing in this class reads it.
     */
    private String module;
    /**
     * "long_so", "short_so" or "have_weather".
     */
    @SerializedName("default")
    private String defaultX;
    /**
     * title and so_title are separate strings, and this class does not choose which one is shown
     * for a given style.
     */
    private String title;
    private String so_title;
    /**
     * Where the short search bar leads: "life", "mall" or "waimai".
     */
    private String so;
    /**
     * No format is checked, so a value with or without '#' is stored the same way.
     */
    private String color;
    /**
     * Arrow image.
     */
    private String arrowd;
    /**
     * Location icon.
     */
    private String location;
    private String background_color;
    /**
     * An image beside background_color; both may be set, and nothing here decides which one wins.
     */
    private String background_url;
    private WeatherBean weather;
    /**
     * Hot search keywords.
     */
    private List<ContentBean> content;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSo_title() {
        return so_title;
    }

    public void setSo_title(String so_title) {
        this.so_title = so_title;
    }

    public String getSo() {
        return so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getArrowd() {
        return arrowd;
    }

    public void setArrowd(String arrowd) {
        this.arrowd = arrowd;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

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

    public WeatherBean getWeather() {
        return weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class WeatherBean {

        private String icon;
        /**
         * A String, not a number, so code doing arithmetic on a value like "23" must parse it
         * first.
         */
        private String temperature;
        private String title;
        private String indicator;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIndicator() {
            return indicator;
        }

        public void setIndicator(String indicator) {
            this.indicator = indicator;
        }
    }

    /**
     * Same single-field shape as HpKeywordBean.ContentBean but a separate class, so one cannot be
     * passed where the other is expected.
     */
    public static class ContentBean {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
