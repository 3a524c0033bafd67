/*
 * Feeds a ViewPager from a fragment list and a title array owned by the caller. The page count
 * comes from the fragments alone.
 */
package com.dorronor.waimai.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, each titled by the title at the same index.
 */
public class CouponsViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public CouponsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // With this behaviour only the page on screen is resumed; the others stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or short titles array gives an empty title instead of an out-of-range error.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
