/*
 * Searches goods by keyword and shows the results in a paged, pull-to-refresh list. Typing
 * switches the right-hand button between search and cancel, and stores that mode in the button's
 * tag so the click handler can read it back. Focus on the search field animates the title bar
 * between two constraint sets that initAnimator captures. Every search, refresh and load-more call
 * goes through searchGoods. It posts the page and keyword, maps the response on an IO thread, and
 * appends the items to the shared goods list on the main thread.
 */
package com.dorronor.waimai.activity

import android.text.TextUtils
import android.util.Log

import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.FastDeliverySearchAdapter
import com.dorronor.waimai.model.FastDeliveryGoods

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_fast_delivery_search.*

import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class FastDeliverySearchActivity : SwipeBaseActivity() {

    /**
     * Page sent with the next request. It starts at 1, and both a refresh and a new search reset
     * it to 1.
     */
    private var currentPage = 1
    /**
     * Backing list for the adapter. Items from every page are appended here, and the list is
     * cleared before page 1 is loaded again.
     */
    private val goods = ArrayList<FastDeliveryGoods.DataBean.ItemsBean>()
    private var goodsAdapter: FastDeliverySearchAdapter? = null
    private var goodsLRecyclerViewAdapter: LRecyclerViewAdapter? = null

    /**
     * Constraints of cl_title as inflated, applied when the search field loses focus.
     */
    private var start: ConstraintSet? = null
    /**
     * Constraints taken from search_title_animator, applied when the search field gains focus.
     */
    private var end: ConstraintSet? = null


    override fun initView() {
        setContentView(R.layout.activity_fast_delivery_search)
        // Must run after setContentView, because start clones cl_title. It must also run before
        // the focus subscription, because animate dereferences both sets with !!.
        initAnimator()

        // Non-empty text means the button acts as search, and an empty field means cancel. The
        // flag is kept in the tag so clicks do not depend on the label.
        RxTextView.textChanges(et_search)
                .map { it.isNotEmpty() }
                .subscribe {
                    tv_btn.setText(if (it) R.string.搜索 else R.string.取消)
                    tv_btn.tag = it
                }

        // A null tag counts as false, so the click is handled as cancel.
        RxView.clicks(tv_btn)
                .map { tv_btn.tag ?: false }
                .subscribe {
                    onRightBtnClick(it as Boolean)
                }

        et_search.requestFocus()
        RxView.focusChanges(et_search)
                .subscribe { animate(it) }

        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        list.layoutManager = LinearLayoutManager(this)
        goodsAdapter = FastDeliverySearchAdapter(this)
        goodsAdapter!!.setDataList(goods)
        goodsLRecyclerViewAdapter = LRecyclerViewAdapter(goodsAdapter)
        list.adapter = goodsLRecyclerViewAdapter

        // Restarts from page 1 with the current text. Unlike the button, it skips the empty-text
        // check.
        list.setOnRefreshListener {
            goods.clear()
            currentPage = 1
            searchGoods(1, et_search.text.toString())
        }
        list.setOnLoadMoreListener {
            // The page counter is raised before the request and is lowered again if the request
            // fails.
            searchGoods(++currentPage, et_search.text.toString())
        }


    }

    private fun initAnimator() {
        start = ConstraintSet()
        end = ConstraintSet()
        start!!.clone(cl_title)
        end!!.clone(this, R.layout.search_title_animator)
    }

    /**
     * Gaining focus applies end and losing focus applies start. The change is animated because the
     * transition begins before the constraints are applied.
     */
    private fun animate(hasFocus: Boolean) {
        val set = if (hasFocus) end else start
        TransitionManager.beginDelayedTransition(cl_title)
        set!!.applyTo(cl_title)
    }

    /**
     * In search mode, an empty keyword shows a toast and returns before focus is cleared.
     * Otherwise the old results and the no-more flag are reset and page 1 is requested. Both modes
     * that pass the check then clear focus, which collapses the title bar back to start.
     */
    private fun onRightBtnClick(isSearch: Boolean) {
        if (isSearch) {
            currentPage = 1
            val search = et_search.text.toString()
            if (TextUtils.isEmpty(search)) {
                ToastUtil.show(getString(R.string.请输入商品名称))
                return
            }
            goods.clear()
            goodsAdapter?.clear()
            list.setNoMore(false)
            searchGoods(currentPage, search)
        }
        et_search.clearFocus()
    }

    /**
     * The parameter currentPage shadows the field, so the error handler writes the field through
     * the activity reference.
     */
    fun searchGoods(currentPage: Int, search: String) {
        val json = JSONObject()
        try {
            json.put("page", currentPage)
            json.put("key", search)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        HttpUtils.postWithObserver("client/waimai/zhixuan/search", json.toString())
                .map(FastDeliverySearchGoodsConverter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<FastDeliveryGoods.DataBean>> {
                    override fun onSubscribe(s: Subscription) {
                        // Requests without limit so every mapped response is delivered.
                        s.request(java.lang.Long.MAX_VALUE)
                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        // Example: a failed load of page 3 sets the field back to 2, so the next
                        // load-more retries page 3. Page 1 is never lowered.
                        if (currentPage > 1) {
                            this@FastDeliverySearchActivity.currentPage = currentPage - 1
                        }
                        list.refreshComplete(10)
                        ToastUtil.show(t.message ?: t.toString())
                    }

                    override fun onNext(t: BaseResponse<FastDeliveryGoods.DataBean>) {
                        if (t.error == 0) {
                            // An empty page marks the end of the list and shows the empty view. It
                            // leaves the items already loaded in place.
                            if (t.data.items.size > 0) {
                                goods.addAll(t.data.items)
                            } else {
                                list.setNoMore(true)
                                list.setEmptyView(empty_view_lzd)
                            }
                            goodsAdapter?.setDataList(goods)
                            list.refreshComplete(10)
                            goodsLRecyclerViewAdapter!!.notifyDataSetChanged()
                        } else {
                            // A non-zero error code is passed to Utils.exit as text, and the
                            // server message is then shown.
                            Utils.exit(this@FastDeliverySearchActivity, t.error.toString())
                            ToastUtil.show(t.message)
                        }
                    }

                    override fun onComplete() {
                        Log.e("searchGoods", "onSuccessful")
                    }
                })
    }

}
