/*
 * Supplies category tags to a FlowLayout TagAdapter. The list passed in is the same one the base
 * class holds, so addData and clearData change the tags it shows; neither method calls a notify
 * method itself. getView inflates each tag with an 8dp end margin and the title. Selection is
 * handed to the base class's setSelectedList.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.model.CateNodeInfo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SubCategoryTagAdapter(private val mData: ArrayList<CateNodeInfo>) : TagAdapter<CateNodeInfo>(mData) {
    private var inflater: LayoutInflater? = null

    /**
     * Created from the first context seen and reused for every later tag.
     */
    private fun layoutInflater(context: Context): LayoutInflater {
        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        return inflater!!
    }

    fun addData(data: List<CateNodeInfo>?) {
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
    }

    fun clearData() {
        mData.clear()
    }

    fun setSelectPosition(position: Int) {
        // Positions at or beyond the current size are ignored.
        if (position < mData.size) {
            setSelectedList(position)
        }
    }

    /**
     * Returns null when parent is null. Otherwise the view is inflated with parent for its layout
     * params but not attached, and the return inside also leaves getView.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: CateNodeInfo?): View? {
        parent?.run { 
            layoutInflater(parent.context).inflate(R.layout.tag_item_layout, parent, false).also { 
                item ->
                (item.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = dp2px(8, item.context).toInt()
                item.findViewById<TextView>(R.id.tv_category_title).text = t?.title
                return item
            }
        }
        return null
    }
}
