/*
 * Orders coupon items by order_amount converted to Int, in ascending order; every element must be
 * a ShopCouponsBean.ItemsBean, or the cast throws.
 */
package com.dorronor.mall.activity

import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.model.ShopCouponsBean

import kotlin.comparisons.compareValues

class OrderAmountComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as ShopCouponsBean.ItemsBean).order_amount.toIntValue(),
            (o2 as ShopCouponsBean.ItemsBean).order_amount.toIntValue()
        )
    }
}
