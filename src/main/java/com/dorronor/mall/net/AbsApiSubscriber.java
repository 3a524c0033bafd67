/*
 * Base RxJava subscriber for network calls: each item goes to onSuccess, and an error is matched
 * against parse, HTTP, connect and unknown-host types to pick a message before onFailure runs.
 */
package com.dorronor.mall.net;

import com.google.gson.JsonSyntaxException;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class AbsApiSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
    /** 失败回调，并且返回网络请求Throwable（注意需要手动处理ta进行过滤处理） **/
    @Override
    public void onError(Throwable e) {
        String errorMsg=null;
        if (e instanceof JsonSyntaxException){
            errorMsg="数据解析错误";
        }
        else if (e instanceof HttpException){
            errorMsg="服务器错误";
        }
        else if (e instanceof ConnectException){
            errorMsg="网络连接出错，请检查网络！";
        }
        else if (e instanceof UnknownHostException) {
            errorMsg="未连接服务器";
        }
        e.printStackTrace();
        // An exception thrown by onFailure is caught and printed, so it never escapes onError into
        // the stream.
        try {
            onFailure(e,errorMsg);
        } catch (Exception c) {
            c.printStackTrace();
        }
    }
    /** 失败回调，并且返回网络请求Throwable和异常处理信息（如果error为null，则表示不是上述已识别的错误类型） **/
    public abstract void onFailure(Throwable throwable,String error);

    /** 成功回调，并且返回网络请求结果实体类 **/
    public abstract void onSuccess(T t);
    /**
     * Completion needs no action, so subclasses see only onSuccess and onFailure.
     */
    @Override
    public void onComplete() {
    }
}
