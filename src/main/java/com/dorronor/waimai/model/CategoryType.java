/*
 * Describes one category entry for a multi-type list, with an optional price range and a string
 * flag that picks the row type.
 */
package com.dorronor.waimai.model;

import com.dorronor.waimai.interfaces.MultiItemEntity;

import java.util.List;

public class CategoryType implements MultiItemEntity {
    public  String priceMin;
    public  String priceMax;

    public static final int normal = 0;
    public static final int custom = 1;

    public String categoryType;

    /**
     * 分类name
     */
    public String categoryTitle;

    public int typeId;


    @Override
    public int getItemType() {
        // categoryType must be set first, because a switch on a null String throws. "1" maps to
        // custom, while "0" and any other text fall back to normal.
        switch (categoryType) {
            case "1":
                return custom;
            case "0":
                return normal;
        }
        return normal;
    }

    private List<CategoryType> categoryTypes;
}
