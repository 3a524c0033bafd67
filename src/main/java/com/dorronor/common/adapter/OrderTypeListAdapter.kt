package com.dorronor.common.adapter

import android.content.Context
import com.heshi.waimai.R

/**
 * The order types of the order page's drop-down, one text row each; a tap reports the row's text.
 */
class OrderTypeListAdapter(context: Context) : BaseRvAdapter<String>(context) {

    override fun getLayoutResourceId(viewType: Int): Int = R.layout.item_order_type

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val type = data[position]
        holder.setText(type, R.id.tv_order_type)
        // The listener is read when the tap happens, so one set after binding still gets it;
        // position is the one captured at bind.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, type)
        }
    }
}
