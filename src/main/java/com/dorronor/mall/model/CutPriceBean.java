package com.dorronor.mall.model;

/**
 * The answer to opening a bargain: the page of the new bargain.
 */
public class CutPriceBean {

    /**
     * Null when the answer has no url; its form is not checked here.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
