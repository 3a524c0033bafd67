/*
 * Stand-in for the Umeng share / social login SDK (com.umeng.socialize).
 * The platforms the app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
