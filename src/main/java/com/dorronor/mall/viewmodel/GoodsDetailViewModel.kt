/*
 * Posts JSON requests to mall endpoints for one product: its detail, the start of a price cut,
 * share data, a collection toggle and a notify request. Each request builds a JSON body, maps the
 * reply through GsonConvertForRx into a BaseResponse, works on the io scheduler and delivers on
 * the main thread, then registers its subscription with addDisposable. Results reach observers
 * through LiveData fields, and tip is shared by every request for messages. The collection and
 * notify calls re-fetch the detail on success, passing the server message along so it appears once
 * the refreshed detail has arrived.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.GsonConvertForRx
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.CutPriceBean
import com.dorronor.mall.model.GoodsDetailShareBean
import com.dorronor.mall.model.GoodsDetailsBean
import com.dorronor.mall.net.AbsApiSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The caller picks which requests to make; only requestGoodsDetail moves state, while the other
 * requests report through their own fields or tip.
 */
class GoodsDetailViewModel(application: Application) : BaseViewModel(application) {

    val goodsDetail: MutableLiveData<GoodsDetailsBean> = MutableLiveData()
    /**
     * Starts as STATE_LOADING from init and changes only in requestGoodsDetail, to STATE_CONTENT
     * on data or STATE_ERROR on failure.
     */
    val state: MutableLiveData<ViewState> = MutableLiveData()
    /**
     * Set only when a message is non-empty, so an empty error or an empty server message leaves
     * the last value in place.
     */
    val tip = MutableLiveData<String?>()
    val cutResult: MutableLiveData<CutPriceBean?> = MutableLiveData()
    /**
     * Receives share results for requests sent without a type (null or empty); the typed ones go
     * to shareDataWithType.
     */
    val shareDataNoType = MutableLiveData<GoodsDetailShareBean?>()
    val shareDataWithType = MutableLiveData<GoodsDetailShareBean?>()

    init {
        state.value = ViewState.STATE_LOADING
    }

    /**
     * collectionTip is shown through tip only after the detail reply succeeds, so a re-fetch can
     * report the result of an earlier action.
     */
    fun requestGoodsDetail(productId: String, collectionTip: String? = null) {
        val params = JSONObject()
        try {
            params.put("product_id", productId)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the body cannot be built, no request is sent and state keeps its current value.
            return
        }
        val body = params.toString()
        val disposable = HttpUtils.postWithObserver("mall/product/detail", body)
                .map(object : GsonConvertForRx<BaseResponse<GoodsDetailsBean>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<GoodsDetailsBean>>() {
                    override fun onSuccess(t: BaseResponse<GoodsDetailsBean>?) {
                        // A reply with null data changes neither goodsDetail nor state, so a first
                        // load stays in STATE_LOADING, but collectionTip below is still posted.
                        t?.data?.run {
                            goodsDetail.value = this
                            state.value = ViewState.STATE_CONTENT
                        }
                        if (!TextUtils.isEmpty(collectionTip)) {
                            tip.value = collectionTip
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // The server error string wins over the throwable's message; if both are
                        // empty, tip is left alone but state still becomes STATE_ERROR.
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        // This also runs when a re-fetch triggered by a collection or notify call
                        // fails, replacing content that was already shown.
                        state.value = ViewState.STATE_ERROR
                    }
                })
        addDisposable(disposable)
    }

    fun requestFirstCut(productId: String, count: Int, attrStockId: String?) {
        val params = JSONObject()
        try {
            params.put("product_id", productId)
            params.put("number", count)
            // attr_stock_id is sent only when it is neither null nor empty, so a product without a
            // chosen stock option posts just product_id and number.
            if (!TextUtils.isEmpty(attrStockId)) {
                params.put("attr_stock_id", attrStockId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val body = params.toString()
        val disposable = HttpUtils.postWithObserver("mall/huodong/cut/open_huohong", body)
                .map(object : GsonConvertForRx<BaseResponse<CutPriceBean>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<CutPriceBean>>() {
                    override fun onSuccess(t: BaseResponse<CutPriceBean>?) {
                        // Null data leaves cutResult unchanged and sets no tip, so observers see
                        // nothing for that reply.
                        t?.data?.run {
                            cutResult.value = this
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

    fun requestShareData(context: Context, productId: String, type: String? = null) {
        val params = JSONObject()
        try {
            params.put("product_id", productId)
            // The type field is added only for a non-null, non-empty value, which matches the
            // TextUtils.isEmpty check in onSuccess; for example, type "" sends only product_id and
            // the result goes to shareDataNoType.
            type?.takeIf { it.isNotEmpty() }?.let {
                params.put("type", it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val body = params.toString()
        val disposable = HttpUtils.postWithObserver("mall/product/share", body)
                .map(object : GsonConvertForRx<BaseResponse<GoodsDetailShareBean>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<GoodsDetailShareBean>>() {
                    override fun onSuccess(t: BaseResponse<GoodsDetailShareBean>?) {
                        // Results with and without a share type go to separate observers
                        if (TextUtils.isEmpty(type)) {
                            // t?.data may be null here, so observers of either share field must
                            // accept a null value.
                            shareDataNoType.value = t?.data
                        } else {
                            shareDataWithType.value = t?.data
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

    fun changeCollectionStatus(context: Context, productId: String, status: Int) {
        val params = JSONObject()
        try {
            // The product id goes under can_id, and the fixed type "mall_product" marks the target
            // as a mall product.
            params.put("can_id", productId)
            params.put("status", status)
            params.put("type", "mall_product")
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val body = params.toString()
        val disposable = (HttpUtils.postWithObserver("mall/collect/collect", body)
                .map(object : GsonConvertForRx<BaseResponse<Any>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        // The detail is fetched again so the view reflects the new collection
                        // status; a null or empty server message shows no tip.
                        requestGoodsDetail(productId, t?.message)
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
        addDisposable(disposable)
    }

    fun requestNotify(context: Context, productId: String) {
        val params = JSONObject()
        try {
            params.put("product_id", productId)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val body = params.toString()
        val disposable = HttpUtils.postWithObserver("mall/product/huodong_warn", body)
                .map(object : GsonConvertForRx<BaseResponse<Any>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                    override fun onSuccess(t: BaseResponse<Any>?) {
                        // Like the collection call, a successful notify request refreshes the
                        // detail and shows the server message once the detail has loaded.
                        requestGoodsDetail(productId, t?.message)
                    }

                    // Failure leaves the detail and state untouched and reports only through tip.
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

}
