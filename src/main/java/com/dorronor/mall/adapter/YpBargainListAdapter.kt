/*
 * Binds bargain product items into the same row layout as the bargain list and opens the same
 * detail screen by product_id on tap. Unlike that adapter, it shows a new-item badge and takes the
 * original price from price instead of max_price. The reward line uses the same coloured
 * commission span and is hidden when the commission parses to zero.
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
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.model.BargainProductBean
import kotlinx.android.synthetic.main.mall_rv_item_bargain_list.view.*

class YpBargainListAdapter : CommonRecyclerAdapter<BargainProductBean.ItemsBean>(R.layout.mall_rv_item_bargain_list) {

  override fun onItemClicked(itemView: View, position: Int, item: BargainProductBean.ItemsBean) {
    itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
  }

  override fun onBindData(holder: CommonHolder, item: BargainProductBean.ItemsBean) {
    holder.itemView.apply {
      // The badge is hidden only when is_new is non-empty and parses to 0. An empty value or any
      // other number shows it, and non-integer text throws.
      ivNewType.visibility = if (!TextUtils.isEmpty(item.is_new) && item.is_new.toInt() == 0)  View.GONE else View.VISIBLE
      ivNewType.setImageResource(R.mipmap.ic_mall_new_type_2)
      Glide.with(context)
        .asBitmap()
        .load(item.photo)
        .into(ivBanner)
      tvTitle.text = item.title
      tvPrice.text = "￥?"
      tvBrowseCount.text = item.views + "浏览"

      // Colouring starts after the two-character prefix and stops before the final character, so
      // only the commission is highlighted.
      val span = SpannableString("奖励" + item.commission + "元")
      span.setSpan(
        ForegroundColorSpan(Color.parseColor("#FF4D5B")),
        2,
        span.length - 1,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
      )
      tvReward.text = span
      // A commission of zero, such as "0.00", hides the reward line.
      tvReward.visibility = if (item.commission.toDouble() == 0.0) {
        View.GONE
      } else {
        View.VISIBLE
      }
      // Here the original price comes from price.
      tvOriginalPrice.text = "￥" + item.price
    }
  }
}
