/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * Does: "starts" a web app as a plain view that says the mini-app runtime is not available here,
 * going through the same steps the runtime reports (splash, web view created, load started,
 * progress, loaded, splash closed, app started) on the main thread.
 * Does not: load or run the uni-app bundle.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {

    public enum IntegratedMode {
        WEBAPP
    }

    private static final List<StandInApp> runningApps = new ArrayList<>();
    private static ICore core;
    private static boolean allFeatures;

    public static void initSDK(ICore core) {
        SDK.core = core;
    }

    public static void requestAllFeature() {
        allFeatures = true;
    }

    /**
     * args is ignored in this stub; the real SDK hands it to the started web app as its launch
     * arguments.
     */
    public static IApp startWebApp(Activity activity, String appBasePath, String args,
                                   final IWebviewStateListener stateListener,
                                   final IOnCreateSplashView splashView) {
        final StandInApp app = new StandInApp(activity, appBasePath);
        runningApps.add(app);
        if (splashView != null) {
            splashView.onCreateSplash(activity);
        }
        final IWebview webview = () -> app;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stateListener != null) {
                stateListener.onCallBack(-1, webview);
                stateListener.onCallBack(0, null);
                stateListener.onCallBack(3, 100);
                stateListener.onCallBack(1, null);
            }
            if (splashView != null) {
                splashView.onCloseSplash();
            }
            if (app.statusListener != null) {
                app.statusListener.onStart();
            }
        });
        return app;
    }

    /** Stops the web apps started from the activity (called by EntryProxy.onStop). */
    public static void stopWebApps(Activity activity) {
        Iterator<StandInApp> it = runningApps.iterator();
        while (it.hasNext()) {
            StandInApp app = it.next();
            if (app.activity == activity) {
                it.remove();
                if (app.statusListener != null) {
                    app.statusListener.onStop();
                }
            }
        }
    }

    private static final class StandInApp implements IApp, IWebAppRootView {
        final Activity activity;
        final View mainView;
        IAppStatusListener statusListener;

        StandInApp(Activity activity, String appBasePath) {
            this.activity = activity;
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.DKGRAY);
            text.setText("The mini-app runtime is not available here (" + appBasePath + ")");
            mainView = text;
        }

        @Override
        public IWebAppRootView obtainWebAppRootView() {
            return this;
        }

        @Override
        public View obtainMainView() {
            return mainView;
        }

        @Override
        public void setIAppStatusListener(IAppStatusListener listener) {
            statusListener = listener;
        }
    }
}
