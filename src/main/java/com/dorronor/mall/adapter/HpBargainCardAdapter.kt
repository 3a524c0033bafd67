/*
 * Binds bargain goods into cards that show a banner, title, view count, original price and a
 * highlighted reward. Clicking a card opens that product's bargain detail screen. The three
 * constructor strings are fixed for the adapter and apply to every card alike: isShow and showBtn
 * must equal "show" to reveal the badge and the button, and newType picks the badge image.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.model.HpBargainBean
import kotlinx.android.synthetic.main.mall_rv_item_bargain_card.view.*

/**
 * Function:首页砍价中的  卡片 Adapter
 * @param isShow 是否显示推荐的 标志 show 显示
 * @param newType 推荐标志的颜色
 * @param showBtn show 显示按钮
 */
class HpBargainCardAdapter(private val isShow: String, private val newType: String, val showBtn: String) :
    CommonRecyclerAdapter<HpBargainBean.ItemsBean>(R.layout.mall_rv_item_bargain_card) {
    override fun onBindData(holder: CommonHolder, item: HpBargainBean.ItemsBean) {
        holder.itemView.apply {
            ivNewType.visibility = if ("show" == isShow) View.VISIBLE else View.GONE
            // "color1" picks ic_mall_new_type_3 and "color2" picks ic_mall_new_type_2; "color3" or
            // any other value falls back to ic_mall_new_type_1.
            ivNewType.setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    "color3" -> R.mipmap.ic_mall_new_type_1
                    else -> R.mipmap.ic_mall_new_type_1
                }
            )
            tvBargain.visibility = if (showBtn == "show") View.VISIBLE else View.GONE
            Glide.with(context).asBitmap().load(item.photo).into(ivBanner)
            tvTitle.text = item.title
            tvPrice.text = "￥?"
            tvBrowseCount.text = "${item.views}浏览"
            val commission = "奖励${item.commission}元"
            val ssb = SpannableString(commission)
            // Colours only the amount between the two-character prefix and the one-character
            // suffix. For example, commission 5 gives "奖励5元" of length 4, so the span runs from
            // index 2 to 3 and covers the "5".
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, commission.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tvReward.text = ssb
            // Cards whose commission converts to zero hide the reward line completely.
            tvReward.visibility = if(item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE
            tvOriginalPrice.text = "￥${item.max_price}"
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpBargainBean.ItemsBean) {
        // Only product_id is passed to the detail screen; the rest of the item is not sent.
        itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
    }
}
