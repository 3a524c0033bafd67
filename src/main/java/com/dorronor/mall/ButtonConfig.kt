/*
 * Builds the table that maps an order-button key to its label string, text colour and background
 * drawable, in a fixed iteration order. Entries fall into three looks by background shape
 * (negative, plain order and positive), and each group shares one text colour.
 */
package com.dorronor.mall

import com.heshi.waimai.R
import com.dorronor.mall.model.ButtonConfigBean

fun getButtonConfigs():LinkedHashMap<String,ButtonConfigBean>{
    // mapOf keeps the last value given for a repeated key. "show_code" therefore ends up with the
    // white-text positive style while keeping its first position, third in order.
    val buttonConfigBeans= mapOf<String,ButtonConfigBean>(
        "del" to ButtonConfigBean("del",R.string.mall_删除,R.color.mall_color_666666,R.drawable.mall_btn_bg_order_negative_shape),
        "refund" to ButtonConfigBean("refund",R.string.mall_申请退款,R.color.mall_color_666666,R.drawable.mall_btn_bg_order_negative_shape),
        "show_code" to ButtonConfigBean("show_code",R.string.mall_查看券码,R.color.mall_color_666666,R.drawable.mall_btn_bg_order_negative_shape),
        "cancel" to ButtonConfigBean("cancel",R.string.mall_取消订单,R.color.mall_color_666666,R.drawable.mall_btn_bg_order_negative_shape),
        "refund_rate" to ButtonConfigBean("refund_rate",R.string.mall_退款进度,R.color.mall_color_F54343,R.drawable.mall_btn_bg_order_shape),
        "show_comment" to ButtonConfigBean("show_comment",R.string.mall_查看评价,R.color.mall_color_F54343,R.drawable.mall_btn_bg_order_shape),
        "comment" to ButtonConfigBean("comment",R.string.mall_评价,android.R.color.white,R.drawable.mall_btn_bg_order_positive_shape),
        "confirm" to ButtonConfigBean("confirm",R.string.mall_确认收货,android.R.color.white,R.drawable.mall_btn_bg_order_positive_shape),
        "pay" to ButtonConfigBean("pay",R.string.mall_去支付,android.R.color.white,R.drawable.mall_btn_bg_order_positive_shape),
        "share" to ButtonConfigBean("share",R.string.mall_去砍价,android.R.color.white,R.drawable.mall_btn_bg_order_positive_shape),
        "show_code" to ButtonConfigBean("show_code",R.string.mall_查看券码,android.R.color.white,R.drawable.mall_btn_bg_order_positive_shape),
        "tijiao_order" to ButtonConfigBean("tijiao_order",R.string.mall_提交订单,android.R.color.white,R.drawable.mall_btn_bg_order_positive_shape),
    )
    // Copying into a LinkedHashMap gives callers a mutable map that keeps the insertion order
    // above.
    return LinkedHashMap(buttonConfigBeans)
}
