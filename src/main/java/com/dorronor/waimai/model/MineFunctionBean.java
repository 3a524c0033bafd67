package com.dorronor.waimai.model;

import java.util.List;

/**
 * The "mine" page configuration (client/app/info): function groups, sign-in and gold switches.
 */
public class MineFunctionBean {

    /**
     * Function groups, in order: top grid, first list, second list.
     */
    public List<List<Functions>> customModule;
    /**
     * "1": sign-in is offered at signin_link.
     */
    public String have_signin;
    /**
     * Only read together with have_signin; it may be null when sign-in is not offered.
     */
    public String signin_link;
    /**
     * "1": the points (gold) label is shown.
     */
    public String have_gold;

    /**
     * One function entry: it dials phone when set, otherwise routes to link.
     */
    public static class Functions {
        public String title;
        public String photo;
        public String link;
        /**
         * Text as received; the number is not checked here.
         */
        public String phone;
    }
}
