package com.dorronor.waimai.model;

import java.util.List;

/**
 * The zhixuan filter: price range (small to big) and the categories to pick from.
 */
public class CategoryModel {

    /**
     * Both bounds are strings; parse them before comparing.
     */
    public String small;
    public String big;
    public List<FenleiBean> fenlei;

    public static class FenleiBean {
        public String type_id;
        public String title;
    }
}
