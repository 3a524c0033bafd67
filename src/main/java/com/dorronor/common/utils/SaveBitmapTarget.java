/*
 * Glide target that, once a bitmap loads, inserts it into the device's images through MediaStore,
 * then broadcasts the new picture and shows a success toast.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.heshi.waimai.R;

public class SaveBitmapTarget extends SimpleTarget<Bitmap> {

  public static final String TAG = "SaveBitmapTarget";

  private Context context;

  public SaveBitmapTarget(Context context) {
    // Keeps the application context so a pending load does not hold on to an Activity.
    this.context = context.getApplicationContext();
  }

  @Override
  public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
        bitmap, "downloadImage", "downloadImage");
    // insertImage returns null when saving fails, and then nothing is broadcast or shown.
    if (!TextUtils.isEmpty(url)) {
      context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", Uri.parse(url)));
      Toast.makeText(context, R.string.保存成功, Toast.LENGTH_SHORT).show();
      Log.e(TAG, url);
    }
  }
}
