/*
 * Loads a shop's products page by page into a two-column grid and appends further pages when the
 * user pulls up to load more. initViews reads cateId and shopId from the arguments and sets up the
 * refresh layout and adapter. lazyLoads starts again at page 1. getShopItems posts the category,
 * shop and page as JSON and delivers the typed response on the main thread, where isLoadMore
 * decides whether the items replace the list or are appended to it. Each request is held in
 * disposables until onDestroyView clears them.
 */
package com.dorronor.mall.fragment

import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.ShopHomeItemsAdapter
import com.dorronor.mall.model.ShopHomeItemsBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_shop_home_items.*
import org.json.JSONObject

class ShopHomeItemsFragment : LazyFragment() {
    /**
     * Sent as "page". It is raised before each load-more and lowered again when that load fails,
     * so it stays on the last page that loaded.
     */
    private var mPage = 1
    private var mCateId = ""
    private var mShopId = ""
    /**
     * Set while a load-more request is pending, and read by both result handlers.
     */
    private var isLoadMore = false
    private lateinit var itemsAdapter: ShopHomeItemsAdapter
    private val disposables = CompositeDisposable()

    override fun getLayoutRes(): Int = R.layout.fragment_shop_home_items

    override fun initViews() {
        arguments?.also {
            mCateId = it.getString("cateId", "")
            mShopId = it.getString("shopId", "")
        }

        // Only pull-up loading is turned on, because the first page comes from lazyLoads.
        srlMain.setEnableRefresh(false)
        srlMain.setOnLoadMoreListener {
            isLoadMore = true
            // Raised before the request so that getShopItems asks for the next page.
            mPage++
            getShopItems()
        }

        itemsAdapter = ShopHomeItemsAdapter()
        rvShopItems.adapter = itemsAdapter
        rvShopItems.itemAnimator = DefaultItemAnimator()
        rvShopItems.layoutManager = GridLayoutManager(this.context, 2)
    }

    override fun lazyLoads() {
        mPage = 1
        getShopItems()
    }

    private fun getShopItems() {
        val obj = JSONObject().apply {
            put("cate_id", mCateId)
            put("shop_id", mShopId)
            put("page", mPage)
        }
        disposables.add(HttpUtils.postWithObserver("mall/shop/product_items", obj.toString())
            // parse the raw response body into a typed response
            .map(object : Function<String, BaseResponse<ShopHomeItemsBean>> {
                override fun apply(json: String): BaseResponse<ShopHomeItemsBean> {
                    return Gson().fromJson(json, object : TypeToken<BaseResponse<ShopHomeItemsBean>>() {}.type)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The flag is cleared here on success and in the error handler, so the next
                // lazyLoads result replaces the list.
                if (isLoadMore) {
                    isLoadMore = false
                    srlMain.finishLoadMore()
                    // Load-more results are added after the existing items, so page 2 follows page
                    // 1.
                    itemsAdapter.data.addAll((it.data as ShopHomeItemsBean).items)
                } else {
                    itemsAdapter.data.clearAndAdd((it.data as ShopHomeItemsBean).items)
                }
            }, {
                if (isLoadMore) {
                    isLoadMore = false
                    // Rolls back so the next pull asks for the same page again: a failed page 3
                    // sets mPage back to 2, and the next pull requests 3.
                    mPage--
                    srlMain.finishLoadMore(false)
                }
                it.message?.let {
                    Log.e("error", it)
                }
            }))
    }

    override fun onDestroyView() {
        // Drops pending requests so their callbacks cannot reach srlMain or the adapter after the
        // view is gone.
        disposables.clear()
        super.onDestroyView()
    }
}
