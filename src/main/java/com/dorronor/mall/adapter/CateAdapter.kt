/*
 * Shows category titles as a single-choice list: the tapped row turns white and all other rows
 * turn transparent.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.mall.model.CateInfoBean

class CateAdapter(context: Context) : BaseRvAdapter<CateInfoBean>(context) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val cateInfoBean = data[position]
        (holder.itemView as TextView).text = cateInfoBean.title
        // A tap stores the position, reports it, and rebinds all rows so the old highlight is
        // cleared.
        holder.itemView.setOnClickListener {
            index = position
            listener?.onItemClick(position, cateInfoBean)
            notifyDataSetChanged()
        }
        if (index == position) {
            holder.itemView.setBackgroundColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private var index = 0
    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.mall_list_item_cate_layout
    }
}
