/*
 * Stand-in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk.util.MQConfig).
 * Does: answers init with onFailure on the main thread, since the service cannot be reached.
 * Does not: reach the Meiqia service or open a chat.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {

    /** The code the answer carries: the service is not available. */
    private static final int ERROR_CODE_UNAVAILABLE = -1;

    public static void init(Context context, String appKey, final OnInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(ERROR_CODE_UNAVAILABLE,
                "Meiqia customer service is not available here"));
    }
}
