/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * Told of a web app's page states: -1 web view created (args: the IWebview), 0 page load started,
 * 3 progress (args: 0..100), 1 page loaded.
 */
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int type, Object args);
}
