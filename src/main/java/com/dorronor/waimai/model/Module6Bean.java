package com.dorronor.waimai.model;

import java.util.List;

/**
 * A home page picture module: pictures that open their link.
 */
public class Module6Bean {

    /**
     * Same shape as Module5Bean but a separate type, so a change to one does not carry over.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String photo;
        private String link;

        public String getPhoto() {
            return photo;
        }

        public String getLink() {
            return link;
        }
    }
}
