/*
 * Stand-in for OkGo 3 (com.lzy.okgo.adapter.CallAdapter): turns a Call into another form, such as
 * OkRx2's Flowable (Request.adapt).
 */
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {

    R adapt(Call<T> call);
}
