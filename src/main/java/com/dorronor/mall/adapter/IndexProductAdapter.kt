/*
 * Binds mall product cards: the image, the new badge, the title, the view count, the commission
 * reward, the prices and an activity label. Prices and label depend on huodong_type, while a tap
 * opens a detail screen chosen by true_type. Every field is set again on each bind, so recycled
 * rows never keep an earlier product's state.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.IndexProductBean
import com.dorronor.mall.widget.StrikeTextView


class IndexProductAdapter : CommonRecyclerAdapter<IndexProductBean.ItemsBean>(R.layout.mall_rv_item_index_item) {

    override fun onBindData(holder: CommonRecyclerAdapter.CommonHolder, item: IndexProductBean.ItemsBean) {
        Glide.with(holder.itemView.context).asBitmap().load(item.photo).into(holder.itemView.findViewById<ImageView>(R.id.ivBanner))
        val isNewGoods = item.is_new == "1"
        holder.itemView.findViewById<ImageView>(R.id.ivNewType).visibility = if (isNewGoods) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tvBrowseCount).text = "${item.views}浏览"
        val rewardText = SpannableString("奖励${item.commission}元")
        // The span starts after the two-character prefix and stops before the trailing unit, so
        // only the commission is coloured. For a commission of "5.00" the text has length 7 and
        // the span covers indices 2 to 6.
        rewardText.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, rewardText.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        holder.itemView.findViewById<TextView>(R.id.tvReward).text = rewardText

        holder.itemView.findViewById<TextView>(R.id.tvReward).visibility = if (item.commission.toDouble() != 0.0) View.VISIBLE else View.GONE
        // Type "0" means no activity, so min_price is shown; any other type shows huodong_price.
        holder.itemView.findViewById<TextView>(R.id.tvPrice).text = moneyFormat(if (item.huodong_type == "0") item.min_price else item.huodong_price)
        // 砍价不显示价格
        if (item.huodong_type == "2") {
            holder.itemView.findViewById<TextView>(R.id.tvPrice).text = "¥？"
        }
        // The struck-through max_price appears only for activity items, beside the activity price.
        holder.itemView.findViewById<StrikeTextView>(R.id.tvOriginalPrice).visibility = if (item.huodong_type == "0") View.GONE else View.VISIBLE
        holder.itemView.findViewById<StrikeTextView>(R.id.tvOriginalPrice).text = SpannableStringBuilder().append(moneyFormat(item.max_price), StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val activityLabelView = holder.itemView.findViewById<ImageView>(R.id.ivActivityLabel)
        // Reset to visible first, since a recycled row may have been hidden by an earlier type "0"
        // bind.
        activityLabelView.visibility = View.VISIBLE
        when (item.huodong_type) {
            "0" -> activityLabelView.visibility = View.GONE
            "1" -> activityLabelView.setImageResource(R.mipmap.ic_rush_buy)
            "2" -> activityLabelView.setImageResource(R.mipmap.ic_bargain)
            "3" -> activityLabelView.setImageResource(R.mipmap.ic_group_buy)
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: IndexProductBean.ItemsBean) {
        // Routing uses true_type, not huodong_type. Values "0" and "1" share the rush-buy detail
        // screen, and any other value opens nothing.
        when (item.true_type) {
            "0", "1" -> itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
            "2" -> itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            "3" -> itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
        }
    }
}
