/*
 * Holds one response of the shop list: the category list and the first page of shops as ItemsBean
 * rows. The category list reuses MallShopCategoryBean.ItemsBean, so categories here share that
 * type's shape. Each row is plain text plus a tags list, and its getters and setters only store
 * and return references; no field is parsed, defaulted or checked.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * Mall shop module: the first page of shops and the shop categories.
 */
public class ShopListBean {

    private List<MallShopCategoryBean.ItemsBean> cate_items;
    /**
     * Returned by reference, so adding to the list obtained from getItems() changes the bean
     * itself.
     */
    private List<ItemsBean> items;

    public List<MallShopCategoryBean.ItemsBean> getCate_items() {
        return cate_items;
    }

    public void setCate_items(List<MallShopCategoryBean.ItemsBean> cate_items) {
        this.cate_items = cate_items;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String shop_id;
        private String title;
        private String logo;
        /**
         * A flag kept as text; compare it by calling equals on a constant so that a missing value
         * counts as off.
         */
        private String is_new;
        /**
         * A score as text; parse it before rounding or comparing, e.g. Float.parseFloat("4.5")
         * gives 4.5, and guard against null or empty text.
         */
        private String avg_score;
        private String views;
        private String yy_time;
        private String juli_label;
        /**
         * "1" shows the takeaway mark.
         */
        private String have_waimai;
        /**
         * Tag labels; the list may be null as well as empty, so a loop over getTags() needs a null
         * check first.
         */
        private List<String> tags;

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

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getAvg_score() {
            return avg_score;
        }

        public void setAvg_score(String avg_score) {
            this.avg_score = avg_score;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getYy_time() {
            return yy_time;
        }

        public void setYy_time(String yy_time) {
            this.yy_time = yy_time;
        }

        public String getJuli_label() {
            return juli_label;
        }

        public void setJuli_label(String juli_label) {
            this.juli_label = juli_label;
        }

        public String getHave_waimai() {
            return have_waimai;
        }

        public void setHave_waimai(String have_waimai) {
            this.have_waimai = have_waimai;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
