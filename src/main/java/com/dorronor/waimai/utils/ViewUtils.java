package com.dorronor.waimai.utils;

import android.content.Context;

/**
 * Size conversions for views.
 */
public class ViewUtils {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 3dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
