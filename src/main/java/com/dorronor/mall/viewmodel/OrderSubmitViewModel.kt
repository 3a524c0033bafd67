/*
 * Builds JSON request bodies for two mall order endpoints, posts them through HttpUtils and
 * publishes the parsed results as LiveData for a screen to observe. requestOrderPreinfo asks for
 * an order preview, and createOrder submits the order with extra group, share and remark fields.
 * Both chains parse the reply with GsonConvertForRx, run the request on the io scheduler, deliver
 * on the main thread and are wrapped in a DialogTransformer built from the caller's context. They
 * share state and tip: state starts at STATE_LOADING and moves to STATE_CONTENT only when a reply
 * carries non-null data, and failure text lands in tip.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.OrderCreateBean
import com.dorronor.mall.model.OrderPreinfoBean
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.common.utils.GsonConvertForRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class OrderSubmitViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 页面状态
     */
    val state = MutableLiveData<ViewState>().apply { value = ViewState.STATE_LOADING }

    /**
     * User-facing message. A failure callback fills it from the error string first, else from the
     * throwable's message, and nothing here clears it.
     */
    val tip = MutableLiveData<String>()

    /**
     * 获取订单预信息
     */
    val preinfoOrder = MutableLiveData<OrderPreinfoBean>()

    /**
     * 订单创建结果
     */
    val orderCreateResult = MutableLiveData<OrderCreateBean>()

    /**
     * 预信息获取失败
     */
    val preInfoError = MutableLiveData<Boolean>()


    /**
     * @param productId 商品ID
     * @param stockId 规格ID
     * @param number 购买数量
     * @param addrId 地址ID
     * @param orderPeiType 配送方式，大于0时才提交
     * @param solebuy 一口价
     * @param couponsId 优惠券id
     * @param hongbaoId 红包id
     */
    fun requestOrderPreinfo(
        context: Context,
        productId: String,
        stockId: String?,
        number: Int,
        addrId: String?,
        orderPeiType: Int,
        solebuy: String?,
        couponsId: String?,
        hongbaoId: String?
    ) {
        // Optional string arguments are sent only when non-null and non-empty, so "" and null both
        // leave their key out of the body.
        val param = JSONObject()
        // JSONObject.put can throw JSONException. If it does, the method logs and returns, so no
        // request is sent and no LiveData changes.
        try {
            param.put("product_id", productId)
            param.put("number", number)

            // 配送方式
            if (orderPeiType > 0) param.put("order_pei_type", orderPeiType)

            // stock_id  规格ID
            stockId?.let {
                // Example: stockId "" sends no stock_id key, while "12" sends stock_id "12".
                if (it.isNotEmpty()) {
                    param.put("stock_id", stockId)
                }
            }

            // 用户地址id
            addrId?.let {
                if (it.isNotEmpty()) {
                    param.put("addr_id", addrId)
                }
            }

            // 一口价
            solebuy?.let {
                if (it.isNotEmpty()) {
                    param.put("solebuy", solebuy)
                }
            }

            // 优惠券id
            couponsId?.let {
                if (it.isNotEmpty()) {
                    param.put("coupon_id", couponsId)
                }
            }
            // 红包id
            hongbaoId?.let {
                if (it.isNotEmpty()) {
                    param.put("hongbao_id", hongbaoId)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // The subscription is handed to addDisposable so the view model keeps it alongside its
        // other requests.
        addDisposable(
            HttpUtils.postWithObserver("mall/order/preinfo", param.toString())
                /** 解析响应数据 */
                .map(object : GsonConvertForRx<BaseResponse<OrderPreinfoBean>>() {})
                /** 订阅/发布 运行线程设置 */
                .subscribeOn(Schedulers.io())
                /** 订阅/发布 观察者线程设置 */
                .observeOn(AndroidSchedulers.mainThread())
                .compose(
                    DialogTransformer(
                        context, true,

                        )
                )
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<OrderPreinfoBean>>() {
                    // If the response or its data is null, nothing is published: state stays as it
                    // was and preInfoError is not set.
                    override fun onSuccess(t: BaseResponse<OrderPreinfoBean>?) {
                        t?.let {
                            t.data?.run {
                                preinfoOrder.value = this
                                state.value = ViewState.STATE_CONTENT
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // A server error string takes precedence. The throwable's message is used
                        // only when that string is empty, and tip is left unchanged when both are
                        // empty.
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        // Set on every failure, even when no tip text was produced, so the screen
                        // can react without relying on tip.
                        preInfoError.value = true
                    }
                })
        )
    }


    /**
     * 创建订单
     */
    fun createOrder(
        context: Context,
        productId: String,
        stockId: String?,
        number: Int,
        addrId: String?,
        orderPeiType: Int,
        solebuy: String?,
        couponsId: String?,
        hongbaoId: String?,
        groupId: String?,
        shareId: String?,
        remark: String?,
    ) {
        // Builds the body the same way as requestOrderPreinfo, plus group_id, share_uid and
        // remark.
        val param = JSONObject()
        try {
            param.put("product_id", productId)
            param.put("number", number)

            // 配送方式
            param.put("order_pei_type", orderPeiType)

            // stock_id  规格ID
            stockId?.let {
                if (it.isNotEmpty()) {
                    param.put("stock_id", stockId)
                }
            }

            // 用户地址id
            addrId?.let {
                if (it.isNotEmpty()) {
                    param.put("addr_id", addrId)
                }
            }

            // 一口价
            solebuy?.let {
                if (it.isNotEmpty()) {
                    param.put("solebuy", solebuy)
                }
            }

            // 优惠券id
            couponsId?.let {
                if (it.isNotEmpty()) {
                    param.put("coupon_id", couponsId)
                }
            }
            // 红包id
            hongbaoId?.let {
                if (it.isNotEmpty()) {
                    param.put("hongbao_id", hongbaoId)
                }
            }

            // 拼团ID
            groupId?.let {
                if (it.isNotEmpty()) {
                    param.put("group_id", it)
                }
            }

            // 分享ID
            shareId?.let {
                if (it.isNotEmpty()) {
                    // shareId is sent under the key share_uid.
                    param.put("share_uid", shareId)
                }
            }

            // 订单备注
            remark?.let {
                if (it.isNotEmpty()) {
                    param.put("remark", remark)
                }
            }
        } catch (e: Exception) {
            // A failed put aborts the submission before any network call.
            e.printStackTrace()
            return
        }
        addDisposable(
            HttpUtils.postWithObserver("mall/order/create", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<OrderCreateBean>>() {})
                /** 订阅/发布 运行线程设置 */
                .subscribeOn(Schedulers.io())
                /** 订阅/发布 观察者线程设置 */
                .observeOn(AndroidSchedulers.mainThread())
                .compose(
                    DialogTransformer(
                        context, true,

                        )
                )
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<OrderCreateBean>>() {
                    // A successful creation also sets state to STATE_CONTENT, the same value the
                    // preview sets.
                    override fun onSuccess(t: BaseResponse<OrderCreateBean>?) {
                        t?.let {
                            t.data?.run {
                                orderCreateResult.value = this
                                state.value = ViewState.STATE_CONTENT
                            }
                        }
                    }

                    // Failure here only updates tip. It does not set preInfoError or change state.
                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                    }
                })
        )
    }

}
