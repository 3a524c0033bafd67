/*
 * A vertical pager that shows one page at a time from two views made by contentBuilder, with an
 * optional header above the page and an optional footer below it. Dragging, either by direct touch
 * or by nested scroll from an inner scrolling child, moves the page together with the header or
 * footer. On release, a short pull springs back; a longer one slides the hidden second view in
 * from above or below while the current page slides out. The two views then swap roles and the
 * position changes. currentState holds the drag direction for one gesture, and
 * isInAnimationProcess blocks input while a page change or a spring-back runs.
 */
package com.dorronor.waimai.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import kotlin.math.absoluteValue

/**
 * Acts as a nested-scrolling parent for an inner scroller and as a nested-scrolling child toward
 * its own parent, so it can pass on scroll it does not use.
 */
class VerticalPageView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ViewGroup(context, attributeSet, defStyleAttr), NestedScrollingParent2, NestedScrollingChild2 {

    private val TAG = this::class.java.canonicalName
    /**
     * Y at ACTION_DOWN; the total move from here decides the drag direction, which then holds for
     * the rest of the gesture.
     */
    private var downY = 0f
    /**
     * Per-move delta, lastY minus the new Y, so it is positive when the finger moves up.
     */
    private var dy = 0f
    private var lastY = 0f

    /**
     * The page on screen; it swaps with overlayerContentView after every page change.
     */
    private var contentView: View? = null
    /**
     * The spare page, laid out at the same spot as contentView and kept GONE except while a page
     * change animates.
     */
    private var overlayerContentView: View? = null

    /**
     * One of the companion constants; STATE_NULL means no direction is chosen yet, and once set it
     * stays until an animation ends or onNestedPreScroll clears it.
     */
    private var currentState = STATE_NULL
    private var currentPosition: Int = 0
    private var isInAnimationProcess = false
    /**
     * Called before the page-change animation runs, with the target position and the view that is
     * about to become the current page.
     */
    var onPageChangeListener: ((Int, View) -> Unit)? = null

    /**
     * Setting it removes the old header child and adds the new one; onLayout puts the header above
     * the top edge, so it shows only when moved down.
     */
    var headerView: View? = null
        set(value) {
            if (field != null) {
                removeView(field)
            }
            field = value
            addView(field)
        }
    /**
     * Same replace-and-add rule as headerView; the footer is laid out just below the page.
     */
    var footerView: View? = null
        set(value) {
            if (field != null) {
                removeView(field)
            }
            field = value
            addView(field)
        }

    /**
     * Highest position a pull-up can reach; pull-ups are ignored on this page.
     */
    var maxPosition: Int = 0

    /**
     * Only the first non-null builder is stored. Each assignment calls the stored builder twice,
     * so two separate page views exist: one shown and one kept as the overlay.
     */
    var contentBuilder: (() -> View)? = null
        set(value) {
            if (field == null) {
                field = value
            }
            field?.run {
                val view = this()
                val view2 = this()
                contentView = view
                overlayerContentView = view2
                addView(view)
                addView(view2)
            }
        }

    fun getCurrentContentView() = contentView

    private var nestedParent = NestedScrollingParentHelper(this)
    private var nestedChildHelper = NestedScrollingChildHelper(this)

    /**
     * Turns on the child role so scroll this view leaves unused can go to its own nested-scrolling
     * parent.
     */
    init {
        isNestedScrollingEnabled = true
    }

