/*
 * Lists photos from local file paths and, while fewer than totalPhotoCount are held, appends one
 * extra "add" tile: getItemCount adds the slot, getItemViewType marks it, and binding shows a
 * placeholder image there instead of loading a file.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import java.io.File

class AddPhotoAdapter(context: Context, private val totalPhotoCount: Int = 6) :
    BaseRvAdapter<String>(context) {
    /**
     * With the default limit of 6 and 4 photos, itemCount is 5 and only position 4 is the add
     * tile.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= itemCount - 1 && data.size < totalPhotoCount) {
            VIEW_TYPE_ADD
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    companion object {
        const val VIEW_TYPE_ADD = 19
        const val VIEW_TYPE_NORMAL = 18
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewById = holder.getView(R.id.ivPhoto) as ImageView
        if (getItemViewType(position) == VIEW_TYPE_ADD) {
            viewById.setImageResource(R.mipmap.mall_tianjiazhaop)
        } else {
            Glide.with(context).asBitmap().load(
                File(data[position])
            ).into(viewById)
        }
    }

    /**
     * At the limit no extra slot is added, so the add tile disappears.
     */
    override fun getItemCount(): Int {
        return if (super.getItemCount() < totalPhotoCount) {
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.mall_list_item_add_photo_layout
    }
}
