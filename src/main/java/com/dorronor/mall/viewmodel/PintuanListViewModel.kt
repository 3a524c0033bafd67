/*
 * Loads one page of the user's pintuan orders, filtered by status, from
 * mall/huodong/pintuan/myPintuan. The reply is parsed as BaseItems of PintuanOrderItemBean, and
 * pageData receives the page number together with its items. Each load runs on the io scheduler,
 * delivers on the main thread and is wrapped in a DialogTransformer. Success sets state to
 * STATE_CONTENT, failure sets it to STATE_ERROR, and any message goes through tip.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.heshi.waimai.R
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.PageData
import com.dorronor.mall.model.PintuanOrderItemBean
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.common.utils.GsonConvertForRx
import com.dorronor.waimai.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 我的拼团列表ViewModel
 */
class PintuanListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 页面状态
     */
    val state = MutableLiveData<ViewState>().apply {
        value = ViewState.STATE_LOADING
    }

    val tip = MutableLiveData<String>()

    val pageData = MutableLiveData<PageData<List<PintuanOrderItemBean>>>()


    /**
     * 获取订单列表
     *
     * @param status 拼团状态
     * @param page 分页
     */
    fun requestOrderList(context: Context, status: Int, page: Int) {
        // status and page are sent unchanged. A put failure logs, returns and sends no request.
        val param = JSONObject()
        try {
            param.put("status", status)
            param.put("page", page)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        addDisposable(
            HttpUtils.postWithObserver("mall/huodong/pintuan/myPintuan", param.toString())
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<PintuanOrderItemBean>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(
                    DialogTransformer(
                        context, true,
                    )
                )
                .subscribeWith(object :
                    AbsApiSubscriber<BaseResponse<BaseItems<PintuanOrderItemBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<PintuanOrderItemBean>>?) {
                        // Set before the null checks, so a reply with null data still leaves the
                        // loading state, but pageData is not updated.
                        state.value = ViewState.STATE_CONTENT
                        t?.let {
                            t.data?.run {
                                val itemData = items
                                // Only pages after the first report the end of data. For example,
                                // page 3 with no items sets the "no more data" tip, while page 1
                                // with no items sets no tip.
                                if (page > 1 && itemData.isEmpty()) {
                                    tip.value = getApplication<MyApplication>().getString(
                                        R.string.mall_no_more_data
                                    )
                                }
                                // Emitted even for an empty list, so an observer receives
                                // PageData(3, empty) and can decide whether to append or replace.
                                pageData.value = PageData(page, itemData)
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // A server error string is preferred over the throwable's message, and tip
                        // is left unchanged when both are empty.
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        // Any failed page switches the whole screen state to STATE_ERROR,
                        // including a failure while loading a later page.
                        state.value = ViewState.STATE_ERROR
                    }
                })
        )
    }

}
