/*
 * Stand-in for ConvenientBanner 2.1 (com.bigkoo:convenientbanner): a click on a page, with the
 * page's index in the data list.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
