/*
 * Stand-in for the Umeng share / social login SDK (com.umeng.socialize).
 * Does: collects the platform and the media of a share, and on share() answers the callback on
 * the main thread with onStart and then onError ("not available here").
 * Does not: reach WeChat, QQ or any share service; nothing is shared.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        // Without a callback this stub does nothing at all, while Umeng still starts the share.
        if (listener == null) {
            return;
        }
        final String what = media == null ? "nothing" : media.getClass().getSimpleName();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            listener.onError(target, new UnsupportedOperationException(
                    "Sharing " + what + " to " + target + " is not available here"));
        });
    }
}