    /**
     * Sends the flag to the child helper, which dispatchNestedPreScroll and dispatchNestedScroll
     * consult.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedChildHelper.isNestedScrollingEnabled = enabled
    }


    /**
     * The overlay's height is read before and after measuring. A change from 0 to a real height
     * marks the first measure pass, and that is when the overlay is hidden.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = overlayerContentView?.measuredHeight ?: 0

        if (childCount > 0) {
            for (i in 0 until childCount) {
                measureChild(
                        getChildAt(i),
                        widthMeasureSpec, heightMeasureSpec)
            }
        }

        // For example, h = 0 and h2 = 1920 on the first pass hides the overlay. Later passes have
        // h > 0 and leave it alone, because measureChild still measures a GONE child.
        val h2 = overlayerContentView?.measuredHeight ?: 0
        if (h <= 0 && h2 > 0) {
            Log.e("onMeasure", "隐藏")
            overlayerContentView?.visibility = View.GONE
        }

        // Takes exactly the size the parent offers and ignores the children's sizes.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec))
    }

    /**
     * Everything is placed from (0,0) and ignores l and t. For example, with a 150 px header and a
     * 1920 px page, the header spans -150..0 and the footer starts at 1920. Only translationY
     * brings the header or footer into view.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        headerView?.run {
            layout(0, -measuredHeight, measuredWidth, 0)
        }
        var currentH = 0
        contentView?.run {
            layout(0, 0, measuredWidth, measuredHeight)
            currentH += measuredHeight
        }
        // Sits at the same spot as contentView, so a page change only has to move it in from ±its
        // height back to 0.
        overlayerContentView?.run {
            layout(0, 0, measuredWidth, measuredHeight)
        }
        footerView?.run {
            layout(0, currentH, measuredWidth, (currentH + measuredHeight))
            currentH += measuredHeight
        }
    }

    /**
     * Once the page, header and footer all exist, every event returns true so this view keeps the
     * whole stream, and events that arrive during an animation are swallowed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        if (contentView == null || headerView == null || footerView == null) {
            return super.onTouchEvent(event)
        }
        if (isInAnimationProcess) {
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The sign of the total move since ACTION_DOWN picks the direction: a positive
                // value (finger moved up) means pull-up.
                currentState = judgeCurrentState(downY - event.y)
                dy = lastY - event.y
                lastY = event.y
                // A drag only moves anything when there is a next page (pull-up) or a previous
                // page (pull-down).
                if (currentState == STATE_PULL_UP && currentPosition < maxPosition) {
                    translationOnPullUp(dy)
                } else if (currentState == STATE_PULL_DOWN && currentPosition > 0) {
                    translationOnPullDown(dy)
                }
            }
            MotionEvent.ACTION_UP -> {
                doAnimation()
            }
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Stops ancestors from taking the gesture from its first event, so a scrolling parent
        // cannot steal the vertical drag.
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Animates straight to position only while currentState is STATE_NULL. Otherwise the latched
     * drag direction decides the move and position is ignored.
     */
    fun selectPosition(position: Int) {
        startAnimation(position)
    }

    fun getPosition() = currentPosition

    /**
     * Chooses between a spring-back and a page change. For example, with a 150 px header, pulling
     * it 90 px springs back, while 160 px changes page, since translationOnPullDown caps only the
     * low end.
     */
    private fun doAnimation() {
        if (currentState == STATE_NULL) {
            return
        }
        if (headerView!!.translationY.absoluteValue < headerView!!.measuredHeight && currentState == STATE_PULL_DOWN) {
            startReboundAnimation()
        } else if (footerView!!.translationY.absoluteValue < footerView!!.measuredHeight && currentState == STATE_PULL_UP) {
            startReboundAnimation()
        } else {
            startAnimation()
        }
    }

