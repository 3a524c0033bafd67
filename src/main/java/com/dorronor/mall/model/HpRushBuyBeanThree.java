/*
 * Holds a list of entries that each carry only a banner image string, with no title, link or
 * style; a missing content key leaves the list null.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Home page three-picture banner module.
 */
public class HpRushBuyBeanThree {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {

        private String banner;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }
    }
}
