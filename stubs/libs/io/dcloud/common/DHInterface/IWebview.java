/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * A web view of a web app.
 */
package io.dcloud.common.DHInterface;

public interface IWebview {
    IApp obtainApp();
}
