/*
 * Shows a title bar with a back button above a tabbed pager of six BargainListFragment pages.
 * FragmentAdapter supplies the pages, and stlTabs pairs them by position with the mall_my_bargain
 * string array, so the array's order and length must match getFragments.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.heshi.waimai.R
import com.dorronor.mall.adapter.FragmentAdapter
import com.dorronor.mall.fragment.BargainListFragment
import kotlinx.android.synthetic.main.activity_my_bargain.*

class MyBargainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bargain)

        val adapter = FragmentAdapter(supportFragmentManager, getFragments())
        vpPages.adapter = adapter
        // The limit equals the page count, so the pager never destroys a page when the user moves
        // between tabs.
        vpPages.offscreenPageLimit = adapter.count
        stlTabs.setViewPager(vpPages, resources.getStringArray(R.array.mall_my_bargain))

        tvTitle.setText(R.string.mall_我的砍价)
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun getFragments(): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()

        fragments.add(BargainListFragment.newInstance(0))
        fragments.add(BargainListFragment.newInstance(1))
        fragments.add(BargainListFragment.newInstance(2))
        // Status 5 sits fourth, before 3 and 4, so the tabs follow this list order rather than
        // numeric order.
        fragments.add(BargainListFragment.newInstance(5))
        fragments.add(BargainListFragment.newInstance(3))
        fragments.add(BargainListFragment.newInstance(4))

        return fragments
    }
}
