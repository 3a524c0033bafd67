/*
 * Binds group-buy items into card rows of a recycler list and opens the group-buy detail screen
 * when a row is tapped. onBindData writes every view of the row from one ItemsBean each time it
 * runs, so a recycled row keeps nothing from the item it showed before. onItemClicked reads only
 * product_id. The newType string is fixed at construction and picks one badge image for every row,
 * while each item's is_new decides whether that badge is visible.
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

class HpGroupBuyCardAdapter(private val newType: String) :
    CommonRecyclerAdapter<HpGroupBuyBean.ItemsBean>(R.layout.mall_rv_item_group_buy_card) {
    override fun onBindData(holder: CommonHolder, item: HpGroupBuyBean.ItemsBean) {
        // The "new" label is hidden only when is_new is explicitly 0
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).visibility =
                if (!TextUtils.isEmpty(item.is_new) && item.is_new.toInt() == 0) View.GONE else View.VISIBLE
        // The badge image depends only on newType: "color1" gives ic_mall_new_type_3, "color2"
        // gives ic_mall_new_type_2, and any other value, including an empty one, gives
        // ic_mall_new_type_1.
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    else -> R.mipmap.ic_mall_new_type_1
                }
        )
        Glide.with(holder.itemView.context).asBitmap().load(item.photo)
                .into(holder.itemView.findViewById(WaimaiR.id.ivBanner))
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvTitle).text = item.title
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvBrowseCount).text = "${item.views}浏览"
        val formattedRewardText = SpannableString("奖励${item.commission}元")
        // The span runs from index 2 to length-1, so only the commission between the two fixed
        // characters is colored. For commission 5.5 the text 奖励5.5元 has length 6, and the span
        // covers indices 2 to 4, which is "5.5".
        formattedRewardText.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                2,
                formattedRewardText.length - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).text = formattedRewardText
        // A commission equal to zero hides the reward line, even though its text was already set
        // above.
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).visibility =
                if (item.commission.toDouble() != 0.0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvPrice).text = "￥${item.huodong_price}"
        holder.itemView.findViewById<StrikeTextView>(WaimaiR.id.tvOriginalPrice).text = "￥${item.max_price}"
        holder.itemView.findViewById<MultiImageLayout>(WaimaiR.id.userAvatarLayout).setAdapter(item.member, 3)
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpGroupBuyBean.ItemsBean) {
        itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }

}
