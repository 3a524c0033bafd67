/*
 * Shows recommended products, each with its shop's name, delivery mode and delivery charge, plus
 * the product's picture, counts, labels and prices. onBindViewHolder takes the item at the
 * position from data and hands its shop to bindShopInfo and the product to bindProductInfo. It
 * also wires the get button to open the shop in multi-person ordering. The style passed at
 * construction decides in getLayoutResourceId whether the top or bottom row layout is used. Prices
 * are parsed with Utils.parseDouble and formatted with the shared price format before any spans
 * are added.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.heshi.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.NumberFormatUtils.getPriceFormat
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.HpRecommendProduct.RecommendProductBean
import com.dorronor.mall.model.HpRecommendProduct.ShopBean
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.model.OrderingPersonBean

/**
 * 推荐商品
 */
class HpRecommendProductAdapter(
    context: Context, private val style: String//style 样式区分 one样式上 其余样式下
) : BaseRvAdapter<RecommendProductBean>(context) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val recommendProduct = data[position]

        val shop = recommendProduct.shop

        //商家信息
        bindShopInfo(holder, shop)

        bindProductInfo(holder, recommendProduct)

        // The listener is replaced on every bind and reads shop_id from the item captured for this
        // position, so a recycled row never opens the previous item's shop.
        holder.getView(R.id.tv_get).setOnClickListener {
            context.startActivity(ShopActivity.buildMultiPersonOrderingIntent(
                context, recommendProduct.shop_id, OrderingPersonBean("-1", "", 1)
            ))
        }
    }

    /**
     * The delivery text takes one of three forms, checked in order. It reads free when freight is
     * exactly "0", and shows a reduced charge with the old one struck through when is_reduce_pei
     * is "1". Otherwise it is the plain formatted charge.
     */
    private fun bindShopInfo(holder: BaseViewHolder, shop: ShopBean) {
        (holder.getView(R.id.tv_shop_name) as TextView).text = shop.title
        (holder.getView(R.id.tv_delivery_type) as TextView).text = shop.peiType?.label
        (holder.getView(R.id.tv_delivery_price) as TextView).text = if ("0" == shop.freight) {
            //免费配送
            context.getString(R.string.免费配送)
        } else if ("1" == shop.is_reduce_pei) {
            val reduceEd =
                getPriceFormat().format(Utils.parseDouble(shop.reduceEd_freight))
            val freight = getPriceFormat().format(Utils.parseDouble(shop.freight))

            val ss = SpannableStringBuilder(
                context.getString(
                    R.string.delivery_price_format2, reduceEd
                )
            )

            val strikethroughSpan = StrikethroughSpan()
            val fcs = ForegroundColorSpan(Color.parseColor("#B3B3B3"))
            // start is read before the append so the grey colour span covers exactly the appended
            // freight and none of the reduced-price text before it.
            val start = ss.length
            // The strikethrough is attached by the append itself, over the same range the colour
            // span gets on the next line.
            ss.append(freight, strikethroughSpan, SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(fcs, start, ss.length, SPAN_EXCLUSIVE_EXCLUSIVE)

            ss
        } else {
            val freight = getPriceFormat().format(Utils.parseDouble(shop.freight))
            context.getString(R.string.delivery_price_format, freight)
        }
    }

    private fun bindProductInfo(holder: BaseViewHolder, product: RecommendProductBean) {
        Utils.LoadStrPicture(context, product.photo, holder.getView(R.id.iv_picture) as ImageView)

        (holder.getView(R.id.tv_goods_name) as TextView).text = product.title
        (holder.getView(R.id.tv_sale_num) as TextView).text =
            context.getString(R.string.已售2, product.sales)
        (holder.getView(R.id.tv_good) as TextView).text =
            context.getString(R.string.赞, product.good)

        //disclabel折扣 quotalabel限量
        val discountTv = holder.getView(R.id.tv_discount) as TextView

        // The label needs both disclabel and quotalabel. If either is null or empty it is made
        // INVISIBLE, which keeps its space in the layout; otherwise both are joined with a comma.
        if (TextUtils.isEmpty(product.disclabel) || TextUtils.isEmpty(product.quotalabel)) {
            discountTv.visibility = View.INVISIBLE
        } else {
            discountTv.visibility = View.VISIBLE
            discountTv.text = product.disclabel + "," + product.quotalabel
        }
        val str = SpannableString(getPriceFormat().format(Utils.parseDouble(product.price)))
        // Only the first character of the formatted price is sized to 14, and the true flag makes
        // that size density-independent (dp).
        str.setSpan(AbsoluteSizeSpan(14, true), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE)
        (holder.getView(R.id.tv_goods_price) as TextView).text = str

        val oldPrice =
            SpannableString(getPriceFormat().format(Utils.parseDouble(product.oldprice)))
        // The whole old price is struck through. It is shown only when the product is discounted
        // ("1") or its huodong_id parses above zero; otherwise it is GONE and takes no space.
        oldPrice.setSpan(StrikethroughSpan(), 0, oldPrice.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        (holder.getView(R.id.tv_old_price) as TextView).let {
            it.text = oldPrice
            if ("1" == product.is_discount || Utils.parseInt(product.huodong_id) > 0) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    override fun getLayoutResourceId(viewType: Int): Int {
        // Any style other than exactly "one" picks the bottom layout, and viewType is not
        // consulted.
        return if ("one" == style) R.layout.list_item_recommend_goods_top_layout
        else R.layout.list_item_recommend_goods_bottom_layout
    }
}
