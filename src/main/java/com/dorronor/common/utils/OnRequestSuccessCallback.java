package com.dorronor.common.utils;

/**
 * Callbacks of HttpUtils.postUrl: the raw answer, and the start and failure of the request.
 */
public interface OnRequestSuccessCallback {
    /**
     * json is the raw body; parsing and the error check are left to the implementer.
     */
    void onSuccess(String url, String json);

    void onBeforeAnimate();

    void onErrorAnimate();
}
