/*
 * Holds an id with an upper and a lower text line, all set together through the constructor and
 * each changeable through its own setter.
 */
package com.dorronor.waimai.model;

public class FastdenewhorModel {
    private String id;private String title_top;private String title_bottom;

    /**
     * All three parameters are Strings, so the compiler does not check their order.
     */
    public FastdenewhorModel(String id,String title_top,String title_bottom){
        this.id=id;
        this.title_top=title_top;
        this.title_bottom=title_bottom;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle_top() {
        return title_top;
    }

    public void setTitle_top(String title_top) {
        this.title_top = title_top;
    }

    public String getTitle_bottom() {
        return title_bottom;
    }

    public void setTitle_bottom(String title_bottom) {
        this.title_bottom = title_bottom;
    }
}
