/*
 * Binds rush-buy items into the large row layout and launches the goods detail screen for the
 * tapped item. The binding steps match the card adapter; only the layout passed to
 * CommonRecyclerAdapter differs. Each bind looks its views up again with findViewById and
 * overwrites every field, so a recycled row keeps nothing from its earlier item. newType, fixed
 * when the adapter is built, chooses one badge icon for all rows.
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
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.widget.CountdownView
import com.dorronor.mall.widget.StrikeTextView
import com.dorronor.waimai.R as WaimaiR

import java.text.DecimalFormat

class HpRushBuyLargeAdapter(private val newType: String) :
    CommonRecyclerAdapter<HpRushBuyBean.ItemsBean>(R.layout.mall_rv_item_rush_to_buy_large) {
    override fun onBindData(holder: CommonHolder, item: HpRushBuyBean.ItemsBean) {
        val itemView = holder.itemView
        // The badge is hidden only when is_new is explicitly 0
        itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).visibility =
            if (!TextUtils.isEmpty(item.is_new) && item.is_new.toInt() == 0) View.GONE else View.VISIBLE
        // The icon is set even when the badge was just hidden, so the chosen image is already in
        // place if a later bind shows it again.
        itemView.findViewById<ImageView>(WaimaiR.id.ivNewType).setImageResource(
            when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                else -> R.mipmap.ic_mall_new_type_1
            }
        )
        Glide.with(itemView.context)
            .asBitmap()
            .load(item.photo)
            .into(itemView.findViewById<ImageView>(WaimaiR.id.ivBanner))
        itemView.findViewById<TextView>(WaimaiR.id.tvTitle).text = item.title
        itemView.findViewById<TextView>(WaimaiR.id.tvBrowseCount).text = "${item.views}浏览"
        val spannable = SpannableString("奖励${item.commission}元")
        // Start 2 skips the fixed two-character prefix and end length − 1 leaves out the closing
        // character; a commission of "10" gives a 5-character string with "10" at indices 2 and 3.
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF4D5B")),
            2,
            spannable.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        itemView.findViewById<TextView>(WaimaiR.id.tvReward).text = spannable
        val decimalFormat = DecimalFormat("#.##")
        itemView.findViewById<TextView>(WaimaiR.id.tvPrice).text =
            "￥${decimalFormat.format(item.huodong_price.toDouble())}"
        itemView.findViewById<StrikeTextView>(WaimaiR.id.tvOriginalPrice).text =
            "￥${decimalFormat.format(item.max_price.toDouble())}"
        // The deadline is huodong_ltime times 1000; a value of 60 yields 60000.
        itemView.findViewById<CountdownView>(WaimaiR.id.tvCountDown)
            .setDeadline(item.huodong_ltime.toLong() * 1000)
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpRushBuyBean.ItemsBean) {
        itemView.context.startActivity(
            QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id)
        )
    }
}
