/*
 * Confirms the specifications dialog by opening the order-submit screen for the activity's
 * product, selected stock id, chosen quantity and share id, with request code 1.
 */
package com.dorronor.mall.activity

import android.content.Context

class SpecificationsDialogAction(private val activity: QiangGouGoodsDetailActivity) : (Context, Int, Int) -> Unit {
    override fun invoke(ctx: Context, number: Int, type: Int) {
        val intent = OrderSubmitActivity.buildIntent(
            ctx,
            activity.productId!!,
            activity.selectStockInfoBean?.attr_stock_id,
            number,
            shareId = activity.shareId,
        )
        activity.startActivityForResult(intent, 1)
    }
}