    /**
     * Plays two animators together for 200 ms. One brings the overlay from ±its height to 0, and
     * the other moves the current page, plus the header or footer, out by the same amount.
     * endProcessor gives the new position.
     */
    private fun startAnimation(position: Int = -1) {
        val endProcessor: () -> Int
        val valueAnimator: ValueAnimator
        val valueAnimator2: ValueAnimator
        if (currentState == STATE_PULL_DOWN) {
            overlayerContentView!!.translationY = -overlayerContentView!!.measuredHeight.toFloat()
            valueAnimator = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
            valueAnimator2 = ValueAnimator.ofFloat(headerView!!.translationY, headerView!!.translationY + overlayerContentView!!.height)
            valueAnimator2.addUpdateListener {
                val f = it.animatedValue as Float
                contentView!!.translationY = f
                headerView!!.translationY = f
            }
            endProcessor = {
                currentPosition - 1
            }
        } else if (currentState == STATE_PULL_UP) {
            overlayerContentView!!.translationY = overlayerContentView!!.measuredHeight.toFloat()
            valueAnimator = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
            valueAnimator2 = ValueAnimator.ofFloat(footerView!!.translationY, footerView!!.translationY - overlayerContentView!!.measuredHeight)
            valueAnimator2.addUpdateListener {
                val f = it.animatedValue as Float
                contentView!!.translationY = f
                footerView!!.translationY = f
            }
            endProcessor = {
                currentPosition + 1
            }
        } else {
            // A negative or unchanged target does nothing, so the default -1 used by doAnimation
            // can't start a jump.
            if (position < 0) {
                return
            }
            if (position == currentPosition) {
                return
            }
            // A later page comes up from below while the current one moves up by its full height;
            // an earlier page mirrors this.
            if (position - currentPosition > 0) {
                overlayerContentView!!.translationY = overlayerContentView!!.measuredHeight.toFloat()
                valueAnimator = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
                valueAnimator2 = ValueAnimator.ofFloat(0f, -contentView!!.measuredHeight.toFloat())
            } else {
                overlayerContentView!!.translationY = -overlayerContentView!!.measuredHeight.toFloat()
                valueAnimator = ValueAnimator.ofFloat(overlayerContentView!!.translationY, 0f)
                valueAnimator2 = ValueAnimator.ofFloat(0f, contentView!!.measuredHeight.toFloat())
            }
            valueAnimator2.addUpdateListener {
                contentView!!.translationY = it.animatedValue as Float
            }
            endProcessor = {
                position
            }
        }
        valueAnimator.addUpdateListener {
            overlayerContentView!!.translationY = it.animatedValue as Float
        }
        val animationSet = AnimatorSet()
        animationSet.playTogether(valueAnimator2, valueAnimator)
        animationSet.duration = 200L
        animationSet.interpolator = LinearInterpolator()
        animationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // The overlay is GONE between transitions, so it has to become visible before it
                // moves in.
                overlayerContentView!!.visibility = View.VISIBLE
                isInAnimationProcess = true

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Resets all translations, because layout already puts both pages at the top. It swaps
            // the two views, hides the new spare, and only then sets the position. endProcessor
            // still reads the old currentPosition here, so ±1 is applied once.
            override fun onAnimationEnd(animation: Animator?) {
                currentState = STATE_NULL
                isInAnimationProcess = false
                headerView!!.translationY = 0f
                contentView!!.translationY = 0f
                footerView!!.translationY = 0f
                val view = overlayerContentView
                overlayerContentView = contentView
                contentView = view
                overlayerContentView!!.visibility = View.GONE
                currentPosition = endProcessor()
                Log.e("position", currentPosition.toString())
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

        })
        // endProcessor runs here too, before currentPosition changes, so the listener gets the
        // same target index that onAnimationEnd will store.
        onPageChangeListener?.invoke(endProcessor(), overlayerContentView!!)
        // The animation begins 50 ms later; the flag that blocks touch input is set only once it
        // starts.
        postDelayed({
            animationSet.start()
        }, 50L)
    }

    /**
     * Returns the header or footer and the page to 0 over 100 ms, then clears currentState so the
     * next gesture can choose a direction again.
     */
    private fun startReboundAnimation() {
        val valueAnimator = if (currentState == STATE_PULL_DOWN) {
            ValueAnimator.ofFloat(headerView!!.translationY, 0f)
        } else {
            ValueAnimator.ofFloat(footerView!!.translationY, 0f)
        }

        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                currentState = STATE_NULL
                isInAnimationProcess = false

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                isInAnimationProcess = true
            }

        })
        valueAnimator.addUpdateListener {
            val cf = it.animatedValue as Float
            if (currentState == STATE_PULL_DOWN) {
                headerView!!.translationY = cf
            } else {
                footerView!!.translationY = cf
            }
            contentView!!.translationY = cf
        }
        valueAnimator.duration = 100L
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()
    }

    /**
     * Positive dy moves the footer and page up (negative translation), and the result is capped at
     * 0. For example, with the footer at -20 and dy = -30, -20 - (-30) = 10 > 0, so both are set
     * to 0.
     */
    private fun translationOnPullUp(dy: Float) {
        if (footerView!!.translationY - dy > 0f) {
            footerView!!.translationY = 0f
            contentView!!.translationY = 0f
        } else {
            footerView!!.translationY -= dy
            contentView!!.translationY -= dy
        }
    }

    /**
     * Mirror of translationOnPullUp: negative dy moves things down, with a lower cap of 0. For
     * example, with the header at 20 and dy = 30, the value would be -10, so both are set to 0.
     */
    private fun translationOnPullDown(dy: Float) {
        if (headerView!!.translationY - dy < 0f) {
            headerView!!.translationY = 0f
            contentView!!.translationY = 0f
        } else {
            headerView!!.translationY -= dy
            contentView!!.translationY -= dy

        }
    }

    /**
     * A held state wins. Otherwise a positive value means pull-up, and zero or a negative value
     * means pull-down.
     */
    private fun judgeCurrentState(oretation: Float): Int {
        if (currentState != STATE_NULL) {
            return currentState
        }
        if (oretation > 0) {
            return STATE_PULL_UP
        }
        return STATE_PULL_DOWN
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // During an animation all nested scroll is eaten, so the inner child can't scroll under a
        // moving page.
        if (isInAnimationProcess) {
            consumed[0] = dx
            consumed[1] = dy
            return
        }

        // On the first page, upward content scroll is offered to this view's own parent first. If
        // the parent uses any of it, nothing else happens.
        if (currentPosition == 0 && dy > 0
            && dispatchNestedPreScroll(dx, dy, consumed, null, type)) {
            return
        }
        // Only finger-driven scroll moves pages; fling scroll falls through untouched.
        if (type == ViewCompat.TYPE_TOUCH) {
            val hasMore = target.canScrollVertically(dy)
            // The direction is chosen only once the child has reached its edge in the scroll
            // direction.
            if (currentState == STATE_NULL && !hasMore) {
                currentState = judgeCurrentState(dy.toFloat())
            }
            // While the child can still scroll and neither header nor footer is pulled out, the
            // child keeps the scroll.
            if (hasMore && footerView!!.translationY == 0f && headerView!!.translationY == 0f) {
                return
            }
            // In pull-down, dy < 0 pulls the header further when a previous page exists, and dy >
            // 0 pushes an exposed header back. Once the header is back at 0, the state clears.
            // Pull-up mirrors this with the footer and maxPosition.
            when (currentState) {
                STATE_PULL_DOWN -> //接纳事件
                    if (dy < 0) {
                        if (currentPosition > 0) {
                            translationOnPullDown(dy.toFloat())
                            consumed[1] = dy
                        }
                    } else if (headerView!!.translationY > 0f) {
                        translationOnPullDown(dy.toFloat())
                        consumed[1] = dy
                    } else {
                        currentState = STATE_NULL
                    }
                STATE_PULL_UP -> if (dy < 0) {
                    if (footerView!!.translationY < 0) {
                        translationOnPullUp(dy.toFloat())
                        consumed[1] = dy
                    } else {
                        currentState = STATE_NULL
                    }
                } else if (currentPosition < maxPosition) {
                    translationOnPullUp(dy.toFloat())
                    consumed[1] = dy
                }
            }
        }
    }


    /**
     * When a touch nested scroll ends with a direction held and no animation running, it settles
     * the same way a direct ACTION_UP does.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        nestedParent.onStopNestedScroll(target, type)
        stopNestedScroll(type)
        if (currentState != STATE_NULL && type == ViewCompat.TYPE_TOUCH && !isInAnimationProcess) {
            doAnimation()
        }
    }

    /**
     * Accepts only nested scrolls that include the vertical axis.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return axes and View.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedParent.onNestedScrollAccepted(child, target, axes, type)
        // Starts a matching nested scroll upward so dispatchNestedPreScroll and
        // dispatchNestedScroll have a parent to reach.
        val result = startNestedScroll(View.SCROLL_AXIS_VERTICAL, type)
        Log.e(TAG, "result:$result")
    }

    /**
     * On the last page while pulling up, or the first page while pulling down, the child's unused
     * vertical scroll goes to this view's own parent without consuming any of it.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (type == ViewCompat.TYPE_TOUCH) {
            if (currentPosition == maxPosition && currentState == STATE_PULL_UP) {
                dispatchNestedScroll(0, 0, 0, dyUnconsumed, null, type)
            }
            if (currentPosition <= 0 && currentState == STATE_PULL_DOWN) {
                dispatchNestedScroll(0, 0, 0, dyUnconsumed, null, type)
            }

        }
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
                                      dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return nestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow, type)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return nestedChildHelper.startNestedScroll(axes, type)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return nestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun stopNestedScroll(type: Int) {
        nestedChildHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return nestedChildHelper.hasNestedScrollingParent(type)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return super.isNestedScrollingEnabled()
    }

    /**
     * The values are only compared for equality; they just need to differ from one another.
     */
    companion object {
        const val STATE_NULL = 20
        const val STATE_PULL_DOWN = 18
        const val STATE_PULL_UP = 19
    }
}
