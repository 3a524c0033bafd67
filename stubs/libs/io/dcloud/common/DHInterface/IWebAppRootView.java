/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * The root of a web app's views.
 */
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    View obtainMainView();
}
