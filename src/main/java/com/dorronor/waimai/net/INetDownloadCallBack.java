package com.dorronor.waimai.net;

import java.io.File;

/**
 * Callbacks of a file download (AppUpdater): progress in percent while the body is written, then
 * either the finished file or the failure. All of them run on the main thread.
 */
public interface INetDownloadCallBack {
    void success(File apkFile);

    /**
     * 0 to 100, posted only when the value changes, so steps may be skipped; 100 is posted before
     * success.
     */
    void progress(int progress);

    /**
     * Never called with null by AppUpdater.
     */
    void failed(Throwable exception);
}
