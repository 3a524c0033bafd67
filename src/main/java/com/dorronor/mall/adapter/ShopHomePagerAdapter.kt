package com.dorronor.mall.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The category pages of a mall shop's home: titles and fragments are index-aligned, and the tab
 * strip reads the titles through getPageTitle.
 */
class ShopHomePagerAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the others
     * stay started.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A title list shorter than the fragments gives no title instead of an exception.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
