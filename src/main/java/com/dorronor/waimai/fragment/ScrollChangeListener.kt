/*
 * Reports the category of the first visible row of a product list to onCateChangeListener as the
 * list scrolls, once per change of category. It ignores smooth scrolls and repeats of the same
 * first position. It only acts with a LinearLayoutManager and a MarketProductAdapter; for product
 * rows it takes cat_id, for category rows the node's cate_id.
 */
package com.dorronor.waimai.fragment

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.waimai.adapter.MarketProductAdapter

class ScrollChangeListener : RecyclerView.OnScrollListener() {

    /**
     * Receives the category id whenever the top row's category differs from the last one reported.
     */
    var onCateChangeListener: ((String) -> Unit)? = null
    private val TAG = javaClass.canonicalName
    private var preCateId = ""
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Log.e(TAG, "isSmoothScrolling:${recyclerView.layoutManager?.isSmoothScrolling}")
        // Smooth scrolls, such as the one VerticalStartSnapHelper starts after a sub-category tap,
        // are skipped so the selection the tap set is not overwritten mid-scroll.
        if (recyclerView.layoutManager?.isSmoothScrolling == true) {
            return
        }
        val firstVisibleIndex: Int? = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        // Elvis binds tighter than "<", so a missing LinearLayoutManager (null) or NO_POSITION
        // (-1) both stop here.
        if (firstVisibleIndex ?: -1 < 0 || prePosition == firstVisibleIndex) return
        prePosition = firstVisibleIndex!!
        val realAdapter: MarketProductAdapter? = recyclerView.adapter as? MarketProductAdapter
        realAdapter?.run {
            val itemViewType = getItemViewType(firstVisibleIndex)
            // 18: product item, 21: category item
            when (itemViewType) {
                MarketProductAdapter.VIEW_TYPE_PRODUCT -> {
                    val realData = getTrueItemData(firstVisibleIndex)
                    if (realData.cat_id != null && realData.cat_id != preCateId) {
                        onCateChangeListener?.invoke(realData.cat_id)
                        preCateId = realData.cat_id
                    }
                }
                MarketProductAdapter.VIEW_TYPE_CATE_NODE -> {
                    val cateNode = getTrueItemData(firstVisibleIndex).cateNodeInfo
                    if (null != cateNode && cateNode.cate_id != preCateId) {
                        onCateChangeListener?.invoke(cateNode.cate_id)
                        preCateId = cateNode.cate_id
                    }
                }
            }
        }
    }

    /**
     * Starts at -1 so the first valid position is always processed.
     */
    private var prePosition = -1
}
