/*
 * Drives a goods list's sort, filter and sales controls and fetches matching products from the
 * server. Taps on the three header views change the query fields and call requestGoodsList, which
 * posts them to mall/product/index off the main thread and sends the result to setData on the main
 * thread. setData then fills whichever list or grid adapter setRecyclerView created. Before the
 * lists can show anything, setRecyclerView must be called, and load-more paging needs
 * setRefreshLayout. setNestedScrollView lets each tap scroll the page to scrollHeight.
 */
package com.dorronor.mall.utils

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.HpGoodsCardAdapter
import com.dorronor.mall.adapter.HpGoodsListAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.MallCateBean
import com.dorronor.mall.widget.FilterPopWin2
import com.dorronor.mall.widget.SortPopWin2
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * If goodsBean is given, it is applied once by setRecyclerView to seed the filter categories and
 * the first page, and is then cleared.
 */
class GoodsCategory(
    private val ctx: Context,
    private val view: View,
    private val anchor: View,
    private val scrollHeight: Int,
    private val isMallGoods: Boolean = false,
    var goodsBean: GoodsBean?
) {
    /**
     * Page number sent with each request; reset puts it back to 1, and load-more raises it by one.
     */
    private var mPage = 1
    private var mType = ""
    private var mSort = ""
    /**
     * Set only by the sales tap; while it is non-empty it takes the place of mSort as the
     * request's order.
     */
    private var mSales = ""
    private var mFilterCategory = ""
    private var mFilterType = ""
    private var mFilterYuyue = ""
    /**
     * Tells the response handlers whether to append the page or replace the list, and whether to
     * end the refresh layout's load-more state.
     */
    private var isLoadMore = false
    private var mNestedScrollView: NestedScrollView? = null
    private var srlMain: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mGoodsListAdapter: HpGoodsListAdapter? = null
    private var mGoodsCardAdapter: HpGoodsCardAdapter? = null

    private val llCategory: LinearLayout = view.findViewById(R.id.llCategory)
    private val tvCategory: TextView = view.findViewById(R.id.tvCategory)
    private val llFilter: LinearLayout = view.findViewById(R.id.llFilter)
    private val tvFilter: TextView = view.findViewById(R.id.tvFilter)
    private val llSales: LinearLayout = view.findViewById(R.id.llSales)
    private val tvSales: TextView = view.findViewById(R.id.tvSales)

    private lateinit var mSortPopWin: SortPopWin2
    private lateinit var mFilterPopWin: FilterPopWin2

    /**
     * The sort popup is built here, but the filter popup is built only once its categories are
     * known, from the server or from goodsBean.
     */
    init {
        initSort()
        initSales()
        // reset runs before the popup opens, so picking a sort drops any filter and sales choice
        // and starts again from page 1.
        llCategory.setOnClickListener {
            reset()
            tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
            XPopup.Builder(ctx).asCustom(mSortPopWin).show()
            mNestedScrollView?.scrollTo(0, scrollHeight)
        }
        llFilter.setOnClickListener {
            // Until the filter popup exists, a tap only fetches the categories to build it; a
            // later tap opens it.
            if (!::mFilterPopWin.isInitialized) {
                requestCategory()
                return@setOnClickListener
            }
            reset()
            tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
            XPopup.Builder(ctx).asCustom(mFilterPopWin).show()
            mNestedScrollView?.scrollTo(0, scrollHeight)
        }
        // The sales tap clears the other choices and asks for page 1 with order "sales" at once,
        // with no popup.
        llSales.setOnClickListener {
            reset()
            tvSales.setTextColor(Color.parseColor("#FF4D5B"))
            mSales = "sales"
            mNestedScrollView?.scrollTo(0, scrollHeight)
            requestGoodsList()
        }
    }

    /**
     * Fetches the category list and builds the filter popup from it; on failure it only logs the
     * message, so the popup stays unbuilt and the next tap tries again.
     */
    private fun requestCategory() {
        HttpUtils.postWithObserver("mall/cate/items", "")
            .map(object : Function<String, BaseResponse<MallCateBean>> {
                override fun apply(json: String): BaseResponse<MallCateBean> =
                    Gson().fromJson(json, object : TypeToken<BaseResponse<MallCateBean>>() {}.type)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                initFilter(it.data.items)
            }, {
                it.message?.let { it1 -> Log.e("tag", it1) }
            })
    }

    private fun initSales() {

    }

    /**
     * Sort titles and their request keys are matched by index, so the two lists must stay the same
     * length and in the same order. Mall goods get three options and other goods get five.
     */
    private fun initSort() {
        mSortPopWin = SortPopWin2(ctx)
        val sortTitle =
            if (isMallGoods) arrayListOf("综合评分", "新品优先", "价格从低到高") else arrayListOf(
                "综合评分",
                "包邮",
                "电子券",
                "实物",
                "价格从低到高"
            )
        val sortTitleData =
            if (isMallGoods) arrayListOf("score", "new", "price") else arrayListOf(
                "score",
                "freight",
                "ticket",
                "material",
                "price"
            )
        mSortPopWin.setSortTitle(sortTitle)
        mSortPopWin.setSortDataList(sortTitleData)
        // The chosen key becomes mSort, and its title replaces the category label's text.
        mSortPopWin.setListener { title, sort ->
            mSortPopWin.dismiss()

            mSort = sort
            tvCategory.text = title
            requestGoodsList()
        }
    }

    /**
     * Builds the filter popup with one title and one cate_id for each category, plus fixed type
     * and appointment options whose codes are "1" and "2".
     */
    private fun initFilter(category: List<MallCateBean.ItemsBean>) {
        mFilterPopWin = FilterPopWin2(ctx)
        val filterCateTitle: ArrayList<String> = arrayListOf()
        val filterCateData: ArrayList<String> = arrayListOf()
        category.forEach {
            filterCateTitle.add(it.title)
            filterCateData.add(it.cate_id)
        }

        mFilterPopWin.setFilterCateTitle(filterCateTitle)
        mFilterPopWin.setFilterCateData(filterCateData)
        val filterTypeTitle = arrayListOf("实物", "电子券")
        val filterTypeData = arrayListOf("1", "2")
        mFilterPopWin.setFilterTypeTitle(filterTypeTitle)
        mFilterPopWin.setFilterTypeData(filterTypeData)
        val filterYuyueTitle = arrayListOf("免预约", "需预约")
        val filterYuyueData = arrayListOf("1", "2")
        mFilterPopWin.setFilterYuyueTitle(filterYuyueTitle)
        mFilterPopWin.setFilterYuyueData(filterYuyueData)
        // The popup returns the three chosen codes. They are stored as they are, so empty values
        // go out as empty fields.
        mFilterPopWin.setListener { cate, type, yuyue ->
            mFilterPopWin.dismiss()
            mFilterCategory = cate
            mFilterType = type
            mFilterYuyue = yuyue
            requestGoodsList()
        }

    }

    /**
     * Builds the request body from the current query fields. For example, after the sales tap the
     * order is "sales" and the page is 1. After picking the price sort the order is "price",
     * because reset left mSales empty.
     */
    private fun requestGoodsList() {
        val json = JSONObject()
        json.put("order", mSales.ifEmpty { mSort })
        json.put("cate_id", mFilterCategory)
        json.put("type", mFilterType)
        json.put("need_yuyue", mFilterYuyue)
        json.put("page", mPage)
        HttpUtils.postWithObserver("mall/product/index", json.toString())
            .map(object : Function<String, BaseResponse<GoodsBean>> {
                override fun apply(json: String): BaseResponse<GoodsBean> =
                    Gson().fromJson(json, object : TypeToken<BaseResponse<GoodsBean>>() {}.type)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setData(it.data.items)
            }, {
                // A failed load-more request takes back the page increment, so the next pull asks
                // for the same page again, and tells the refresh layout that loading failed.
                if (isLoadMore) {
                    isLoadMore = false
                    mPage--
                    srlMain?.finishLoadMore(false)
                }
                it.printStackTrace()
            })
    }

    /**
     * Only the adapter that setRecyclerView created is non-null, so just that one gets the items.
     */
    private fun setData(products: List<GoodsBean.ItemsBean>) {
        if (isLoadMore) {
            isLoadMore = false
            srlMain?.finishLoadMore()
            // Load-more results are appended after the current items.
            mGoodsCardAdapter?.data?.addAll(products)
            mGoodsListAdapter?.data?.addAll(products)
        } else {
            // Any other result goes through clearAndAdd on the adapter's data in place of
            // appending.
            mGoodsCardAdapter?.data?.clearAndAdd(products)
            mGoodsListAdapter?.data?.clearAndAdd(products)
        }
    }


    /**
     * Clears every query field and sets all three labels back to the unselected colour; callers
     * then apply their own choice.
     */
    private fun reset() {
        mPage = 1
        mSort = ""
        mSales = ""
        mFilterCategory = ""
        mFilterType = ""
        mFilterYuyue = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvSales.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
    }

    fun setNestedScrollView(nestedScrollView: NestedScrollView) {
        mNestedScrollView = nestedScrollView
    }

    /**
     * Each pull to load more sets the append flag and asks for the next page with the current sort
     * and filters.
     */
    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        srlMain = refreshLayout
        refreshLayout.setOnLoadMoreListener {
            isLoadMore = true
            mPage++
            requestGoodsList()
        }
    }

    /**
     * A type of "one" gives a single-column list and "two" a two-column grid. Any other value
     * creates no adapter, so setData has nowhere to put the items. A button value of "hide" is
     * passed to the adapter as true.
     */
    fun setRecyclerView(
        button: String, type: String, style: String, color: String,
        recyclerView: RecyclerView
    ) {
        mType = type
        mRecyclerView = recyclerView
        val isHide = ("hide" == button)
        if (mType == "one") {
            mGoodsListAdapter = HpGoodsListAdapter(isHide, style, color)
            mRecyclerView?.adapter = mGoodsListAdapter
            mRecyclerView?.layoutManager = LinearLayoutManager(ctx)
        } else if (mType == "two") {
            mGoodsCardAdapter = HpGoodsCardAdapter(isHide, style, color)
            mRecyclerView?.adapter = mGoodsCardAdapter
            mRecyclerView?.layoutManager = GridLayoutManager(ctx, 2)
        }

        // Preloaded data is applied only after the adapter exists, so setData has a target. The
        // categories build the filter popup, so the first filter tap opens it without a request.
        goodsBean?.let { goodsBean ->
            goodsBean.cate_items?.let {
                initFilter(it)
            }
            goodsBean.items?.let {
                setData(it)
            }
        }
        // Clearing goodsBean stops a later call from applying the same preloaded page again.
        goodsBean = null
    }
}
