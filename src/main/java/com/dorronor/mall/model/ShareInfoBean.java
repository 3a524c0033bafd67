package com.dorronor.mall.model;

import android.graphics.Bitmap;

import com.dorronor.common.utils.Api;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * What a share carries: link, picture, text and the WeChat mini program.
 */
public class ShareInfoBean {

    private String title;
    private String info;
    private String link;
    private String photo;
    /**
     * have_wx_app is a text flag; wx_app_id and wx_app_url are passed on as given.
     */
    private String have_wx_app;
    private String wx_app_id;
    private String wx_app_url;

    /**
     * A 400x400 QR code of the share link, or null when there is no link. A relative link is
     * resolved against Api.ROUTE_URL (one slash between them), as the share cards do elsewhere.
     */
    public Bitmap createQrBitmap() {
        // An empty link counts as no link too.
        if (link == null || link.isEmpty()) {
            return null;
        }
        String url = link;
        // Any link starting with "http" is used unchanged; any other link gets Api.ROUTE_URL in
        // front.
        if (!url.startsWith("http")) {
            String host = Api.ROUTE_URL;
            // Only a slash on both sides is merged: host "h/" and link "/p" give "h/p".
            url = host.endsWith("/") && url.startsWith("/") ? host.substring(0, host.length() - 1) + url : host + url;
        }
        // Encodes afresh on every call; keep the Bitmap if it is shown more than once.
        return CodeUtils.createImage(url, 400, 400, null);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHave_wx_app() {
        return have_wx_app;
    }

    public void setHave_wx_app(String have_wx_app) {
        this.have_wx_app = have_wx_app;
    }

    public String getWx_app_id() {
        return wx_app_id;
    }

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }

    public String getWx_app_url() {
        return wx_app_url;
    }

    public void setWx_app_url(String wx_app_url) {
        this.wx_app_url = wx_app_url;
    }
}
