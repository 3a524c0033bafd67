package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent

/**
 * Order confirmation for buying a goods item outright (from the bargain detail at the normal
 * price). The screen is OrderSubmitActivity; this builds its intent with no purchase limit.
 */
object MallOrderConfirmActivity {
    /**
     * Int.MAX_VALUE means no purchase limit. OrderSubmitActivity takes stockId before number.
     */
    fun buildIntent(context: Context, productId: String, number: Int, stockId: String?): Intent =
        OrderSubmitActivity.buildIntent(context, productId, stockId, number, limitCount = Int.MAX_VALUE)
}
