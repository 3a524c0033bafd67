package com.dorronor.waimai.model;

/**
 * A fixed filter option of the zhixuan list: id and its title.
 */
public class FastdenewzongModel {
    private String id;
    private String title;

    /**
     * Fixed once built: there are no setters.
     */
    public FastdenewzongModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
