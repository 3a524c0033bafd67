package com.dorronor.waimai.model;

import java.util.List;

/**
 * The home page's one- or two-picture banner module.
 */
public class HpHeadershang2Bean {

    /**
     * Null until filled; the module shows one or two of these entries.
     */
    public List<ContentBean> content;

    public static class ContentBean {
        public String banner;
        public String advlink;
    }
}
