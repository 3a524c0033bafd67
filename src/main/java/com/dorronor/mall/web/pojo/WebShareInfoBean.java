/*
 * Carries the four texts of a share a web page asks for (title, description, link, picture url);
 * each is a plain string, and a key missing from the page's JSON leaves its field null, so callers
 * check before use.
 */
package com.dorronor.mall.web.pojo;

/**
 * A share asked for by a web page.
 */
public class WebShareInfoBean {

    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
