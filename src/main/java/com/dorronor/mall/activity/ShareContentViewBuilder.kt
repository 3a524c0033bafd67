/*
 * Builds the goods share card as a function from a parent ViewGroup to a View, so it can be handed
 * to code that expects a view factory. Each call inflates the share layout and fills the picture,
 * QR bitmap, names and prices from shareData.items. The activity's inActivity flag decides which
 * price is shown and whether the struck-through original price stays visible. A tag for the
 * promotion type and the user's avatar and nickname are added only when their conditions hold.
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

class ShareContentViewBuilder(private val shareData: GoodsDetailShareBean,private val activity: QiangGouGoodsDetailActivity): (ViewGroup) -> View {
    override fun invoke(parent: ViewGroup): View {
        val data = shareData.items
        // attachToRoot is false, so the view takes the parent's layout params but the caller
        // decides where to add it.
        val layout = LayoutInflater.from(activity).inflate(R.layout.mall_goods_dtail_share_layout, parent, false)
        Utils.LoadStrPicture(activity, data.photo, layout.findViewById(R.id.ivGoodsPic) as ImageView)
        layout.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(shareData.items.qrBitmap)
        layout.findViewById<TextView>(R.id.tv_goods_name).text = data.title
        layout.findViewById<TextView>(R.id.tv_shop_name).text = data.shop_title
        // During a promotion the promotion price is shown, otherwise min_price.
        layout.findViewById<TextView>(R.id.tv_goods_price).text = moneyFormat(if (activity.inActivity) data.huodong_price else data.min_price)
        // The span covers the whole appended text, so the full max_price string is struck through.
        layout.findViewById<TextView>(R.id.tv_original_price).text =
                SpannableStringBuilder().append(moneyFormat(data.max_price), StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Outside a promotion the original price is hidden, leaving only the min_price line.
        if(!activity.inActivity)
            layout.findViewById<TextView>(R.id.tv_original_price).visibility = View.GONE
        // Only the codes "1", "2" and "3" map to a tag label; any other value gives null and no
        // tag is added.
        val status = when (data.huodong_type) {
            "1" -> activity.getString(R.string.mall_抢购活动)
            "2" -> activity.getString(R.string.mall_砍价活动)
            "3" -> activity.getString(R.string.mall_拼团活动)
            else -> null
        }
        val flTitle = layout.findViewById<FlowLayout>(R.id.fl_title)
        status?.let {
            // The tag view is built in code with 8sp white text on the tag background shape, then
            // appended to the title flow layout.
            TextView(activity).apply {
                text = it
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
            }.also {
                flTitle.addView(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // Avatar and nickname are filled only when a token is present; otherwise those views keep
        // their layout defaults.
        if (!TextUtils.isEmpty(Api.TOKEN)) {
            Utils.LoadCircslPicture(activity, data.userinfo.face, layout.findViewById(R.id.ivCustomerPic) as ImageView)
            layout.findViewById<TextView>(R.id.tv_customer_name).text = data.userinfo.nickname
        }
        return layout
    }
}
