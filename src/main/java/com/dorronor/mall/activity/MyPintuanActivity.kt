/*
 * Mirrors the bargain screen and reuses its activity_my_bargain layout, but fills the pager with
 * six PintuanListFragment pages titled from the mall_my_pintuan array. Titles are matched to pages
 * by position.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.heshi.waimai.R
import com.dorronor.mall.adapter.FragmentAdapter
import com.dorronor.mall.fragment.PintuanListFragment
import kotlinx.android.synthetic.main.activity_my_bargain.*

class MyPintuanActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bargain)

        val adapter = FragmentAdapter(supportFragmentManager, getFragments())
        // Every page stays alive because the limit covers all of them; setting it before the
        // adapter gives the same result.
        vpPages.offscreenPageLimit = adapter.count
        vpPages.adapter = adapter
        stlTabs.setViewPager(vpPages, resources.getStringArray(R.array.mall_my_pintuan))

        tvTitle.setText(R.string.mall_我的拼团)
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun getFragments(): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()

        fragments.add(PintuanListFragment.newInstance(0))
        fragments.add(PintuanListFragment.newInstance(1))
        fragments.add(PintuanListFragment.newInstance(2))
        // As in the bargain list, status 5 comes before 3 and 4, and the tab titles must follow
        // that same order.
        fragments.add(PintuanListFragment.newInstance(5))
        fragments.add(PintuanListFragment.newInstance(3))
        fragments.add(PintuanListFragment.newInstance(4))

        return fragments
    }
}
