package com.dorronor.mall.model;

/**
 * The takeaway part of a yellow page.
 */
public class YellowWaiMaiBean {

    /**
     * The only field here; null until set.
     */
    private String mj_title;

    public String getMj_title() {
        return mj_title;
    }

    public void setMj_title(String mj_title) {
        this.mj_title = mj_title;
    }
}
