/*
 * Holds one list of barrage entries, each with a photo, a title and a time, all kept as Strings.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * A batch of barrage entries (recent orders).
 */
public class HpBarrageItemBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String photo;
        private String title;
        /**
         * Kept as the String given, so no parsing or time-zone handling happens here, and a
         * missing value stays null.
         */
        private String format_time;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFormat_time() {
            return format_time;
        }

        public void setFormat_time(String format_time) {
            this.format_time = format_time;
        }
    }
}
