/*
 * Binds bargain items into a shared row layout through CommonRecyclerAdapter. Tapping a row opens
 * the bargain detail screen for the item's product_id. Each bind loads the photo and fills in the
 * title, the view count, a reward line with the commission amount in colour, and the original
 * price taken from max_price.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.model.YpBargainBean
import kotlinx.android.synthetic.main.mall_rv_item_bargain_list.view.*

class YpBargainAdapter : CommonRecyclerAdapter<YpBargainBean.ItemsBean>(R.layout.mall_rv_item_bargain_list) {

  override fun onItemClicked(itemView: View, position: Int, item: YpBargainBean.ItemsBean) {
    itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
  }

  override fun onBindData(holder: CommonHolder, item: YpBargainBean.ItemsBean) {
    holder.itemView.apply {
      Glide.with(context)
        .asBitmap()
        .load(item.photo)
        .into(ivBanner)
      tvTitle.text = item.title
      tvPrice.text = "￥?"
      tvBrowseCount.text = item.views + "浏览"

      // The span runs from index 2, just after the two-character prefix, up to the last character.
      // This colours only the amount: commission "5" gives "奖励5元" with just "5" coloured.
      val span = SpannableString("奖励" + item.commission + "元")
      span.setSpan(
        ForegroundColorSpan(Color.parseColor("#FF4D5B")),
        2,
        span.length - 1,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
      )
      tvReward.text = span
      // The commission is parsed as a Double, and a value of zero hides the reward line. Text that
      // is not numeric throws NumberFormatException.
      tvReward.visibility = if (item.commission.toDouble() == 0.0) {
        View.GONE
      } else {
        View.VISIBLE
      }
      // Here the original price comes from max_price.
      tvOriginalPrice.text = "￥" + item.max_price
    }
  }
}
