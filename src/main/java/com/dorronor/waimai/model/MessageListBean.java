package com.dorronor.waimai.model;

import java.util.List;

/**
 * A page of the user's messages.
 */
public class MessageListBean {

    /**
     * Null until assigned; check it before iterating.
     */
    public List<MessageBean> items;
}
