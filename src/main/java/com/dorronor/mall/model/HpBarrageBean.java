package com.dorronor.mall.model;

/**
 * Home page barrage module settings.
 */
public class HpBarrageBean {

    /**
     * "1" shows the logo beside the barrage.
     */
    private String show_face;

    /**
     * Kept as a string, so compare it with "1" rather than parsing it.
     */
    public String getShow_face() {
        return show_face;
    }

    public void setShow_face(String show_face) {
        this.show_face = show_face;
    }
}
