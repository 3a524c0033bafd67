/*
 * Stand-in for OkGo 3 (com.lzy.okgo.callback.Callback): the request callbacks. convertResponse
 * runs on okhttp's thread, the others on the main thread: onStart, then onSuccess or onError,
 * then onFinish.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
