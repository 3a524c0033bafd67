/*
 * Maps a share response with error, message and a nested data block. Both classes are
 * Serializable, so they can go into Intent extras.
 */
package com.dorronor.waimai.model;

import java.io.Serializable;

public class ShareModel implements Serializable {

    public String error;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable{
        public String show_img;
        public String share_url;
        public String have_wx_app;
        public String wx_app_id;
        public String wx_app_url;
    }
}
