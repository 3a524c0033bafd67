/*
 * Renders one flash-sale product per list row and opens that product's sale detail screen when a
 * row is tapped. The base adapter calls onBindData to fill the row's views from the bean: new-item
 * badge, banner image, title, view count, commission reward, sale and original prices, countdown
 * and remaining stock. It calls onItemClicked with the tapped item.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.RushBuyProductBean
import kotlinx.android.synthetic.main.mall_rv_item_rush_to_buy_list.view.*

import java.text.DecimalFormat

class YpRushBuyListAdapter : CommonRecyclerAdapter<RushBuyProductBean.ItemsBean>(R.layout.mall_rv_item_rush_to_buy_list) {
    override fun onBindData(holder: CommonRecyclerAdapter.CommonHolder, item: RushBuyProductBean.ItemsBean) {
        with(holder.itemView) {
            // The badge is hidden only when is_new parses to 0; an empty or null is_new leaves it
            // visible.
            ivNewType.visibility = if (!TextUtils.isEmpty(item.is_new) && Integer.parseInt(item.is_new) == 0) View.GONE else View.VISIBLE
            ivNewType.setImageResource(R.mipmap.ic_mall_new_type_2)

            Glide.with(context)
                    .asBitmap()
                    .load(item.photo)
                    .into(ivBanner)

            tvTitle.text = item.title
            tvBrowseCount.text = "${item.views}浏览"
            val str = SpannableString("奖励${item.commission}元")
            // Highlight only the commission amount between the prefix and the unit
            str.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, str.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvReward.text = str
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 12.50
            // shows as "12.5" and 3.0 as "3".
            val df =  DecimalFormat("#.##")
            tvPrice.text = "￥${df.format(item.huodong_price.toDouble())}"
            tvOriginalPrice.text = "￥${df.format(item.max_price.toDouble())}"
            // Remaining time is given in seconds
            tvCountDown.setDeadline(item.huodong_ltime.toLong() * 1000)
            tvSurplus.text = context.getString(R.string.mall_stock_format2, item.huodong_stock)
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: RushBuyProductBean.ItemsBean) {
        with(itemView) {
            // Only product_id is passed to the detail screen, which builds its own content from
            // it.
            context.startActivity(QiangGouGoodsDetailActivity.buildIntent(context, item.product_id))
        }
    }
}
