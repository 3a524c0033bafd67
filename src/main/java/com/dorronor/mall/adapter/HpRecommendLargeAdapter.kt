/*
 * Binds one recommended mall item into a large-image row and opens its detail screen on click.
 * onBindData fills the row from an ItemsBean with several parts. The new badge and its colour come
 * from newType, and a marketing label and the price text are chosen by huodong_type. It also loads
 * the picture through Glide and sets the view count and a coloured reward line. onItemClicked
 * instead switches on true_type to pick one of three detail activities, passing product_id. Each
 * bind sets the optional views' visibility explicitly, so recycled rows carry nothing over from
 * the previous item.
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
import kotlinx.android.synthetic.main.mall_rv_item_recommend_large.view.*

/**
 * 推荐商品 大图样式
 */
class HpRecommendLargeAdapter(
    private val isShow: String,
    private val newType: String,
    private val showBtn: String//show/hide
) : CommonRecyclerAdapter<ItemsBean>(R.layout.mall_rv_item_recommend_large) {

    override fun onBindData(holder: CommonHolder, item: ItemsBean) {
        holder.itemView.apply {
            //推荐标签
            ivNewType.isVisible = "1" == item.is_new
            // The badge image depends only on the adapter-wide newType, not on the item; "color3"
            // and any unknown value give the same image.
            ivNewType.setImageResource(
                when (newType) {
                    "color1" -> R.mipmap.ic_mall_new_type_3
                    "color2" -> R.mipmap.ic_mall_new_type_2
                    "color3" -> R.mipmap.ic_mall_new_type_1
                    else -> R.mipmap.ic_mall_new_type_1
                }
            )
            //营销标签
            ivActivityLabel.isVisible = item.huodong_type in setOf("1", "2", "3")
            item.huodong_type?.run {
                // Visibility is set above for every type, so a recycled row never keeps the
                // previous state; the branches below choose the image.
                when (this) {
                    "0" -> ivActivityLabel.isVisible = false
                    "1" -> ivActivityLabel.setImageResource(R.mipmap.ic_rush_buy)
                    "2" -> ivActivityLabel.setImageResource(R.mipmap.ic_bargain)
                    "3" -> ivActivityLabel.setImageResource(R.mipmap.ic_group_buy)
                }
            }
            // showBtn hides the button only when it equals "hide"; any other value, including
            // "show", leaves it visible.
            tvBargain.isVisible = showBtn != "hide"
            Glide.with(context)
                .asBitmap()
                .load(item.photo)
                .into(ivBanner)

            tvTitle.text = item.title
            // Type "2" shows "￥?" instead of a number, and a null type or any value outside "0" to
            // "3" falls back to the plain price.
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
                // Every value except "0", including null, shows max_price as the original price,
                // so isVisible must be set back to true after a recycled "0" row hid it.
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
                // The span runs from index 2, just after the two-character prefix, to length - 1,
                // just before the trailing "元", so only the amount is red; for commission "5.00"
                // the text "奖励5.00元" has length 7 and indices 2 to 6 cover "5.00".
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF4D5B")),
                    2,
                    length - 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            // Any commission that parses to zero, such as "0" or "0.00", hides the reward line.
            tvReward.isVisible = item.commission.toDouble() != 0.0
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ItemsBean) {

        // Navigation keys off true_type rather than huodong_type; "0" and "1" both open the
        // rush-buy screen, and null or any other value does nothing.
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
