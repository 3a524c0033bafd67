/*
 * Sends order actions (cancel, confirm, delete) and two activity queries as JSON POST requests,
 * then publishes the outcomes through LiveData for the screen to observe. Each public method
 * builds a one-field JSON body, posts it with HttpUtils and parses the reply with
 * GsonConvertForRx. The request runs on the io scheduler, delivers on the main thread with a
 * dialog from DialogTransformer, and registers its subscriber through addDisposable. The three
 * order actions share operatorResult, the queries fill cutShareInfo or pintuanInfo, and all five
 * write failure text to the same tip.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BaseItems2
import com.dorronor.mall.model.CutShareInfo
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.common.utils.GsonConvertForRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class OrderOperatorViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Only ever set to true, never to false; failures go to tip instead, so the value alone does
     * not say which of the three order actions succeeded.
     */
    val operatorResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Shared by all five requests, so when several fail the last failure to arrive is what
     * observers see.
     */
    val tip: MutableLiveData<String> = MutableLiveData()
    val cutShareInfo: MutableLiveData<CutShareInfo> = MutableLiveData()
    val pintuanInfo: MutableLiveData<PintuanDetailInfoBean> = MutableLiveData()

    /**
     * On success the request sets operatorResult to true.
     */
    fun cancelOrder(context: Context, orderId: String) {
        val param = JSONObject()
        try {
            param.put("order_id", orderId)
        } catch (e: Exception) {
            return
        }
        // subscribeOn keeps the network call and Gson parsing off the main thread, and observeOn
        // brings results back to it; LiveData setValue throws when called off the main thread, so
        // the callbacks below depend on this order.
        addDisposable(HttpUtils.postWithObserver("mall/order/cancel", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<Any>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer<BaseResponse<Any>>(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        operatorResult.value = true
                    }

                    // The error string is preferred over the exception message; for example, an
                    // empty error with an exception message of "timeout" sets tip to "timeout",
                    // and if both are empty tip keeps its old value.
                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }
                }))
    }

    /**
     * Same request flow as cancelOrder against the confirm path, and it reports success through
     * the same operatorResult.
     */
    fun confirmOrder(context: Context, orderId: String) {
        val param = JSONObject()
        try {
            param.put("order_id", orderId)
        } catch (e: Exception) {
            return
        }
        addDisposable(HttpUtils.postWithObserver("mall/order/confirm", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<Any>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer<BaseResponse<Any>>(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        operatorResult.value = true
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }
                }))
    }

    /**
     * Same request flow as cancelOrder against the delete path; success is again reported only as
     * operatorResult = true.
     */
    fun deleteOrder(context: Context, orderId: String) {
        val param = JSONObject()
        try {
            param.put("order_id", orderId)
        } catch (e: Exception) {
            return
        }
        addDisposable(HttpUtils.postWithObserver("mall/order/delete", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<Any>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer<BaseResponse<Any>>(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        operatorResult.value = true
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }
                }))
    }

    /**
     * The argument is named orderId but is sent under the key "log_id", so callers must pass the
     * id that key expects.
     */
    fun getCutShareInfo(context: Context, orderId: String) {
        val param = JSONObject()
        try {
            param.put("log_id", orderId)
        } catch (e: Exception) {
            return
        }
        addDisposable(HttpUtils.postWithObserver("mall/huodong/cut/share", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<BaseItems2<CutShareInfo>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer<BaseResponse<BaseItems2<CutShareInfo>>>(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems2<CutShareInfo>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems2<CutShareInfo>>?) {
                        // If data or items is null, cutShareInfo keeps its previous value and no
                        // tip is set, so a successful but empty reply looks like no reply.
                        t?.data?.items?.let {
                            cutShareInfo.value = it
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }
                }))
    }

    /**
     * Unlike getCutShareInfo, this sends the id under "order_id", and the reply's data is the bean
     * itself with no BaseItems2 wrapper.
     */
    fun getPintuanInfo(context: Context, orderId: String) {
        val param = JSONObject()
        try {
            param.put("order_id", orderId)
        } catch (e: Exception) {
            return
        }
        addDisposable(HttpUtils.postWithObserver("mall/huodong/pintuan/pintuanInfo", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<PintuanDetailInfoBean>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer<BaseResponse<PintuanDetailInfoBean>>(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<PintuanDetailInfoBean>>() {
                    override fun onSuccess(t: BaseResponse<PintuanDetailInfoBean>?) {
                        // A null data leaves pintuanInfo unchanged, and no tip is set for it.
                        t?.data?.let {
                            pintuanInfo.value = it
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }
                }))
    }
}
