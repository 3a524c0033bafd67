/*
 * Runs the account flows behind the login screens: SMS-code, password and WeChat login, binding a
 * phone to a WeChat account, password reset and changing the bound phone. Each method builds a
 * JSON body and posts it through HttpUtils. The reply is parsed into BaseResponse<Data>, the
 * request runs on the io scheduler and results arrive on the main thread. The chain is composed
 * with DialogTransformer and register(this). The login paths write the token to Api.TOKEN and
 * Hawk, then set loginSuccessFlag and post a "loginSuccess" EventBus message. The other methods
 * only set their own flag, and all failures are shown as toasts.
 */
package com.dorronor.common.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.heshi.waimai.R
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.model.Data
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.register
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.common.utils.GsonConvertForRx
import com.orhanobut.hawk.Hawk
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Screens observe the MutableLiveData flags below. Within this class each flag is only ever set to
 * true and never reset, so an observer that needs a one-shot signal must handle reset itself.
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Backing field for loginSuccessFlag. The getter returns this same MutableLiveData object, so
     * outside callers can also write to it.
     */
    private val loginSuccessFlagLiveData = MutableLiveData<Boolean>()

    val loginSuccessFlag: MutableLiveData<Boolean>
        get() = loginSuccessFlagLiveData

    /**
     * 首次微信登录需要绑定手机号flag
     */
    val needWeChatBindFlag = MutableLiveData<Boolean>()

    /**
     * 修改密码成功的flag
     */
    val modifyPasswordSuccessFlag = MutableLiveData<Boolean>()

    /**
     * 忘记密码成功的flag
     */
    val forgetPasswordFlag = MutableLiveData<Boolean>()

    /**
     * 修改绑定手机号成功的flag
     */
    val changeBindPhoneFlag = MutableLiveData<Boolean>()

    /**
     * 验证码登录
     * @param phoneNum String 手机号
     * @param validateCode String 验证码
     */
    fun loginByValidateCode(phoneNum: String, validateCode: String, context: Context? = null) {
        // register_id is read from Api.REGISTRATION_ID when the call is made, so whatever value it
        // holds at that moment is sent.
        val param = JSONObject().apply {
            put("mobile", phoneNum)
            put("sms_code", validateCode)
            put("register_id", Api.REGISTRATION_ID)
        }

        // This is the same endpoint that loginByAccount uses. The two requests differ only in
        // sending sms_code here instead of passwd.
        val loginWithSmsCodeObservable = HttpUtils.postWithObserver("client/passport/login", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        loginWithSmsCodeObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                    // Because of observeOn(AndroidSchedulers.mainThread()), this runs on the main
                    // thread, which is why LiveData.value can be assigned directly instead of
                    // using postValue.
                    override fun onSuccess(t: BaseResponse<Data>?) {
                        //1.返回的data token存入hawk 并将token赋值给Api.TOKEN
                        t?.data?.let {
                            // A reply whose token is null or empty is ignored silently: no token
                            // is stored, no flag is set and no toast appears, so the screen simply
                            // stays as it is.
                            if (!TextUtils.isEmpty(it.token)) {
                                // The token and user are stored before the flag and event fire, so
                                // any observer that reacts to login success can already read them
                                // from Api.TOKEN or Hawk.
                                Api.TOKEN = it.token
                                Hawk.put("user", it)
                                Hawk.put<String>("user_token", it.token)
                                //2.通知页面 登录成功
                                loginSuccessFlag.value = true
                                EventBus.getDefault().post(MessageEvent("loginSuccess"))
                                // uid and mobile go under their own Hawk keys besides the whole
                                // Data object stored as "user". Here they are written after the
                                // EventBus post.
                                Hawk.put("uid_lzd", it?.uid)
                                Hawk.put("mobile_lzd", it?.mobile)
                            }
                        }
                    }

                    // printStackTrace runs only when t is non-null, because of the safe call.
                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()

                        // An IllegalStateException shows its own message. Otherwise the error
                        // string is shown if it is non-null. When both are absent, nothing is
                        // displayed.
                        if(t is IllegalStateException) {
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        } else if(error != null) Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                    }
                })
                .register(this)
    }

    /**
     * 微信登录 -->第一步：获取微信信息
     */
    fun doWeChatAuth(activity: Activity, listener: UMAuthListener) {
        //已授权时先删除授权，再重新获取微信信息
        if (UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
            // If WeChat is already authorized, the old authorization is deleted first and the
            // profile is fetched only after deletion completes. This way the caller's listener
            // receives freshly requested info.
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                // onStart of the deletion is not forwarded, so the caller's listener sees onStart
                // only from getPlatformInfo.
                override fun onStart(platform: SHARE_MEDIA?) {
                }

                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)
                }

                // A failed or cancelled deletion is reported to the caller's listener, and no
                // profile fetch follows.
                override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                    listener.onError(platform, action, throwable)
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    listener.onCancel(platform, action)
                }
            })
        } else {
            // Not authorized yet, so the profile is requested directly with the caller's listener.
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)
        }

    }

    /**
     * 微信登录 -->第二步：获取到微信信息后去调用微信登录接口
     */
    fun loginByWeChat(openid: String, unionid: String, context: Context? = null) {
        // Only the two WeChat ids are sent. Unlike the other login calls, this body has no
        // register_id.
        val params = JSONObject().apply {
            put("wx_openid", openid)
            put("wx_unionid", unionid)

        }
        val wechatLoginObservable = HttpUtils.postWithObserver("client/passport/wxlogin", params.toString())
                .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        wechatLoginObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                    override fun onSuccess(t: BaseResponse<Data>?) {
                        //1.返回的data token存入hawk 并将token赋值给Api.TOKEN
                        t?.data?.let {
                            // The wxtype value picks the outcome. "wxlogin" stores the token and
                            // signals success. "wxbind" means the server needs a phone number
                            // first. Any other value, or a null data, does nothing.
                            if ("wxlogin" == it.wxtype) {//type=wxlogin登录成功
                                Api.TOKEN = it.token
                                Hawk.put("user", it)
                                Hawk.put<String>("user_token", it.token)
                                //2.通知页面 登录成功
                                loginSuccessFlag.value = true
                                Hawk.put("uid_lzd", it?.uid)
                                Hawk.put("mobile_lzd", it?.mobile)
                                EventBus.getDefault().post(MessageEvent("loginSuccess"))
                            } else if ("wxbind" == it.wxtype) {//type=wxbind代表需要先绑定手机号才能登录
                                // No token is stored on this path. The screen is expected to
                                // collect a phone and SMS code and then call bindWeChat with the
                                // WeChat info.
                                needWeChatBindFlag.value = true
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()

                        // This handler checks GsonConvertForRx.ServerErrorException rather than
                        // IllegalStateException. For that exception it shows the exception
                        // message, otherwise it shows the error string when one is present.
                        when(t) {
                            is GsonConvertForRx.ServerErrorException -> {
                                Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                if (error != null) Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
                .register(this)


    }


    /**
     * 微信登录绑定手机号
     * @param weChatLoginBean WeChatLoginBean 微信信息
     * @param phoneNum String 输入的手机号
     * @param validateCode String 输入的验证码
     */
    fun bindWeChat(weChatLoginBean: WeChatLoginBean,
                   phoneNum: String,
                   validateCode: String,
                   context: Context? = null) {

        // The body combines the SMS-login fields with the WeChat identity and profile fields taken
        // from weChatLoginBean, so the server can link the phone to that WeChat account.
        val param = JSONObject().apply {
            put("mobile", phoneNum)
            put("sms_code", validateCode)
            put("register_id", Api.REGISTRATION_ID)
            put("wx_openid", weChatLoginBean.openid)
            put("wx_unionid", weChatLoginBean.unionid)
            put("wx_nickname", weChatLoginBean.name)
            put("wx_headimgurl", weChatLoginBean.imageUrl)
        }
        val weChatBindObservable = HttpUtils.postWithObserver("client/passport/wxbind", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        weChatBindObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                    // Unlike loginByValidateCode, there is no empty-token check, and uid_lzd and
                    // mobile_lzd are not written. Any non-null data counts as a successful login.
                    override fun onSuccess(t: BaseResponse<Data>?) {
                        //1.返回的data token存入hawk 并将token赋值给Api.TOKEN
                        t?.data?.let {
                            Api.TOKEN = it.token
                            Hawk.put("user", it)
                            Hawk.put<String>("user_token", it.token)
                            //2.通知页面 登录成功
                            loginSuccessFlag.value = true
                            EventBus.getDefault().post(MessageEvent("loginSuccess"))
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if(t is IllegalStateException) {
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        } else if(error != null) Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                    }

                }).register(this)
    }

    /**
     * 账户密码登录
     * @param phoneNum String 手机号
     * @param password String 密码
     */
    fun loginByAccount(phoneNum: String, password: String, context: Context? = null) {
        // The password is placed in the body exactly as passed in. register_id is sent the same
        // way as in the SMS-code login.
        val params = JSONObject().apply {
            put("mobile", phoneNum)
            put("passwd", password)
            put("register_id", Api.REGISTRATION_ID)
        }
        val accountLoginObservable = HttpUtils.postWithObserver("client/passport/login", params.toString())
                .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        accountLoginObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                    // Any non-null data is treated as a successful login; the token is not checked
                    // for emptiness first.
                    override fun onSuccess(t: BaseResponse<Data>?) {
                        //1.返回的data token存入hawk 并将token赋值给Api.TOKEN
                        t?.data?.let {
                            Api.TOKEN = it.token
                            Hawk.put("user", it)
                            Hawk.put<String>("user_token", it.token)
                            //2.通知页面 登录成功
                            loginSuccessFlag.value = true
                            EventBus.getDefault().post(MessageEvent("loginSuccess"))
                            // uid and mobile are read without a safe call here, since the let
                            // block already guarantees a non-null data.
                            Hawk.put("uid_lzd", it.uid)
                            Hawk.put("mobile_lzd", it.mobile)
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if(t is IllegalStateException) {
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        } else if(error != null) Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                    }
                })
                .register(this)
    }

    /**
     * 找回密码
     */
    fun retrievePassword(validateCode: String, newPassword: String, context: Context? = null) {
        // The body does not name an account, only the SMS code and the new password. The request
        // goes to a client/member path, while forgetPassword uses client/passport/forgot with a
        // mobile field.
        val params = JSONObject().apply {
            put("sms_code", validateCode)
            put("new_passwd", newPassword)

        }
        val accountLoginObservable = HttpUtils.postWithObserver("client/member/passwd", params.toString())
                .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        accountLoginObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                    // The response body is not read; any reply that reaches onSuccess sets the
                    // flag. Unlike forgetPassword and changeBindPhone, no toast is shown here.
                    override fun onSuccess(t: BaseResponse<Data>?) {
                        //通知页面-->修改密码成功
                        modifyPasswordSuccessFlag.value = true
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        when(t) {
                            is GsonConvertForRx.ServerErrorException -> {
                                Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                if (error != null) Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
                .register(this)
    }

    /**
     * 忘记密码
     */
    fun forgetPassword(phoneNum: String, validateCode: String, newPassword: String,  context: Context? = null) {
        // The mobile is included here, so this reset identifies the account by phone number and
        // SMS code.
        val params = JSONObject().apply {
            put("mobile", phoneNum)
            put("sms_code", validateCode)
            put("new_passwd", newPassword)
        }
        val accountLoginObservable = HttpUtils.postWithObserver("client/passport/forgot", params.toString())
                .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        accountLoginObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                    // The flag is set before the toast, so an observer that closes the screen
                    // still gets the change_success message, because the toast is shown through
                    // the application context.
                    override fun onSuccess(t: BaseResponse<Data>?) {
                        //通知页面 忘记密码修改成功
                        forgetPasswordFlag.value = true
                        Toast.makeText(getApplication(), R.string.change_success, Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        when(t) {
                            is GsonConvertForRx.ServerErrorException -> {
                                Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                if (error != null) Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
                .register(this)
    }

    /**
     * 修改绑定的手机号码
     */
    fun changeBindPhone(phoneNum: String, code: String, context: Context? = null) {
        // The new phone number goes under new_mobile, paired with the SMS code.
        val params = JSONObject().apply {
            put("new_mobile", phoneNum)
            put("sms_code", code)
        }
        val accountLoginObservable = HttpUtils.postWithObserver("client/member/updatemobile", params.toString())
                .map(object : GsonConvertForRx<BaseResponse<Data>>() {})
        accountLoginObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Data>>() {
                    // Only the flag and toast follow. The "mobile_lzd" value and the "user" object
                    // stored in Hawk are not updated with the new number here.
                    override fun onSuccess(t: BaseResponse<Data>?) {
                        //通知页面， 修改绑定的手机号码成功
                        changeBindPhoneFlag.value = true
                        Toast.makeText(getApplication(), R.string.change_success, Toast.LENGTH_SHORT).show()
                    }

                    // Like loginByValidateCode, this handler tests for IllegalStateException and
                    // falls back to the error string when that string is non-null.
                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if(t is IllegalStateException) {
                            Toast.makeText(getApplication(), t.message, Toast.LENGTH_SHORT).show()
                        } else if(error != null) Toast.makeText(getApplication(), error, Toast.LENGTH_SHORT).show()
                    }
                })
                .register(this)
    }
}
