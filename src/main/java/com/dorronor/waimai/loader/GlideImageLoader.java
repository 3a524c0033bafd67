package com.dorronor.waimai.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

/**
 * Banner loader that draws each picture page through Glide, cropped to fill the page.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayView(Context context, Object path, ImageView itemView, OnVideoStateListener listener) {
        // Set before loading so the picture fills the page and its edges are cut off, rather than
        // leaving empty bars.
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(path).into(itemView);
    }
}
