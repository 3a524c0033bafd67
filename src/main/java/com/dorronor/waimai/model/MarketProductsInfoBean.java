package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-category of a market-type shop with its products.
 */
public class MarketProductsInfoBean implements Serializable {

    public String cate_id;
    public String parent_id;
    public String title;
    public String shop_id;
    /**
     * The element type must stay Serializable for this bean to serialize.
     */
    public List<Data_WaiMai_ShopDetail.DetailEntity> products;
}
