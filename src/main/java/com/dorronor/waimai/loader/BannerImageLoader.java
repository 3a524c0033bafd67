/*
 * Glide-based banner image loader. createView supplies a plain ImageView, and displayView loads
 * the given path into it with rounded corners and with disk caching turned off, so every display
 * goes back to the source.
 */
package com.dorronor.waimai.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayView(Context context, Object path, ImageView itemView, OnVideoStateListener listener) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCornersTransform(context, 20.0F, true, true, true, true));
        // Glide's load takes any model object, so path can be a URL string, Uri, File or resource
        // id without a cast here.
        Glide.with(context).load(path).apply(options).into(itemView);
    }

    @Override
    public ImageView createView(Context context) {
        return new ImageView(context, null);
    }
}
