/*
 * Hosts a WebFragment in a portrait, translucent-status screen. onCreate reads the url extra and
 * places the fragment in fm_container. The companion builds the intents that carry that url.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.heshi.waimai.R
import com.dorronor.common.utils.AndroidBug5497Workaround
import com.dorronor.mall.fragment.WebFragment

class WebActivity :AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status is only requested from API 21 (Lollipop) upward.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val url = intent.getStringExtra(INTENT_PARAM_URL)
        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        // If the url is missing or newInstance returns null, an empty transaction is committed and
        // the container stays blank.
        url?.let { WebFragment.newInstance(it)?.run { mFragmentTransaction.replace(R.id.fm_container,this) } }
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // onCreate continues.
        mFragmentTransaction.commitNow()
        AndroidBug5497Workaround.assistActivity(this)
    }

    companion object {
        private const val INTENT_PARAM_URL = "url"
        @JvmStatic fun buildIntent(context: Context, url: String): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(INTENT_PARAM_URL, url)
                // Assigning flags replaces any others. NEW_TASK allows starting this screen from a
                // non-Activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        /**
         * This variant sets no flags and suits a caller that is already an Activity.
         */
        @JvmStatic fun buildIntentWithoutFlag(context: Context, url: String): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(INTENT_PARAM_URL, url)
            }
        }
    }
}
