/*
 * Shows a payment countdown as minutes and seconds text, driven by a java.util.Timer that ticks
 * once a second on its own thread. setPayDeadline stores the remaining seconds and starts the
 * timer. Each tick decrements the count, formats it and posts the text to the UI thread, and at
 * zero posts onTimeoutListener instead. Detaching from the window or calling cancelTime stops the
 * timer.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import com.heshi.waimai.R
import java.util.Timer
import kotlin.concurrent.timer

class CountdownTextView:TextView{

    private var timer: Timer? = null
    private var second: Long = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )
    val TAG = CountdownTextView::class.java.simpleName
    fun setPayDeadline(second: Long) {
        Log.e(TAG,"second:$second")
        this.second = second
        timer?.cancel()
        // Delay 0 makes the first tick run at once and already subtract one, so passing 90 first
        // shows 1 minute and 29 seconds (89 / 60 and 89 % 60). Passing 1 or less fires the timeout
        // on that first tick; cancel here stops this TimerTask.
        timer = timer("倒计时", false, 0, 1000) {
            --this@CountdownTextView.second
            if (this@CountdownTextView.second <= 0) {
                post { onTimeoutListener?.invoke() }
                cancel()
            }else{
                val minuteCount = this@CountdownTextView.second / 60
                val secondCount = this@CountdownTextView.second % 60
                val content =
                    context.getString(
                        R.string.mall_pay_format,
                        minuteCount,
                        secondCount
                    )
                post { this@CountdownTextView.text = content }
            }
        }
    }

    var onTimeoutListener : (()->Unit)? = null
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTime()
    }
    fun cancelTime(){
        timer?.cancel()
    }
}
