/*
 * Lists coupons with a title and description and marks the one whose uniqueId equals
 * selectedUniqueId. Taps are only reported, so the caller changes the selection.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder

class CouponsListAdapter(context: Context) : BaseRvAdapter<CouponsInterface>(context) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val couponInfoBean = data[position]
        holder.getView(R.id.tv_title).let {
            it as TextView
            it.text = couponInfoBean.title
        }
        holder.getView(R.id.tv_description).let {
            it as TextView
            it.text = couponInfoBean.getDescription(context)
        }
        holder.getView(R.id.iv_select).let {
            it as ImageView
            // Selection is compared by id, not by position, so the mark follows the coupon if rows
            // move and are rebound.
            it.isSelected = couponInfoBean.uniqueId == selectedUniqueId
        }

        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, couponInfoBean)
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.mall_list_item_coupons_layout
    }

    /**
     * Assigning this does not rebind rows, so visible marks change only after the next notify.
     */
    var selectedUniqueId: String? = null
}
