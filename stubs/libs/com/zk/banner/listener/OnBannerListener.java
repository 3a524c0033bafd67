/*
 * Stand-in for ZBanner (com.github.ZkLeaf:ZBanner): a click on a banner page, with its index in
 * the list given to setImages.
 */
package com.zk.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
