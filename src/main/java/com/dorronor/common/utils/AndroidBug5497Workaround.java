package com.dorronor.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen (immersive) activities do not shrink for the soft keyboard even with adjustResize.
 * This resizes the content view to the visible window height whenever that height changes, so an
 * input in a web page stays above the keyboard.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // This runs on every layout pass; the comparison with usableHeightPrevious keeps it from
        // re-laying out when nothing changed.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        // This holds the view's own params object, so setting height and then calling
        // requestLayout takes effect.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // If more than a quarter of the root height is hidden, the keyboard is taken to be
            // showing. For example, root 2000 with visible bottom 1200 gives 800 > 500, so the
            // height becomes 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // the keyboard is probably showing
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom is used, not the height, so a status bar at the top still counts as usable
        // space.
        return r.bottom;
    }
}
