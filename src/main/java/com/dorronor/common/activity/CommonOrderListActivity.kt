/*
 * Shows one order list fragment, chosen by the integer extra "order_type". buildIntent stores the
 * type in the Intent. onCreate reads it back, sets the title text and commits the matching
 * fragment into fl_content. A missing extra or any value other than 19, 20 or 21 falls through to
 * the ORDER_TYPE_WAIMAI fragment.
 */
package com.dorronor.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.heshi.waimai.R
import com.dorronor.common.fragment.Run_OrderFragment
import com.dorronor.mall.fragment.AllOrderFragment
import com.dorronor.waimai.fragment.TangShiOrderFragment
import com.dorronor.waimai.fragment.WaiMai_OrderFragment
import kotlin.jvm.JvmStatic

/**
 * 订单列表通用承载 Activity：按场景切换加载 外卖/堂食/商城/跑腿 的订单 Fragment
 *
 * - 通过 `order_type` 决定加载哪个 Fragment（外卖/堂食/商城/跑腿）。
 */
class CommonOrderListActivity : AppCompatActivity() {

    companion object {
        /** 外卖订单（默认） */
        const val ORDER_TYPE_WAIMAI = 18
        /** 跑腿订单 */
        const val ORDER_TYPE_RUN = 19
        /** 商城订单 */
        const val ORDER_TYPE_MALL = 20
        /** 堂食订单 */
        const val ORDER_TYPE_TANG_SHI = 21

        /**
         * 构建启动 Intent
         * @param context 上下文
         * @param orderType 订单类型（上方四个常量之一）
         */
        @JvmStatic
        fun buildIntent(context: Context, orderType: Int): Intent {
            val intent = Intent(context, CommonOrderListActivity::class.java)
            // The key must equal the one read in onCreate; with a different key the lookup finds
            // nothing and the page falls back to ORDER_TYPE_WAIMAI.
            intent.putExtra("order_type", orderType)
            return intent
        }
    }

    /**
     * 生命周期：创建页面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById calls below, because those views only exist once this
        // layout is inflated.
        setContentView(R.layout.activity_common_order_list)

        // 顶部返回按钮：退出当前页面
        findViewById<ImageView>(com.dorronor.waimai.R.id.ivBack).setOnClickListener { finish() }

        // 读取 order_type，决定加载哪个 Fragment
        val type = intent.getIntExtra("order_type", ORDER_TYPE_WAIMAI)
        // Each branch sets the title before returning its fragment. For example, type 20 shows the
        // mall title and AllOrderFragment, while 18, 42 or no extra at all take the else branch.
        val fragment: Fragment = when (type) {
            ORDER_TYPE_RUN -> {
                // 跑腿订单
                findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).setText(R.string.跑腿订单)
                Run_OrderFragment()
            }
            ORDER_TYPE_MALL -> {
                // 商城订单
                findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).setText(R.string.商城订单)
                AllOrderFragment.newInstance(true)
            }
            ORDER_TYPE_TANG_SHI -> {
                // 堂食订单
                findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).setText(R.string.堂食订单)
                TangShiOrderFragment()
            }
            else -> {
                // 外卖订单（默认兜底）
                findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).setText(R.string.外卖订单)
                WaiMai_OrderFragment()
            }
        }

        // 将对应的 Fragment 注入到页面容器中
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_content, fragment)
            // commitNow applies the transaction synchronously, so the fragment is attached before
            // onCreate returns; replace swaps out whatever fl_content held before.
            commitNow()
        }
    }
}
