/*
 * Each call builds its own Glide request and target, so loads of different pictures run
 * independently and none cancels another.
 */
package com.dorronor.mall.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.ielse.imagewatcher.ImageWatcher

/**
 * Loads the pictures of the full-screen image viewer with Glide and hands each stage (started,
 * ready, failed) to the viewer's callback.
 */
class GlideSimpleLoader : ImageWatcher.Loader {
    override fun load(context: Context, uri: Uri, lc: ImageWatcher.LoadCallback) {
        // Glide.with(context) ties the request to that context's lifecycle, so with an Activity
        // context the load stops when the Activity is destroyed.
        Glide.with(context)
            .load(uri)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadStarted(placeholder: Drawable?) {
                    lc.onLoadStarted(placeholder)
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    lc.onResourceReady(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    lc.onLoadFailed(errorDrawable)
                }

                // CustomTarget makes this override mandatory; it is left empty, so the viewer
                // keeps the last drawable it was given when Glide clears the request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
