package com.dorronor.mall.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.mall.model.HpRushBuyBeanThree
import com.dorronor.waimai.utils.RoundImageView

/**
 * Banner pages for the third rush-buy layout; each item only shows its banner image.
 */
class BannerThreeAdapter :
    CommonRecyclerAdapter<HpRushBuyBeanThree.ContentBean>(R.layout.mall_looper_banner_three_item) {


    override fun onBindData(holder: CommonHolder, item: HpRushBuyBeanThree.ContentBean) {
        // The view id comes from the com.dorronor.waimai R class, not com.heshi.waimai, so the layout
        // must define it there.
        Glide.with(holder.itemView.context).asBitmap().load(item.banner).into(
            holder.itemView.findViewById<RoundImageView>(com.dorronor.waimai.R.id.lyBanner)
        )
    }

    /**
     * Banner taps do nothing.
     */
    override fun onItemClicked(itemView: View, position: Int, item: HpRushBuyBeanThree.ContentBean) {
    }
}
