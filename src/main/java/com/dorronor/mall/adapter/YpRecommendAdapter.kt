/*
 * Binds recommended product rows (photo, title, price and original price) and opens
 * QiangGouGoodsDetailActivity with the item's product_id when a row is tapped.
 */
package com.dorronor.mall.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.YpRecommendBean
import kotlinx.android.synthetic.main.mall_rv_item_ypm_recommend.view.*

class YpRecommendAdapter : CommonRecyclerAdapter<YpRecommendBean.ItemsBean>(R.layout.mall_rv_item_ypm_recommend) {

    override fun onBindData(holder: CommonHolder, item: YpRecommendBean.ItemsBean) {
        val itemView = holder.itemView
        Glide.with(itemView.context).asBitmap().load(item.photo).into(itemView.ivBanner)
        itemView.tvTitle.text = item.title
        // Both prices are shown as their raw text after the "￥" sign, with no number formatting.
        itemView.tvPrice.text = "￥${item.price}"
        itemView.tvOriginalPrice.text = "￥${item.max_price}"
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpRecommendBean.ItemsBean) {
        itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
    }
}
