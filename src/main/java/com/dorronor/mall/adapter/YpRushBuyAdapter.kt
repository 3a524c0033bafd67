/*
 * Binds rush-buy product rows (photo, title, activity price and remaining stock) and opens
 * QiangGouGoodsDetailActivity with the item's product_id when a row is tapped.
 */
package com.dorronor.mall.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.YpRushBuyBean
import kotlinx.android.synthetic.main.mall_rv_item_ypm_rush_to_buy.view.*

class YpRushBuyAdapter : CommonRecyclerAdapter<YpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_ypm_rush_to_buy) {
    override fun onBindData(holder: CommonHolder, item: YpRushBuyBean.ItemsBean) {
        val itemView = holder.itemView
        Glide.with(itemView.context).asBitmap().load(item.photo).into(itemView.ivBanner)
        itemView.tvTitle.text = item.title
        itemView.tvPrice.text = "￥${item.huodong_price}"
        // huodong_stock is shown as raw text after "仅剩"; nothing here hides the row when the stock
        // is zero.
        itemView.tvSurplus.text = "仅剩${item.huodong_stock}"
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpRushBuyBean.ItemsBean) {
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}
