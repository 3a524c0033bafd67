package com.dorronor.mall.model;

/**
 * One picture of a goods detail banner.
 */
public class PhotoInfoBean {

    /**
     * Picture address as text; null when absent.
     */
    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
