/*
 * Stand-in for ZBanner (com.github.ZkLeaf:ZBanner): handed to the loaders with each page. The
 * view that plays a video page calls onVideoStart() when playback starts (the banner stops
 * turning) and onVideoStop() when it pauses, ends or fails (the banner turns again).
 */
package com.zk.banner.listener;

public interface OnVideoStateListener {
    void onVideoStart();

    void onVideoStop();
}
