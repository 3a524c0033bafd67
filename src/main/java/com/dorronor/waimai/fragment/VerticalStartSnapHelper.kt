/*
 * Smooth-scrolls a vertical RecyclerView so a given position ends aligned with its top edge. A
 * LinearSmoothScroller replaces the default alignment in onTargetFound with its own distance: the
 * target's decorated top minus the start padding when clipToPadding is set. Scrolling speed is
 * fixed at 100 ms per inch of screen.
 */
package com.dorronor.waimai.fragment

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 滑动到顶部
 */
class VerticalStartSnapHelper(val mRecyclerView: RecyclerView) {
    private val TAG = javaClass.canonicalName
    fun snapToTargetPosition(targetPosition: Int) {
        val layoutManager: RecyclerView.LayoutManager = mRecyclerView.layoutManager
                ?: return
        // LinearLayoutManager qualifies; other managers cause a silent return.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return
        val smoothScroller = createScroller(layoutManager) ?: return
        Log.e(TAG, "smoothScroller:$smoothScroller")
        // NO_POSITION is checked only after the scroller is built, and it also ends without
        // scrolling.
        if (targetPosition == RecyclerView.NO_POSITION) {
            return
        }
        smoothScroller.targetPosition = targetPosition
        mRecyclerView.layoutManager!!.startSmoothScroll(smoothScroller)
    }

    private fun createScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        return createSnapScroller(layoutManager);
    }

    private fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }
        return object : LinearSmoothScroller(mRecyclerView.context) {
            /**
             * Called once the target row is laid out. For example, a target top of 300 px with 20
             * px padding and clipToPadding gives dy = 280, and dx stays 0.
             */
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val snapDistances = calculateDistanceToFinalSnap(
                    mRecyclerView.layoutManager!!, targetView
                )
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                // A zero distance gives zero time, and the action is left without an update.
                val time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

            /**
             * 100 ms per inch: at 440 dpi that is about 0.227 ms per pixel, so 1000 px takes about
             * 227 ms.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    private fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        // Horizontal layouts get no snap distance in either axis.
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(
                layoutManager, targetView,
                getVerticalHelper(layoutManager)
            )
        } else {
            out[1] = 0
        }
        return out
    }

    private fun distanceToStart(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View, helper: OrientationHelper
    ): Int {
        // Positive when the row lies below the top, negative when it is partly scrolled past it.
        return helper.getDecoratedStart(targetView) - if (layoutManager.clipToPadding) helper.startAfterPadding else 0
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return OrientationHelper.createVerticalHelper(layoutManager)
    }
}
