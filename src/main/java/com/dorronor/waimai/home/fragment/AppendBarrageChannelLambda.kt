/*
 * Sends each barrage item into the fragment's barrageChannel in list order, suspending whenever a
 * send must wait.
 */
package com.dorronor.waimai.home.fragment

import com.dorronor.mall.model.HpBarrageItemBean

class AppendBarrageChannelLambda(
    private val items: List<HpBarrageItemBean.ItemsBean>,
    private val fragment: NewHomeFragmentFinal,
) {
    suspend operator fun invoke() {
        items.forEach { itemsBean ->
            fragment.barrageChannel.send(itemsBean)
        }
    }
}
