package com.dorronor.waimai.model;

/**
 * The home page's notice module: shown when open is "1".
 */
public class HomeGonggaoBean {

    /**
     * Compared as the string "1"; any other value, null included, hides the notice.
     */
    public String open;
    public GonggaoBean gonggao;

    public static class GonggaoBean {
        public String title;
        public String link;
    }
}
