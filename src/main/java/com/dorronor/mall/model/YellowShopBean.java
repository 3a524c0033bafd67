/*
 * Holds the shop section of a yellow page as a flat set of text fields plus one list of tags, each
 * behind a getter and setter that only store and return the value. Numbers, flags and coordinates
 * all stay Strings as supplied. Nothing is parsed, defaulted or validated, so each reader must
 * handle null itself.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * The shop part of a yellow page.
 */
public class YellowShopBean {

    private String shop_id;
    private String title;
    private String logo;
    /**
     * An image reference kept as given; when it is null or empty, nothing here substitutes a
     * default.
     */
    private String banner;
    /**
     * "1" shows the mall extras.
     */
    private String have_mall;
    private String views;
    private String collects;
    private String info;
    private String yy_time;
    private String phone;
    private String addr;
    /**
     * Stored and returned by reference; it may be null rather than empty.
     */
    private List<String> tags;
    /**
     * Score and comments are text; parsing "4.5" gives 4.5 as a float, while parsing null throws,
     * so check the value before parsing.
     */
    private String score;
    private String comments;
    private String cates_title;
    /**
     * Free text kept whole; any markup in it is not stripped or escaped here.
     */
    private String detail;
    private String weixin;
    private String apply_url;
    /**
     * Coordinates as text; a map needs both parsed to double, e.g. Double.parseDouble("120.5"),
     * and if either is missing there is no usable point.
     */
    private String lng;
    private String lat;
    /**
     * Collect state as text; after a collect action the setter must be called, because nothing
     * here toggles it.
     */
    private String is_collect;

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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getHave_mall() {
        return have_mall;
    }

    public void setHave_mall(String have_mall) {
        this.have_mall = have_mall;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getYy_time() {
        return yy_time;
    }

    public void setYy_time(String yy_time) {
        this.yy_time = yy_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCates_title() {
        return cates_title;
    }

    public void setCates_title(String cates_title) {
        this.cates_title = cates_title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getApply_url() {
        return apply_url;
    }

    public void setApply_url(String apply_url) {
        this.apply_url = apply_url;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
