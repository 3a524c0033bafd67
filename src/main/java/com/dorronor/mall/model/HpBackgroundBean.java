/*
 * Holds the mall page background settings as three strings, read and written only through plain
 * getters and setters with no checks or defaults, so a value absent from the source stays null.
 */
package com.dorronor.mall.model;

/**
 * Home page background module.
 */
public class HpBackgroundBean {

    /**
     * Image drawn behind the mall page.
     */
    private String background;
    /**
     * Color without the leading '#'.
     */
    private String background_color;
    /**
     * A second image field beside background; nothing here sets an order or precedence between the
     * two.
     */
    private String background_url;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }
}
