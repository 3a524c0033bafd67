/*
 * Binds a category list in which one row is marked selected and rows with cate_id "hot" or "must"
 * get a leading icon. A badge on each row shows how many goods SaveCommodityUtils counts for that
 * shop and category; the badge is hidden at zero.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.model.ShopDetail
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R

class CategoryAdapter(context: Context) : BaseRvAdapter<ShopDetail.ItemsEntity>(context) {

    var selectPosition = 0;
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.setText(item.title, R.id.tv_name)
        holder.itemView.isSelected = position == selectPosition
        holder.itemView.setOnClickListener {
            selectPosition = position
            listener?.onItemClick(position, item)
            // Rebinds every row, so the previously selected row loses its selected state and the
            // new one gains it.
            notifyDataSetChanged()
        }
        val drawable: Drawable? = when (item.cate_id) {
            "hot" -> context.getDrawable(R.mipmap.icon_hot)
            "must" -> context.getDrawable(R.mipmap.icon_need)
            else -> null
        }
        drawable?.let {
            val bound = dp2px(16, context).toInt()
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to a
            // dp2px(16) square first. A null drawable also clears any icon left on a recycled row.
            drawable.bounds = Rect(0, 0, bound, bound)

        }
        val nameView = holder.getView<TextView>(R.id.tv_name)
        nameView.setCompoundDrawables(drawable, null, null, null)
        val countView = holder.getView<TextView>(R.id.tv_count)
        val count = SaveCommodityUtils.getMarketGoodsCountByCateId(item.shop_id, item.cate_id)
        countView.setText(count.toString())
        countView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        return R.layout.list_item_category_layout;
    }
}
