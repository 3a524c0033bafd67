package com.dorronor.waimai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

/**
 * Banner loader that shows each picture page through Glide, fitted inside the page.
 */
public class MyImageLoader extends ImageLoader {
    @Override
    public void displayView(Context context, Object path, ImageView itemView, OnVideoStateListener listener) {
        // Glide is tied to the lifecycle of context, and path is handed to it unchanged, so any
        // model Glide accepts can be a page.
        Glide.with(context).load(path).into(itemView);
    }
}
