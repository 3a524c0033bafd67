/*
 * NestedScrollView that takes nested pre-scroll deltas from a child itself whenever observableView
 * is set. Upward content scroll is taken until scrollY reaches observableView's top, and downward
 * scroll is taken while scrollY is above 0. When disallowConsumePullDown is true, downward deltas
 * that reach it are dropped in both nested callbacks. scrollToHead jumps straight to
 * observableView's top.
 */
package com.dorronor.waimai.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.widget.NestedScrollView

class CustomNestedScrollView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attributes, defStyleAttr) {
    val TAG = CustomNestedScrollView::class.java.canonicalName
    /**
     * 子控件导致滚动，可以在该方法监听滚动的dy
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Log.e(TAG, "dy:$dy,type:$type,target:$target")
        observableView?.let {
            // With top 300, scrollY 100 and dy 20, this view scrolls to 120 and takes all 20
            // pixels, so the child does not move.
            if (scrollY < it.top && dy > 0) {
                scrollBy(0, dy)//这里一定要滚动，否则滚动到这一步之后，不再回调其他方法
                // Index 1 is the vertical slot, and writing dy reports the whole delta as used.
                consumed[1] = dy
                return
            } else if (scrollY > 0 && dy < 0) {
                scrollBy(0, dy)//这里一定要滚动，否则滚动到这一步之后，不再回调其他方法
                consumed[1] = dy
                return
            }
        }
        //这个是可以禁止往下面滚动的
        if (disallowConsumePullDown && dy < 0) {
            return
        }

        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
        , consumed: IntArray
    ) {
        // A negative dyUnconsumed is leftover downward motion, and skipping super keeps this view
        // from scrolling for it.
        if (disallowConsumePullDown && dyUnconsumed < 0) {
            return
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)

    }

    /**
     * 是否禁止消耗下拉信息
     */
    var disallowConsumePullDown = false

    var observableView: View? = null
        set(value) {
            field = value
        }

    /**
     * Does nothing when observableView is null.
     */
    fun scrollToHead() {
        if (observableView != null) {
            scrollTo(0, observableView!!.top)
        }
    }

}
