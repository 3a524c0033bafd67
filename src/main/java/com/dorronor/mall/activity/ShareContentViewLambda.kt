/*
 * Builds the share card for a goods item from a GoodsDetailShareBean, as a function the caller
 * invokes with a parent ViewGroup. It inflates the share layout without attaching it. It then
 * fills in the picture, the QR bitmap, the title, the shop name, the price, the original price, an
 * activity tag and, when there is a token, the customer's avatar and name. The price source and
 * the original price's visibility both follow activity.inActivity, and huodong_type picks the tag
 * text.
 */
package com.dorronor.mall.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.model.GoodsDetailShareBean
import com.zhy.view.flowlayout.FlowLayout

internal class ShareContentViewLambda(
    private val shareData: GoodsDetailShareBean,
    private val activity: BargainGoodsDetailsActivity
) : (ViewGroup) -> View {
    override fun invoke(v: ViewGroup): View {
        val item = shareData.items
        // attachToRoot is false, so placing the returned view is left to the caller.
        val containerView = LayoutInflater.from(activity)
            .inflate(R.layout.mall_goods_dtail_share_layout, v, false)
        Utils.LoadStrPicture(
            activity,
            item.photo,
            containerView.findViewById<ImageView>(R.id.ivGoodsPic)
        )
        containerView.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(shareData.items.qrBitmap)

        containerView.findViewById<TextView>(R.id.tv_goods_name).text =
            item.title
        containerView.findViewById<TextView>(R.id.tv_shop_name).text =
            item.shop_title

        containerView.findViewById<TextView>(R.id.tv_goods_price).apply {
            // Inside an activity the activity price is shown; otherwise min_price is used.
            val price = if (activity.inActivity) {
                item.huodong_price
            } else {
                item.min_price
            }

            text = price.moneyFormat()
            // For type "2", the price chosen above is replaced by a fixed placeholder text.
            if ("2" == item.huodong_type) {
                text = "¥？"
            }
        }

        containerView.findViewById<TextView>(R.id.tv_original_price).apply {
            val originalPrice = SpannableStringBuilder()
            originalPrice.append(
                item.max_price.moneyFormat(),
                StrikethroughSpan(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = originalPrice
        }
        // The struck-through max_price stays visible only while inActivity is true.
        if (!activity.inActivity) {
            containerView.findViewById<TextView>(R.id.tv_original_price).visibility = View.GONE
        }
        // Types "1", "2" and "3" map to their tag strings. Any other value, including null, gives
        // no tag, so nothing is added to the flow layout.
        val activityType: String? = when (item.huodong_type) {
            "1" -> {
                activity.getString(R.string.mall_抢购活动)
            }
            "2" -> {
                activity.getString(R.string.mall_砍价活动)
            }
            "3" -> {
                activity.getString(R.string.mall_拼团活动)
            }
            else -> {
                null
            }
        }
        val fl = containerView.findViewById<FlowLayout>(R.id.fl_title)
        activityType?.let {
            val textView = TextView(activity).apply {
                text = it
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
            }
            fl.addView(
                textView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Customer details are filled in only when Api.TOKEN is non-empty. Otherwise the layout's
        // own defaults remain.
        if (!TextUtils.isEmpty(Api.TOKEN)) {
            Utils.LoadCircslPicture(
                activity,
                item.userinfo.face,
                containerView.findViewById(R.id.ivCustomerPic)
            )
            containerView.findViewById<TextView>(R.id.tv_customer_name).text =
                item.userinfo.nickname
        }

        return containerView
    }
}
