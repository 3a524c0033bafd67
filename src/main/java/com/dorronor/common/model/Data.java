package com.dorronor.common.model;

import java.io.Serializable;

/**
 * The logged-in user returned by the login calls, stored whole in Hawk under "user".
 */
public class Data implements Serializable {

    public String uid;
    /**
     * Stored with the rest of the user, so it is still there after the process restarts.
     */
    public String token;
    public String mobile;
    /**
     * WeChat login: "wxlogin" logged in, "wxbind" the phone must be bound first.
     */
    public String wxtype;
}
