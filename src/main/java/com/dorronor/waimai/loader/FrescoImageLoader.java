/*
 * Fresco-based banner image loader. createView returns a SimpleDraweeView, and displayView gives
 * the path to that view as a Uri so the view fetches the image itself.
 */
package com.dorronor.waimai.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {
    @Override
    public void displayView(Context context, Object path, ImageView itemView, OnVideoStateListener listener) {
        // path must be a String, or the cast throws ClassCastException. itemView is expected to be
        // the SimpleDraweeView made by createView.
        itemView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createView(Context context) {
        return new SimpleDraweeView(context);
    }
}
