package com.dorronor.mall.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of a tab bar, one fragment per page in list order; the tab titles are given to the tab
 * strip by the caller.
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * Called only when the pager has no fragment for this position yet. After that, the one in the
     * FragmentManager is reused.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
