/*
 * Takes every touch from its children, decides on the first move whether the gesture is vertical
 * or horizontal, and passes only horizontal drags and taps without movement to the first child.
 * Because onInterceptTouchEvent always returns true, all events land in onTouchEvent, which
 * updates the shared gesture flags. dispatchHorizontalTouchEventToChild then replays events to
 * child 0, preceded by one synthetic ACTION_DOWN, since the child never received the real one.
 */
package com.dorronor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout

class MyEventLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val TAG = javaClass.canonicalName

    private var dispatchClick = false
    private var mLastMoveEvent: MotionEvent? = null
    private var lastMotionX = 0f
    private var lastMotionY = 0f
    private var confirmedScrollOrientation = false
    private var scrollVertical = false
    private var isMoved = false
    private var needDispatchDown=false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        Log.e(TAG, "${System.currentTimeMillis()}:onTouchEvent->" + ev.action)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                needDispatchDown=true
                dispatchClick = false
                lastMotionX = ev.x
                lastMotionY = ev.y
                confirmedScrollOrientation = false
                scrollVertical = false
                isMoved = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Orientation is fixed on the first ACTION_MOVE with no slop threshold: a first
                // move of dx 3, dy 5 makes the gesture vertical, and equal distances count as
                // horizontal.
                if (!confirmedScrollOrientation) {
                    val diffX = Math.abs(ev.x - lastMotionX)
                    val diffY = Math.abs(ev.y - lastMotionY)
                    scrollVertical = diffY > diffX
                    confirmedScrollOrientation = true
                }
                isMoved = true
            }

            MotionEvent.ACTION_UP -> {
                dispatchClick = !isMoved
            }
        }
        mLastMoveEvent = ev
        if (confirmedScrollOrientation) {
            if (scrollVertical) {
                return false
            } else {
                dispatchHorizontalTouchEventToChild(ev)
            }
        }
        // Only an ACTION_UP with no prior move sets dispatchClick, and in that case no orientation
        // is confirmed, so the two dispatch paths never both send the same event.
        if (dispatchClick) {
            dispatchHorizontalTouchEventToChild(ev)
        }
        return true
    }

    private fun dispatchHorizontalTouchEventToChild(current: MotionEvent): Boolean {
        var ret = false
        mLastMoveEvent?.run {
            if (needDispatchDown) {
                val downEvent = MotionEvent.obtain(
                    downTime, eventTime, MotionEvent.ACTION_DOWN,
                    current.x, y, metaState
                )
                getChildAt(0).dispatchTouchEvent(downEvent)
                needDispatchDown=false
            }
            val curEvent = MotionEvent.obtain(current)
            ret = getChildAt(0).dispatchTouchEvent(curEvent)
        }
        return ret
    }
}
