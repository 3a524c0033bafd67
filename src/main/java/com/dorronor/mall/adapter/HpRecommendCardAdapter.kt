/*
 * Binds recommended items into card rows and routes a tap to one of three detail screens. Each
 * item carries two type codes. huodong_type drives what the row shows: the activity label, which
 * price appears and whether the struck original price appears. true_type alone decides which
 * detail screen opens on tap. The constructor strings newType and showBtn apply to every row
 * alike.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R as WaimaiR

class HpRecommendCardAdapter(
    private val isShow: String,
    private val newType: String,
    private val showBtn: String
) :
    CommonRecyclerAdapter<HpRecommendBean.ItemsBean>(R.layout.mall_rv_item_recommend_card) {
    override fun onBindData(holder: CommonHolder, item: HpRecommendBean.ItemsBean) {
        // Unlike the group-buy adapters, the badge shows only when is_new is exactly "1". Empty,
        // null or any other value hides it.
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).visibility =
            if ("1" == item.is_new) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).setImageResource(
            when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                else -> R.mipmap.ic_mall_new_type_1
            }
        )
        holder.itemView.findViewById<ImageView>(WaimaiR.id.ivActivityLabel).apply {
            // Values outside "1" to "3" hide the label, so a recycled view never keeps the
            // previous row's label.
            when (item.huodong_type) {
                "0" -> {
                    visibility = View.GONE
                }
                "1" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.ic_rush_buy)
                }
                "2" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.ic_bargain)
                }
                "3" -> {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.ic_group_buy)
                }
                else -> visibility = View.GONE
            }
        }

        // Only the exact value "hide" removes tvBargain; every other showBtn value shows it on all
        // rows.
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvBargain).visibility =
            if (showBtn == "hide") View.GONE else View.VISIBLE

        Glide.with(holder.itemView.context).asBitmap().load(item.photo)
            .into(holder.itemView.findViewById(WaimaiR.id.ivBanner))
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvTitle).text = item.title

        // Price by huodong_type: "0" and unknown codes show price, "1" and "3" show huodong_price,
        // and "2" shows a fixed ￥? instead of a number.
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvPrice).text =
            when (item.huodong_type) {
                "0" -> {
                    "￥${item.price}"
                }
                "1" -> {
                    "￥${item.huodong_price}"
                }
                "2" -> {
                    "￥?"
                }
                "3" -> {
                    "￥${item.huodong_price}"
                }
                else -> {
                    "￥${item.price}"
                }
            }
        val tvOriginalPrice = holder.itemView.findViewById<StrikeTextView>(WaimaiR.id.tvOriginalPrice)
        // Only code "0" hides the struck original price; codes "1" to "3" and any unknown code
        // show max_price. When the view is hidden its text is not rewritten, so a recycled view
        // keeps the previous item's text while GONE.
        if (item.huodong_type == "0") {
            tvOriginalPrice.visibility = View.GONE
        } else {
            tvOriginalPrice.visibility = View.VISIBLE
            tvOriginalPrice.text = "￥${item.max_price}"
        }

        holder.itemView.findViewById<TextView>(WaimaiR.id.tvBrowseCount).text = "${item.views}浏览"
        // Only the commission between 奖励 and 元 is colored. For 8.8 the text 奖励8.8元 has length 6,
        // and the span covers indices 2 to 4.
        val formattedRewardText = SpannableString("奖励${item.commission}元")
        formattedRewardText.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4D5B")),
            2,
            formattedRewardText.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).text = formattedRewardText
        // A zero commission hides the reward line whatever the huodong_type.
        holder.itemView.findViewById<TextView>(WaimaiR.id.tvReward).visibility =
            if (item.commission.toDouble() != 0.0) View.VISIBLE else View.GONE
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpRecommendBean.ItemsBean) {
        // Routing reads true_type, not huodong_type, so a row's label and the screen it opens can
        // differ. "0" and "1" both open QiangGouGoodsDetailActivity, and any value outside "0" to
        // "3" makes the tap do nothing.
        when (item.true_type) {
            "0", "1" -> {
                QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id).run {
                    itemView.context.startActivity(this)
                }
            }
            "2" -> {
                BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id).run {
                    itemView.context.startActivity(this)
                }
            }
            "3" -> {
                PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id).run {
                    itemView.context.startActivity(this)
                }
            }
        }

    }

}
