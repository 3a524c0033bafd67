/*
 * Gives the module parser a countdown callback whose onFinish does nothing.
 */
package com.dorronor.waimai.home.fragment

import com.dorronor.mall.utils.HpModuleParser

class ModuleCountDownCall : HpModuleParser.OnCountDownCall {
    // 倒计时结束时无需处理
    override fun onFinish() {

    }
}
