/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * A started web app: its root view and the listener of its life cycle.
 */
package io.dcloud.common.DHInterface;

public interface IApp {

    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        boolean onStop();

        void onStart();

        String onStoped(boolean reset, String reason);

        void onPause(IApp current, IApp next);
    }
}
