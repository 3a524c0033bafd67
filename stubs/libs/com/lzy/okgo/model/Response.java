/*
 * Stand-in for OkGo 3 (com.lzy.okgo.model.Response): the outcome of a request, either a converted
 * body or the exception that stopped it.
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private Throwable throwable;
    private okhttp3.Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(okhttp3.Call rawCall, okhttp3.Response rawResponse, Throwable throwable) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return throwable;
    }
}
