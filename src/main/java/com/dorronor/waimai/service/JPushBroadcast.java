/*
 * Handles push broadcasts. A registration broadcast stores the registration id and, when a token
 * exists, posts to the bind endpoint. Every broadcast then has its extras JSON parsed. A "hongbao"
 * type is handed to RedPackHelper with the raw extras, while any other type records link_url. A
 * notification-opened action routes to the recorded url.
 */
package com.dorronor.waimai.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.waimai.model.RedPackHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushBroadcast extends BroadcastReceiver {
    String mUrl = "";
    String mType = "";
    private static final String TAG = "jyw";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Api.REGISTRATION_ID = JPushInterface.getRegistrationID(context);
            // Sends no parameters, and the empty callbacks mean the response is ignored.
            RequestRegistrationID(context);
        }
        receivingNotification(context, intent);
    }

    /**
     * 注册到服务器
     */
    private void RequestRegistrationID(final Context context) {
        if (!TextUtils.isEmpty(Api.TOKEN)) {
            HttpUtils.postUrl(context, "client/bind/bind", null, false, new OnRequestSuccessCallback() {
                @Override
                public void onBeforeAnimate() {

                }

                @Override
                public void onErrorAnimate() {

                }

                @Override
                public void onSuccess(String Url, String Json) {

                }
            });
        }
    }

    /**
     * 接受推送消息
     */
    private void receivingNotification(Context context, Intent intent) {
        // getString below needs this bundle to be non-null.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "receivingNotification: " + intent.getAction());
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "receivingNotification: " + extras);
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                // getString throws JSONException when "type" is missing, and the catch below then
                // leaves mType and mUrl unchanged. For example, {"type":"order","link_url":"x"}
                // sets mUrl to "x".
                mType = json.getString("type");
                Log.d(TAG, "receivingNotification: 接受到一条消息" + mType);
                if ("hongbao".equals(mType)) {
                    showHongbao(context, extras);
                }else{
                    mUrl = json.getString("link_url");// 获取跳转的具体内容
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For a hongbao message mUrl keeps its earlier value, which starts as "". So an opened
        // notification routes to whatever was last recorded.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && mUrl != null) {
            JHRoute.route(mUrl);
        }
    }

    /**
     * 显示红包
     */
    private void showHongbao(Context context,String extras){
        // 标识已经获取到了消息
        RedPackHelper.isReceiverdMsg = true;
        // The flag set just above must come first, because RedPackHelper.showHongbao returns early
        // unless isReceiverdMsg is true. It also returns early unless isMainActivityShowing is
        // true.
        RedPackHelper.showHongbao(context,extras);

    }
}
