/*
 * Loads the mall category list and the goods of one category by HTTP POST and publishes the
 * outcomes through LiveData for a screen to observe. Each request converts the JSON reply with
 * Gson on an io thread, then switches to the main thread so the callbacks can set LiveData values
 * directly. state starts as STATE_LOADING and is moved by category results and by any failure,
 * while goods go only to goodsResults. Both requests write error text to the shared tip.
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
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.CateInfoBean
import com.dorronor.mall.model.GoodsListBean
import com.dorronor.mall.net.AbsApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class GoodsListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * It stays at STATE_LOADING if a category reply arrives with a null body or null data, since
     * neither branch then runs.
     */
    val state = MutableLiveData<ViewState>().apply {
        value = ViewState.STATE_LOADING
    }
    val tip: MutableLiveData<String> = MutableLiveData()
    val cateResults: MutableLiveData<List<CateInfoBean>> = MutableLiveData()
    val goodsResults: MutableLiveData<List<GoodsListBean>> = MutableLiveData()

    /**
     * 分类
     */
    fun requestCates() {
        // Sends an empty body, so categories are requested without parameters.
        val disposable = HttpUtils.postWithObserver("mall/cate/items", "")
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<CateInfoBean>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<CateInfoBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<CateInfoBean>>?) {
                        t?.data?.let { data ->
                            val results = data.items
                            // Null and empty items both count as empty. For example, an items list
                            // of size 0 gives STATE_EMPTY and leaves cateResults at its previous
                            // value.
                            if (results != null && results.isNotEmpty()) {
                                state.value = ViewState.STATE_CONTENT
                                cateResults.value = results
                            } else {
                                state.value = ViewState.STATE_EMPTY
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        // Error text from the server wins and the throwable message is only a
                        // fallback. If both are empty, tip keeps its old value.
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        state.value = ViewState.STATE_ERROR
                    }

                })
        addDisposable(disposable)
    }

    /**
     * 商品列表
     */
    fun requestGoodsList(context: Context, cateId: String, title: String? = null) {
        val params = JSONObject()
        try {
            params.put("cate_id", cateId)
            // title is sent only when it is non-null and non-empty, so requestGoodsList(ctx, "3")
            // posts just {"cate_id":"3"}.
            if (!title.isNullOrEmpty()) {
                params.put("title", title)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here sends no request and changes no LiveData.
            return
        }

        val disposable = HttpUtils.postWithObserver("mall/product/items", params.toString())
                .map(object : GsonConvertForRx<BaseResponse<BaseItems<GoodsListBean>>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(context, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<BaseItems<GoodsListBean>>>() {
                    override fun onSuccess(t: BaseResponse<BaseItems<GoodsListBean>>?) {
                        t?.data?.let { data ->
                            val results = data.items
                            // Items are published as they are, without the empty check used for
                            // categories, and state is left unchanged on success.
                            goodsResults.value = results
                        }
                    }

                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                        if (!TextUtils.isEmpty(error)) {
                            tip.value = error
                        } else if (t != null && !TextUtils.isEmpty(t.message)) {
                            tip.value = t.message
                        }
                        // A goods failure also sets the shared state to STATE_ERROR, the same
                        // value a category failure sets.
                        state.value = ViewState.STATE_ERROR
                    }

                })
        addDisposable(disposable)
    }

}
