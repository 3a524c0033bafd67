/*
 * Builds the share-poster view for one goods item. It inflates the share layout, then fills in the
 * picture, QR bitmap, title and shop from shareData. During an activity, the price shown is
 * huodong_price next to a struck-through max_price. Otherwise it shows min_price and hides the
 * original price. A tag label is added only for huodong_type 1, 2 or 3, and the user's face and
 * nickname are filled in only when Api.TOKEN is non-empty.
 */
package com.dorronor.mall.activity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.model.GoodsDetailShareBean
import kotlinx.android.synthetic.main.mall_goods_dtail_share_layout.view.*

/**
 * 组合生成分享海报界面
 */
internal class PintuanShareContentView(
    private val shareData: GoodsDetailShareBean,
    private val activity: PintuanGoodsDetailsActivity
) : Function1<ViewGroup, View> {
    override fun invoke(parent: ViewGroup): View {
        val items = shareData.items

        // attachToRoot is false, so parent only supplies layout params and the caller decides
        // where the returned view goes.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.mall_goods_dtail_share_layout, parent, false)

        Utils.LoadStrPicture(activity, items.photo, view.ivGoodsPic)
        view.ivQrCode.setImageBitmap(shareData.items.qrBitmap)
        view.tv_goods_name.text = items.title
        view.tv_shop_name.text = items.shop_title
        view.tv_goods_price.text =
            (if (activity.inActivity) items.huodong_price else items.min_price).moneyFormat()
        // The strikethrough covers exactly the appended price text, because the span is applied to
        // that whole append.
        view.tv_original_price.text =
            SpannableStringBuilder().append(
                items.max_price.moneyFormat(),
                StrikethroughSpan(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        if (!activity.inActivity) {
            view.tv_original_price.visibility = View.GONE
        }
        // 活动标签
        val tagText: String? = when (items.huodong_type) {
            "1" -> activity.getString(R.string.mall_抢购活动)
            "2" -> activity.getString(R.string.mall_砍价活动)
            "3" -> activity.getString(R.string.mall_拼团活动)
            else -> null
        }
        // For any other huodong_type, tagText is null and fl_title gets no extra child.
        view.fl_title.apply {
            if (tagText != null) {
                val tagView = TextView(activity).apply {
                    text = tagText
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                    setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
                }
                addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        // 用户信息
        if (!Api.TOKEN.isNullOrEmpty()) {
            // Without a token, the customer picture and name keep whatever the layout defines.
            Utils.LoadCircslPicture(activity, items.userinfo.face, view.ivCustomerPic)
            view.tv_customer_name.text = items.userinfo.nickname
        }

        return view
    }
}
