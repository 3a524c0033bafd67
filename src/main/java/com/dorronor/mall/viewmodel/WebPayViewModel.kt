/*
 * Runs a payment started from a web page. It posts a payment request whose endpoint depends on
 * webPaymentJson.from, then either hands the returned order data to WaiMaiPay or reports success
 * at once when no data comes back. Success reaches paymentResultUrl by three paths: the no-data
 * branch, WaiMaiPay calling onFinish(true), or an EventBus RefreshEvent. Each path publishes the
 * rebackUrl saved by the latest requestPay. The instance registers with EventBus when it is built
 * and unregisters in onCleared.
 */
package com.dorronor.mall.viewmodel

import com.dorronor.common.utils.GsonConvertForRx
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.WaiMaiPay
import com.dorronor.mall.net.AbsApiSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class WebPayViewModel(application: Application) : BaseViewModel(application),
    WaiMaiPay.OnPayListener {
    /**
     * Replaced on every requestPay and cleared in onCleared; because this view model is passed as
     * its listener, results return through onFinish.
     */
    private var waimaiPay: WaiMaiPay? = null
    val paymentResultUrl = MutableLiveData<String>() // 支付结果url
    /**
     * Overwritten per request, so a later requestPay changes the URL that any pending success path
     * reports.
     */
    private var rebackUrl: String? = null
    val tip = MutableLiveData<String>() // 提示语
    init {
        EventBus.getDefault().register(this)
    }

    fun requestPay(webPaymentJson: WebPaymentJson, context: Context) {
        // The payment helper is created for each request, with the context passed in.
        waimaiPay = WaiMaiPay(context, this)
        rebackUrl = webPaymentJson.rebackurl // 保存当前支付成功返回的URL
        addDisposable(
            getRequest(webPaymentJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data_WaiMai_PayOrder>>() {
                    override fun onSuccess(t: BaseResponse<Data_WaiMai_PayOrder>?) {
                        t?.let {
                            val error = it.getError()
                            val data = it.getData()
                            // A nonzero error code leaves both paymentResultUrl and tip untouched.
                            if (error == 0) {
                                if (data != null) {
                                    // The same code sent to the server goes to pay along with the
                                    // returned order data; the outcome arrives later through
                                    // onFinish.
                                    waimaiPay?.pay(webPaymentJson.code, data)
                                } else {
                                    //走到这个分支，说明无需网络支付
                                    paymentResultUrl.value=rebackUrl
                                }
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // Server error text takes precedence over the exception message; with both
                        // empty, tip is not set.
                        if (!TextUtils.isEmpty(error)){
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)){
                            tip.value = t.message
                        }
                    }
                })
        )
    }

    private fun getRequest(webPaymentJson: WebPaymentJson): Flowable<BaseResponse<Data_WaiMai_PayOrder>> {
        val params = JSONObject()
        // Each recognised from value picks its endpoint and adds code plus one or two identifiers.
        // For example, "tip" posts code, order_id and amount to client/payment/addtip.
        val url: String = when (webPaymentJson.from) {
            "card" -> {
                params.put("code", webPaymentJson.code)
                params.put("card_id", webPaymentJson.card_id)
                "client/payment/peicard"
            }
            "tip" -> {
                params.put("code", webPaymentJson.code)
                params.put("order_id", webPaymentJson.order_id)
                params.put("amount", webPaymentJson.amount)
                "client/payment/addtip"
            }
            "hbPackage" -> {
                params.put("code", webPaymentJson.code)
                params.put("package_id", webPaymentJson.package_id)
                "client/payment/hbPackage"
            }
            else -> {
                IllegalArgumentException("参数错误！")
                ""
            }
        }
        return HttpUtils.postWithObserver(url, params.toString())
            .map(object : GsonConvertForRx<BaseResponse<Data_WaiMai_PayOrder>>() {})
    }

   /**
    * onFinish(false) publishes nothing, so observers hear only of successful payments.
    */
   override fun onFinish(success: Boolean) {
        if (success) {
            paymentResultUrl.value=rebackUrl// 支付成功url
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        // Only this message counts as success; any other RefreshEvent is ignored.
        if (event.getmMsg() == "weixin_pay_success") {
            paymentResultUrl.value=rebackUrl// 支付成功url
        }
    }

    override fun onCleared() {
        // Matches the register call in init; without it EventBus would keep holding this cleared
        // view model and keep delivering events to it.
        EventBus.getDefault().unregister(this)
        waimaiPay = null
        super.onCleared()
    }
}
