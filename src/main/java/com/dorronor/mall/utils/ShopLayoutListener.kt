/*
 * Builds the shop category list once the view has been laid out, using the view's top edge as its
 * offset. When data.from is "all", the mall variant is built with mallData. Any other value builds
 * the waimai variant, which also receives data.from, data.youhui and waimaiData. The listener
 * removes itself on the first callback, so this setup runs only once.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.SuperNestedScrollView
import com.dorronor.waimai.model.HomeShopItems
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ShopLayoutListener(private val view: View,
                         private val data: HpShopBean,
                         private val parent: ViewGroup,
                         private val anchor: View,
                         private val mallData: ShopListBean?,
                         private val rvShops: RecyclerView,
                         private val srlMain: SmartRefreshLayout,
                         private val waimaiData: HomeShopItems?) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val topEdge = view.top
        // The comparison is an exact string match, so any other value, including an empty one,
        // goes to the waimai branch.
        if (data.from == "all") {
            val m = MallShopCategory(parent.context, view, anchor, topEdge, null, mallData)
            m.setRecyclerView(rvShops)
            m.setRefreshLayout(srlMain)
            val p = parent.parent.parent
            if (p is SuperNestedScrollView) {
                p.setInterceptHeight(topEdge)
                m.setNestedScrollView(p)
            }
        } else {
            val m = WaiMaiShopCategory(parent.context, view, anchor, data.from, topEdge, waimaiData)
            m.setRecyclerView(data.youhui, rvShops)
            m.setRefreshLayout(srlMain)
            val p = parent.parent.parent
            // Unlike the mall branch, the scroll view here only gets its intercept height, and the
            // category is never given a reference to it.
            if (p is SuperNestedScrollView) {
                p.setInterceptHeight(topEdge)
            }
        }
    }
}
