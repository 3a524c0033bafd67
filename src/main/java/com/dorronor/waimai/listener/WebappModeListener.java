/*
 * Hosts an embedded uni-app, run through the DCloud SDK, inside the root ViewGroup of a given
 * Activity. The core calls onCoreReady, which sets up the SDK and image loading. In onCoreInitEnd
 * it starts the web app with the JSON passed to setUniArgs, so setUniArgs must come first or
 * data.toString() fails. Webview state callbacks attach the app's main view hidden, show a
 * progress dialog while loading, update its progress, and reveal the view when loading completes.
 * Splash callbacks add and remove a blank FrameLayout, and stopping the app removes its main view
 * from the root.
 */
package com.dorronor.waimai.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.sdk.SDK;

import org.json.JSONObject;

/**
 * The same instance is passed as the last argument to startWebApp, so it also supplies the splash
 * view.
 */
public class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {

    private static final String TAG = "jyw";
    /**
     * App path handed to SDK.startWebApp to select which bundled uni-app is launched.
     */
    private static final String UNI_APP_PRODUCTNAME = "/apps/__UNI__B26D103";
    /**
     * Blank placeholder that onCreateSplash adds and onCloseSplash removes.
     */
    View splashView = null;
    /**
     * Running web app returned by startWebApp, which later callbacks use to reach its main view.
     */
    IApp app = null;
    /**
     * Loading dialog; non-null only between the load-start and load-complete callbacks.
     */
    ProgressDialog pd = null;
    /**
     * Launch arguments set by setUniArgs and serialised in onCoreInitEnd; null until set.
     */
    private JSONObject data = null;
    ViewGroup rootView;
    Activity activity;

    public WebappModeListener(Activity context, ViewGroup view) {
        this.activity = context;
        rootView = view;
    }

    @Override
    public void onCoreInitEnd(ICore coreHandler) {
        Log.d(TAG, "onCoreInitEnd: ----------------");
        String mWebapp = data.toString();
        app = SDK.startWebApp(activity, UNI_APP_PRODUCTNAME,
                mWebapp, new IWebviewStateListener() {

                    @Override
                    public Object onCallBack(int pType, Object pArgs) {
                        Log.d(TAG, "onCallBack: ----------------");
                        switch (pType) {
                            case -1: {
                                // webview 就绪：先隐藏加入根布局，页面加载完成后再显示
                                IWebview pWebview = (IWebview) pArgs;
                                View mainView = pWebview.obtainApp()
                                        .obtainWebAppRootView().obtainMainView();
                                mainView.setVisibility(View.INVISIBLE);
                                // Index 0 puts the web view behind existing children, such as the
                                // splash FrameLayout that was appended at the end.
                                WebappModeListener.this.rootView.addView(mainView,
                                        0);
                                break;
                            }
                            case 0:
                                // 开始加载页面
                                //进入Webapp时的提示界面，不要改为透明
                                pd = ProgressDialog.show(activity,
                                        "加载中", "0/100");
                                break;
                            case 1:
                                // 页面加载完成
                                if (pd != null) {
                                    pd.dismiss();
                                    pd = null;
                                }
                                // Reveals the same main view that the -1 case attached while it
                                // was hidden.
                                app.obtainWebAppRootView().obtainMainView()
                                        .setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                // 加载进度：0~100
                                if (pd != null) {
                                    // The progress value arrives in pArgs; for example 45 shows
                                    // "45/100".
                                    pd.setMessage(pArgs + "/100");
                                }
                                break;
                            default:
                                break;
                        }

                        return null;
                    }
                }, this);
        //可监听uniapp  生命周期
        app.setIAppStatusListener(new IApp.IAppStatusListener() {

            @Override
            public void onStart() {
                Log.d(TAG, "uniapp onStart: ");
            }

            @Override
            public void onPause(IApp current, IApp next) {
                Log.d(TAG, "uniapp onPause: ");
            }

            @Override
            public String onStoped(boolean checkservice, String reason) {
                Log.d(TAG, "uniapp onStoped: ");
                return null;
            }

            @Override
            public boolean onStop() {
                // Undoes the addView from the -1 callback so the stopped app's view leaves the
                // host layout.
                rootView.removeView(app.obtainWebAppRootView().obtainMainView());

                Log.d(TAG, "uniapp onStop: ");
                return false;
            }
        });
    }

    @Override
    public void onCoreReady(ICore coreHandler) {
        // Binds the SDK to this core and sets up image loading for the host activity.
        SDK.initSDK(coreHandler);
        SDK.requestAllFeature();
        ImageLoaderUtil.initImageLoaderL(activity);
        Log.d(TAG, "onCoreReady: ----------------");
    }

    @Override
    public Object onCreateSplash(Context pContextWrapper) {
        // Returns null after adding an empty FrameLayout, so the splash is only a blank layer in
        // the root.
        splashView = new FrameLayout(activity);
        rootView.addView(splashView);
        return null;
    }

    @Override
    public boolean onCoreStop() {
        return false;
    }

    @Override
    public void onCloseSplash() {
        // Removes the placeholder from onCreateSplash; removing a view that is not a child leaves
        // the layout unchanged.
        rootView.removeView(splashView);
    }

    /**
     * Must be called before the core reaches onCoreInitEnd, which serialises these args as the web
     * app's launch data.
     */
    public void setUniArgs(JSONObject args) {
        data = args;
    }

}
