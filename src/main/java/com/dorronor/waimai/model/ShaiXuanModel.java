package com.dorronor.waimai.model;

/**
 * EventBus event: a home category was picked (cate_id "nof_lzd" resets the filter).
 */
public class ShaiXuanModel {

    public String cate_id;
    public String title;

    /**
     * Both values are stored as given; neither is checked.
     */
    public ShaiXuanModel(String cate_id, String title) {
        this.cate_id = cate_id;
        this.title = title;
    }
}
