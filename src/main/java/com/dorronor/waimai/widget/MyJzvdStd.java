package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.zk.banner.listener.OnVideoStateListener;

/**
 * The video page of a banner: a JzvdStd player that tells the banner when playback starts (the
 * banner stops turning) and when it pauses, ends or fails (the banner turns again).
 * thumbImageView is the player's cover picture.
 */
public class MyJzvdStd extends JzvdStd {
    public ImageView thumbImageView;
    private OnVideoStateListener mOnVideoStateListener;

    public MyJzvdStd(Context context) {
        super(context);
        // Points to posterImageView as the player's constructor left it.
        thumbImageView = posterImageView;
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = posterImageView;
    }

    public void setOnVideoStateListener(OnVideoStateListener listener) {
        mOnVideoStateListener = listener;
    }

    @Override
    public void onStatePlaying() {
        // The player updates its own state first, then the banner is told to stop turning.
        super.onStatePlaying();
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onVideoStart();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        notifyStop();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        notifyStop();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        notifyStop();
    }

    /**
     * Pause, auto-complete and error all send onVideoStop. Nothing is sent before a listener is
     * set.
     */
    private void notifyStop() {
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onVideoStop();
        }
    }
}
