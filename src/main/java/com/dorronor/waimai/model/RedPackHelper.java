/*
 * Caches the latest red packet payload and opens RedPacketShowActivity only when both static flags
 * are true.
 */
package com.dorronor.waimai.model;

import android.content.Context;
import android.content.Intent;

import com.dorronor.waimai.activity.RedPacketShowActivity;

public class RedPackHelper {
    public static boolean isReceiverdMsg;
    public static boolean isMainActivityShowing;

    public static String mdata = "";

    public static void showHongbao(Context context, String data) {
        if (data != null) {
            // A null argument keeps the earlier payload, so a later call can still deliver it.
            mdata = data;
        }
        if (!isReceiverdMsg || !isMainActivityShowing) {
            return;
        }
        Intent intent = new Intent(context, RedPacketShowActivity.class);
        // 传红包过去
        intent.putExtra("redPacket", mdata);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // 回复状态
        isReceiverdMsg = false;
    }
}
