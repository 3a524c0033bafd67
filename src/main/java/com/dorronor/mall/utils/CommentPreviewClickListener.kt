package com.dorronor.mall.utils

import android.net.Uri
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.dorronor.mall.adapter.YpCommentAdapter

/**
 * A tap on a comment's photo opens all of that comment's photos full-screen, at the tapped one.
 */
class CommentPreviewClickListener(private val imageWatcherHelper: ImageWatcherHelper) :
    YpCommentAdapter.OnPreviewClickListener {
    /**
     * position indexes photos; the viewer opens at that photo and can page through the others.
     */
    override fun onClick(position: Int, photos: List<Uri>) {
        imageWatcherHelper.show(photos, position)
    }
}
