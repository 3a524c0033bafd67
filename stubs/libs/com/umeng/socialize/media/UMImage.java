/*
 * Stand-in for the Umeng share / social login SDK (com.umeng.socialize).
 * An image to share: from a URL, a bitmap or a resource. Holds it; nothing is uploaded.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String url;
    private final Bitmap bitmap;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
        this.resId = 0;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.bitmap = null;
        this.resId = resId;
    }
}
