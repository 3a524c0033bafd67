/*
 * Fills a new DisplayMetrics per call, so callers may change the result without touching shared
 * state.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The metrics of the default display (widthPixels, heightPixels, density).
     */
    public static DisplayMetrics getScreenPixels(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        } else {
            // Without a WindowManager the context's resource metrics are copied, so the caller
            // still gets a filled result.
            outMetrics.setTo(context.getResources().getDisplayMetrics());
        }
        return outMetrics;
    }
}
