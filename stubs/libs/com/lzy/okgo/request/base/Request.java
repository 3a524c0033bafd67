/*
 * Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): the request builder (tag, params,
 * converter) that turns into an okhttp3 request, run by execute(Callback) or handed to a
 * CallAdapter by adapt (OkRx2's FlowableBody).
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.adapter.CacheCall;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;

import java.io.Serializable;
import java.util.LinkedHashMap;

public abstract class Request<T, R extends Request> implements Serializable {

    protected String url;
    protected transient Object tag;
    /** Form or query parameters in insertion order; like OkGo, a key set again replaces its value. */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected transient Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is left out, as in OkGo. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The okhttp3 request this builder describes. */
    public abstract okhttp3.Request generateRequest();

    public void execute(Callback<T> callback) {
        new CacheCall<>(this).execute(callback);
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new CacheCall<>(this));
    }
}
