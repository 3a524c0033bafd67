/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * Makes the splash shown while a web app starts, and takes it away.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
