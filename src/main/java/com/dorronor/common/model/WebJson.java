package com.dorronor.common.model;

import java.util.List;

/**
 * Menu configuration sent by a web page: a "text" button (title, link) or a list of items.
 */
public class WebJson {

    /**
     * There are no setters: Gson fills these private fields by reflection, so the names must match
     * the page's JSON keys.
     */
    private String type;
    private ParamsBean params;

    public String getType() {
        return type;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String title;
        private String link;
        /**
         * Keys the page leaves out stay null, so check items before reading it.
         */
        private List<ParamsBeanX> items;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public List<ParamsBeanX> getItems() {
            return items;
        }
    }

    /**
     * One menu item: type "search", "phone", "share" or "text".
     */
    public static class ParamsBeanX {
        private String type;
        /**
         * ParamsBean is reused for each item, so each item carries its own title and link.
         */
        private ParamsBean params;

        public String getType() {
            return type;
        }

        public ParamsBean getParams() {
            return params;
        }
    }
}
