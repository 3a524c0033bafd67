/*
 * Glide bitmap transformation that centre-crops to the requested size and then rounds the corners
 * with Glide's TransformationUtils. The radius, fixed at construction, is the only value in
 * equality, hash and disk-cache key, so transforms with the same radius share cached results.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture to the target size and rounds all four corners
 * with a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.dorronor.waimai.utils.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Pixels from dp, e.g. 5dp at density 3 gives 15.
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
        // The cropped intermediate goes back to the pool unless it is the input, which Glide still
        // owns, or the returned bitmap itself.
        if (cropped != toTransform && cropped != rounded) {
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Same ID and radius as hashCode, encoded as UTF-8.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
