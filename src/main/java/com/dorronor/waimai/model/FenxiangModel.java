package com.dorronor.waimai.model;

/**
 * Holds an image address and a title used for sharing.
 */
public class FenxiangModel {
    /**
     * imageUrl : www.xxx.com/xxx/icon.png
     * title : app分享
     */

    public String imageUrl;
    public String title;
}
