package com.dorronor.mall.activity

import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.GsonConvertForRx
import com.dorronor.mall.model.ShopCouponsBean

/**
 * Parses the answer of mall/coupon/items into the shop's coupon list.
 */
class ShopCouponsMapper : GsonConvertForRx<BaseResponse<ShopCouponsBean>>()
