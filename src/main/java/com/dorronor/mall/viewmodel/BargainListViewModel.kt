/*
 * Loads one page of bargain items for a page number and state filter. It publishes the page with
 * its items through pageData, user messages through tip, and loading, content or error status
 * through viewState. While the request runs a dialog is shown via DialogTransformer; work runs on
 * io, results arrive on the main thread, and the base class disposes the subscription on clear.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.heshi.waimai.R
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.GsonConvertForRx
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BargainItemBean
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.PageData
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.waimai.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class BargainListViewModel(application: Application) :
    BaseViewModel(application) {
    val tip = MutableLiveData<String>()
    val pageData = MutableLiveData<PageData<List<BargainItemBean>>>()
    /**
     * Starts as loading so observers show progress before the first response.
     */
    val viewState = MutableLiveData<ViewState>().apply {
        value = ViewState.STATE_LOADING
    }

    fun requestPageData(context: Context?, page: Int, state: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", page)
            jsonObject.put("state", state)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // A null context ends the call before any request, since DialogTransformer is built from
        // it; viewState is left as it was.
        if (context == null) {
            return
        }
        val disposableObserver =
            HttpUtils.postWithObserver("mall/huodong/cut/cut_items", jsonObject.toString())
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<BargainItemBean>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<BargainItemBean>>>() {

                    // Content state is set even when the response has no data, in which case
                    // pageData stays unchanged.
                    override fun onSuccess(t: BaseResponse<BaseItems<BargainItemBean>>?) {
                        viewState.value = ViewState.STATE_CONTENT
                        t?.data?.let {

                            //先获取到list
                            val items = it.items


                            // Only later pages report the end: page 1 with no items still posts an
                            // empty page silently, while page 2 with null or empty items sets the
                            // tip and still posts PageData(2, items).
                            if (page > 1 && (items == null || items.isEmpty())) {
                                tip.value =
                                    getApplication<MyApplication>().getString(R.string.mall_no_more_data)
                            }
                            pageData.value = PageData(page, items)


                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // The server message takes priority over the exception message; if both
                        // are empty tip is not updated, yet the error state is still set.
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        viewState.value = ViewState.STATE_ERROR

                    }

                })
        addDisposable(disposableObserver)


    }

}
