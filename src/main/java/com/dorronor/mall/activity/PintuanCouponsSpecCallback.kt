/*
 * Called with a context, a quantity and an unused type, it opens OrderSubmitActivity for the
 * activity's product, selected stock and share id, with request code 1.
 */
package com.dorronor.mall.activity

import android.content.Context

internal class PintuanCouponsSpecCallback(
    private val activity: PintuanGoodsDetailsActivity
) : Function3<Context, Int, Int, Unit> {
    override fun invoke(ctc: Context, quantity: Int, type: Int) {
        // productId must already be set; otherwise the !! throws.
        val productId = activity.productId!!
        val stockId = activity.selectStockInfoBean?.attr_stock_id
        val shareId = activity.shareId
        activity.startActivityForResult(
            OrderSubmitActivity.buildIntent(
                ctc,
                productId,
                stockId,
                quantity,
                shareId = shareId
            ), 1
        )
    }
}
