/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * Does: brings the core up for an activity (onCoreReady, then onCoreInitEnd, on the main thread
 * after onCreate), stops it again (the started apps' onStop, then onCoreStop), and takes the
 * activity's events without acting on them (key events are not consumed).
 * Does not: run uni-app pages; the mini-app runtime is not available here.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ICore.ICoreStatusListener listener;
    private final ICore core = new ICore() {
    };
    private boolean started;

    private EntryProxy(ICore.ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(listener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode,
                         IOnCreateSplashView splashView) {
        mainHandler.post(() -> {
            if (started || activity.isFinishing()) {
                return;
            }
            started = true;
            listener.onCoreReady(core);
            listener.onCoreInitEnd(core);
        });
    }

    public Object onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return null;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    public void onStop(Activity activity) {
        if (!started) {
            return;
        }
        started = false;
        SDK.stopWebApps(activity);
        listener.onCoreStop();
    }
}
