/*
 * Shows a PhotoInfoBean in a banner page by loading its photo URL into the holder's ImageView.
 * initView keeps the item view only when it is an ImageView. updateUI does nothing when the data,
 * its photo or that view is null.
 */
package com.dorronor.mall.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.PhotoInfoBean

class NetWorkImageHolderView(itemView: View?, val context: Context) :
    Holder<PhotoInfoBean>(
        itemView
    ) {
    var imageView: ImageView? = null

    override fun initView(itemView: View?) {
        if (itemView is ImageView) {
            imageView = itemView
        }
    }

    override fun updateUI(data: PhotoInfoBean?) {
        data?.photo?.let { url ->
            imageView?.let { Utils.LoadStrPicture(context, url, it) }
        }
    }
}
