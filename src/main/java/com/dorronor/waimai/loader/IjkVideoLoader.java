/*
 * Video banner loader. createView builds a MyJzvdStd player, and displayView gives it the path as
 * its video source, loads the cover image into its thumbnail with Glide and passes the banner's
 * listener on for video state events. displayView reads the cover field when it runs, so setCover
 * must be called first for the cover to appear.
 */
package com.dorronor.waimai.loader;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.waimai.widget.MyJzvdStd;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.VideoLoader;

public class IjkVideoLoader extends VideoLoader {
    /**
     * Cover image model shared by every view this loader displays. It stays null until setCover is
     * called.
     */
    String cover;

    @Override
    public void displayView(Context context, Object path, View itemView, OnVideoStateListener listener) {
        // itemView must be the MyJzvdStd returned by createView, or this cast throws
        // ClassCastException.
        MyJzvdStd myJzvdStd = (MyJzvdStd) itemView;
        myJzvdStd.setUp((String) path, "");
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(cover).apply(options).into(myJzvdStd.thumbImageView);
        myJzvdStd.setOnVideoStateListener(listener);
    }

    @Override
    public View createView(Context context) {
        return new MyJzvdStd(context);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
