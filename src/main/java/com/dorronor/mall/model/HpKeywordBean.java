/*
 * Holds the hot keyword module: one background color and a list of keyword entries, each a single
 * String. A missing content key leaves the list null, so callers must check it before looping.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Home page hot search keyword module.
 */
public class HpKeywordBean {

    private String background_color;
    /**
     * Entries follow the order of the JSON array.
     */
    private List<ContentBean> content;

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
