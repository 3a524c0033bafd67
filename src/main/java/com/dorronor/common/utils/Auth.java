package com.dorronor.common.utils;

import android.text.TextUtils;

/**
 * Whether a user is logged in: a login stores its token in Api.TOKEN.
 */
public class Auth {
    public static boolean hasLogin() {
        // Both null and empty count as logged out.
        return !TextUtils.isEmpty(Api.TOKEN);
    }
}
