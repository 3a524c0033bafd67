/*
 * Feeds an endlessly looping ad banner. The adapter reports Integer.MAX_VALUE items whenever it
 * has data, and each adapter position is folded back onto the real list with a modulo. Clicks
 * report that folded index together with the ad.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.model.ShopDetail
import com.dorronor.common.utils.Utils
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R

class AdBannerAdapter(context: Context) : BaseRvAdapter<ShopDetail.AdBean>(context) {
    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        val t = data[getTruePosition(position)]
        Utils.LoadStrPicture(context, t.photo, viewHolder.getView<ImageView>(R.id.iv_ad))
        val params = viewHolder.itemView.layoutParams
        val screenWidth: Int = context.resources.displayMetrics.widthPixels
        // Each item's width is taken from the screen width minus dp2px(30) rather than from the
        // parent, so every page has the same width whatever the container.
        params.width = screenWidth - dp2px(30, context).toInt()
        viewHolder.itemView.layoutParams = params
        viewHolder.itemView.setOnClickListener {
            listener?.onItemClick(getTruePosition(position), t)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.list_item_ad_layout
    }

    /**
     * Maps a virtual position to a data index; for example, with 3 ads position 7 gives 1. With no
     * data it returns 0.
     */
    fun getTruePosition(position: Int): Int {
        return if (data.size > 0) position % data.size else 0
    }

    fun getdTrueItemCount(): Int {
        return data?.size ?: 0
    }

    override fun getItemCount(): Int {
        return if (data != null && !data.isEmpty()) Integer.MAX_VALUE else 0
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
