/*
 * Stand-in for OkRx2 (com.lzy.okrx2.adapter.FlowableBody): a Call as an RxJava 2 Flowable of the
 * converted body. Each subscription runs the request once, synchronously on the subscribing
 * thread; a failed request (including HTTP 404/5xx) ends the Flowable with its exception;
 * disposing cancels it.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class FlowableBody<T> implements CallAdapter<T, Flowable<T>> {

    @Override
    public Flowable<T> adapt(final Call<T> call) {
        return Flowable.create(emitter -> {
            Call<T> run = call.clone();
            emitter.setCancellable(run::cancel);
            Response<T> response = run.execute();
            if (run.isCanceled()) {
                return;
            }
            if (response.isSuccessful()) {
                emitter.onNext(response.body());
                emitter.onComplete();
            } else {
                emitter.tryOnError(response.getException());
            }
        }, BackpressureStrategy.LATEST);
    }
}
