/*
 * Stand-in for OkGo 3 (com.lzy.okgo.adapter.Call): one run of a request, synchronous (execute())
 * or with callbacks (execute(Callback)); clone() gives a fresh run of the same request.
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

public interface Call<T> {

    Response<T> execute();

    void execute(Callback<T> callback);

    boolean isCanceled();

    void cancel();

    Call<T> clone();
}
