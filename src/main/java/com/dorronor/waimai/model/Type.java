package com.dorronor.waimai.model;

import com.dorronor.common.model.ShopDetail;

/**
 * A goods category of the shop list; typeId is its position in the shop's categories.
 */
public class Type {

    public ShopDetail.ItemsEntity itemsEntity;
    /**
     * Public and mutable; nothing keeps typeId in step with the category list if that list
     * changes.
     */
    public int typeId;

    public Type(ShopDetail.ItemsEntity itemsEntity, int typeId) {
        this.itemsEntity = itemsEntity;
        this.typeId = typeId;
    }
}
