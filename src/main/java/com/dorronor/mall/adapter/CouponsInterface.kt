package com.dorronor.mall.adapter

import android.content.Context

/**
 * A coupon or a red packet as the coupon pickers show it: a title, a description line and the id
 * the chosen one is reported by.
 */
interface CouponsInterface {
    /**
     * May be null; pickers must show a coupon without a title.
     */
    val title: String?

    val uniqueId: String

    fun getDescription(context: Context): String?
}
