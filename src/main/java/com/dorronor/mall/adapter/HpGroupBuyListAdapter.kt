/*
 * Binds group-buy items into list rows of a recycler list and sends a tap to the group-buy detail
 * screen for that item's product_id. onBindData writes every field of the row on each call, so
 * recycled rows take no state from the item they last showed. The adapter-wide newType picks the
 * badge image, while each item's is_new decides whether that badge shows.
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

class HpGroupBuyListAdapter(private val newType:String) :
    CommonRecyclerAdapter<HpGroupBuyBean.ItemsBean>(R.layout.mall_rv_item_group_buy_list) {

    override fun onBindData(holder: CommonHolder, item: HpGroupBuyBean.ItemsBean) {
        // The "new" label is hidden only when is_new is explicitly 0
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).visibility = if (!TextUtils.isEmpty(item.is_new) && item.is_new.toInt()==0)View.GONE else View.VISIBLE
        // Badge image mapping: "color1" gives ic_mall_new_type_3, "color2" gives
        // ic_mall_new_type_2, and anything else gives ic_mall_new_type_1.
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).setImageResource(
            when(newType){
                "color1"->R.mipmap.ic_mall_new_type_3
                "color2"->R.mipmap.ic_mall_new_type_2
                else->R.mipmap.ic_mall_new_type_1
            }
        )
        // Glide loads photo as a bitmap into ivBanner asynchronously, and the request is tied to
        // the row's context.
        Glide.with(holder.itemView.context).asBitmap().load(item.photo).into(holder.itemView.findViewById(WaimaiR.id.ivBanner))
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvTitle).text = item.title
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvBrowseCount).text = "${item.views}浏览"
        val formattedRewardText = SpannableString("奖励${item.commission}元")
        // The two leading characters and the trailing one keep the default color. For commission 3
        // the text 奖励3元 has length 4, so only index 2 is colored.
        formattedRewardText.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4D5B")),
            2,
            formattedRewardText.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).text = formattedRewardText
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).visibility = if (item.commission.toDouble()!=0.0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvPrice).text = "￥${item.huodong_price}"
        holder.itemView.findViewById<StrikeTextView>(WaimaiR.id.tvOriginalPrice).text = "￥${item.max_price}"
        holder.itemView.findViewById<MultiImageLayout>(WaimaiR.id.userAvatarLayout).setAdapter(item.member,3)
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpGroupBuyBean.ItemsBean) {
        itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context,item.product_id))
    }
}
