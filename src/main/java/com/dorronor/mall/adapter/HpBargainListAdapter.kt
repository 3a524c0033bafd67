/*
 * Binds each bargain item into a mall_rv_item_bargain_list row and opens the bargain detail screen
 * for its product_id on click. The three constructor strings are fixed for the adapter, so the
 * badge and button settings are the same on every row, while item fields fill the image, title,
 * view count, reward and original price.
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
import com.dorronor.mall.model.HpBargainBean.ItemsBean
import kotlinx.android.synthetic.main.mall_rv_item_bargain_list.view.*

/**
 * 首页砍价商品列表适配器
 */
class HpBargainListAdapter(private val isShow: String, private val newType: String, val showBtn: String) :
    CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_bargain_list) {

    override fun onBindData(holder: CommonHolder, item: ItemsBean) {
        with(holder.itemView) {
            ivNewType.visibility = if ("show" == isShow) View.VISIBLE else View.GONE
            // color1 maps to type 3 and color2 to type 2; color3 and any unmatched value fall back
            // to type 1.
            ivNewType.setImageResource(when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                "color3" -> R.mipmap.ic_mall_new_type_1
                else -> R.mipmap.ic_mall_new_type_1
            })
            tvBargain.visibility = if (showBtn == "show") View.VISIBLE else View.GONE

            Glide.with(context)
                .asBitmap()
                .load(item.photo)
                .into(ivBanner)
            tvTitle.text = item.title
            // The price never comes from the item, so bargain rows always show a fixed
            // placeholder.
            tvPrice.text = "￥?"
            tvBrowseCount.text = "${item.views}浏览"
            tvReward.text = SpannableString("奖励${item.commission}元").apply {
                // Start 2 skips the two-character prefix and end length - 1 stops before the last
                // character, so only the commission is coloured; for commission "5.5" the text has
                // length 6 and the span covers indices 2 to 5.
                setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, this.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            tvReward.visibility = if (item.commission.toDouble() != 0.0) View.VISIBLE else View.GONE
            tvOriginalPrice.text = "￥${item.max_price}"
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) {
        itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }

}
