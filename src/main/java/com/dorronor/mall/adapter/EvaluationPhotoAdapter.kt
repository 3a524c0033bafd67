/*
 * Shows a grid of photo URLs as square images sized to fill the screen width. Taps on an image go
 * to the base adapter's listener with the position and URL. The constructor works out one pixel
 * width that every cell shares, and each bind loads the picture and applies that width.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.Utils
import com.dorronor.mall.widget.dp2px
import com.umeng.socialize.utils.Log

class EvaluationPhotoAdapter(
    context: Context,
    val columnCount: Int,
    var itemMargin: Int
) : BaseRvAdapter<String>(context) {

    val TAG: String = javaClass.simpleName

    var itemWidth: Int

    init {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val sideMargin = 16.dp2px(context).toInt()
        // itemMargin is passed in dp and kept in pixels from here on
        this.itemMargin = itemMargin.dp2px(context).toInt()
        // The screen width, minus the side margin on both edges and the gaps between columns, is
        // split evenly with integer division. For example, 1080 px with 48 px sides, 24 px gaps
        // and 3 columns gives (1080 - 96 - 48) / 3 = 312.
        itemWidth = (screenWidth - 2 * sideMargin - (columnCount - 1) * this.itemMargin) / columnCount
        Log.e(TAG, "screenWidth:$screenWidth,sideMargin:$sideMargin,itemMargin:${this.itemMargin},itemWidth:$itemWidth")
    }

    override fun getLayoutResourceId(viewType: Int): Int = R.layout.mall_list_item_evaluation_photo_layout

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val imageView = holder.getView(R.id.iv_image) as ImageView
        imageView.setOnClickListener {
            listener?.onItemClick(position, data[position])
        }
        Utils.LoadStrPicture(context, data[position], imageView)

        val layoutParams = imageView.layoutParams
        // This cast needs the image's parent in the item layout to be a FrameLayout; any other
        // parent makes binding throw ClassCastException.
        val flParams = layoutParams as FrameLayout.LayoutParams
        flParams.width = itemWidth
        flParams.height = itemWidth
        flParams.gravity = Gravity.CENTER_HORIZONTAL
        // Every cell gets the same top margin, so rows are spaced evenly while the width set above
        // keeps each cell square.
        flParams.topMargin = 8.dp2px(context).toInt()
        imageView.layoutParams = flParams
        Log.e(TAG, "position:$position,leftMargin:${flParams.marginStart},rightMargin:${flParams.marginEnd}")
    }

}
