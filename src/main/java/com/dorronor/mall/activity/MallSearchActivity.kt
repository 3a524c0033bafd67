/*
 * Runs the mall product search screen. A keyword typed in etSearch, a history tag, a hot-search
 * tag or a keyword passed in the launch Intent all lead to requestSearchList, which posts the
 * keyword, the current sort, sales and filter fields and the page to mall/product/search, then
 * hands the parsed items to setData. Search history is stored as LitePal SearchHistory rows, read
 * on an IO thread and copied into mSearchHistories for the history tag layout. Categories and
 * hot-search words load over HTTP at start, and the filter popup is only built once categories
 * arrive. The sort, sales and filter taps each call reset first, so choosing one clears the
 * others, while paging is tracked in mPage and isLoadMore.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.jakewharton.rxbinding2.widget.RxTextView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.SearchProductAdapter
import com.dorronor.mall.model.MallCateBean
import com.dorronor.mall.model.MallHotSearchBean
import com.dorronor.mall.model.SearchProductBean
import com.dorronor.mall.widget.FilterPopWin2
import com.dorronor.mall.widget.SortPopWin2
import com.dorronor.waimai.litepal.SearchHistory
import com.lxj.xpopup.XPopup
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_mall_search.*

import org.json.JSONObject

class MallSearchActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set only when a search is started, from tvSearch or a hot-search tag. Every later page, sort
     * or filter request reuses it, even if the text box has changed since.
     */
    private var mKeyword: String = ""
    private lateinit var mProductAdapter: SearchProductAdapter
    /**
     * An empty string here and in the four fields below means "not chosen". It is still sent to
     * the server as an empty value rather than being left out.
     */
    private var mSort: String = ""
    private var mSales: String = ""
    private var mFilterCategory: String = ""
    private var mFilterType: String = ""
    private var mFilterYuyue: String = ""
    private lateinit var mSortPopWin: SortPopWin2
    private lateinit var mFilterPopWin: FilterPopWin2
    /**
     * Kept as one list object that is cleared and refilled in place, because it is the list given
     * to historyTagAdapter when that adapter is built.
     */
    var mSearchHistories: ArrayList<SearchHistory> = arrayListOf()
    lateinit var historyTagAdapter: TagAdapter<SearchHistory>

    companion object {
        private const val INTENT_PARAM_KEY_WORDS = "keyWords"

        @JvmStatic
        fun buildIntent(context: Context, keyWords: String? = null): Intent {
            val intent = Intent(context, MallSearchActivity::class.java)
            keyWords?.let {
                intent.putExtra(INTENT_PARAM_KEY_WORDS, keyWords)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_search)

        // 禁用下拉刷新
        srlMain.setEnableRefresh(false)
        // 监听上拉加载更多
        srlMain.setOnLoadMoreListener {
            // Advances the page before the request. If that request fails, the error branch of
            // requestSearchList steps mPage back, so the next pull asks for the same page again.
            mPage++
            isLoadMore = true
            requestSearchList()
        }
        mProductAdapter = SearchProductAdapter()
        rvProducts.adapter = mProductAdapter
        rvProducts.layoutManager = LinearLayoutManager(this)

        // 监听搜索框文本改变
        RxTextView.textChanges(etSearch)
            .map { it.isEmpty() }
            .subscribe {
                // Only the empty case is handled. Typing text does nothing here; a search starts
                // only from tvSearch or a tag tap.
                if (it) {
                    // 如果文本为空, 就清空数据
                    mProductAdapter.data.clear()
                    // 并且显示搜索记录和热门搜索
                    nsvMain.visibility = View.VISIBLE
                }
            }

        // initSort must run before llCategory can be tapped, because onClick shows the lateinit
        // mSortPopWin without checking it.
        initSort()
        initSales()
        requestCategory()
        getHotSearchKeyword()
        // initHistory creates historyTagAdapter before updateHistorySearchData runs, since that
        // method's subscriber calls notifyDataChanged on the lateinit adapter.
        initHistory()
        updateHistorySearchData()

        ivBack.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        llCategory.setOnClickListener(this)
        llSales.setOnClickListener(this)
        llFilter.setOnClickListener(this)

        // 清除历史记录
        ivClean.setOnClickListener {
            // Removes every stored SearchHistory row. The refresh that follows reads an empty list
            // and hides rlHistorySearch.
            org.litepal.crud.DataSupport.deleteAll(SearchHistory::class.java)
            updateHistorySearchData()
        }

        // 如果传过来了搜索词, 直接搜索
        intent.getStringExtra(INTENT_PARAM_KEY_WORDS)?.let {
            // This comes after the click listeners are set, so performClick reaches onClick and
            // runs the full tvSearch path: validation, saving history and requesting page 1.
            etSearch.setText(it)
            tvSearch.performClick()
        }
    }

    private fun initHistory() {
        var inflater = LayoutInflater.from(this)
        historyTagAdapter = object : TagAdapter<SearchHistory>(mSearchHistories) {
            override fun getView(parent: FlowLayout, position: Int, searchHistory: SearchHistory): View {
                val tv = inflater.inflate(R.layout.item_search_tag_layout,
                    parent, false) as TextView
                tv.text = searchHistory.searchContent
                return tv
            }
        }
        tflHistorySearch.adapter = historyTagAdapter
        tflHistorySearch.setOnTagClickListener { view, position, parent ->
            if (view is TagView) {
                // The tag's first child is taken as the TextView inflated in getView, and its text
                // becomes the new query.
                val child = view.getChildAt(0) as TextView
                etSearch.setText(child.text.toString())
                // 清除焦点
                etSearch.clearFocus()
                // Going through tvSearch saves the term to history again, but addHistorySearch
                // skips terms that are already stored.
                tvSearch.performClick()
            }
            true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> this.finish()
            R.id.llCategory -> {
                // Clears the sales choice and all filters before the sort popup opens. If the
                // popup is closed without a pick, no request is made and the cleared state remains
                // for the next request.
                reset()
                tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
                XPopup.Builder(this).atView(llCommonCategory)
                    .asCustom(mSortPopWin)
                    .show()
            }
            R.id.llFilter ->{
                // Categories have not arrived yet, so this tap only starts loading them again and
                // opens nothing. A later tap opens the popup once initFilter has run.
                if (!::mFilterPopWin.isInitialized) {
                    requestCategory()
                    return
                }
                reset()
                tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
                XPopup.Builder(this).atView(llCommonCategory)
                    .asCustom(mFilterPopWin)
                    .show()
            }
            R.id.llSales -> {
                reset()
                // reset has just cleared mSort, so the request sends "sales" as its order. mPage
                // is back to 1 as well.
                mSales = "sales"
                tvSales.setTextColor(Color.parseColor("#FF4D5B"))
                requestSearchList()
            }
            R.id.tvSearch -> {
                mKeyword = etSearch.text.toString()
                if (mKeyword.isEmpty()) {
                    Toast.makeText(this, "搜索词不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                // 清除焦点
                etSearch.clearFocus()
                // 隐藏键盘
                val manager: InputMethodManager? =
                    this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                manager!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)


                // 添加到搜索历史
                addHistorySearch(etSearch.text.toString())

                // 新的搜索从第一页开始
                mPage = 1
                // Sort and filter fields are left as they are, so a new keyword is searched with
                // whatever options are still chosen.
                requestSearchList()
            }
        }
    }

    private fun addHistorySearch(search: String) {
        val searchHistory = SearchHistory()
        searchHistory.searchContent = search
        // The lookup uses an exact match on searchContent. A term already stored returns early, so
        // it is not saved twice and the history display is not refreshed.
        var list = org.litepal.crud.DataSupport.where("searchContent=?", search).find(SearchHistory::class.java)
        if (list != null && list.size > 0) {
            return
        }
        searchHistory.save()
        updateHistorySearchData()
    }

    private fun updateHistorySearchData() {
        getHistorySearchFlowable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A null or empty result hides the history block. Either way the shared list is
                // emptied first, so rows that were deleted disappear from the tags.
                rlHistorySearch.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                mSearchHistories.clear()
                if (!it.isNullOrEmpty()) {
                    mSearchHistories.addAll(it)
                }
                historyTagAdapter.notifyDataChanged()
            }
    }

    private fun getHistorySearchFlowable(): Flowable<List<SearchHistory>> {
        // Exactly one list is emitted, then the stream completes. Because updateHistorySearchData
        // subscribes on Schedulers.io(), the findAll query runs on an IO thread.
        return Flowable.create<List<SearchHistory>>({
            val ss: List<SearchHistory> = org.litepal.crud.DataSupport.findAll(SearchHistory::class.java)
            it.onNext(ss)
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
    }

    private fun getHotSearchKeyword() {
        HttpUtils.postWithObserver("mall/product/hotSearch", "")
            .map(object : Function<String, BaseResponse<MallHotSearchBean>> {
                override fun apply(t: String): BaseResponse<MallHotSearchBean> {
                    return Gson().fromJson(t, object : TypeToken<BaseResponse<MallHotSearchBean>>() {}.type)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // 热门搜索词
                tflHotSearch.adapter = object : TagAdapter<String>(it.data.items) {
                    override fun getView(parent: FlowLayout, position: Int, text: String): View {
                        val tv = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_search_tag_layout,
                                parent, false) as TextView
                        tv.text = text
                        return tv
                    }
                }
                tflHotSearch.setOnTagClickListener { view, position, parent ->
                    if (view is TagView) {
                        val child = view.getChildAt(0) as TextView
                        // Unlike the history tags, this starts page 1 directly instead of going
                        // through tvSearch, so the word is not added to search history.
                        mKeyword = child.text.toString()
                        etSearch.setText(mKeyword)
                        mPage = 1
                        requestSearchList()
                    }
                    true
                }
            }, {
                // On failure only the message is logged, and the hot-search layout keeps no
                // adapter.
                it.message?.let { it1 -> Log.e("tag", it1) }
            })
    }

    private fun requestCategory() {
        HttpUtils.postWithObserver("mall/cate/items", "")
            .map(object : Function<String, BaseResponse<MallCateBean>> {
                override fun apply(t: String): BaseResponse<MallCateBean> {
                    return Gson().fromJson(t, object : TypeToken<BaseResponse<MallCateBean>>() {}.type)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The filter popup is built only after categories load. On failure mFilterPopWin
                // stays uninitialized, and tapping llFilter requests the categories again.
                initFilter(it.data.items)
            }, {
                it.message?.let { it1 -> Log.e("tag", it1) }
            })
    }

    private var mPage: Int = 1
    private var isLoadMore: Boolean = false;

    /**
     * Every request sends all fields, with unset sort and filters as empty strings; the sales tab's
     * order stands in for the sort while it is chosen.
     */
    private fun requestSearchList() {
        var json = JSONObject()
        json.put("title", mKeyword)
        json.put("order", mSales.ifEmpty { mSort })
        json.put("cate_id", mFilterCategory)
        json.put("type", mFilterType)
        // For example, after the sales tab with keyword "tea", the body is title "tea", order
        // "sales", and cate_id, type and need_yuyue as empty strings, with page 1.
        json.put("need_yuyue", mFilterYuyue)
        json.put("page", mPage)
        HttpUtils.postWithObserver("mall/product/search", json.toString())
            .map(object : Function<String, BaseResponse<SearchProductBean>> {
                override fun apply(t: String): BaseResponse<SearchProductBean> {
                    return Gson().fromJson(t, object : TypeToken<BaseResponse<SearchProductBean>>() {}.type)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // setData decides from isLoadMore whether these items are appended or replace the
                // list.
                setData(it.data.items)
            }, {
                it.printStackTrace()
                // Only a failed load-more is rolled back. A failed first-page request keeps the
                // list and screen as they were.
                if (isLoadMore) {
                    isLoadMore = false
                    mPage--
                    srlMain.finishLoadMore()
                }
            })

    }

    private fun initSales() {

    }

    private fun initSort() {
        mSortPopWin = SortPopWin2(this)
        var cateName = arrayListOf("综合评分",  "包邮", "电子券", "实物","价格从低到高")
        // Titles and ids are matched by index. Picking the fifth title passes "price" as the id,
        // which becomes mSort.
        var cateId = arrayListOf("score",  "freight", "ticket", "material", "price")

        mSortPopWin.setSortTitle(cateName)
        mSortPopWin.setSortDataList(cateId)

        mSortPopWin.setListener { name, id->
            mSortPopWin.dismiss()
            mSort = id
            // The chosen title replaces the label of the category tab, while the id goes into the
            // request's order field.
            tvCategory.text = name
            requestSearchList()
        }
    }

    private fun initFilter(category: List<MallCateBean.ItemsBean>) {
        mFilterPopWin = FilterPopWin2(this)
        var cateName = arrayListOf<String>()
        var cateId = arrayListOf<String>()
        // Titles and cate_id values are built in step, so each position in the popup pairs a shown
        // title with the id it reports back.
        for (cate in category) {
            cateName.add(cate.title)
            cateId.add(cate.cate_id)
        }
        mFilterPopWin.setFilterCateTitle(cateName)
        mFilterPopWin.setFilterCateData(cateId)

        var type = arrayListOf("实物", "电子券")
        // Each value is paired by index with the title in the list above. The same pattern is used
        // for the yuyue lists below.
        var types = arrayListOf("1", "2")
        mFilterPopWin.setFilterTypeTitle(type)
        mFilterPopWin.setFilterTypeData(types)

        var yuyue = arrayListOf("免预约", "需预约")
        var yuyues = arrayListOf("1", "2")
        mFilterPopWin.setFilterYuyueTitle(yuyue)
        mFilterPopWin.setFilterYuyueData(yuyues)

        mFilterPopWin.setListener{ cate, type, yuyue ->
            mFilterPopWin.dismiss()
            // The popup reports ids, not titles. All three are stored at once, so a filter choice
            // replaces every earlier filter value.
            mFilterCategory = cate
            mFilterType = type
            mFilterYuyue = yuyue
            requestSearchList()
        }
    }

    private fun setData(products: List<SearchProductBean.ItemsBean>) {
        // 隐藏搜索记录和热门搜索
        nsvMain.visibility = View.GONE

        // 设置搜索关键字
        mProductAdapter.keyWords = mKeyword
        // In load-more mode the page is appended and the pull-up spinner is stopped. The empty
        // view stays hidden, because earlier pages are still on screen even when this page has no
        // items.
        if (isLoadMore) {
            isLoadMore = false
            srlMain.finishLoadMore()

            mProductAdapter.data.addAll(products)
            // 隐藏空视图
            findViewById<View>(R.id.empty).visibility = View.GONE
        } else {
            // A fresh search or a changed option replaces the whole list. The empty view shows
            // only when this first page has no items.
            mProductAdapter.data.clearAndAdd(products)
            findViewById<View>(R.id.empty).visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun reset() {
        // Returns to page 1 so the next request starts from the first page. isLoadMore is not
        // touched here.
        mPage = 1
        mSort = ""
        mSales = ""
        mFilterCategory = ""
        mFilterType = ""
        mFilterYuyue = ""
        // All three tab labels go back to #333333. The caller then colours only the tab that was
        // tapped.
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvSales.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
    }

}
