package com.dorronor.waimai.model;

/**
 * A picture tile with a title.
 */
public class Items {

    public String title;
    /**
     * A single string; nothing here splits it into several pictures.
     */
    public String images;
}
