/*
 * Binds group-buy product cards (photo, title, view count, reward, prices and member avatars) and
 * opens PintuanGoodsDetailsActivity for the item's product_id when a card is tapped.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.view.View
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.YpGroupBuyBean
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import kotlinx.android.synthetic.main.mall_rv_item_group_buy_large.view.*

class YpGroupBuyAdapter : CommonRecyclerAdapter<YpGroupBuyBean.ItemsBean>(R.layout.mall_rv_item_group_buy_large) {
    override fun onBindData(holder: CommonHolder, item: YpGroupBuyBean.ItemsBean) {
        val itemView = holder.itemView
        Glide.with(itemView.context).asBitmap().load(item.photo).into(itemView.ivBanner)
        itemView.tvTitle.text = item.title
        itemView.tvBrowseCount.text = "${item.views}浏览"
        val reward = SpannableString("奖励${item.commission}元")
        // The span runs from index 2 (after "奖励") to length-1 (before "元"), so only the number is
        // red, e.g. "奖励5元" colors just "5".
        reward.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, reward.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        itemView.tvReward.text = reward
        itemView.tvReward.visibility = if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE
        itemView.tvPrice.text = "￥${item.huodong_price}"
        itemView.tvOriginalPrice.text = "￥${item.max_price}"
        itemView.userAvatarLayout.setAdapter(item.member, 3)
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpGroupBuyBean.ItemsBean) {
        itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }
}
