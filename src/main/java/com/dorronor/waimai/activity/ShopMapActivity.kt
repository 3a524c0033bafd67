/*
 * Shows one shop's name and coordinates taken from the intent that getShopLocationIntent builds.
 * Tapping navigate turns them into a geo: ACTION_VIEW intent for any installed map app. The extra
 * keys are private, so the companion factory is the only shown way to fill them.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dorronor.mall.ToastUtil
import com.dorronor.waimai.R

/**
 * Where a shop is: its name and coordinates, and "navigate" hands the point to a map app
 * (geo: link). Opened from the yellow-page shop screen.
 */
class ShopMapActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_map)
        // A missing extra reads as 0.0, so an intent without coordinates shows 0.000000, 0.000000
        // and navigates there.
        val lat = intent.getDoubleExtra(EXTRA_LAT, 0.0)
        val lng = intent.getDoubleExtra(EXTRA_LNG, 0.0)
        val name = intent.getStringExtra(EXTRA_NAME)
        findViewById<TextView>(R.id.tv_title).text = "商家位置"
        findViewById<TextView>(R.id.tv_shop_name).text = if (TextUtils.isEmpty(name)) "商家位置" else name
        findViewById<TextView>(R.id.tv_location).text = String.format("%.6f, %.6f", lat, lng)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_navigate).setOnClickListener {
            // With a name, it becomes the pin label in parentheses after the query point: lat
            // 31.2, lng 121.5, name A gives geo:31.2,121.5?q=31.2,121.5(A). Without a name, the
            // label part is empty.
            val label = if (TextUtils.isEmpty(name)) "" else "($name)"
            val geo = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng$label"))
            // resolveActivity is null when no app handles geo links, and starting the intent then
            // would throw ActivityNotFoundException, so a toast is shown instead.
            if (geo.resolveActivity(packageManager) != null) {
                startActivity(geo)
            } else {
                ToastUtil.show("未找到可用的地图应用")
            }
        }
    }

    companion object {
        private const val EXTRA_LAT = "lat"
        private const val EXTRA_LNG = "lng"
        private const val EXTRA_NAME = "name"

        @JvmStatic
        fun getShopLocationIntent(context: Context, lat: Double, lng: Double, name: String?): Intent {
            val intent = Intent(context, ShopMapActivity::class.java)
            intent.putExtra(EXTRA_LAT, lat)
            intent.putExtra(EXTRA_LNG, lng)
            intent.putExtra(EXTRA_NAME, name)
            return intent
        }
    }
}
