/*
 * Reads and writes single values in the private "share_data" preferences file, dispatching on the
 * runtime type of the value to the matching typed getter or setter.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in SharedPreferences; the type of the default value tells the type of the setting.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Anything else, null included, is stored as its String.valueOf text, so null becomes
            // "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) return sp.getInt(key, (Integer) defaultObject);
        if (defaultObject instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultObject);
        if (defaultObject instanceof Float) return sp.getFloat(key, (Float) defaultObject);
        if (defaultObject instanceof Long) return sp.getLong(key, (Long) defaultObject);
        // Here the default must be a String or null; the stored value must also be of the type
        // asked for, or SharedPreferences throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
