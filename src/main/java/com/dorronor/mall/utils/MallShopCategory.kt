/*
 * Runs a filter bar with category, sort and filter options above a shop list, and reloads that
 * list from the "mall/shop/items" endpoint using the current page, location, category id and sort
 * key. The constructor wires the three click handlers, builds both popups and fills the adapter
 * and category popup from an optional preloaded ShopListBean. The host then passes in its
 * RecyclerView, SmartRefreshLayout and NestedScrollView through the setters; until then the scroll
 * and refresh calls here do nothing. mPage, mCateId, mSort and isLoadMore are shared by the click
 * handlers, the refresh listeners and the response callbacks.
 */
package com.dorronor.mall.utils

import android.graphics.Color
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.HpShopListAdapter
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.MallShopCategoryPopWin2
import com.dorronor.mall.widget.MallShopSortPopWin2
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * 商城店铺列表的三个筛选条件( 分类 |  排序  |  筛选 )
 */
class MallShopCategory(private val ctx:Context, private val view: View, private val anchor:View, private val scrollHeight:Int, cateId:String? = null,mallList:ShopListBean?) {

    /**
     * These lookups run at construction, so a layout missing any of these ids fails right away,
     * because the found view is assigned to a non-null property.
     */
    private val llCategory: LinearLayout = view.findViewById(R.id.llCategory)
    private val tvCategory: TextView = view.findViewById(R.id.tvCategory)
    private val llSort: LinearLayout = view.findViewById(R.id.llSort)
    private val tvSort: TextView = view.findViewById(R.id.tvSort)
    private val llFilter: LinearLayout = view.findViewById(R.id.llFilter)
    private val tvFilter: TextView = view.findViewById(R.id.tvFilter)

    private var mRecyclerView: RecyclerView? = null
    private var srlMain: SmartRefreshLayout? = null
    private var mNestedScrollView: NestedScrollView? = null

    private lateinit var mCategoryPopWin: MallShopCategoryPopWin2
    private lateinit var mSortPopWin: MallShopSortPopWin2

    /**
     * Starts at 1, goes back to 1 on refresh or reset, and goes up by one for each load-more.
     */
    private var mPage: Int = 1
    /**
     * Sent as mall_cate_id; it stays an empty string unless the constructor or the category popup
     * sets it.
     */
    var mCateId:String = ""
    private var mSort: String = ""
    private var mShopListAdapter: HpShopListAdapter? = null

    init {
        llCategory.setOnClickListener {
            // Scrolls the host to scrollHeight before the popup opens; this does nothing until
            // setNestedScrollView has been called.
            mNestedScrollView?.scrollTo(0, scrollHeight)
            // Clears all three conditions and grays every label, so only the label tapped next is
            // highlighted.
            reset()
            tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
            XPopup.Builder(ctx).atView(anchor)
                .asCustom(mCategoryPopWin)
                .show()
        }

        llSort.setOnClickListener {
            mNestedScrollView?.scrollTo(0, scrollHeight)
            reset()
            tvSort.setTextColor(Color.parseColor("#FF4D5B"))
            XPopup.Builder(ctx).atView(anchor)
                .asCustom(mSortPopWin)
                .show()
        }

        llFilter.setOnClickListener {
            reset()
            // Set after reset, so the request goes out with page 1, an empty category and only
            // this sort key.
            mSort = "juli"
            mNestedScrollView?.scrollTo(0, scrollHeight)
            tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
            requestShopList()
        }

        // A null or empty cateId leaves mCateId as "".
        cateId?.takeIf { it.isNotEmpty() }?.let {
            mCateId = it
        }

        initCategory()
        initSort()
        initNearbyBiz()
        mShopListAdapter = HpShopListAdapter()
        mallList?.items?.also { mShopListAdapter?.data?.clearAndAdd(it) }
        mallList?.cate_items?.also { mCategoryPopWin.setCategoryDataList(it) }

    }

    private fun initCategory() {
        mCategoryPopWin = MallShopCategoryPopWin2(ctx)
        // Opening this popup already ran reset, so the request carries page 1, the chosen id and
        // an empty sort.
        mCategoryPopWin.setListener { title, id ->
            mCategoryPopWin.dismiss()
            tvCategory.text = title
            mCateId = id
            requestShopList()
        }
    }

