/*
 * Searches the products of one shop by keyword through "mall/shop/product_items" and shows the
 * results in a two-column grid that pages on load-more. mPage, mKeyword and isLoadMore are shared
 * by the search button, the load-more listener and the response callbacks. A search click resets
 * the page to 1 and replaces the list, while load-more moves to the next page and appends to it.
 * Emptying the search box resets the page and clears the adapter's data.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.ShopHomeItemsAdapter
import com.dorronor.mall.model.ShopHomeItemsBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.mall_inside_search.*

import org.json.JSONObject

class MallShopInsideSearchActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * The page to request next: 1 for a new search, raised by one on each load-more.
     */
    private var mPage = 1
    /**
     * Set only on a search click, so load-more keeps using the last searched keyword even if the
     * box has changed since.
     */
    private var mKeyword = ""
    /**
     * Tells the response callbacks whether to append and stop the load-more indicator, or to
     * replace the list.
     */
    private var isLoadMore = false
    private lateinit var itemsAdapter: ShopHomeItemsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_inside_search)

        ivBack.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        // Only load-more is enabled; a new search comes only from the search button.
        srlMain.setEnableRefresh(false)
        srlMain.setOnLoadMoreListener {
            // For example, after a search shows page 1, the first load-more requests page 2 with
            // the same keyword and appends its items.
            mPage++
            isLoadMore = true
            requestSearchList()
        }


        itemsAdapter = ShopHomeItemsAdapter()
        rvProducts.adapter = itemsAdapter
        rvProducts.itemAnimator = DefaultItemAnimator()
        rvProducts.layoutManager = GridLayoutManager(this, 2)

        // Each change of the search text is mapped to whether the text is empty, and only an empty
        // text resets the page and clears the list.
        RxTextView.textChanges(etSearch)
                .map { t -> t.length == 0 }
                .subscribe {
                    if (it) {
                        mPage = 1
                        itemsAdapter.data.clear()
                    }
                }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> finish()
            R.id.tvSearch -> {
                // The page is reset before the empty check, so a rejected empty search still
                // leaves mPage at 1.
                mPage = 1
                mKeyword = etSearch.text.toString()
                if (mKeyword.isEmpty()) {
                    Toast.makeText(this, "搜索词不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                requestSearchList()
            }
        }
    }

    private fun requestSearchList() {
        // Sends the current keyword, the shop id from the intent and the current page.
        val jsonObject = JSONObject()
        jsonObject.put("keyword", mKeyword)
        jsonObject.put("shop_id", getShopId())
        jsonObject.put("page", mPage)
        HttpUtils.postWithObserver("mall/shop/product_items", jsonObject.toString())
                // Parses the raw response into the product list model
                .map(object : Function<String, BaseResponse<ShopHomeItemsBean>> {
                    override fun apply(t: String): BaseResponse<ShopHomeItemsBean> {
                        return Gson().fromJson(t, object : TypeToken<BaseResponse<ShopHomeItemsBean>>() {}.type)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Load-more results are appended after the indicator is stopped, while a new
                    // search replaces every item through clearAndAdd.
                    if (isLoadMore) {
                        isLoadMore = false
                        srlMain.finishLoadMore()
                        itemsAdapter.data.addAll(it.data.items)
                    } else {
                        itemsAdapter.data.clearAndAdd(it.data.items)
                    }


                }, {
                    // On failure the load-more indicator is still stopped and the flag cleared;
                    // mPage keeps its increased value.
                    if (isLoadMore) {
                        isLoadMore = false
                        srlMain.finishLoadMore()
                    }
                    it.message?.let { message -> Log.e("error", message) }
                })
    }


    /**
     * Falls back to an empty string when the intent has no "shopId" extra.
     */
    private fun getShopId() = intent.getStringExtra("shopId") ?: ""
}
