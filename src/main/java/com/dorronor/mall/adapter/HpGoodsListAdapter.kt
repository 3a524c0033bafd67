/*
 * Binds GoodsBean items into list rows and opens a detail screen on click, choosing the screen by
 * true_type. huodong_type sets the activity label and hides the price for bargain items, while
 * showType and hideButton from the constructor apply to every row, with showType also depending on
 * each item's is_new. Unlike the card layout, this one shows the original price for every activity
 * type.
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
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.GoodsBean
import kotlinx.android.synthetic.main.mall_rv_item_goods_list.view.*

class HpGoodsListAdapter(private val hideButton: Boolean, private val showType: String, private val newType: String) :
    CommonRecyclerAdapter<GoodsBean.ItemsBean>(R.layout.mall_rv_item_goods_list) {

    override fun onBindData(holder: CommonHolder, item: GoodsBean.ItemsBean) {
        with(holder.itemView) {
            // The badge needs showType equal to "show" and is_new equal to "1"; for example,
            // is_new "0" hides it even when showType is "show".
            ivNewType.visibility = if ("show" == showType && item.is_new == "1") View.VISIBLE else View.GONE
            // color3 and any unmatched value share type 1.
            ivNewType.setImageResource(when (newType) {
                "color1" -> R.mipmap.ic_mall_new_type_3
                "color2" -> R.mipmap.ic_mall_new_type_2
                "color3" -> R.mipmap.ic_mall_new_type_1
                else -> R.mipmap.ic_mall_new_type_1
            })
            // Only "0" sets the label to GONE. The other listed cases show the label and set its image.
            when (item.huodong_type) {
                "0" -> {
                    ivActivityLabel.visibility = View.GONE
                }
                "1" -> {
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_rush_buy)
                }
                "2" -> {
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_bargain)
                }
                "3" -> {
                    ivActivityLabel.visibility = View.VISIBLE
                    ivActivityLabel.setImageResource(R.mipmap.ic_group_buy)
                }
            }
            // hideButton true hides the bargain button on every row; false shows it on every row.
            tvBargain.visibility = if (hideButton) View.GONE else View.VISIBLE
            Glide.with(context).asBitmap().load(item.photo).into(ivBanner)
            tvTitle.text = item.title
            // 砍价 隐藏金钱
            tvPrice.text = if (item.huodong_type == "2") "￥?" else item.huodong_price
            tvBrowseCount.text = "${item.views}浏览"
            tvReward.text = SpannableString("奖励${item.commission}元").apply {
                // Commission "0.5" gives a text of length 6, and the span from 2 to 5 colours only
                // "0.5".
                setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, this.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            tvReward.visibility = if (item.commission.toDouble() != 0.0) View.VISIBLE else View.GONE
            // Set for every huodong_type, including "0", so max_price 99 always shows as "￥99".
            tvOriginalPrice.text = "￥${item.max_price}"
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: GoodsBean.ItemsBean) {
        // "0" and "1" share the rush-buy screen; any true_type outside "0" to "3" ignores the
        // click.
        when (item.true_type) {
            "0", "1" -> itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
            "2" -> itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            "3" -> itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
        }
    }

}
