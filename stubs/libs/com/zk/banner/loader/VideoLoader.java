/*
 * Stand-in for ZBanner (com.github.ZkLeaf:ZBanner): makes and fills the view of a video page
 * (an item of Banner.setImages whose path names a video file).
 */
package com.zk.banner.loader;

import android.content.Context;
import android.view.View;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class VideoLoader {
    public abstract View createView(Context context);

    /** Sets up the video at path in itemView; the view reports playback to listener. */
    public abstract void displayView(Context context, Object path, View itemView, OnVideoStateListener listener);
}
