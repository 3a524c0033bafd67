/*
 * Logs messages under the single tag "jyw", and each method writes only when LEVEL is at or below
 * its own level. LEVEL is fixed at build time: debug builds use VERBOSE and log everything, other
 * builds use NOTHING and log nothing.
 */
package com.dorronor.common.utils;

import android.util.Log;

import com.dorronor.waimai.BuildConfig;

public class LogUtil {
    public static final int LEVEL = BuildConfig.DEBUG ? 1 : 6;

    public static final int VERBOSE = 1;

    public static final int DEBUG = 2;

    public static final int INFO = 3;

    public static final int WARN = 4;

    public static final int ERROR = 5;

    /**
     * Above every method's threshold, so a LEVEL equal to it silences all output.
     */
    public static final int NOTHING = 6;

    private static String TAG = "jyw";

    public static void v(String msg) {
        if (LEVEL <= VERBOSE) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (LEVEL <= DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (LEVEL <= INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (LEVEL <= WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (LEVEL <= ERROR) {
            Log.e(TAG, msg);
        }
    }
}
