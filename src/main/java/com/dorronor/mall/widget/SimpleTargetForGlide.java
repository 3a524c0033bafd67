/*
 * A Glide bitmap target whose onResourceReady does nothing, so a load into it completes without
 * displaying the bitmap.
 */
package com.dorronor.mall.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class SimpleTargetForGlide extends SimpleTarget<Bitmap> {

    private ImageView mImageView;

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
    }

}
