/*
 * Wraps one section of a home-screen list. A fieldType fixed at construction picks the row type,
 * and public fields carry the data for that row.
 */
package com.dorronor.waimai.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorronor.mall.model.HpActivityBean;
import com.dorronor.mall.model.HpBannerOneBean;
import com.dorronor.mall.model.HpCategoryBean;
import com.dorronor.mall.model.HpHeaderBean;
import com.dorronor.mall.model.HpRushBuyBeanThree;

/**
 * @desc 新首页
 */
public class NewHomeMode implements MultiItemEntity {

    /**
     * 元素
     * */
    public static final int  NEW_HOME_ELEMENT  = 0;
    /**
     * 轮播图1
     * */
    public static final int NEW_HOME_BANNER_ONE = 1;
    /**
     * 轮播图2
     * */
    public static final int NEW_HOME_BANNER_TWO = 2;

    /**
     * 轮播图3
     * */
    public static final int NEW_HOME_BANNER_THREE = 3;


    /**
     * 店铺类
     * */
    public static final int NEW_HOME_SHOP_BEAN = 4;

    /**
     * 分类
     * */
    public static final int  NEW_HOME_CATE  = 5;


    /**
     * Expected to be one of the six constants above, 0 to 5; the constructor does not check the
     * range.
     */
    private int fieldType;

    public NewHomeMode(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Returns the value given to the constructor, which a multi-type adapter uses to choose the
     * layout for this row.
     */
    @Override
    public int getItemType() {
        return fieldType;
    }

    /**
     * These payload fields are set after construction, and nothing here ties one to a type
     * constant, so the creator must fill the field that its fieldType needs.
     */
    public HpHeaderBean element;

    public HpCategoryBean cate;
    public HpRushBuyBeanThree beanerThree;
    public HpBannerOneBean bannerBean;

    public HpActivityBean seckill;

}
