/*
 * Binds group-buy list rows and opens PintuanGoodsDetailsActivity for the item's product_id on
 * tap. Each row shows a "new" badge, the photo, title and view count, a reward line for a positive
 * commission, prices with at most two decimals and the group_face avatars.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.GroupBuyProductBean
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.mall_rv_item_group_buy_list.view.*

class YpGroupBuyListAdapter : CommonRecyclerAdapter<GroupBuyProductBean.ItemsBean>(R.layout.mall_rv_item_group_buy_list) {
    override fun onBindData(holder: CommonHolder, item: GroupBuyProductBean.ItemsBean) {
        val itemView = holder.itemView
        itemView.ivNewType.visibility =
                if (item.is_new.isNullOrEmpty()) View.VISIBLE
                else if (item.is_new.toInt() == 0) View.GONE else View.VISIBLE
        itemView.ivNewType.setImageResource(R.mipmap.ic_mall_new_type_2)
        Glide.with(itemView.context).asBitmap().load(item.photo).into(itemView.ivBanner)
        // This later assignment is the one that holds: only is_new equal to "1" shows the badge.
        itemView.ivNewType.visibility = if (item.is_new == "1") View.VISIBLE else View.GONE
        itemView.tvTitle.text = item.title
        itemView.tvBrowseCount.text = "${item.views}浏览"
        // The reward text is set only when commission is positive; otherwise it is cleared.
        if (item.commission != null && item.commission.toDoubleValue() > 0) {
            val reward = SpannableString("奖励${item.commission}元")
            // Only the commission digits between "奖励" and "元" are colored red.
            reward.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, reward.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            itemView.tvReward.text = reward
        } else {
            // Clearing the text matters because recycled rows would otherwise keep a previous
            // item's reward.
            itemView.tvReward.text = ""
        }
        val decimalFormat = DecimalFormat("#.##")
        itemView.tvPrice.text = "￥${decimalFormat.format(item.huodong_price.toDouble())}"
        itemView.tvOriginalPrice.text = "￥${decimalFormat.format(item.max_price.toDouble())}"
        itemView.userAvatarLayout.setAdapter(item.group_face, 3)
    }

    override fun onItemClicked(itemView: View, position: Int, item: GroupBuyProductBean.ItemsBean) {
        itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }
}
