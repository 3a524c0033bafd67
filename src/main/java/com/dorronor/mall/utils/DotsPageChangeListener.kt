/*
 * Highlights the indicator dot for the selected ViewPager page: the LinearLayout child at the same
 * index turns green and every other child turns white.
 */
package com.dorronor.mall.utils

import android.graphics.Color
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

class DotsPageChangeListener(private val llDots: LinearLayout) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * 当页面被选中时,会调用该方法
     */
    override fun onPageSelected(position: Int) {
        if (llDots.childCount > 0) {
            var i = 0
            val count = llDots.childCount
            while (i < count) {
                // Dots are matched to pages by index, so a position beyond the child count leaves
                // every dot white.
                if (i == position) {
                    llDots.getChildAt(i).setBackgroundColor(Color.parseColor("#FF00FF99"))
                } else {
                    llDots.getChildAt(i).setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
                i++
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
