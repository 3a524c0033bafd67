package com.dorronor.waimai.model;

import java.util.List;

/**
 * The bottom tab bar configuration (client/app/info).
 */
public class AppFooterBean {

    private List<ConfigBean> config;
    /**
     * Link of the errand (paotui) order list.
     */
    public String paotui_order_link;

    /**
     * Null when the reply holds no config.
     */
    public List<ConfigBean> getConfig() {
        return config;
    }

    /**
     * One tab bar style: title colors (hex without '#') and the tabs.
     */
    public static class ConfigBean {
        /**
         * Neither colour carries '#', so prefix one before passing it to Color.parseColor.
         */
        private String color_checked;
        private String color_nochecked;
        private List<ContentBean> content;

        public String getColor_checked() {
            return color_checked;
        }

        public String getColor_nochecked() {
            return color_nochecked;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One tab: its title picks the fragment, with the icons for both states.
         */
        public static class ContentBean {
            private String title;
            /**
             * Icon paths for the selected and the unselected tab.
             */
            private String icon_checked;
            private String icon_nochecked;

            public String getTitle() {
                return title;
            }

            public String getIcon_checked() {
                return icon_checked;
            }

            public String getIcon_nochecked() {
                return icon_nochecked;
            }
        }
    }
}
