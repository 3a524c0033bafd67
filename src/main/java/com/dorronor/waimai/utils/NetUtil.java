/*
 * Classifies the active network from ConnectivityManager; every connected type other than wifi
 * counts as 2.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state: 0 none, 1 wifi, 2 mobile or other.
 */
public class NetUtil {
    public static int getNetWorkStart(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or one not yet connected all give 0.
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
