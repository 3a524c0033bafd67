/*
 * Hosts a MallFragment in flContainer and forwards the intent's pageId extra to it as the fragment
 * argument "pageId".
 */
package com.dorronor.mall.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.heshi.waimai.R
import com.dorronor.mall.fragment.MallFragment

class MallActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall)
        if (savedInstanceState != null) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val mallFragment = MallFragment()

        val bundle = Bundle()
        bundle.putString("pageId", getMicroPageId())
        mallFragment.setArguments(bundle)
        // This adds the fragment only on a fresh start; on recreation the manager restores
        // the existing fragment.
        fragmentTransaction.add(R.id.flContainer, mallFragment).commit()
    }

    /**
     * Returns null when the extra is missing, so the fragment then gets a null pageId.
     */
    private fun getMicroPageId(): String? {
        return intent?.getStringExtra("pageId")
    }
}
