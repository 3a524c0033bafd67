/*
 * Binds one recommended mall item into a list-style row and routes clicks to a detail screen.
 * onBindData reads the ItemsBean and sets the fixed button caption, the new badge and a marketing
 * label chosen by huodong_type. It also sets the Glide-loaded picture, the price and original
 * price, the view count and a coloured reward amount. onItemClicked switches on true_type, a
 * separate field from huodong_type, and starts one of three detail activities with the item's
 * product_id. Each optional view's visibility is written on every bind, which keeps recycled rows
 * from showing a previous item's state.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.adapter.CommonRecyclerAdapter.CommonHolder
import com.dorronor.mall.model.HpRecommendBean.ItemsBean
import kotlinx.android.synthetic.main.mall_rv_item_bargain_list.view.*

/**
 * 商品推荐 -> 列表展示
 */
class HpRecommendListAdapter(
    private val isShow: String,
    private val newType: String,
    private val showBtn: String//show/hide
) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_bargain_list) {

    override fun onBindData(holder: CommonHolder, item: ItemsBean) {
        holder.itemView.apply {
            // Only the exact string "1" shows the badge; null or any other value hides it.
            ivNewType.isVisible = "1" == item.is_new

            // The caption is the same for every item, whatever its marketing type.
            tvBargain.text = "查看详情"
            // The image comes from the adapter's newType, so all rows in one list share it;
            // "color3" and unrecognised values give the same image.
            ivNewType.setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    "color3" -> R.mipmap.ic_mall_new_type_1
                    else -> R.mipmap.ic_mall_new_type_1
                }
            )
            ivActivityLabel.isVisible = item.huodong_type in listOf("1", "2", "3")
            item.huodong_type?.run {
                // Visibility is set above for every type, so a recycled row hidden by "0" shows
                // the label again for types "1" to "3".
                when (this) {
                    "0" -> ivActivityLabel.isVisible = false
                    "1" -> ivActivityLabel.setImageResource(R.mipmap.ic_rush_buy)
                    "2" -> ivActivityLabel.setImageResource(R.mipmap.ic_bargain)
                    "3" -> ivActivityLabel.setImageResource(R.mipmap.ic_group_buy)
                }
            }

            // The button stays visible unless showBtn is exactly "hide".
            tvBargain.isVisible = showBtn != "hide"
            Glide.with(context)
                .asBitmap()
                .load(item.photo)
                .into(ivBanner)

            tvTitle.text = item.title
            // Bargain items ("2") show "￥?" with no figure, and rush-buy and group-buy use
            // huodong_price. Type "0", null and unknown types use price.
            tvPrice.text = item.huodong_type?.run {
                when (this) {
                    "0" -> "￥${item.price}"
                    "1" -> "￥${item.huodong_price}"
                    "2" -> "￥?"
                    "3" -> "￥${item.huodong_price}"
                    else -> "￥${item.price}"
                }
            } ?: "￥${item.price}"

            tvOriginalPrice.run {
                // Only "0" hides the original price. Other types, null included, show max_price,
                // and visibility is restored because the view may be recycled from a hidden row.
                when (item.huodong_type) {
                    "0" -> this.isVisible = false
                    else -> {
                        isVisible = true
                        text = "￥" + item.max_price
                    }
                }
            }

            tvBrowseCount.text = "${item.views}浏览"

            tvReward.text = SpannableString("奖励${item.commission}元").apply {
                // Starting at 2 skips "奖励" and ending at length - 1 leaves out "元", so the colour
                // covers just the commission; with commission "12" the string "奖励12元" has length 5
                // and the span covers indices 2 to 4, that is "12".
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                    2,
                    length - 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            // The reward line is hidden when the commission parses to exactly zero.
            tvReward.isVisible = item.commission.toDouble() != 0.0
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) {
        // "0" and "1" both lead to the rush-buy detail activity; null or an unlisted type leaves
        // the click without effect.
        item.true_type?.run {
            when (this) {
                "0", "1" -> itemView.context.startActivity(
                    QiangGouGoodsDetailActivity.buildIntent(
                        itemView.context, item.product_id
                    )
                )
                "2" -> itemView.context.startActivity(
                    BargainGoodsDetailsActivity.buildIntent(
                        itemView.context, item.product_id
                    )
                )
                "3" -> itemView.context.startActivity(
                    PintuanGoodsDetailsActivity.buildIntent(
                        itemView.context, item.product_id
                    )
                )
            }
        }
    }
}
