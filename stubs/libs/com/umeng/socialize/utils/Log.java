/*
 * Stand-in for the Umeng share / social login SDK (com.umeng.socialize).
 * The SDK's log helper: writes to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
