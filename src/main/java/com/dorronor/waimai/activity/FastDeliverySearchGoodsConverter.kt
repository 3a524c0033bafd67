/*
 * Declares a GsonConvertForRx typed for the search response, used by searchGoods in its map step.
 */
package com.dorronor.waimai.activity

import com.dorronor.common.utils.BaseResponse
import com.dorronor.waimai.model.FastDeliveryGoods
import com.dorronor.common.utils.GsonConvertForRx

internal class FastDeliverySearchGoodsConverter : GsonConvertForRx<BaseResponse<FastDeliveryGoods.DataBean>>()
