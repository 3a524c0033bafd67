/*
 * Sorts coupon items by ascending integer order_amount; both arguments are cast to
 * ShopCouponsBean.ItemsBean, so other element types throw ClassCastException.
 */
package com.dorronor.mall.activity

import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.model.ShopCouponsBean
import java.util.Comparator

class CouponOrderAmountComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int = compareValues(
        (o as ShopCouponsBean.ItemsBean).order_amount.toIntValue(),
        (o1 as ShopCouponsBean.ItemsBean).order_amount.toIntValue()
    )
}
