/*
 * Holds a shop's home page as a plain tree of mutable beans. The outer object wraps one
 * DetailBean, which carries the shop's own text fields, a list of CateBean categories and one
 * ShareInfo. No method computes anything: each setter stores the given reference and each getter
 * returns it, so a list handed in is the same list handed out. Every field starts null, so a
 * reader walks detail and then cates or share, checking each step for null.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * A mall shop's home page data.
 */
public class ShopDetailBean {

    /**
     * The only content of the outer object; it is null until set, so callers of getDetail() must
     * check it before reading any nested field.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public static class DetailBean {

        private String shop_id;
        private String title;
        private String logo;
        /**
         * Counts such as views and collects stay text exactly as supplied; show them as they are,
         * or parse them while handling null and non-numeric text.
         */
        private String views;
        private String collects;
        /**
         * Stored by reference with no copy; null and an empty list are separate states, and
         * display code must handle both.
         */
        private List<CateBean> cates;
        /**
         * Share data for the shop; it is null when absent, so any share action must check it
         * first.
         */
        private ShareInfo share;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getCollects() {
            return collects;
        }

        public void setCollects(String collects) {
            this.collects = collects;
        }

        public List<CateBean> getCates() {
            return cates;
        }

        public void setCates(List<CateBean> cates) {
            this.cates = cates;
        }

        public ShareInfo getShare() {
            return share;
        }

        public void setShare(ShareInfo share) {
            this.share = share;
        }
    }

    /**
     * One category entry: an id and a label, both text, with no check that either is present.
     */
    public static class CateBean {

        private String cate_id;
        private String title;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ShareInfo {

        private String title;
        private String intro;
        private String link;
        private String photo;
        /**
         * A flag kept as text rather than boolean; compare it by calling equals on a constant
         * string, which returns false for null instead of throwing.
         */
        private String have_wx_app;
        private String wx_app_id;
        private String wx_app_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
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
}
