/*
 * Stand-in for ConvenientBanner 2.1 (com.bigkoo:convenientbanner): scroll events of the banner's
 * RecyclerView, and onPageSelected(index) with the index in the data list.
 */
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
