package com.dorronor.waimai.model;

/**
 * Response of liking or unliking a same-city post.
 */
public class SameInfoZanBean {

    /**
     * A code as text; compare it as a string.
     */
    public String error;
    public String message;
}
