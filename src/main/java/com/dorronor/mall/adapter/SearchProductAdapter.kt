/*
 * Binds one shop per search result: logo, optionally highlighted title, rating, views, hours,
 * distance, tag chips and a nested list of that shop's products, all rebuilt on every bind.
 * onBindData also gives each product row its own click listener, which opens a detail screen
 * chosen by huodong_type. onItemClicked handles a tap on the shop row itself and opens the shop
 * page. keyWords is the only state the adapter keeps, and it is read on each bind.
 */
package com.dorronor.mall.adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.activity.YellowPageActivity
import com.dorronor.mall.model.SearchProductBean
import com.dorronor.waimai.utils.RichTextUtils
import kotlinx.android.synthetic.main.mall_rv_search_item_shop.view.*

class SearchProductAdapter : CommonRecyclerAdapter<SearchProductBean.ItemsBean>(R.layout.mall_rv_search_item_shop) {

    // Search term used to highlight matches in titles; null or empty leaves titles plain. Rows
    // bound before it changes keep their old title until they are bound again.
    var keyWords: String? = null

    override fun onBindData(holder: CommonHolder, item: SearchProductBean.ItemsBean) {
        holder.itemView.run {
            // Visibility is set both ways on every bind because a recycled row may still show the
            // badge from an earlier item.
            ivNewType.visibility = if (item.is_new == "1") View.VISIBLE else View.GONE
            Glide.with(context)
                .asBitmap()
                .load(item.logo)
                .into(ivShopLogo)
            with(tvTitle) {
                // A non-empty keyword goes through RichTextUtils.getLightText with the red colour,
                // and a null result falls back to the plain title.
                text = if ((keyWords?.length ?: 0) > 0) {
                    RichTextUtils.getLightText(keyWords, item.title, "#F54343") ?: item.title
                } else {
                    item.title
                }
            }
            tvRating.text = item.avg_score
            tvHots.text = item.views
            tvBusinessHour.text = "营业时间 " + item.yy_time
            tvDistance.text = item.juli_label
            with(flSupportType) {
                // Recycled rows still hold the previous shop's chips, so they are cleared before
                // one TextView per tag is added.
                removeAllViews()
                item.tags.forEach { label ->
                    val mLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        marginStart = 8; marginEnd = 8; topMargin = 4
                    }
                    val tvLabel = TextView(context).apply {
                        text = label
                        setPadding(8, 4, 8, 4)
                        textSize = 10f
                        setTextColor(Color.parseColor("#FF4D5B"))
                        setBackgroundResource(R.drawable.bg_stroke_nearby)
                    }
                    addView(tvLabel, mLayoutParams)
                }
            }
            tvTakeaway.visibility = if ("1" == item.getHave_waimai()) View.VISIBLE else View.GONE
            // Cleared for the same reason as the chips; each product view is inflated against
            // llGoods for its layout params but attached only by the addView below.
            llGoods.removeAllViews()
            item.products.forEach {
                val mView = LayoutInflater.from(context).inflate(R.layout.ly_search_goods_item, llGoods, false)
                val tvPrice = mView.findViewById<TextView>(R.id.tvMoney)
                // Type "0" shows min_price and any other type shows huodong_price, so type "1"
                // with huodong_price 9.9 gives ￥9.9; type "2" is then overwritten with a question
                // mark.
                tvPrice.text = "￥" + if (it.huodong_type == "0") it.min_price else it.huodong_price
                if (it.huodong_type == "2"){
                    tvPrice.text = "¥？"
                }
                val ivType = mView.findViewById<ImageView>(R.id.ivType)
                when (it.huodong_type) {
                    "0" -> {
                        ivType.visibility = View.GONE
                    }
                    "1" -> {
                        ivType.setImageResource(R.mipmap.ic_search_rush_buy)
                    }
                    "2" -> {
                        ivType.setImageResource(R.mipmap.ic_search_bargain)
                    }
                    "3" -> {
                        ivType.setImageResource(R.mipmap.ic_search_group_buy)
                    }
                }
                mView.findViewById<TextView>(R.id.tvDesc).text = it.title

                llGoods.addView(mView)
                // The listener captures this product, so each row opens the screen for its own
                // product_id; types "0" and "1" share one screen, and any other value does
                // nothing.
                mView.setOnClickListener { _ ->
                    when (it.huodong_type) {
                        "0", "1" -> {
                            context.startActivity(QiangGouGoodsDetailActivity.buildIntent(context, it.product_id))
                        }
                        "2" -> {
                            context.startActivity(BargainGoodsDetailsActivity.buildIntent(context, it.product_id))
                        }
                        "3" -> {
                            context.startActivity(PintuanGoodsDetailsActivity.buildIntent(context, it.product_id))
                        }
                    }
                }
            }
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: SearchProductBean.ItemsBean) {
        // Opens the shop page keyed by shop_id; FLAG_ACTIVITY_NEW_TASK lets the start work even
        // when the item view's context is not an Activity.
        val intent = Intent(itemView.context, YellowPageActivity::class.java).apply {
            putExtra("shopId", item.shop_id)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        itemView.context.startActivity(intent)
    }
}
