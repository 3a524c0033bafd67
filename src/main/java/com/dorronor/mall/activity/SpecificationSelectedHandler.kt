/*
 * Runs after a specification and quantity are chosen. Inside an activity, it asks the view model
 * for the first cut; otherwise it opens order submission for a result with request code 1. Both
 * paths require productId to be non-null, and both pass the selected stock id, or null when none
 * is selected.
 */
package com.dorronor.mall.activity

import android.content.Context

internal class SpecificationSelectedHandler(private val activity: BargainGoodsDetailsActivity) :
    (Context, Int, Int) -> Unit {
    override fun invoke(ctx: Context, quantity: Int, orderType: Int) {
        if (activity.inActivity) {
            activity.viewModel.requestFirstCut(
                activity.productId!!,
                quantity,
                activity.selectStockInfoBean?.attr_stock_id
            )
        } else {
            activity.startActivityForResult(
                OrderSubmitActivity.buildIntent(
                    ctx,
                    activity.productId!!,
                    activity.selectStockInfoBean?.attr_stock_id,
                    quantity, shareId = activity.shareId
                ),
                1
            )
        }

    }

}
