/*
 * Shows short toasts from anywhere through a context and a main-looper Handler kept in static
 * fields. init must run before any show call, because both fields are set only there and show uses
 * them without a check. show either builds the toast on the calling thread, when that thread has a
 * looper other than the main one, or posts the work to the main looper. The debugShow variants
 * forward to show only in debug builds.
 */
package com.dorronor.mall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorronor.waimai.BuildConfig;

/**
 * Toast工具类
 */

public class ToastUtil {
    private static Context applicationContext;
    private static Handler toastHandler;

    public static void init(Context context) {
        // Storing the application context rather than the passed one keeps the static field from
        // holding on to an activity.
        applicationContext = context.getApplicationContext();
        toastHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(String msg) {
        if (Looper.myLooper() != null && Looper.myLooper() != Looper.getMainLooper()) {
            showToast(msg);
        } else {
            toastHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }

            });
        }
    }

    private static void showToast(String msg) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int strId) {
        if (Looper.myLooper() != null && Looper.myLooper() != Looper.getMainLooper()) {
            showToast(strId);
        } else {
            toastHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(strId);
                }

            });
        }
    }

    private static void showToast(int strId) {
        Toast.makeText(applicationContext, strId, Toast.LENGTH_SHORT).show();
    }

    public static void debugShow(int strId) {
        if (BuildConfig.DEBUG) {
            show(strId);
        }
    }

    public static void debugShow(String msg) {
        if (BuildConfig.DEBUG) {
            show(msg);
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
