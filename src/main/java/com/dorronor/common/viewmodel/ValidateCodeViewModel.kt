/*
 * Handles the SMS verification-code step. getValidateCode posts the phone number, and optionally
 * an image code, to the sendsms endpoint. The reply either asks the view to show an image-code
 * prompt or confirms the SMS and starts a 60-second countdown. Results reach the UI only through
 * the LiveData fields, which are set on the main thread.
 */
package com.dorronor.common.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.heshi.waimai.R
import com.dorronor.common.model.ValidateCodeBean
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.register
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.common.utils.GsonConvertForRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class ValidateCodeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * This field is kept so that startCountDown can dispose a running timer, so only one countdown
     * writes at a time.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * The value is true when the server wants an image code before sending the SMS, and it is set
     * on every successful reply that carries data.
     */
    val showImageCodeFlag: MutableLiveData<Boolean> = MutableLiveData()
    val countDownResult: MutableLiveData<Long> = MutableLiveData()
    val internationalCode: MutableLiveData<String> = MutableLiveData()
    val phoneNum: MutableLiveData<String> = MutableLiveData()
    val sendSmsSuccessFlag: MutableLiveData<Boolean> = MutableLiveData()
    val loginSuccessFlag: MutableLiveData<Boolean> = MutableLiveData()
    var isInputCodeWindow: Boolean = false
    val servicePhone: MutableLiveData<String> = MutableLiveData()
    var weChatAuthInfo: WeChatLoginBean? = null

    init {
        // This is the default dialing prefix, and it is not included in the request body built by
        // getValidateCode.
        internationalCode.value = "86"
    }

    fun markLoginSuccess() {
        loginSuccessFlag.value = true
    }

    fun getValidateCode(phoneNum: String, imageCode: String? = null) {
        Log.e("test", "getValidateCode")
        val params = JSONObject()
        params.put("mobile", phoneNum)
        // img_code is added only when imageCode is non-null.
        if (imageCode != null) {
            params.put("img_code", imageCode)
        }
        val json = params.toString()
        // The number is published before the request, so observers see it even if sending fails.
        this.phoneNum.value = phoneNum
        HttpUtils.postWithObserver("magic/sendsms", json).map(object : GsonConvertForRx<BaseResponse<ValidateCodeBean>>() {})
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<ValidateCodeBean>>() {
                    override fun onSuccess(t: BaseResponse<ValidateCodeBean>?) {
                        // A null response or null data leaves every flag unchanged and shows no
                        // toast.
                        val validateCodeBean = t?.data
                        validateCodeBean?.let {
                            // "1" 表示需要先输入图片验证码
                            showImageCodeFlag.value = "1" == it.sms_code
                            if ("1" != it.sms_code) {
                                ToastUtil.show(R.string.短信已发送)
                                // 开始倒计时
                                startCountDown()
                                sendSmsSuccessFlag.value = true
                            }
                        }
                    }

                    // IllegalStateException messages are shown directly, and other failures show a
                    // toast only when error text is given.
                    override fun onFailure(t: Throwable?, error: String?) {
                        if (t is IllegalStateException) {
                            ToastUtil.show(t.message)
                        } else if (error != null) {
                            ToastUtil.show(error)
                        }
                    }
                })
                .register(this)
    }

    private fun startCountDown() {
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
        // interval emits 0 immediately and then once per second, and take(61) keeps ticks 0..60.
        // Mapping 60 - tick yields 60 down to 0, so the tick at 15 seconds posts 45, and then the
        // stream completes.
        countdownDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .map { 60L - it }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // observeOn puts this on the main thread, so setting value directly is
                    // allowed.
                    countDownResult.value = it
                }
    }
}
