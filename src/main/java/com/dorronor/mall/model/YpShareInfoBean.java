/*
 * Holds the data shown when a shop's yellow page is shared: shop texts and pictures as strings, a
 * tag list, the share info and a nested user with face and nickname. Only getQrBitmap has logic:
 * it asks share_info for a QR bitmap on first request and keeps it in a transient field, so later
 * calls reuse the same bitmap for as long as this object lives.
 */
package com.dorronor.mall.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Share data of a shop's yellow page.
 */
public class YpShareInfoBean {

    private String shop_title;
    private String shop_logo;
    private String shop_addr;
    private String shop_yy_time;
    private List<String> shop_tags;
    private String banner;
    /**
     * Picture of the shop's QR code.
     */
    private String qrcode;
    private ShareInfoBean share_info;
    /**
     * May be null, so callers reading face or nickname check getUserinfo first.
     */
    private UserInfoBean userinfo;
    /**
     * Local only: QR code of the share link, made on first use.
     */
    private transient Bitmap qrBitmap;

    /**
     * The QR code of share_info's link, made once and kept; null without a link.
     */
    public Bitmap getQrBitmap() {
        // Nothing is cached while share_info is null or createQrBitmap returns null, so the next
        // call tries again; once a bitmap is kept it is returned as is.
        if (qrBitmap == null && share_info != null) {
            qrBitmap = share_info.createQrBitmap();
        }
        return qrBitmap;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_addr() {
        return shop_addr;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public String getShop_yy_time() {
        return shop_yy_time;
    }

    public void setShop_yy_time(String shop_yy_time) {
        this.shop_yy_time = shop_yy_time;
    }

    public List<String> getShop_tags() {
        return shop_tags;
    }

    public void setShop_tags(List<String> shop_tags) {
        this.shop_tags = shop_tags;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    /**
     * Replacing share_info does not clear qrBitmap, so a bitmap already made from the earlier
     * share info keeps being returned.
     */
    public void setShare_info(ShareInfoBean share_info) {
        this.share_info = share_info;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public static class UserInfoBean {

        private String face;
        private String nickname;

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
