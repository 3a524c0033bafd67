/*
 * Runs a uni-app webapp inside this activity through the DCloud EntryProxy. The app is hosted in a
 * FrameLayout that a WebappModeListener fills, and the launch extras from the intent are passed to
 * it as one JSON object. Once created, the proxy receives the resume, pause, new-intent, destroy,
 * key, configuration and activity-result events. Many of these overrides call the proxy without a
 * null check, so they depend on onCreate having set it. On each create, getWechat also requests
 * WeChat settings and stores the result in MyApplication statics, PlatformConfig and Hawk. A back
 * press is turned into an injected back key on a worker thread, so the runtime sees it through
 * onKeyDown and onKeyUp first.
 */
package com.dorronor.waimai.activity;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dorronor.common.model.Data_Get_WeChat;
import com.dorronor.common.model.Response_Get_WeChat;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.listener.WebappModeListener;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.PlatformConfig;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

import org.json.JSONException;
import org.json.JSONObject;

public class UniWebActivity extends AppCompatActivity {

    /**
     * Runs on handlerThread; only onBackPressed posts to it.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private static final String TAG = "jyw";
    boolean doHardAcc = true;
    EntryProxy mEntryProxy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The result arrives later through a callback, so the webapp may start before the WeChat
        // settings are stored.
        getWechat();
        // 获取uni跳转参数
        Intent intent=getIntent();
        String type= intent.getStringExtra("uni_type");
        String link= intent.getStringExtra("uni_link");
        String token= intent.getStringExtra("uni_token");
        String lat= intent.getStringExtra("uni_lat");
        String lng= intent.getStringExtra("uni_lng");
        String micropage_id= intent.getStringExtra("uni_micropage_id");
        String life_id= intent.getStringExtra("uni_life_id");
        String domain= intent.getStringExtra("uni_domain") ;
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        // The worker looper exists so the back-key injection in onBackPressed stays off the main
        // thread. onDestroy stops it.
        handler = new Handler(handlerThread.getLooper());
        // 构造json参数
        JSONObject uniArgsJSON = new JSONObject();
        // Any missing extra is null. With org.json, putting null removes the key, so absent extras
        // leave no key in the JSON at all.
        try {
            uniArgsJSON.put("type", type);
            uniArgsJSON.put("link", link);
            uniArgsJSON.put("token", token);
            uniArgsJSON.put("lat", lat);
            uniArgsJSON.put("lng", lng);
            uniArgsJSON.put("micropage_id", micropage_id);
            uniArgsJSON.put("life_id", life_id);
            uniArgsJSON.put("domain", domain);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mEntryProxy == null) {
            Log.d(TAG, "onCreate: 创建新的代理...");
            // 整合为webapp模式加载
            FrameLayout mFrameLayout = new FrameLayout(UniWebActivity.this);
            WebappModeListener mWebAppListener = new WebappModeListener(UniWebActivity.this, mFrameLayout);
            // 设置uni跳转参数
            mWebAppListener.setUniArgs(uniArgsJSON);
            // The listener receives the JSON before the proxy is created from it.
            mEntryProxy = EntryProxy.init(UniWebActivity.this,mWebAppListener);
            mEntryProxy.onCreate(UniWebActivity.this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);

            // The content view is the frame the listener fills with the webapp.
            setContentView(mFrameLayout);
        }
        Log.d(TAG, "onCreate: ----------------");
    }

    public void getWechat() {
        HttpUtils.postUrl(this, "client/data/get_wechat", null, false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onErrorAnimate() {
            }

            @Override
            public void onSuccess(String url, String Json) {
                try {
                    Response_Get_WeChat model_data = new Gson().fromJson(Json, Response_Get_WeChat.class);
                    // An error field of "0" means success. Any other value, or a parse failure
                    // caught below, leaves the settings stored earlier as they were.
                    if ("0".equals(model_data.error)) {
                        Data_Get_WeChat data_get_weChat = model_data.data;
                        MyApplication.WX_APP_ID = data_get_weChat.data.app_appid;
                        MyApplication.WX_APP_APPSECRET = data_get_weChat.data.app_appsecret;
                        PlatformConfig.setWeixin(data_get_weChat.data.app_appid, data_get_weChat.data.app_appsecret);
                        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
                        // Stored so later screens can read the friend-pay setting from Hawk under
                        // the key "wxFriend".
                        Hawk.put("wxFriend", data_get_weChat.data.wx_friendpay);
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        mEntryProxy.onResume(UniWebActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mEntryProxy.onPause(UniWebActivity.this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents whose flags equal exactly this combination go only to super and are not sent to
        // the runtime.
        if (intent.getFlags() != 274726912) {
            mEntryProxy.onNewIntent(UniWebActivity.this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "UniWebActivity | onDestroy......");
        // The proxy is told to stop only when the activity is destroyed, not in onStop, and the
        // worker thread is then shut down.
        mEntryProxy.onStop(UniWebActivity.this);
        handlerThread.quit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Object ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode, event});

        // A Boolean true from the runtime means it consumed the key; in every other case the
        // normal activity handling runs.
        return (ret != null && ((Boolean) ret).booleanValue()) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Object ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});

        // An unconsumed back-key release that was tracked and not canceled calls
        // super.onBackPressed directly. Calling this class's override instead would inject another
        // back key and loop.
        if (!(ret != null && ((Boolean) ret).booleanValue()) && keyCode == KeyEvent.KEYCODE_BACK
                && event.isTracking() && !event.isCanceled()) {
            super.onBackPressed();
            return true;
        }
        return (ret != null && ((Boolean) ret).booleanValue()) ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Object ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});

        return (ret != null && ((Boolean) ret).booleanValue()) ? true : super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // The orientation is read from the current resources, not from newConfig, and super is
            // skipped if the proxy call throws.
            int orientation = getResources().getConfiguration().orientation;
            if (mEntryProxy != null) {
                mEntryProxy.onConfigurationChanged(this, orientation);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Injects a back key event from a background thread so the uni-app runtime handles it
        handler.post( () -> {
            // Instrumentation refuses to send key events from the main thread, which is why this
            // runs on the handler thread.
            final Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed on to the runtime, so pages it opened for a result receive it.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode,
                data});
    }
}
