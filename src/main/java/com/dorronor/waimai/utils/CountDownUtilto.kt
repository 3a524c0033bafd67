/*
 * Runs a one-second countdown toward an end moment and reports the time left as days, hours,
 * minutes and seconds through OnCountDownCallBack. Either start overload works out the end moment
 * in milliseconds, builds a timer with getTimer and stores it in mTimer. It then starts that
 * timer, or calls onFinish at once if the moment is out of range. Calling start again overwrites
 * mTimer, so onDestroy can cancel only the latest timer.
 */
package com.dorronor.waimai.utils

import android.os.CountDownTimer

class CountDownUtilto {

    /**
     * Tick length in milliseconds, and also the factor that turns second timestamps into
     * milliseconds.
     */
    private val interval = 1000
    private var mTimer: CountDownTimer? = null

    /**
     * @param startTime:开始时间,支持时间戳比如：1493347400和1493347400000(分别代表秒和毫秒)
     * @param minuteInterval:开始时间要加的分钟数
     * @param callBack:UI回调
     */
    fun start(startTime: Long, minuteInterval: Int, callBack: OnCountDownCallBack?) {

        // Window length in milliseconds; e.g. minuteInterval 15 gives 15 * 60 * 1000 = 900000.
        val offsetTime: Long = (minuteInterval * 60 * interval).toLong()
        var newStartTime = startTime
        // 13位为毫秒时间戳,无需换算
        var multiple = interval
        // A 10-digit value such as 1493347400 becomes 1493347400000, while a 13-digit value is
        // kept as is.
        if (newStartTime.toString().length == 13) {
            multiple = 1
        }
        newStartTime *= multiple
        val endTime = newStartTime + offsetTime
        val now = System.currentTimeMillis()
        val leave_s = endTime - now
        mTimer = getTimer(leave_s, interval.toLong(), callBack)
        // Finishes at once when now is more than the window away from the start, before or after
        // it; otherwise the timer counts down endTime - now.
        if (Math.abs(now - newStartTime) > offsetTime) {
            if (callBack != null) {
                callBack!!.onFinish()
            }
        } else {
            mTimer!!.start()
        }
    }

    private fun getTimer(millisInFuture: Long, interval: Long, callBack: OnCountDownCallBack?): CountDownTimer {


        return object : CountDownTimer(millisInFuture, interval) {
            override fun onFinish() {
                if (callBack != null) {
                    callBack!!.onFinish()
                }

            }

            override fun onTick(millisUntilFinished: Long) {

                // Whole seconds left; e.g. 3725000 ms gives 3725 s, so minute 62 and second 5,
                // which the checks below turn into hour 1, minute 2.
                val tmp_l = millisUntilFinished / interval
                var minute = (tmp_l / 60).toInt()
                val ms = (millisUntilFinished / interval % 60).toInt()

                var day = 0
                var hour = 0
                // Strict comparisons: exactly 60 minutes stays minute 60 with hour 0, and exactly
                // 24 hours stays hour 24.
                if (minute > 60) {
                    hour = minute / 60
                    minute %= 60
                }
                if (hour > 24) {
                    day = hour / 24
                    hour %= 24
                }
                if (callBack != null) {
                    callBack!!.onProcess(day, hour, minute, ms)

                }
            }
        }
    }

    /**
     * @param endTime:结束
     * @param callBack:UI回调
     */
    fun start(endTime: Long, callBack: OnCountDownCallBack?) {
        val intervalTime = interval.toLong()
        val now = System.currentTimeMillis()
        // endTime is always treated as seconds here, with no 13-digit check.
        val endLimit = endTime * 1000
        mTimer = getTimer(endLimit - now, intervalTime, callBack)
        if (endLimit < now) {
            if (callBack != null) {
                callBack!!.onFinish()
            }
        } else {
            mTimer!!.start()
        }
    }

    fun onDestroy() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    interface OnCountDownCallBack {
        fun onProcess(day: Int, hour: Int, minute: Int, second: Int)
        fun onFinish()
    }
}
