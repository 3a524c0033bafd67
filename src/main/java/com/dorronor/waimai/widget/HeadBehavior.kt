/*
 * Positions a scrolling panel below a header view and moves it up and down with translationY as
 * nested scroll gestures arrive, then animates it to a resting place when the gesture stops.
 * Measuring sizes the panel and stores the context and child. Layout places it at a resting top
 * and derives the upper and lower translation bounds. Each touch scroll step moves the panel
 * within those bounds and re-classifies it as closed, expanded or in between, and that state
 * decides which scroll directions are taken next. Progress is reported through two listeners, and
 * mContext and mChild must be set by a measure pass before layout or the public animate methods
 * run.
 */
package com.dorronor.waimai.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.waimai.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class HeadBehavior : CoordinatorLayout.Behavior<View> {
    val TAG = HeadBehavior::class.java.canonicalName

    /**
     * Panel top, in px, when fully pushed up; lazy, so it is first read only after onMeasureChild
     * has set mContext.
     */
    private val firsFloor by lazy {
        dp2px(90, mContext).toInt()
    }
    /**
     * Gap in px left between the panel's expanded top and the bottom of the dependency's measured
     * height.
     */
    private val bottomMargin by lazy {
        dp2px(60, mContext).toInt()
    }

    /**
     * Resting top of the panel in px, recomputed on every layout; translationY is applied relative
     * to it.
     */
    private var secondFloor = 0

    // 向下的最大偏移量
    private var maxOffset = 0

    // 向上的最大偏移量（负值）
    private var minOffset = 0

    private val tempRect1 = Rect()
    private val tempRect2 = Rect()
    /**
     * The single snap animation that may be running; doAnimator cancels it before installing a new
     * one.
     */
    private var finishAnimator: ValueAnimator? = null

    /**
     * Starts as middle so the first gesture is accepted in either direction.
     */
    private var currentState = STATE_MIDDLE

    /**
     * Converts dp to px with the screen density, e.g. 90dp at density 3.0 gives 270f.
     */
    fun dp2px(dp: Int, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(), context.resources.displayMetrics)
    }

    companion object {
        private const val STATE_CLOSE = 19
        private const val STATE_EXPANDE = 18
        private const val STATE_MIDDLE = 20
    }

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returns null when the list is null or empty, which makes measure and layout fall back to
     * default handling.
     */
    private fun findFirstDependency(dependencies: MutableList<View>?): View? {
        return dependencies?.let {
            it.firstOrNull()
        }
    }

    /**
     * 测量child的尺寸
     */
    override fun onMeasureChild(parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int,
                                widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        // Stored here because the lazy floor sizes and the animator update listener need them
        // later.
        mContext = parent.context
        mChild = child
        val childLpHeight = child.layoutParams.height
        // Fixed heights return false so CoordinatorLayout measures the child itself.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 获取child所依赖的View列表
            val dependencies = parent.getDependencies(child)
            // 获取依赖列表中的第一个依附的View
            val firstDependency = findFirstDependency(dependencies)
            if (null != firstDependency) {
                // 如果设置了 fitSystemWindows属性，则下面的的可滑动View默认不会在状态栏下面
                if (ViewCompat.getFitsSystemWindows(firstDependency) && !ViewCompat.getFitsSystemWindows(child)) {
                    // If the flag actually took, the child is not measured in this pass; the
                    // requested layout runs measurement again with the flag set.
                    ViewCompat.setFitsSystemWindows(child, true)
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        child.requestLayout()
                        return true
                    }
                }
                var availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec)
                var heightMeasureSpec = parentHeightMeasureSpec
                // A zero-size spec falls back to the parent's current height.
                if (availableHeight == 0) {
                    availableHeight = parent.height
                }

                // Panel height fills from the collapsed top to the bottom, e.g. 1920 - 270 = 1650
                // px.
                val height: Int =
                        availableHeight - firsFloor
                // MATCH_PARENT gets exactly that height; WRAP_CONTENT gets it as an upper bound.
                val heightMode = if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT)
                    View.MeasureSpec.EXACTLY
                else
                    View.MeasureSpec.AT_MOST
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, heightMode)
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed)
                return true
            }
        }

        return false
    }

    /**
     * 摆放child的位置
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val dependencies = parent.getDependencies(child)
        val firstDependency = findFirstDependency(dependencies)
        firstDependency?.let {
            val head = it.findViewById<View>(R.id.cl_activities)
            // E.g. cl_activities bottom 600 px plus 80dp at density 3.0 (240 px) gives a resting
            // top of 840.
            secondFloor = head.bottom + dp2px(80, mContext).toInt()
            tempRect2.set(0, 0, child.measuredWidth, child.measuredHeight)
            tempRect2.offset(0, secondFloor)
            child.layout(0, tempRect2.top, tempRect2.right, tempRect2.bottom)
            // Negative distance from the resting top up to firsFloor, e.g. -(840 - 270) = -570.
            minOffset = -(secondFloor - firsFloor)
            // Downward room, e.g. dependency height 2000 - 840 - 180 = 980.
            maxOffset = it.measuredHeight - secondFloor - bottomMargin
        } ?: let {
            // Without a dependency the panel gets the default layout and the floors and offsets
            // keep their old values.
            super.onLayoutChild(parent, child, layoutDirection)
        }
        return true
    }

    /**
     * 决定CoordinatorLayout是否对该方向的事件响应，如果响应事件，需要返回true
     */
    override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
    ): Boolean {
        // 返回true，表示要响应这个事件
        return true
    }

    /**
     * 在onStartNestedScroll之后调用，可以做一些初始化操作（reset一些初始值）
     */
    override fun onNestedScrollAccepted(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
    ) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type)
        Log.e(TAG, "onNestedScrollAccepted:" + target.javaClass.canonicalName)
    }

    /**
     * 在子View（target）滑动之前调用，返回一个dx dy，自己可以选择消费多少，剩下多少给到子View
     */
    override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
    ) {
        Log.e(TAG, "dyUnconsumed:" + dy)
        // In closed or expanded states only some directions move the panel; otherwise the target
        // scrolls normally.
        if (!isNeedOffset(child, target, dy, type)) {
            return
        }
        // Only finger-driven scrolling moves the panel; non-touch (fling) steps are still consumed
        // below, so neither panel nor target moves for them.
        if (type == ViewCompat.TYPE_TOUCH) {
            offsetChild(child, dy)
            changeState(child)
        }
        // Consuming the whole dy keeps the target from scrolling while the panel moves, so in the
        // middle state the list itself never scrolls.
        consumed[1] = dy
    }

    /**
     * 在子View（target）滑动之后调用，有未消费的dx dy
     */
    override fun onNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int
    ) {
        // Gets the leftover dy after the target scrolled, gated and applied the same way as the
        // pre-scroll.
        if (!isNeedOffset(child, target, dyUnconsumed, type)) {
            return
        }
        if (type == ViewCompat.TYPE_TOUCH) {
            offsetChild(child, dyUnconsumed)
            changeState(child)
        }
    }

    private fun isNeedOffset(child: View, target: View, dy: Int, type: Int): Boolean {
        // Closed: only a downward drag (dy < 0) with the list already at its start. Expanded: only
        // an upward drag (dy > 0). Middle: any drag.
        return when (currentState) {
            STATE_CLOSE -> {
                dy < 0 && !canScrollDown(target)
            }
            STATE_EXPANDE -> {
                dy > 0
            }
            STATE_MIDDLE -> {
                true
            }
            else -> false
        }
    }

    override fun onNestedPreFling(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            target: View,
            velocityX: Float,
            velocityY: Float
    ): Boolean {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    private fun canScrollUp(target: View): Boolean {
        return true
    }

    /**
     * True while the list has not reached its start. A RecyclerView without a LinearLayoutManager
     * yields false, since position -1 and a null flag fail the check.
     */
    private fun canScrollDown(target: View): Boolean {
        return if (target is RecyclerView) {
            val layoutManager = target.layoutManager
            val manager = (layoutManager as? LinearLayoutManager)
            val canScrollVertically: Boolean? = manager?.canScrollVertically()
            val firstPosition = manager?.findFirstCompletelyVisibleItemPosition() ?: -1
            canScrollVertically == true && firstPosition != 0
        } else {
            target.scrollY > 0
        }
    }

    private fun offsetChild(child: View, dy: Int) {
        // Positive dy (finger moving up) lowers translationY, e.g. 100 - 30 = 70; the result is
        // then clamped, e.g. -590 becomes -570.
        val currentOffset = (child.translationY - dy).toInt()
        child.translationY = if (currentOffset < 0) {
            max(minOffset, currentOffset).toFloat()
        } else {
            min(maxOffset, currentOffset).toFloat()
        }
        notifyOffsetChange(child)
    }

    /**
     * Every nested scroll stop tries a snap animation for the current position.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        onScrollFinish(child)
        Log.e(TAG, "onStopNestedScroll:" + target.javaClass.canonicalName)
    }

    private fun changeState(child: View) {
        // translationY is truncated to Int; it equals a bound exactly only when offsetChild
        // clamped it or an animation ended there.
        val currentY = child.translationY.toInt()
        if (currentY == minOffset) {
            currentState = STATE_CLOSE
            println("STATE_CLOSE")
        } else if (currentY == maxOffset) {
            currentState = STATE_EXPANDE
            println("STATE_EXPANDE")
        } else {
            currentState = STATE_MIDDLE
            println("STATE_MIDDLE")
        }
    }

    private fun onScrollFinish(child: View) {
        val animator = obtainAnimate(child)
        doAnimator(animator)
    }

    private fun obtainAnimate(child: View): ValueAnimator? {
        // Closed, expanded and pushed-up positions (translationY <= 0) are left where they are.
        if (currentState != STATE_MIDDLE) {
            return null
        }
        val currentY = child.translationY.toInt()
        if (currentY > 0) { // 下拉
            // Pulled down up to half the range springs back, e.g. 400 <= 980 / 2 returns to 0,
            // while 600 goes on to 980.
            if (currentY <= maxOffset / 2) {
                return obtainAnimateMiddleSpringback(child)
            } else {
                // 需要恢复到第二层
                return obtainAnimateMiddleToExpand(child)
            }
        }
        return null
    }

    private val shortDuration = 300
    private val longDuration = 500

    /**
     * 回弹动画
     */
    private fun obtainAnimateMiddleSpringback(child: View): ValueAnimator {

        val byt = child.translationY
        val endY = 0f
        // Duration is proportional to distance: 500 ms over the full downward range, e.g. 400 px *
        // 500 / 980 gives about 204 ms; upward uses 300 ms over the full upward range.
        val springback = ValueAnimator.ofFloat(byt, endY)
        if (byt < 0) {
            val duration = shortDuration / abs(minOffset.toFloat())
            springback.duration = (abs(byt) * duration).toLong()
        } else {
            val duration = longDuration.toFloat() / maxOffset
            springback.duration = (byt * duration).toLong()
        }
        return springback
    }

    private fun obtainAnimateMiddleToExpand(child: View): ValueAnimator {

        val maxDuration = longDuration.toFloat() / maxOffset
        // Proportional to the remaining distance, e.g. (980 - 600) * 500 / 980 gives about 193 ms.
        val duration = (maxOffset - child.translationY) * (maxDuration)
        val expandAnimator = ValueAnimator.ofFloat(child.translationY, maxOffset.toFloat()).apply {
            this.duration = duration.toLong()
        }
        return expandAnimator
    }

    private fun obtainAnimateMiddleToClose(child: View): ValueAnimator {

        // 300 ms across the full upward range, scaled by the distance from the current
        // translationY to minOffset.
        val duration = shortDuration / abs(minOffset.toFloat())
        val closeAnimator = ValueAnimator.ofFloat(child.translationY, minOffset.toFloat()).apply {
            this.duration = (abs(child.translationY - minOffset) * duration).toLong()
        }
        return closeAnimator
    }

    private fun doAnimator(animator: ValueAnimator?) {
        // Cancelling first keeps two animators from writing translationY at the same time.
        if (null != finishAnimator && finishAnimator!!.isRunning) {
            finishAnimator!!.cancel()
        }
        this.finishAnimator = animator
        animator?.apply {
            addUpdateListener {
                it?.let {
                    // Each frame writes the stored child, not the argument, and reports progress
                    // the same way a drag does.
                    mChild.translationY = it.animatedValue as Float
                    notifyOffsetChange(mChild)
                }
            }
        }
        finishAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                Log.e(TAG, "onAnimationRepeat")
            }

            override fun onAnimationEnd(animation: Animator?) {
                Log.e(TAG, "onAnimationEnd")
                // Re-classifies state at the final position so the next gesture is gated
                // correctly; Android also calls onAnimationEnd after cancel, so a cancelled snap
                // updates state too.
                changeState(mChild)
            }

            override fun onAnimationCancel(animation: Animator?) {
                Log.e(TAG, "onAnimationCancel")
            }

            override fun onAnimationStart(animation: Animator?) {
                Log.e(TAG, "onAnimationStart")
            }

        })
        finishAnimator?.start()
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The panel depends only on the view with id head; that view supplies cl_activities and
        // the expanded height.
        return dependency.id == R.id.head
    }

    private lateinit var mContext: Context
    private lateinit var mChild: View

    var onStateChangeListener: ((Int) -> Unit)? = null

    /**
     * Upward offsets go to the first listener and downward ones to the second, each with the
     * distance and its full range, e.g. -285 of 570 reports half.
     */
    private fun notifyOffsetChange(child: View) {
        val offset = child.translationY
        if (offset < 0) {
            firstProgressListener?.invoke(abs(offset), abs(minOffset).toFloat())
        } else {
            secondProgressListener?.invoke(offset, maxOffset.toFloat())
        }
    }

    /**
     * Default listener only logs the ratio; replace it to drive header effects.
     */
    var firstProgressListener: ((Float, Float) -> Unit)? = { offset, total ->
        run {
            Log.e(TAG, "first->" + (offset / total).toString())
        }
    }


    var secondProgressListener: ((Float, Float) -> Unit)? = { offset, total ->
        run {
            Log.e(TAG, "second->" + (offset / total).toString())
        }
    }

    /**
     * Runs regardless of currentState and uses mChild, so a measure pass must have happened first.
     */
    fun animateToExpand() {
        val animateMiddleToExpand = obtainAnimateMiddleToExpand(mChild)
        doAnimator(animateMiddleToExpand)
    }

    /**
     * Springs the panel back to its resting top (translationY 0) from wherever it is.
     */
    fun animateToMiddle() {
        val closeAnimator = obtainAnimateMiddleSpringback(mChild)
        doAnimator(closeAnimator)
    }
}
