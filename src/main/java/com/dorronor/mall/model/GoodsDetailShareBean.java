/*
 * Holds the share data of a goods detail, wrapped in an items object: title, shop, price range,
 * activity price and type, the sharer's profile and the share link. The only logic is getQrBitmap,
 * which turns the share_info link into a QR bitmap on the first call and keeps it in a transient
 * field, so the bitmap is never read from or written to JSON. UserInfoBean sits beside ItemsBean,
 * not inside it, and unlike CutShareInfo.UserInfoBean it has no cut_price.
 */
package com.dorronor.mall.model;

import android.graphics.Bitmap;

/**
 * Share data for a goods detail page.
 */
public class GoodsDetailShareBean {

    /**
     * Null when the answer has no items object, so callers must check it before using any getter
     * below.
     */
    private ItemsBean items;

    public ItemsBean getItems() {
        return items;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String title;
        private String photo;
        private String shop_title;
        /**
         * Prices are kept as text exactly as sent, so any formatting or comparison parses them
         * first.
         */
        private String min_price;
        private String max_price;
        private String huodong_price;
        private String huodong_type;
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
            // A null result is not stored, so every call checks again until share_info is set.
            // Once a bitmap exists, a later setShare_info does not rebuild it.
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

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public String getHuodong_price() {
            return huodong_price;
        }

        public void setHuodong_price(String huodong_price) {
            this.huodong_price = huodong_price;
        }

        public String getHuodong_type() {
            return huodong_type;
        }

        public void setHuodong_type(String huodong_type) {
            this.huodong_type = huodong_type;
        }

        public ShareInfoBean getShare_info() {
            return share_info;
        }

        public void setShare_info(ShareInfoBean share_info) {
            this.share_info = share_info;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }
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