    private fun initSort(){
        mSortPopWin = MallShopSortPopWin2(ctx)
        mSortPopWin.setListener { title, sort ->
            mSortPopWin.dismiss()
            tvSort.text = title
            mSort = sort
            requestShopList()
        }
        // Both lists are built in the same order, so each title sits at the same index as its sort
        // value, e.g. index 1 holds "按星级" and "score".
        val strings = ArrayList<String>()
        val strings1 = ArrayList<String>()
        strings.add("按人气")
        strings.add("按星级")
        strings1.add("views")
        strings1.add("score")
        mSortPopWin.setSortTitle(strings)
        mSortPopWin.setSortDataList(strings1)
    }

    /**
     * 传入父外部界面的RecyclerView
     */
    fun setRecyclerView(recyclerView: RecyclerView){
        mRecyclerView = recyclerView
        // The adapter may already hold the preloaded items from the constructor, so they show as
        // soon as it is attached.
        mRecyclerView?.adapter = mShopListAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(ctx)
    }

    /**
     * 外部界面刷新的控件
     */
    fun setRefreshLayout(refreshLayout: SmartRefreshLayout){
        srlMain = refreshLayout
        srlMain?.setOnLoadMoreListener {
            // Set before the request so the success callback appends instead of replacing; e.g.
            // mPage goes from 2 to 3 and page 3 is added to the end.
            isLoadMore = true
            mPage++
            requestShopList()
        }
        srlMain?.setOnRefreshListener {
            // isLoadMore stays false here, so the response replaces the whole list with page 1.
            mPage = 1
            requestShopList()
        }
    }

    /**
     * 外部界面滚动的控件
     */
    fun setNestedScrollView(nestedScrollView: NestedScrollView){
        mNestedScrollView = nestedScrollView
    }

    /**
     * True only while a load-more request is in flight; both result callbacks clear it.
     */
    private var isLoadMore: Boolean = false
    /**
     * 请求店铺列表
     */
    private fun requestShopList() {
        // The body holds all the current conditions, e.g. page 1 with an empty mall_cate_id and
        // groupby right after reset.
        val json = JSONObject().also {
            it.put("page", mPage)
            it.put("lng", Api.LON)
            it.put("lat", Api.LAT)
            it.put("mall_cate_id", mCateId)
            it.put("groupby", mSort)
        }
        // The Gson parsing in map runs on the new thread, because it sits before observeOn; the
        // subscribe callbacks run on the main thread.
        HttpUtils.postWithObserver("mall/shop/items", json.toString())
            .map(object : Function<String, BaseResponse<ShopListBean>> {
                override fun apply(t: String): BaseResponse<ShopListBean> {
                    return Gson().fromJson(t, object : TypeToken<BaseResponse<ShopListBean>>() {}.type)
                }
            })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    // A load-more response is appended to the adapter's data, and any other
                    // response replaces that data.
                    if (isLoadMore) {
                        isLoadMore = false
                        srlMain?.finishLoadMore()
                        mShopListAdapter?.data?.addAll(it.data.items)
                    } else {
                        mShopListAdapter?.data?.clearAndAdd(it.data.items)
                        srlMain?.finishRefresh()
                    }
                    // the categories come with each page; the popup lists them
                    it.data.cate_items?.also(mCategoryPopWin::setCategoryDataList)
            }, {
                // On error, the spinner is stopped, isLoadMore is cleared and a load-more page
                // number is rolled back, so the same page is asked for again next time.
                Log.e("error", it.message.toString())
                if (isLoadMore) {
                    isLoadMore = false
                    mPage--
                    srlMain?.finishLoadMore(false)
                } else {
                    srlMain?.finishRefresh(false)
                }
            })
    }

    private fun initNearbyBiz() {

    }

    /**
     * 复原筛选条件
     */
    private fun reset(){
        // Only clears state and colors; it sends no request, which the callers make after the user
        // picks an option.
        mPage = 1
        mCateId = ""
        mSort = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
        tvSort.setTextColor(Color.parseColor("#333333"))
    }
}
