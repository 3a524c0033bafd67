/*
 * Works like the coupon spec callback but also puts the chosen group's group_id into the
 * OrderSubmitActivity intent. The submitType argument is ignored, and the result returns to the
 * activity under request code 1.
 */
package com.dorronor.mall.activity

import android.content.Context
import com.dorronor.mall.model.PintuanInfoBean

internal class PintuanJoinGroupCallback(
    private val activity: PintuanGoodsDetailsActivity,
    private val pintuanGroupInfo: PintuanInfoBean.PintuanGroupInfo
) : Function3<Context, Int, Int, Unit> {
    override fun invoke(ctx: Context, quantity: Int, submitType: Int) {
        val productId = activity.productId!!
        // stockId is null when no stock has been selected, and it is passed on as null.
        val stockId = activity.selectStockInfoBean?.attr_stock_id
        val shareId = activity.shareId
        val groupId = pintuanGroupInfo.group_id
        activity.startActivityForResult(
            OrderSubmitActivity.buildIntent(
                ctx,
                productId,
                stockId,
                quantity,
                groupId = groupId,
                shareId = shareId
            ),
            1
        )
    }
}
