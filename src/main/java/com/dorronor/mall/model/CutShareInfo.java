package com.dorronor.mall.model;

import android.graphics.Bitmap;

/**
 * Share data of a bargain the user started, for asking friends to help cut.
 */
public class CutShareInfo {

    private String title;
    private String photo;
    /**
     * Original price.
     */
    private String price;
    /**
     * Without it no QR code is made and getQrBitmap returns null.
     */
    private ShareInfoBean share_info;
    private UserInfoBean userinfo;
    /**
     * Local only: QR code of the share link, made on first use.
     */
    private transient Bitmap qrBitmap;

    /**
     * The QR code of share_info's link, made once and kept; null without a link.
     */
    public Bitmap getQrBitmap() {
        // A null result is not kept, so the next call tries again.
        if (qrBitmap == null && share_info != null) {
            qrBitmap = share_info.createQrBitmap();
        }
        return qrBitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    /**
     * Does not clear the kept QR code, which still holds the old link if one was made.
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
        /**
         * What this user has cut so far; may be null.
         */
        private String cut_price;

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

        public String getCut_price() {
            return cut_price;
        }

        public void setCut_price(String cut_price) {
            this.cut_price = cut_price;
        }
    }
}
