/*
 * Adds timed auto-advance to a pager-style snap. A Handler message fires every duration
 * milliseconds, and snapToNext smooth-scrolls one item past the currently snapped view and then
 * posts the next message. Attaching the RecyclerView to a window restarts the timer, and detaching
 * clears it. A touch down pauses the timer until the finger is lifted or the gesture is cancelled.
 * The RecyclerView is held through a WeakReference; once it is gone, or has no layout manager, the
 * pending messages are removed and the cycle stops.
 */
package com.dorronor.waimai.adapter

import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.umeng.socialize.utils.Log
import java.lang.ref.WeakReference

class BannerSnapHelper constructor(val duration: Long = 3000) : PagerSnapHelper() {

    private var weakReference: WeakReference<RecyclerView>? = null
    private val TAG = BannerSnapHelper::class.java.getCanonicalName()

    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            snapToNext()
        }
    }


    private fun snapToNext() {
        val recyclerView = weakReference?.get()
        val layoutManager = recyclerView?.layoutManager
        val result: Boolean? = layoutManager?.let {
            val current = findSnapView(layoutManager)
            current?.let {
                // Targets one position past the snapped item and never wraps. When no view is
                // snapped, no scroll starts, but the next tick is still scheduled.
                val position: Int = layoutManager.getPosition(current) + 1
                snapToTargetPosition(position)
            }
            mHandler.sendEmptyMessageDelayed(1, duration)
        }

        // let yields null only when the view or its layout manager is missing; that is the case
        // that clears the queue instead of rescheduling.
        result ?: kotlin.run { mHandler.removeCallbacksAndMessages(null) }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        recyclerView?.let {
            weakReference = WeakReference(recyclerView)
            recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    mHandler.removeCallbacksAndMessages(null)
                    mHandler.sendEmptyMessageDelayed(1, duration)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    mHandler.removeCallbacksAndMessages(null)
                }
            })
            recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    when (e.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            Log.e(TAG, "actionDown")
                            mHandler.removeCallbacksAndMessages(null)
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            Log.e(TAG, "actionUp")
                            mHandler.sendEmptyMessageDelayed(1, duration)
                        }
                    }
                    return super.onInterceptTouchEvent(rv, e)
                }
            })
        }
        // Posted even when recyclerView is null; the first tick then finds no reference and
        // removes all messages.
        mHandler.sendEmptyMessageDelayed(1, duration)
    }

    /**
     * Smoothly scrolls the attached RecyclerView to the given item.
     *
     * @param position The position of the item in the adapter that we want to scroll to.
     */
    private fun snapToTargetPosition(position: Int) {
        val recyclerView = weakReference?.get()
        recyclerView?.let {
            val manager = recyclerView.layoutManager
            manager?.let {
                val scroller = createScroller(manager)
                scroller?.let {
                    scroller.targetPosition = position
                    manager.startSmoothScroll(scroller)
                }
            }
        }
    }
}
