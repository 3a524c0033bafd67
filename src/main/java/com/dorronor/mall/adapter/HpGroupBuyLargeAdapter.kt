/*
 * Binds group-buy items into large rows of a recycler list and opens the group-buy detail screen
 * on tap. It fills the same fields as the card layout and adds one switch, style, which decides
 * whether the tvNowGroup label appears. Both newType and style are fixed at construction, so every
 * row of one adapter shares the same badge image and the same tvNowGroup visibility. Only the
 * badge visibility, the reward line and the texts vary per item.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.widget.MultiImageLayout
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R as WaimaiR

class HpGroupBuyLargeAdapter(private val newType: String, private val style: String) :
        CommonRecyclerAdapter<HpGroupBuyBean.ItemsBean>(R.layout.mall_rv_item_group_buy_large) {


    override fun onBindData(holder: CommonHolder, item: HpGroupBuyBean.ItemsBean) {
        // The "new" label is hidden only when is_new is explicitly 0
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).visibility =
                if (!TextUtils.isEmpty(item.is_new) && item.is_new.toInt() == 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    else -> R.mipmap.ic_mall_new_type_1
                }
        )
        // Only the exact string "show" reveals tvNowGroup. Any other value, including "Show" or an
        // empty string, hides it on every row.
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvNowGroup).visibility =
                if (style == "show") View.VISIBLE else View.GONE
        Glide.with(holder.itemView.context).asBitmap().load(item.photo)
                .into(holder.itemView.findViewById(WaimaiR.id.ivBanner))
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvTitle).text = item.title
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvBrowseCount).text = "${item.views}浏览"
        val formattedRewardText = SpannableString("奖励${item.commission}元")
        // Only the commission digits are colored. With commission 12 the text 奖励12元 has length 5,
        // so the span covers indices 2 to 3.
        formattedRewardText.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                2,
                formattedRewardText.length - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The text is set before the visibility check, so a hidden reward line still holds this
        // item's text.
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).text = formattedRewardText
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).visibility =
                if (item.commission.toDouble() != 0.0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvPrice).text = "￥${item.huodong_price}"
        holder.itemView.findViewById<StrikeTextView>(WaimaiR.id.tvOriginalPrice).text = "￥${item.max_price}"
        holder.itemView.findViewById<MultiImageLayout>(WaimaiR.id.userAvatarLayout).setAdapter(item.member, 3)
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpGroupBuyBean.ItemsBean) {
        // Tapping any row builds the intent from the tapped item's product_id alone.
        itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }
}
