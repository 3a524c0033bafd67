/*
 * Fetches one bargain log's details by log id and posts the response data to bargainDetailsData.
 * The request runs on the io scheduler, delivers on the main thread, and is registered with the
 * base class so clearing the ViewModel disposes it.
 */
package com.dorronor.mall.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.GsonConvertForRx
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.model.BargainDetailBean
import com.lzy.okgo.utils.OkLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 拼单详情用网页
 */
@Deprecated("拼单详情用网页")
class BargainDetailsViewModel(application: Application) :
    BaseViewModel(application) {

    var state = MutableLiveData<ViewState>()
    var bargainDetailsData = MutableLiveData<BargainDetailBean>()

    fun requestBargainId(logId: String) {

        val jsonObject = JSONObject()
        try {
            jsonObject.put("log_id", logId)

        } catch (e: Exception) {
            e.printStackTrace()
            // If the request body cannot be built, no request is sent and the LiveData keeps its
            // old value.
            return
        }

        // Only success touches LiveData, storing whatever data the response holds, possibly null;
        // errors are just logged.
        val disposableObserver =
            HttpUtils.postWithObserver(
                "mall/huodong/cut/cutlog_detail",
                jsonObject.toString()
            )
                .map(object : GsonConvertForRx<BaseResponse<BargainDetailBean>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: BaseResponse<BargainDetailBean> ->

                    bargainDetailsData.value = result.data

                }, { error: Throwable? ->
                    OkLogger.printStackTrace(
                        error
                    )
                })
        addDisposable(disposableObserver)


    }

}
