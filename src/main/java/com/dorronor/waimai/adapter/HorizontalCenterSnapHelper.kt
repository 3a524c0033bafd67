/*
 * Scrolls a horizontal RecyclerView so that a chosen item ends up centred. snapToTargetPosition
 * builds a LinearSmoothScroller. Once the target view is laid out, onTargetFound replaces the
 * default end position with the distance from the item's centre to the container's centre and
 * decelerates over that distance. The OrientationHelper is cached and rebuilt only when the layout
 * manager changes.
 */
package com.dorronor.waimai.adapter

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 *  @function 横向列表居中
 */
class HorizontalCenterSnapHelper constructor(private val mRecyclerView: RecyclerView) {

    private var mHorizontalHelper: OrientationHelper? = null


    /**
     * Smoothly scrolls so that the given item ends up horizontally centered.
     *
     * @param position The position of the item in the adapter that we want to scroll to.
     */
    fun snapToTargetPosition(position: Int) {
        // Nothing happens when the layout manager cannot supply scroll vectors or when the
        // position is NO_POSITION.
        if((mRecyclerView?.layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            val manager = mRecyclerView!!.layoutManager
            val scroller = createScroller(manager!!) ?: return

            if (position == RecyclerView.NO_POSITION) {
                return
            }

            scroller.targetPosition = position
            mRecyclerView?.layoutManager!!.startSmoothScroll(scroller)
        }
    }

    private fun createScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        return createSnapScroller(layoutManager)
    }

    protected fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        return if ((layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            null
        } else object : LinearSmoothScroller(mRecyclerView!!.context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                val manager = mRecyclerView!!.layoutManager
                val snapDistances = calculateDistanceToFinalSnap(manager!!, targetView)
                val dx = snapDistances[0]
                val dy = snapDistances[1]

                // Deceleration time comes from the larger of the two offsets. When both are zero,
                // the item is already centred, the time is 0 and the action is left unchanged.
                val time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)))

                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Gives 100 ms per inch, for example about 0.21 ms per pixel at 480 dpi. That is
                // four times the per-pixel time of LinearSmoothScroller's default, so the centring
                // scroll runs slower.
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    private fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Only the x offset is computed; y stays 0, so a vertically scrolling manager gets no snap
        // correction.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        return out
    }


    private fun distanceToCenter(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {
        val childCenter = (helper.getDecoratedStart(targetView)
                +helper.getDecoratedMeasurement(targetView)/2)
        val containerCenter: Int
        if (layoutManager!!.clipToPadding) {
            // With clipToPadding the centre is measured inside the padding; otherwise it is half
            // of helper.end. Example: a child starting at 100 with width 80 has centre 140, and a
            // 360px space with no padding has centre 180. The result is -40, so the list scrolls
            // 40px toward the start.
            containerCenter = helper.startAfterPadding + helper.totalSpace / 2
        } else {
            containerCenter = helper.end / 2
        }
        return childCenter - containerCenter
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (mHorizontalHelper == null || mHorizontalHelper!!.layoutManager !== layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper!!
    }

}
