package com.dorronor.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callbacks of HttpUtils.postUrlWithBaseResponse: convert parses the answer into T, the type argument of the
 * subclass, and hands it to onSuccess.
 */
public abstract class OnRequestSuccess<T> {

    public void convert(String body, String url) {
        // The subclass must give a concrete type argument, or this cast throws ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Unlike GsonConvertForRx, a nonzero error is not thrown here; onSuccess receives it.
        T data = new Gson().fromJson(body, type);
        onSuccess(url, data);
    }

    public void onSuccess(String url, T data) {
    }

    public void onFailure(Exception e) {
    }

    public void onAfter() {
    }

    public void onBeforeAnimate() {
    }

    public void onErrorAnimate() {
    }
}
