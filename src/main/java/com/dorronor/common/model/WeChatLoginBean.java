package com.dorronor.common.model;

/**
 * The WeChat auth result used to log in with WeChat or bind it to a phone.
 */
public class WeChatLoginBean {

    /**
     * Nothing here checks the fields, so any of them may be null.
     */
    public String openid;
    public String unionid;
    public String name;
    public String imageUrl;
}
