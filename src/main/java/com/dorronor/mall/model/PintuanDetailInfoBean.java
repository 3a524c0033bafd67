/*
 * Wraps a single group the user takes part in: its goods, prices, state, how many people are still
 * missing, the end time, and what is needed to share it. The outer class holds only one ItemsBean.
 * The share data sits in a ShareInfoBean, whose createQrBitmap draws a QR code of its own link or
 * returns null when that link is empty. A UserInfoBean carries a face picture and a nickname. All
 * values are text.
 */
package com.dorronor.mall.model;

/**
 * Details of a group the user is in, for sharing it.
 */
public class PintuanDetailInfoBean {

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
         * Three prices as text. Which one is displayed is left to the caller.
         */
        private String price;
        private String max_price;
        private String huodong_price;
        /**
         * "1" open, "2" done.
         */
        private String status;
        /**
         * How many people are still missing.
         */
        private String diff;
        /**
         * Kept as text. Its unit is not stated here, unlike end_time in PintuanInfoBean, which is
         * in seconds.
         */
        private String end_time;
        /**
         * share_link is a plain field apart from share_info.getLink(). The QR drawing in
         * ShareInfoBean reads only the latter, so a value set here never reaches the QR code.
         */
        private String share_link;
        private ShareInfoBean share_info;
        private UserInfoBean userinfo;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        /**
         * Use "1".equals or "2".equals so that a null status does not throw. Any other value
         * matches neither open nor done.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Parse before use: a diff of "2" means two more people are needed.
         */
        public String getDiff() {
            return diff;
        }

        public void setDiff(String diff) {
            this.diff = diff;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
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

    /**
     * Face picture and nickname, both text and possibly null.
     */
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
