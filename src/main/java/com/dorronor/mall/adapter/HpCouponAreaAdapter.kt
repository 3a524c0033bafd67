/*
 * Shows each activity ContentBean as one banner image and, on click, passes the item's advlink to
 * JHRoute.route; no other item field is read.
 */
package com.dorronor.mall.adapter

import android.view.View

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.common.utils.JHRoute
import com.dorronor.mall.model.HpActivityBean
import kotlinx.android.synthetic.main.mall_hpm_rv_item_coupon.view.*

class HpCouponAreaAdapter : CommonRecyclerAdapter<HpActivityBean.ContentBean>(R.layout.mall_hpm_rv_item_coupon) {

    override fun onBindData(holder: CommonHolder, item: HpActivityBean.ContentBean) {
        with(holder.itemView) {
            Glide.with(context).asBitmap().load(item.banner).into(ivCoupon)
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpActivityBean.ContentBean) {
        // position is unused, so navigation depends only on advlink.
        JHRoute.route(item.advlink)
    }

}
