/*
 * Stand-in for OkGo 3 (com.lzy.okgo.callback.AbsCallback): the base callback; onStart and
 * onFinish do nothing, onError logs the exception (OkLogger), onSuccess is left to the caller.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        OkLogger.printStackTrace(response.getException());
    }

    @Override
    public void onFinish() {
    }
}
