/*
 * Static entry points that pass every argument unchanged to HttpUtilsZhixuan. Results arrive in
 * one of three ways: as raw text through OnRequestSuccessCallback, as a payload parsed by
 * OnRequestSuccess, or as the body in a Flowable.
 */
package com.dorronor.common.utils;

import android.content.Context;

import io.reactivex.Flowable;

/**
 * The gateway calls of the app; HttpUtilsZhixuan makes them. The "1" variants serve the zhixuan pages and go to
 * the same gateway.
 */
public class HttpUtils {

    public static void postUrl(Context context, String url, String paramsData, boolean isShow,
                               OnRequestSuccessCallback onRequestSuccessCallback) {
        HttpUtilsZhixuan.postUrl(context, url, paramsData, isShow, onRequestSuccessCallback);
    }

    /**
     * Same target and arguments as postUrl; the two differ only in name.
     */
    public static void postUrl1(Context context, String url, String paramsData, boolean isShow,
                                OnRequestSuccessCallback onRequestSuccessCallback) {
        HttpUtilsZhixuan.postUrl(context, url, paramsData, isShow, onRequestSuccessCallback);
    }

    public static void postUrlWithBaseResponse(Context context, String url, String paramsData, boolean isShow,
                                               OnRequestSuccess onRequestSuccess) {
        HttpUtilsZhixuan.postUrlWithBaseResponse(context, url, paramsData, isShow, onRequestSuccess);
    }

    /**
     * The Flowable carries the body as text; mapping it through a GsonConvertForRx subclass gives
     * a typed result and turns a nonzero error into ServerErrorException.
     */
    public static Flowable<String> postWithObserver(String url, String paramsData) {
        return HttpUtilsZhixuan.postWithObserver(url, paramsData);
    }

    public static Flowable<String> postWithObserver1(String url, String paramsData) {
        return HttpUtilsZhixuan.postWithObserver(url, paramsData);
    }
}
