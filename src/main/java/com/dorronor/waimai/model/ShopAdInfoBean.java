package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

import java.util.List;

/**
 * A shop ad page (client/waimai/shop/adv): header picture, title and its goods.
 */
public class ShopAdInfoBean {

    private String title;
    private String photo;
    /**
     * Null until filled; check it before iterating.
     */
    private List<Data_WaiMai_ShopDetail.DetailEntity> items;

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public List<Data_WaiMai_ShopDetail.DetailEntity> getItems() {
        return items;
    }
}
