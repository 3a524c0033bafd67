/*
 * Stand-in for OkGo 3 (com.lzy.okgo.adapter.CacheCall): runs a Request on okhttp 3 the way OkGo's
 * default (no cache) policy does. With a callback: onStart on the main thread, the request
 * enqueued, convertResponse on okhttp's thread, then onSuccess or onError followed by onFinish on
 * the main thread; an HTTP 404 or 5xx is an error; a cancelled request gets no further callback.
 * execute() does the same synchronously with the request's converter.
 */
package com.lzy.okgo.adapter;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

public class CacheCall<T> implements Call<T> {

    private final Request<T, ? extends Request> request;
    private volatile boolean canceled;
    private volatile okhttp3.Call rawCall;

    public CacheCall(Request<T, ? extends Request> request) {
        this.request = request;
    }

    private okhttp3.Call prepareRawCall() {
        okhttp3.Call call = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest());
        rawCall = call;
        if (canceled) {
            call.cancel();
        }
        return call;
    }

    private static boolean isHttpError(okhttp3.Response response) {
        int code = response.code();
        return code == 404 || code >= 500;
    }

    @Override
    public Response<T> execute() {
        okhttp3.Call call;
        try {
            call = prepareRawCall();
        } catch (Throwable t) {
            return Response.error(rawCall, null, t);
        }
        okhttp3.Response response = null;
        try {
            response = call.execute();
            if (isHttpError(response)) {
                response.close();
                return Response.error(call, response, HttpException.NET_ERROR());
            }
            T body = request.getConverter().convertResponse(response);
            return Response.success(body, call, response);
        } catch (Throwable t) {
            if (response != null) {
                response.close();
            }
            return Response.error(call, response, t);
        }
    }

    @Override
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            callback.onStart(request);
            okhttp3.Call call;
            try {
                call = prepareRawCall();
            } catch (Throwable t) {
                callback.onError(Response.error(rawCall, null, t));
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A timeout goes straight to onError here; OkGo first retries a socket timeout
                    // up to the request's retry count (three by default) before reporting it.
                    if (!call.isCanceled()) {
                        deliverError(delivery, callback, Response.error(call, null, e));
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    if (isHttpError(response)) {
                        response.close();
                        deliverError(delivery, callback, Response.error(call, response, HttpException.NET_ERROR()));
                        return;
                    }
                    try {
                        T body = callback.convertResponse(response);
                        Response<T> success = Response.success(body, call, response);
                        delivery.post(() -> {
                            callback.onSuccess(success);
                            callback.onFinish();
                        });
                    } catch (Throwable t) {
                        response.close();
                        deliverError(delivery, callback, Response.error(call, response, t));
                    }
                }
            });
        });
    }

    private void deliverError(Handler delivery, Callback<T> callback, Response<T> error) {
        delivery.post(() -> {
            callback.onError(error);
            callback.onFinish();
        });
    }

    @Override
    public boolean isCanceled() {
        okhttp3.Call call = rawCall;
        return canceled || (call != null && call.isCanceled());
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public Call<T> clone() {
        return new CacheCall<>(request);
    }
}
