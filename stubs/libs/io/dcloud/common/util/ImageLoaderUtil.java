/*
 * Stand-in for the DCloud uni-app offline SDK (io.dcloud).
 * Sets up the runtime's image loader; there is no runtime here, so there is nothing to set up.
 */
package io.dcloud.common.util;

import android.content.Context;

public class ImageLoaderUtil {

    public static void initImageLoader(Context context) {
    }

    public static void initImageLoaderL(Context context) {
    }
}
