/*
 * Loads one page of mall orders, filtered by status and optionally by source, and reports the
 * outcome through three LiveData values: state, tip and pageData. requestOrderList builds a JSON
 * body and posts it. The response is converted from JSON on the io scheduler and delivered on the
 * main thread, with a loading dialog shown while the request runs. On success, state becomes
 * content and a PageData is published. On failure, a message goes to tip and state becomes error.
 */
package com.dorronor.mall.viewmodel

import com.dorronor.common.utils.GsonConvertForRx
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.heshi.waimai.R
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.OrderItemBean
import com.dorronor.mall.model.PageData
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class QianggouListViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Starts as STATE_LOADING so observers see loading before the first reply arrives. Any
     * onSuccess moves it to STATE_CONTENT, even when the response or its data is null.
     */
    val state = MutableLiveData<ViewState>().apply { value = ViewState.STATE_LOADING }
    val tip = MutableLiveData<String>()
    val pageData = MutableLiveData<PageData<List<OrderItemBean>>>()

    fun requestOrderList(context: Context, status: Int, page: Int, from: String?) {
        val params = JSONObject()
        try {
            params.put("status", status)
            params.put("page", page)
            // The from key is sent only when from is non-null and non-empty; a null or "" value
            // leaves it out of the body.
            if (from?.isNotEmpty() == true) {
                params.put("from", from)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the params cannot be built, no request is sent and state keeps its current value.
            return
        }
        addDisposable(
            HttpUtils.postWithObserver("mall/order/orderlist", params.toString())
                .map(object :
                    GsonConvertForRx<BaseResponse<BaseItems<OrderItemBean>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<OrderItemBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<OrderItemBean>>?) {
                        state.value = ViewState.STATE_CONTENT
                        t?.let {
                            it.data?.let { data ->
                                val items = data.items
                                // Page 1 with no items gives no tip, only an empty PageData. Page
                                // 3 with zero items sets the no-more-data tip and still publishes
                                // PageData(3, []).
                                if (page > 1 && items.isEmpty()) {
                                    tip.value = getApplication<MyApplication>().getString(R.string.mall_no_more_data)
                                }
                                // The page number travels with the items, so observers can tell
                                // which page the list belongs to.
                                pageData.value = PageData(page, items)
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // Server error text wins over the exception message. If both are empty,
                        // tip is unchanged, but state still becomes error.
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        state.value = ViewState.STATE_ERROR
                    }
                }))
    }
}
