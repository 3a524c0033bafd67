/*
 * Binds a shop's product cards with banner, new badge, title, view count, commission reward, price
 * and activity label, and opens the matching product detail screen on tap. Price text, original
 * price and the label all follow huodong_type. The click target follows true_type, so the two
 * fields decide different things.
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
import com.dorronor.mall.model.ShopHomeItemsBean
import kotlinx.android.synthetic.main.mall_rv_item_shop_home_item.view.*

class ShopHomeItemsAdapter : CommonRecyclerAdapter<ShopHomeItemsBean.ItemsBean>(R.layout.mall_rv_item_shop_home_item) {

    override fun onBindData(holder: CommonHolder, item: ShopHomeItemsBean.ItemsBean) {
        holder.itemView.run {
            Glide.with(context).asBitmap()
                .load(item.photo)
                .into(ivBanner)
            val isNew = item.is_new == "1"
            ivNewType.visibility = if (isNew) View.VISIBLE else View.GONE
            tvTitle.text = item.title
            tvBrowseCount.text = item.views + "浏览"

            // The span runs from index 2 to length - 1, so it colours only the commission between
            // the two-character prefix and the one-character suffix. For "5.5" the text has length
            // 6, and indices 2 to 4 are red.
            SpannableString("奖励" + item.commission + "元").apply {
                setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                tvReward.text = this
            }
            // Hidden when the commission parses to zero, for example "0.00".
            tvReward.visibility = if (item.commission.toDouble() == 0.0) View.GONE else View.VISIBLE

            // Type "0" shows the regular price and type "2" shows a question mark. Every other
            // type shows huodong_price.
            tvPrice.text = if (item.huodong_type == "0") "￥" + item.price else {
                if (item.huodong_type == "2"){
                    "￥?"
                }else{
                    "￥" + item.huodong_price
                }
            }

            if (item.huodong_type == "0") "￥" + item.price else "￥" + item.huodong_price
            tvOriginalPrice.text = "￥" + item.price
            // The regular price appears as a reference only when the card shows an activity price.
            tvOriginalPrice.visibility = if (item.huodong_type == "0") View.GONE else View.VISIBLE
            // Only type "0" hides the label; types "1" to "3" show it again on a recycled view.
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
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopHomeItemsBean.ItemsBean) {
        // Any true_type outside "0" to "3" leaves the tap without effect; "0" and "1" open the
        // same detail screen.
        when (item.true_type) {
            "0", "1" -> {
                itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context, item.product_id))
            }
            "2" -> {
                itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            }
            "3" -> {
                itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context, item.product_id))
            }
        }
    }
}
