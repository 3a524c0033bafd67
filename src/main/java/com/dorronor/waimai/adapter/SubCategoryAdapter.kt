/*
 * Shows a horizontal strip of category titles with one selected position. A click or
 * setSelectPosition updates selectedPosition, rebinds every row through notifyDataSetChanged so
 * each title's isSelected matches it, and asks a HorizontalCenterSnapHelper on the same
 * RecyclerView to snap there. setAndGetSelectPositionByCate finds a position by cate_id and
 * selects it.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.model.CateNodeInfo

class SubCategoryAdapter(context: Context, recyclerView: RecyclerView) : BaseRvAdapter<CateNodeInfo>(context) {
    private var snapHolder = HorizontalCenterSnapHelper(recyclerView)

    private var selectedPosition = 0
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        (holder.getView(R.id.tv_category_title) as TextView).run {
            text = item.title
            // Recomputed on every bind so a recycled view drops a stale highlight.
            isSelected = selectedPosition == position
            this.setOnClickListener{
                listener?.run {
                    this.onItemClick(position, item)
                }
                // The listener runs before the selection moves, so if it calls setSelectPosition
                // itself, this click's position still wins.
                selectedPosition = position
                notifyDataSetChanged()
                snapHolder.snapToTargetPosition(selectedPosition)
            }
        }
        (holder.itemView.layoutParams).let {
            // The first item gets a 10dp start margin and the others 8dp. The cast assumes
            // RecyclerView.LayoutParams, and the params are assigned back so the new margin is
            // applied.
            if (position == 0) {
                (it as RecyclerView.LayoutParams).marginStart = dp2px(10, context).toInt()
            } else {
                (it as RecyclerView.LayoutParams).marginStart = dp2px(8, context).toInt()
            }
            holder.itemView.layoutParams = it
        }

    }

    /**
     * With withAnimation false, only the stored position changes; visible rows keep their old
     * highlight until they are rebound.
     */
    fun setSelectPosition(position: Int, withAnimation: Boolean) {
        selectedPosition = position
        if (withAnimation) {
            notifyDataSetChanged()
            snapHolder.snapToTargetPosition(selectedPosition)
        }
    }

    fun setAndGetSelectPositionByCate(cateId: String): Int {
        // Linear scan that stops at the first match. An empty list gives the empty range 0..-1,
        // and no match returns -1 without changing the selection.
        for (i in 0..(data.size - 1)) {
            if (data[i].cate_id == cateId) {
                setSelectPosition(i, true)
                return i
            }
        }
        return -1
    }

    fun getItem(position: Int): CateNodeInfo? {
        // Positions at or beyond size return null instead of throwing.
        if (data.size > position) {
            return data[position]
        }
        return null
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.list_item_sub_category_layout
    }
}
