/*
 * Fetches a URL into a file through OkGo, using one process-wide instance. download streams the
 * response body to disk inside convertResponse and posts whole-percent progress through a
 * main-thread Handler as bytes are written. OkGo then calls onSuccess with the returned file or
 * onError with the failure, and both are forwarded to the caller's INetDownloadCallBack.
 */
package com.dorronor.waimai.utils;

import android.os.Handler;
import android.os.Looper;

import com.dorronor.waimai.net.INetDownloadCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Downloads the update package. getNetManager().download fetches a URL into a file with OkGo and
 * reports the percentage written, then the file or the error, on the main thread.
 */
public class AppUpdater {
    private static final AppUpdater INSTANCE = new AppUpdater();

    private final NetManager mNetManager = new NetManager();

    private AppUpdater() {
    }

    public static AppUpdater getInstance() {
        return INSTANCE;
    }

    public NetManager getNetManager() {
        return mNetManager;
    }

    public static class NetManager {
        /**
         * Bound to the main looper, so progress reaches the callback on the UI thread while
         * convertResponse is still reading the body.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        /**
         * Writes the body of url into targetFile (replacing it). A body of unknown length reports
         * no progress until it is complete. A failed download leaves no partial file behind.
         */
        public void download(String url, final File targetFile, final INetDownloadCallBack callBack) {
            OkGo.<File>get(url).tag(this).execute(new AbsCallback<File>() {
                @Override
                public File convertResponse(okhttp3.Response response) throws Throwable {
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("empty body");
                    }
                    File parent = targetFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long written = 0;
                    // Starts below any real percentage, so the first computed value, even 0, is
                    // posted.
                    int lastProgress = -1;
                    byte[] buffer = new byte[8 * 1024];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(targetFile)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            written += len;
                            if (total > 0) {
                                // Whole percent, posted only when it changes, so there are at most
                                // 101 posts per download; e.g. total 20000 and a first 8192-byte
                                // read give 8192*100/20000 = 40.
                                int progress = (int) (written * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    postProgress(callBack, progress);
                                }
                            }
                        }
                        out.flush();
                    } catch (IOException e) {
                        // Removes the partly written file when reading or writing throws an
                        // IOException; the exception still propagates to onError.
                        targetFile.delete();
                        throw e;
                    } finally {
                        // Closes the response whether the copy succeeded or threw.
                        response.close();
                    }
                    // A body of unknown length posted nothing in the loop, so a completed copy
                    // still ends with 100 posted.
                    if (lastProgress != 100) {
                        postProgress(callBack, 100);
                    }
                    return targetFile;
                }

                @Override
                public void onSuccess(Response<File> response) {
                    callBack.success(response.body());
                }

                @Override
                public void onError(Response<File> response) {
                    // The callback never gets null: a missing exception is replaced by a generic
                    // IOException.
                    super.onError(response);
                    Throwable exception = response.getException();
                    callBack.failed(exception != null ? exception : new IOException("download failed"));
                }
            });
        }

        private void postProgress(final INetDownloadCallBack callBack, final int progress) {
            mHandler.post(() -> callBack.progress(progress));
        }
    }
}
