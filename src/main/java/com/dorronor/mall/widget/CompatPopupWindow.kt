package com.dorronor.mall.widget

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * PopupWindow whose drop-down works the same on all versions: from Android 7.0 a popup as tall as
 * the screen is placed over its anchor instead of below it, so there its height is first limited
 * to the space under the anchor.
 */
class CompatPopupWindow(contentView: View, width: Int, height: Int) : PopupWindow(contentView, width, height) {

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && height == ViewGroup.LayoutParams.MATCH_PARENT) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            // A 1920 px screen with the anchor's bottom at 300 gives a height of 1620. The limited
            // height is kept for later shows.
            height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }
}
