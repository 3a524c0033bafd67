/*
 * Builds a GoodsCategory once the given view has been laid out, because its top edge is only known
 * after layout. The listener removes itself on the first callback, so this setup runs only once.
 * The view's top edge is passed to the category and, when the great-grandparent is a
 * SuperNestedScrollView, also becomes that scroll view's intercept height.
 */
package com.dorronor.mall.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.widget.SuperNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GoodsLayoutListener(private val view: View,
                          private val parent: ViewGroup,
                          private val anchor: View,
                          private val goodsBean: GoodsBean?,
                          private val data: HpGoodsBean,
                          private val rvGoods: RecyclerView,
                          private val srlMain: SmartRefreshLayout) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val topEdge = view.top
        val m = GoodsCategory(parent.context, view, anchor, topEdge, true, goodsBean)
        m.setRecyclerView(data.button, data.defaultX, data.newX.style, data.newX.color, rvGoods)
        m.setRefreshLayout(srlMain)
        // Looks exactly three levels up the hierarchy; if the nesting differs, the type check
        // fails and no scroll view is wired in.
        val p = parent.parent.parent
        if (p is SuperNestedScrollView) {
            p.setInterceptHeight(topEdge)
            m.setNestedScrollView(p)
        }
    }
}
