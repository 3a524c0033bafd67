package com.dorronor.common.model;

/**
 * Share request from a web page: link, title, description and thumbnail.
 */
public class ShareTypeBean {

    public String link;
    public String title;
    public String desc;
    /**
     * Gson matches names exactly, so the JSON key must be imgUrl.
     */
    public String imgUrl;
}
