package com.dorronor.mall.model;

/**
 * One goods category of a mall shop, for the category column of the goods list.
 */
public class CateInfoBean {

    /**
     * Both stay null when absent; compare cate_id as text, not as a number.
     */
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
