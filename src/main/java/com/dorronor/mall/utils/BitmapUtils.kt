package com.dorronor.mall.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

object BitmapUtils {

    /**
     * Loads the picture at url and sets it as the view's background (a shop banner behind its
     * header). An empty url or a failed load leaves the background as it is.
     */
    fun setBitmapDrawable(view: View, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        // Glide.with(view) ties the load to the view's host, so it is cancelled when that host is
        // destroyed. A new call on the same view replaces the request still running for it.
        Glide.with(view)
            .asBitmap()
            .load(url)
            .into(object : CustomViewTarget<View, Bitmap>(view) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    view.background = BitmapDrawable(view.resources, resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                // The background is left as it is when the request is cleared, so the banner
                // already set stays.
                override fun onResourceCleared(placeholder: Drawable?) {
                }
            })
    }
}
