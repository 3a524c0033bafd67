/*
 * Shows mall category titles and highlights the row whose cate_id equals selectCateId. Tapping a
 * row reports its item to the listener, makes it the selection, and redraws every row so only that
 * row keeps the highlight.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.heshi.waimai.R
import com.dorronor.mall.model.MallCateBean

class IndexCategoryAdapter : CommonRecyclerAdapter<MallCateBean.ItemsBean>(R.layout.mall_rv_item_cate) {

    /**
     * Must be set through setOnItemClickListener before the first tap, because onItemClicked reads
     * it without a check.
     */
    private lateinit var mListener: OnItemClickListener
    var selectCateId: String? = null
    private var mPosition: Int = 0

    interface OnItemClickListener {
        fun onClick(item: MallCateBean.ItemsBean)
    }

    override fun onBindData(holder: CommonRecyclerAdapter.CommonHolder, item: MallCateBean.ItemsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvCategory).text = item.title
        if (item.cate_id == selectCateId) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"))
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: MallCateBean.ItemsBean) {
        mListener.onClick(item)
        selectCateId = item.cate_id
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }
}
