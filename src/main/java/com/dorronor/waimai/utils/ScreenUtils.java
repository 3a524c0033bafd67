/*
 * Converts dp to pixels, reads display metrics and measures the status bar so views can sit below
 * a see-through status bar. Two methods read the platform's status_bar_height dimension:
 * getStatusBarSize falls back to 24dp when the value is not positive, and getStatusBarHeight has
 * no fallback. setImmersive and setPaddingHeight push a view's content down by that height.
 * createStatusBarView builds a full-width strip of that height in a given color. No state is kept,
 * and each call asks the Context again.
 */
package com.dorronor.waimai.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ScreenUtils {

    public static DisplayMetrics getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // If no WindowManager is returned, the metrics object is returned without being filled
        // from the display.
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public static int dp2px(Context context, int dp){
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // The cast truncates toward zero. For example, density 2.75 and 10dp give 27.5, which
        // becomes 27px.
        return (int) (outMetrics.density*dp);
    }

    /**
     * 沉侵式
     *
     * @param activity
     * @param view
     */
    public static void setImmersive(Context activity, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed, positive height is enlarged. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative, so those views only get extra padding. A 48px bar with a 72px status bar
        // becomes 120px, and its content keeps 48px below the inset.
        if (params != null && params.height > 0) {
            params.height = params.height + getStatusBarSize(activity);
            view.setLayoutParams(params);
        }
        // Padding is added to the current value, so each repeated call pushes the content down by
        // one more status bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarSize(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingHeight(Context activity, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarSize(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }


    public static int getStatusBarSize(Context activity) {
        Resources res = activity.getResources();
        int statusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
        float dimension = activity.getResources().getDimension(statusBarHeightId);
        // getDimension gives a float that is truncated here. The fallback converts 24dp with the
        // display density, so density 3 gives 72px.
        return dimension > 0 ? (int) dimension : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, activity.getResources().getDisplayMetrics());
    }

    /**
     * FrameLayout params are used so the strip can be added to a FrameLayout parent.
     */
    public static View createStatusBarView(Context context, int color) {
        View statusBarView = new View(context);
        int mStatusBarHeight = getStatusBarHeight(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
        statusBarView.setBackgroundColor(color);
        statusBarView.setLayoutParams(params);
        return statusBarView;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getDimensionPixelSize returns an integer pixel size directly, so no truncation step or
        // fallback is applied here.
        int height = resources.getDimensionPixelSize(resourceId);

        return height;
    }
}
