/*
 * Stand-in for the Umeng share / social login SDK (com.umeng.socialize).
 * A WeChat mini program card to share: its fallback URL, title, description, thumbnail, page path
 * and the mini program's user name.
 */
package com.umeng.socialize.media;

public class UMMin {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
