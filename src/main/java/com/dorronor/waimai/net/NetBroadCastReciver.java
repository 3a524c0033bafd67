/*
 * Reacts to connectivity broadcasts. When the active network is connected, it finishes NetActivity
 * if that screen is on top. Otherwise it opens NetActivity in a new task. isClsRunning compares
 * the top activity of the most recent task against a package name and a class name.
 */
package com.dorronor.waimai.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dorronor.waimai.activity.NetActivity;

import java.util.List;

public class NetBroadCastReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取联网状态的NetworkInfo对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            //如果当前的网络连接成功
            if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
                // Both the package and the full class name must equal the top activity's. A match
                // relies on NetActivity.instance being non-null.
                if (isClsRunning("com.heshi.waimai", "com.dorronor.waimai.activity.NetActivity",context)) {
                    NetActivity.instance.finish();
                }
            } else {
                // A null NetworkInfo, meaning no active network, or any state other than CONNECTED
                // lands here. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
                // an Activity.
                Intent intent1=new Intent(context,NetActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        }
    }

    // 判断当前最顶层的activity是不是指定的类
    public static boolean isClsRunning(String packageName, String className, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests at most one task, the most recent. The get(0) call below needs the list to hold
        // at least one entry.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        if (runningTaskInfo != null) {
            return TextUtils.equals(runningTaskInfo.topActivity.getPackageName(), packageName)
                    && TextUtils.equals(runningTaskInfo.topActivity.getClassName(), className);
        } else {
            return false;
        }
    }

}
