/*
 * Hosts an embedded DCloud web app inside this activity. onCreate builds a FrameLayout container
 * and passes it, wrapped in WebappModeListener, to EntryProxy, then the resume, pause and destroy
 * callbacks are forwarded to that proxy. When the SDK core reports it is ready, the listener
 * initialises the SDK and requests all features. When core initialisation ends, it starts the web
 * app and adds the app's main view to the container, hidden. A progress dialog tracks page
 * loading, and the main view is revealed when a page finishes.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

public class SDKWebApp extends AppCompatActivity {
    private static final String TAG = "SDKWebApp";
    boolean doHardAcc = true;
    /**
     * Created once in onCreate; onResume, onPause and onDestroy all dereference it, so they rely
     * on onCreate having run first.
     */
    EntryProxy mEntryProxy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why this
        // comes before the container is set below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mEntryProxy == null) {
            FrameLayout webappContainer = new FrameLayout(this);
            // The listener gets the same container that later becomes the content view, so the
            // splash and web app views it adds appear on screen.
            mEntryProxy = EntryProxy.init(this, new WebappModeListener(SDKWebApp.this, webappContainer));
            mEntryProxy.onCreate(SDKWebApp.this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);

            setContentView(webappContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEntryProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEntryProxy.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntryProxy.onStop(this);
    }

    /**
     * State shared between the core callbacks and the page callback: app is assigned when
     * startWebApp returns and read again when a page finishes, and pd holds at most one progress
     * dialog at a time.
     */
    class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {
        View splashView = null;
        IApp app = null;
        Activity activity;
        ProgressDialog pd = null;
        ViewGroup rootView;

        public WebappModeListener(Activity pActivity, ViewGroup pRootView) {
            activity = pActivity;
            rootView = pRootView;
        }

        @Override
        public void onCoreReady(ICore pCore) {
            Log.d(TAG, "onCoreReady: ");
            SDK.initSDK(pCore);
            SDK.requestAllFeature();
        }

        @Override
        public Object onCreateSplash(Context pContextWrapper) {
            // The splash is an empty FrameLayout added to the container; onCloseSplash removes the
            // same view through the splashView field.
            splashView = new FrameLayout(activity);
            rootView.addView((FrameLayout) splashView);
            return null;
        }

        @Override
        public void onCloseSplash() {
            rootView.removeView(splashView);
        }

        @Override
        public void onCoreInitEnd(ICore pCore) {
            Log.d(TAG, "onCoreInitEnd: ");
            // Starts the app at a fixed path with an empty JSON object as arguments, passing this
            // listener, which implements IOnCreateSplashView, as the last argument.
            app = SDK.startWebApp(activity, "/apps/__UNI__B26D103", "{}", new IWebviewStateListener() {
                @Override
                public Object onCallBack(int pType, Object pArgs) {
                    Log.d(TAG, "onCallBack: ");
                    IApp a = null;
                    // -1: webview ready, 0: page started, 3: progress update, 1: page finished
                    switch (pType) {
                        case -1:
                            a = ((IWebview) pArgs).obtainApp();
                            View mainView = a.obtainWebAppRootView().obtainMainView();
                            mainView.setVisibility(View.INVISIBLE);
                            // Index 0 places the main view beneath the container's other children,
                            // such as the splash view, and it stays invisible until a type 1
                            // callback arrives.
                            rootView.addView(mainView, 0);
                            break;
                        case 0:
                            // Each page start dismisses any dialog still held in pd and opens a
                            // new one.
                            if (pd != null) {
                                pd.dismiss();
                            }
                            pd = ProgressDialog.show(activity, "加载中", "0/100");
                            break;
                        case 3:
                            if (pd != null) {
                                // pArgs is printed as the numerator, so a progress of 40 shows
                                // "40/100"; updates that arrive with no open dialog are ignored.
                                pd.setMessage(pArgs + "/100");
                            }
                            break;
                        case 1:
                            if (pd != null) {
                                pd.dismiss();
                                pd = null;
                            }
                            // Reads the app field set by startWebApp rather than the local a,
                            // which is only assigned in case -1.
                            app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
                        default:
                            break;
                    }
                    return null;
                }
            }, this);
            app.setIAppStatusListener(new IApp.IAppStatusListener() {

                @Override
                public boolean onStop() {
                    // When the app stops, its main view is taken back out of the container.
                    rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                    return false;
                }

                @Override
                public void onStart() {
                }

                @Override
                public String onStoped(boolean reset, String json) {
                    return null;
                }

                @Override
                public void onPause(IApp newApp, IApp oldApp) {
                }
            });

        }

        @Override
        public boolean onCoreStop() {
            return false;
        }
    }

}
