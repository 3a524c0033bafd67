/*
 * Stand-in for OkGo 3 (com.lzy.okgo.utils.OkLogger): logs a Throwable to logcat.
 */
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    private static final String TAG = "OkGo";

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.w(TAG, Log.getStackTraceString(t));
        }
    }
}
