/*
 * Stand-in for the Umeng common SDK (analytics start-up), an outside service. The served com.umeng.umsdk:common jar
 * can't be loaded on the JVM that runs the app here (its classes fail bytecode verification), so this stand-in
 * accepts the calls and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
