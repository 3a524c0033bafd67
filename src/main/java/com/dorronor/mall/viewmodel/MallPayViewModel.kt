/*
 * Fetches the member profile and submits an order payment, publishing each result through LiveData
 * on the main thread. A payment can start from typed fields, which are packed into a JSON body, or
 * from a prebuilt body string, and both reach the same endpoint. Errors from either request fill
 * tip. Only the payment request also raises payFailure, so observers can tell a failed payment
 * from a failed profile load.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data_Mine
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.GsonConvertForRx
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.net.AbsApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class MallPayViewModel(application: Application) : BaseViewModel(application) {
    val userInfo = MutableLiveData<Data_Mine>()
    val payOrderInfo = MutableLiveData<Data_WaiMai_PayOrder>()
    val tip: MutableLiveData<String> = MutableLiveData()
    /**
     * It is only ever set to true in this class, so every failed payment posts true again and
     * nothing here resets it.
     */
    val payFailure = MutableLiveData<Boolean>()

    /**
     * 用户信息
     */
    fun requestUserInfo(context: Context) {
        // Sends a null body. No member id is passed from this side.
        val disposable = HttpUtils.postWithObserver("client/member/info", null)
                .map(object : GsonConvertForRx<BaseResponse<Data_Mine>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data_Mine>>() {
                    override fun onSuccess(t: BaseResponse<Data_Mine>?) {
                        val data = t?.data
                        // A reply without data leaves userInfo unchanged and posts nothing.
                        if (data != null) {
                            userInfo.value = data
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

                })
        addDisposable(disposable)
    }

    /**
     * Builds the JSON body and delegates to the string overload. useMoney has no default, because
     * a call with only an order id and a code would pick the string overload and post the bare id.
     */
    fun requestPay(context: Context, orderId: String, code: String, useMoney: Int) {
        val param = JSONObject()
        try {
            param.put("order_id", orderId)
            param.put("code", code)
            // For example, orderId "A1", code "c" and useMoney 0 give
            // {"order_id":"A1","code":"c","use_money":0}.
            param.put("use_money", useMoney)
        } catch (e: Exception) {
            // On a JSON error the method returns without a request and without setting tip or
            // payFailure.
            return
        }
        requestPay(context, param.toString(), code)
    }

    /**
     * param is posted verbatim as the body. code is not read from it but passed separately so it
     * can be attached to the reply.
     */
    fun requestPay(context: Context, param: String, code: String) {
        val disposable = HttpUtils.postWithObserver("client/payment/order", param)
                .map(object : GsonConvertForRx<BaseResponse<Data_WaiMai_PayOrder>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data_WaiMai_PayOrder>>() {
                    override fun onSuccess(t: BaseResponse<Data_WaiMai_PayOrder>?) {
                        val data = t?.data
                        if (data != null) {
                            // code is copied onto the reply before publishing, so observers of
                            // payOrderInfo receive it together with the order data.
                            data.payCode = code
                            payOrderInfo.value = data
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        // This is set after tip, so when payFailure observers run, tip already
                        // holds the new error text whenever one was available.
                        payFailure.value = true
                    }
                })
        addDisposable(disposable)
    }

}
