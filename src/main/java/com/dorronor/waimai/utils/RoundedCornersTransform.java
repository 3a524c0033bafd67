/*
 * Glide bitmap transformation that centre-crops the input, then paints it through a bitmap shader
 * into a pooled ARGB_8888 bitmap as a rounded rectangle. Any corner switched off is filled back
 * with a plain square. The radius and the four corner flags together form a string key used for
 * equality, hashing and the disk-cache key, so each combination is cached apart.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture and rounds the corners chosen with
 * setNeedCorner (all four by default) with a radius in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.dorronor.waimai.utils.RoundedCornersTransform";

    /**
     * Pixels, with no dp conversion.
     */
    private final float radius;
    private boolean isLeftTop = true;
    private boolean isRightTop = true;
    private boolean isLeftBottom = true;
    private boolean isRightBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** Which corners are rounded; the others stay square. */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        isLeftTop = leftTop;
        isRightTop = rightTop;
        isLeftBottom = leftBottom;
        isRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Same size as the crop, so the shader below needs no scaling.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The result needs an alpha channel so the cut-away corners stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader over the cropped source lines up pixel for pixel with the result, since
        // both have the same size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // A square corner is painted back over the rounded one.
        if (!isLeftTop) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!isRightTop) {
            // Covers the top-right radius-by-radius square; e.g. width 200 and radius 20 give x
            // 180 to 200 and y 0 to 20.
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!isLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!isRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // Detaches the canvas from the returned bitmap.
        canvas.setBitmap(null);
        // The intermediate crop goes back to the pool; the input itself is left to Glide.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    private String key() {
        // E.g. radius 12 with only the top corners rounded gives ID + "12.0truetruefalsefalse".
        return ID + radius + isLeftTop + isRightTop + isLeftBottom + isRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
