/*
 * Wraps a Flowable so that a loading dialog from DialogUtil goes along with it. The dialog is
 * created, and optionally shown, when the transformer is applied, and it is closed when the stream
 * completes, fails or is cancelled. The returned Flowable re-emits each upstream item through an
 * emitter. The dialog's cancel listener and the emitter's cancellable both reach upstream through
 * the Subscription saved in onSubscribe.
 */
package com.dorronor.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorronor.mall.dialog.DialogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.FlowableTransformer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class DialogTransformer<T> implements FlowableTransformer<T, T> {
    private final Context context;
    final boolean isShow;
    /**
     * Set in onSubscribe and overwritten by each new subscription, so cancelling the dialog
     * reaches only the latest one; it is null until the first subscribe.
     */
    Subscription subscription;

    public DialogTransformer(Context context, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
    }

    @Override
    public Publisher<T> apply(final Flowable<T> upstream) {
        // Without a context no dialog can be built, so the stream passes through unchanged.
        if (context == null) {
            return upstream;
        }
        final Dialog loadingDialog = DialogUtil.getLoadingDialog(this.context);
        // Shown here when apply runs, before anything subscribes; with isShow false the dialog is
        // still created and still carries the cancel listener.
        if (isShow) {
            loadingDialog.show();
        }
        loadingDialog.setOnCancelListener(dialog -> {
            upstream.unsubscribeOn(Schedulers.io());
            if (subscription != null) {
                subscription.cancel();
            }
        });
        return Flowable.create(new FlowableOnSubscribe<T>() {

            @Override
            public void subscribe(FlowableEmitter<T> emitter) {
                upstream.subscribe(new FlowableSubscriber<T>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Downstream cancellation cancels upstream and closes the dialog if it was
                        // shown.
                        emitter.setCancellable(() -> {
                            s.cancel();
                            if (isShow && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        });
                        // Asks upstream for everything at once; BUFFER on the outer Flowable
                        // queues items a slower downstream has not yet requested.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(T t) {
                        emitter.onNext(t);
                    }


                    @Override
                    public void onError(Throwable t) {
                        emitter.onError(t);
                        if (isShow && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                        if (isShow && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }


                });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
