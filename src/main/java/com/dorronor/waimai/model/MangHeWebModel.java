package com.dorronor.waimai.model;

/**
 * A web page's request to order a blind box.
 */
public class MangHeWebModel {

    /**
     * Null until assigned; nothing here checks it.
     */
    public String box_id;
}
