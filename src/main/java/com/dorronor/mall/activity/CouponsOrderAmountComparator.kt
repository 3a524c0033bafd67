/*
 * Compares two coupon items by their order_amount after converting it to Int; each argument is
 * cast to ShopCouponsBean.ItemsBean, so any other type makes the cast throw.
 */
package com.dorronor.mall.activity

import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.model.ShopCouponsBean

/**
 * Orders coupons by their minimum order amount, ascending.
 */
class CouponsOrderAmountComparator<T> : Comparator<T> {
    override fun compare(left: T?, right: T?): Int {
        return (left as ShopCouponsBean.ItemsBean).order_amount.toIntValue().compareTo((right
                as ShopCouponsBean.ItemsBean).order_amount.toIntValue())
    }
}
