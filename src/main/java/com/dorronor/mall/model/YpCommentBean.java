/*
 * Holds a yellow page comment module: the shop id, a title and a list of ItemsBean entries, each
 * one comment with author, score, text, reply and photos. All values are text, or lists of text,
 * stored and returned by reference with no parsing. dateline is seconds as text, so a millisecond
 * API needs Long.parseLong(dateline) * 1000; for example, "60" becomes 60000.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Yellow page comment module.
 */
public class YpCommentBean {

    private String shop_id;
    private String title;
    /**
     * Null until set; an empty list and null both mean there are no comments to show, and readers
     * must check for both.
     */
    private List<ItemsBean> items;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String shop_id;
        private String face;
        private String nickname;
        /**
         * Seconds.
         */
        private String dateline;
        /**
         * Score as text; parse it before drawing a rating, e.g. Float.parseFloat("4") gives 4.0.
         */
        private String score;
        private String title;
        private String stock_name;
        private String content;
        /**
         * Null or empty when absent; nothing here supplies a default.
         */
        private String reply;
        private String zan;
        /**
         * Photo list stored by reference; it may be null rather than empty.
         */
        private List<String> photos;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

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

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getZan() {
            return zan;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }
    }
}
