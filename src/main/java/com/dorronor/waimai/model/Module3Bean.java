package com.dorronor.waimai.model;

import java.util.List;

/**
 * The home page's category grid module: text color (hex without '#') and the entries.
 */
public class Module3Bean {

    /**
     * Hex without '#': prefix it before Color.parseColor, which rejects a bare hex string.
     */
    private String color;
    /**
     * Null until filled; check it before iterating.
     */
    private List<ContentBean> content;

    public String getColor() {
        return color;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String title;
        private String photo;

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
