/*
 * Stand-in for XPopup (com.lxj:xpopup): a popup that opens right below its anchor (XPopup.Builder
 * atView), or above it when the anchor sits in the lower half of the screen, and dims the rest of
 * that side. The content layout (getImplLayoutId) is inflated by this constructor, so subclasses
 * can bind their views right after super(context).
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    private static final int SHADOW_COLOR = 0x7F000000;
    protected FrameLayout attachPopupContainer;

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
        attachPopupContainer = new FrameLayout(context);
        // The content takes its own clicks; only taps on the shadow dismiss.
        attachPopupContainer.setClickable(true);
        addView(attachPopupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, attachPopupContainer, true);
        }
    }

    @Override
    protected void doPosition(ViewGroup host) {
        View anchor = popupInfo == null ? null : popupInfo.atView;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) attachPopupContainer.getLayoutParams();
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        contentLp.gravity = Gravity.TOP;
        // Without an anchor the content stays at the top; XPopup's PartShadowPopupView throws
        // instead when atView was not set.
        if (anchor != null) {
            int[] anchorLoc = new int[2];
            int[] hostLoc = new int[2];
            anchor.getLocationInWindow(anchorLoc);
            host.getLocationInWindow(hostLoc);
            int anchorTop = anchorLoc[1] - hostLoc[1];
            int anchorBottom = anchorTop + anchor.getHeight();
            int hostHeight = host.getHeight();
            if (hostHeight > 0 && anchorTop + anchor.getHeight() / 2 > hostHeight / 2) {
                // Anchor in the lower half: open upwards, the content next to the anchor.
                lp.bottomMargin = Math.max(0, hostHeight - anchorTop);
                contentLp.gravity = Gravity.BOTTOM;
            } else {
                lp.topMargin = Math.max(0, anchorBottom);
            }
        }
        attachPopupContainer.setLayoutParams(contentLp);
        setLayoutParams(lp);
    }
}
