/*
 * Stand-in for ZBanner (com.github.ZkLeaf:ZBanner): makes and fills the view of a picture page.
 * createView gives a plain ImageView unless a subclass makes another one.
 */
package com.zk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class ImageLoader {
    public ImageView createView(Context context) {
        return new ImageView(context);
    }

    /** Shows the picture at path (the list item given to Banner.setImages) in itemView. */
    public abstract void displayView(Context context, Object path, ImageView itemView, OnVideoStateListener listener);
}
