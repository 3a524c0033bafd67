/*
 * Shows countdown ticks as zero-padded hours, minutes and seconds in three TextViews. On finish it
 * notifies the given callback and then destroys the countdown shared through HpModuleParser.
 */
package com.dorronor.mall.utils

import android.widget.TextView

import com.dorronor.waimai.utils.CountDownUtilto

class SecondsCountDownCallback(private val callBack: HpModuleParser.OnCountDownCall,
                               private val secondsTv1: TextView,
                               private val secondsTv2: TextView,
                               private val secondsTv3: TextView) : CountDownUtilto.OnCountDownCallBack {

    override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
        // Days are folded into hours, so 1 day and 3 hours shows as 27, and the hours field can
        // grow past two digits.
        val h = day * 24 + hour
        if (h > 9) secondsTv1.text = h.toString() else secondsTv1.text = "0" + h
        if (minute > 9) secondsTv2.text = minute.toString() else secondsTv2.text = "0$minute"
        if (second > 9) secondsTv3.text = second.toString() else secondsTv3.text = "0$second"
    }

    override fun onFinish() {
        callBack.onFinish()
        HpModuleParser.countdown!!.onDestroy()
    }
}
