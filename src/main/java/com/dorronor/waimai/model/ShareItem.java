package com.dorronor.waimai.model;

/**
 * What to share: a link with title, description and thumbnail (logo, or the resource image when
 * there is none), and the WeChat mini program to open instead when have_wx_app is "1".
 */
public class ShareItem {

    public String title;
    public String description;
    public String url;
    public String logo;
    /**
     * Compared with "1" as text; any other value, null included, shares the link.
     */
    public String have_wx_app;
    public String wx_app_id;
    public String wx_app_url;
    /**
     * Resource id of the fallback thumbnail; 0 until set.
     */
    private int reImageRocs;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getReImageRocs() {
        return reImageRocs;
    }

    public void setREImageRocs(int reImageRocs) {
        this.reImageRocs = reImageRocs;
    }
}
