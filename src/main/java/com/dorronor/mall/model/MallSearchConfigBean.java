/*
 * Holds the settings of the mall page's title bar: a background colour plus four nested parts for
 * the search entry, the back button, the share button and the title. The outer class only groups
 * these parts, and any of the four references stays null until its setter runs. All flags and
 * values are Strings, so the "1" switches noted on the fields are compared as text and not parsed.
 */
package com.dorronor.mall.model;

/**
 * Mall page title bar module (headerother).
 */
public class MallSearchConfigBean {

    /**
     * Colour kept as plain text. Nothing here checks its format, so the code that paints the bar
     * must cope with a null or malformed value.
     */
    private String background_color;
    /**
     * Each nested part may be null. Check it before reading its fields: a missing search part and
     * a search part with box other than "1" are separate cases.
     */
    private SearchBean search;
    private BackBean back;
    private ShareBean share;
    private TitleBean title;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public SearchBean getSearch() {
        return search;
    }

    public void setSearch(SearchBean search) {
        this.search = search;
    }

    public BackBean getBack() {
        return back;
    }

    public void setBack(BackBean back) {
        this.back = back;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    /**
     * Settings of the search entry. Per its box flag it takes the place of the page title, and
     * type selects which search page opens. Use "1".equals(box) so that a null flag does not
     * throw.
     */
    public static class SearchBean {

        /**
         * "1" shows the search box instead of the page title.
         */
        private String box;
        private String title;
        /**
         * "waimai" or "mall": which search page opens.
         */
        private String type;

        public String getBox() {
            return box;
        }

        public void setBox(String box) {
            this.box = box;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Back button switch plus its picture, both text. The picture is only meaningful when button
     * is "1".
     */
    public static class BackBean {

        /**
         * "1" shows the back button.
         */
        private String button;
        private String photo;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Share button settings. Besides the switch, it carries the picture, banner, text and link
     * used for a share, each as unchecked text that may be null.
     */
    public static class ShareBean {

        /**
         * "1" shows the share button.
         */
        private String button;
        private String photo;
        private String banner;
        private String info;
        private String link;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Name and colour of the page title, both text. This part is separate from SearchBean.title,
     * and no code here keeps the two in step.
     */
    public static class TitleBean {

        private String name;
        private String color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
