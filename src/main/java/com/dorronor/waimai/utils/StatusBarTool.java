/*
 * Lets an Activity draw behind a transparent status bar and fills that area with a colored view.
 * It also switches the status bar icons between dark and light. setDrawerLayout sets the decor
 * view flags, clears the bar color, and inserts a strip built by the private helpers, which size
 * it from the platform status_bar_height dimension.
 */
package com.dorronor.waimai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class StatusBarTool {
    public static void setDrawerLayout(Activity activity, int color) {
        Window window = activity.getWindow();
        ViewGroup contentFrameLayout = (ViewGroup) window.getDecorView();
        int visibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady.
        contentFrameLayout.setSystemUiVisibility(visibility);
        window.setStatusBarColor(Color.TRANSPARENT);
        View insetView = createStatusBarView(activity, color);
        // Index 0 places the strip before the decor view's other children, so it is drawn beneath
        // them. Each call adds another strip.
        contentFrameLayout.addView(insetView, 0);
    }

    private static View createStatusBarView(Context activity, int color) {
        View statusBarView = new View(activity);
        int mStatusBarHeight = getStatusBarHeight(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);

        statusBarView.setBackgroundColor(color);
        statusBarView.setLayoutParams(params);
        return statusBarView;
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // dark=true sets LIGHT_STATUS_BAR, which gives dark icons for a light background, and
        // drops LAYOUT_STABLE. Each branch replaces all earlier flags, including those set by
        // setDrawerLayout.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
