/*
 * Shows one of three full-screen fragments, chosen by a page type string. buildIntent sends order
 * pages to login when the user is not logged in. onCreate maps the page type to a fragment and
 * puts it into the fmContainer view.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorronor.common.fragment.CommonOrderListFragment
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.fragment.WaiMai_ShopCarFragment
import com.dorronor.waimai.mine.fragment.NewMineFragment

class ContainerActivity:AppCompatActivity() {

    companion object{
        private const val INTENT_PARAM_PAGE_TYPE = "pageType"

        @JvmStatic
        fun buildIntent(context: Context, pageType:String): Intent {
            var intent = Intent(context, ContainerActivity::class.java)
            intent.putExtra(INTENT_PARAM_PAGE_TYPE, pageType)

            // In that case the returned intent is the login intent, so the page type extra is
            // dropped and this activity is not opened.
            if ("order" == pageType && !Auth.hasLogin()){
                intent = Utils.getLoginIntent(context)
            }

            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_container)
        val pageType = intent.getStringExtra(INTENT_PARAM_PAGE_TYPE)

        // With no page type, nothing is added and the container stays empty.
        if (pageType != null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            val fragment: Fragment? = when(pageType){
                "order" -> {
                    CommonOrderListFragment()
                }
                "ucenter" -> {
                    NewMineFragment()
                }
                "other" -> {
                    WaiMai_ShopCarFragment()
                }
                else -> {
                    // Any other page type yields no fragment.
                    null
                }
            }

            if (fragment != null){
                // Runs on every onCreate, including recreation, so a fresh fragment replaces any
                // restored one.
                beginTransaction.replace(R.id.fmContainer, fragment)
            }
            // Commits synchronously, so the fragment is attached before onCreate returns; with no
            // fragment the transaction is empty.
            beginTransaction.commitNow()
        }
    }


}
