/*
 * Shows one paged product list for a mall activity type (rush-buy, group-buy or bargain), chosen
 * by the "type" extra, with a sort popup, a sales-order tab and a filter popup for category, type
 * and appointment. The sort, filter and page criteria live in mutable fields. Each user choice
 * sets or resets them and then calls requestActivityList, which posts them as JSON to the endpoint
 * for mType and passes the parsed items to the matching setXData method. Loading more bumps mPage
 * and sets isLoadMore so the result is appended, and a failed page rolls mPage back. The filter
 * popup exists only after the category request succeeds, so until then its tab retries that
 * request instead of opening.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.YpBargainListAdapter
import com.dorronor.mall.adapter.YpGroupBuyListAdapter
import com.dorronor.mall.adapter.YpRushBuyListAdapter
import com.dorronor.mall.model.BargainProductBean
import com.dorronor.mall.model.GroupBuyProductBean
import com.dorronor.mall.model.MallCateBean
import com.dorronor.mall.model.RushBuyProductBean
import com.dorronor.mall.widget.FilterPopWin2
import com.dorronor.mall.widget.SortPopWin2
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_mall_common_activity_list.*
import org.json.JSONObject

// 拼团 抢购 砍价 共用的
class CommonActivityListActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Page number sent with each list request. It starts at 1, is raised by load-more, lowered by
     * a failed load-more and reset to 1 by reset().
     */
    private var mPage = 1
    /**
     * Sort code picked in the sort popup ("score", "material" or "price"). It is sent as "order"
     * only while mSales is empty.
     */
    private var mSort = ""
    /**
     * Holds "sales" after the sales tab is tapped, and is otherwise empty.
     */
    private var mSales = ""
    /**
     * Category id sent as "cate_id". It is seeded from the "cateId" extra in onCreate and later
     * replaced by the filter popup or cleared by reset().
     */
    private var mFilterCategory = ""
    private var mFilterType = ""
    private var mFilterYuyue = ""
    /**
     * Tells the shared result and failure handlers whether the current response is an extra page
     * to append. They clear it once it has been handled.
     */
    private var isLoadMore: Boolean = false

    /**
     * Set by getActivityType(). initTitle() calls it first in onCreate, so it is assigned before
     * requestActivityList reads it.
     */
    private lateinit var mType: String

    /**
     * Created in initSort() during onCreate, so it is always ready when the category tab is
     * tapped.
     */
    private lateinit var mSortPopWin: SortPopWin2
    /**
     * Created only when a category response succeeds. onClick checks isInitialized before using
     * it.
     */
    private lateinit var mFilterPopWin: FilterPopWin2

    /**
     * Only the adapter matching mType is created in initAdapter. The other two stay uninitialized,
     * so each one may only be touched from its own type's branch.
     */
    private lateinit var mGroupBuyListAdapter: YpGroupBuyListAdapter
    private lateinit var mRushBuyListAdapter: YpRushBuyListAdapter
    private lateinit var mBargainListAdapter: YpBargainListAdapter

    companion object {
        /**
         * The "cateId" extra is added only when it is non-null and non-empty. Receivers can
         * therefore treat a missing extra as "no category".
         */
        @JvmStatic
        fun buildItent(context: Context, type: String, cateId: String?): Intent {
            return Intent(context, CommonActivityListActivity::class.java).apply {
                putExtra("type", type)
                if (cateId?.isNotEmpty() == true) {
                    putExtra("cateId", cateId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_common_activity_list)
        ButterKnife.bind(this)

        tvTitle.text = initTitle()
        // Pull-to-refresh is off, so the only paging gesture is load-more. It advances the page
        // and flags the response for appending.
        srlMain.setEnableRefresh(false)
        srlMain.setOnLoadMoreListener {
            mPage++
            isLoadMore = true
            requestActivityList()
        }
        // A non-empty "cateId" extra pre-applies the category filter to the first request.
        // initFilter later also marks it as selected in the popup.
        intent.getStringExtra("cateId")?.apply {
            if (isNotEmpty()) {
                mFilterCategory = this
            }
        }
        initAdapter()
        initSort()
        initSales()
        requestCategory()
        requestActivityList()
        ivBack.setOnClickListener(this)
        llCategory.setOnClickListener(this)
        llSales.setOnClickListener(this)
        llFilter.setOnClickListener(this)
        iv_dd.setOnClickListener(this)
    }

    /**
     * A missing "type" extra falls back to "groupBuy". Any other unknown value is kept as is,
     * which matches no branch in initAdapter or requestActivityList, so nothing is shown or
     * loaded.
     */
    private fun getActivityType(): String {
        mType = intent.getStringExtra("type") ?: "groupBuy"
        return mType
    }

    private fun initAdapter() {
        when (getActivityType()) {
            "rushToBuy" -> {
                mRushBuyListAdapter = YpRushBuyListAdapter()
                rvProducts.adapter = mRushBuyListAdapter
                rvProducts.layoutManager = LinearLayoutManager(this)
            }
            "groupBuy" -> {
                mGroupBuyListAdapter = YpGroupBuyListAdapter()
                rvProducts.adapter = mGroupBuyListAdapter
                rvProducts.layoutManager = LinearLayoutManager(this)
            }
            "bargainList" -> {
                mBargainListAdapter = YpBargainListAdapter()
                rvProducts.adapter = mBargainListAdapter
                rvProducts.layoutManager = LinearLayoutManager(this)
            }
        }
    }

    /**
     * Unknown types get an empty title.
     */
    private fun initTitle(): String {
        return when (getActivityType()) {
            "rushToBuy" -> "抢购商品"
            "groupBuy" -> "拼团商品"
            "bargainList" -> "砍价商品"
            else -> ""
        }
    }

    /**
     * Each tab tap first calls reset(), which clears every criterion and sets page 1, and then
     * highlights only the tapped tab. Sort, sales and filter therefore never combine.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.llCategory -> {
                reset()
                tvCategory.setTextColor(Color.parseColor("#FF4D5B"))
                val builder = XPopup.Builder(this)
                        .atView(llCommonCategory)
                        .atView(llCommonCategory)
                builder.asCustom(mSortPopWin as BasePopupView).show()
            }
            R.id.llSales -> {
                reset()
                // This tab fetches at once instead of opening a popup. The "sales" value overrides
                // any sort because mSort was just cleared anyway.
                mSales = "sales"
                tvSales.setTextColor(Color.parseColor("#FF4D5B"))
                requestActivityList()
            }
            R.id.llFilter -> {
                // The popup is built from the category response. If that has not arrived or has
                // failed, the tap only retries the request, and a second tap opens the popup once
                // it succeeds.
                if (!::mFilterPopWin.isInitialized) {
                    requestCategory()
                    return
                }
                reset()
                tvFilter.setTextColor(Color.parseColor("#FF4D5B"))
                val builder = XPopup.Builder(this)
                        .atView(llCommonCategory)
                builder.asCustom(mFilterPopWin as BasePopupView).show()
            }

            // Opens the user's own records page for the current activity type. Unknown types do
            // nothing.
            R.id.iv_dd -> {
                when (getActivityType()) {
                    "bargainList" ->  startActivity(Intent(this,MyBargainActivity::class.java))
                    "groupBuy" ->   startActivity(Intent(this,MyPintuanActivity::class.java))
                    "rushToBuy" ->   startActivity(Intent(this,MyQianggouActivity::class.java))
                }
            }
        }
    }

    /**
     * Fetches mall categories with an empty body, parsing them with Gson off the main thread.
     * Every successful call rebuilds the filter popup through initFilter. Failures are only
     * logged, which leaves mFilterPopWin unset if it never succeeded.
     */
    private fun requestCategory() {
        @Suppress("CheckResult")
        HttpUtils.postWithObserver("mall/cate/items", "")
                .map(object : Function<String, BaseResponse<MallCateBean>> {
                    override fun apply(t: String): BaseResponse<MallCateBean> {
                        return Gson().fromJson(t, object : TypeToken<BaseResponse<MallCateBean>>() {}.type)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val data = it.data as MallCateBean
                    initFilter(data.items)
                }, {
                    it.message?.apply { Log.e("tag", this) }
                })

    }

    private fun requestActivityList() {
        val jsonObject = JSONObject()

        // Example: mSort "price" with mSales "" sends order "price". After a sales tap, mSales
        // "sales" wins.
        jsonObject.put("order", mSales.ifEmpty { mSort })
        jsonObject.put("cate_id", mFilterCategory)
        jsonObject.put("type", mFilterType)
        jsonObject.put("need_yuyue", mFilterYuyue)
        // The same criteria go to all three endpoints. Only the URL and the response model differ
        // by mType.
        jsonObject.put("page", mPage)

        // Each branch parses into its own BaseResponse type and routes the items to its own
        // setter. Errors go to onLoadFailed so a failed load-more can roll back.
        when(mType) {
            "rushToBuy" -> {
                HttpUtils.postWithObserver("mall/huodong/qiang/index", jsonObject.toString())
                        .map(object : Function<String, BaseResponse<RushBuyProductBean>> {
                            override fun apply(t: String): BaseResponse<RushBuyProductBean> {
                                return Gson().fromJson(t, object : TypeToken<BaseResponse<RushBuyProductBean>>() {}.type)
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            val data = it.data as RushBuyProductBean
                            setRushBuyData(data.items)

                        }, {
                            it.printStackTrace()
                            onLoadFailed()
                        })
            }
            "groupBuy" -> {
                HttpUtils.postWithObserver("mall/huodong/pintuan/index", jsonObject.toString() )
                        .map(object : Function<String, BaseResponse<GroupBuyProductBean>> {
                            override fun apply(t: String): BaseResponse<GroupBuyProductBean> {
                                return Gson().fromJson(t, object : TypeToken<BaseResponse<GroupBuyProductBean>>() {}.type)
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val data = it.data as GroupBuyProductBean
                            setGroupBuyData(data.items)
                        }, {
                            it.printStackTrace()
                            onLoadFailed()
                        })
            }
            "bargainList" -> {
                HttpUtils.postWithObserver("mall/huodong/cut/items", jsonObject.toString())
                        .map(object : Function<String, BaseResponse<BargainProductBean>> {
                            override fun apply(t: String): BaseResponse<BargainProductBean> {
                                return Gson().fromJson(t, object : TypeToken<BaseResponse<BargainProductBean>>() {}.type)
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val data = it.data as BargainProductBean
                            setBargainData(data.items)
                        }, {
                            it.printStackTrace()
                            onLoadFailed()
                        })
            }
        }

    }

    /**
     * The title and code lists are matched by index, so "价格从低到高" maps to "price". Both lists must
     * stay the same length and order.
     */
    private fun initSort() {
        mSortPopWin = SortPopWin2(this)

        val sortTitles = arrayListOf("综合评分", "实物", "价格从低到高")
        val sortCodes = arrayListOf("score", "material", "price")

        mSortPopWin.apply {
            setSortTitle(sortTitles)
            setSortDataList(sortCodes)
        }

        // Picking an entry stores its code, shows its title on the category tab and refetches.
        // Page 1 comes from the reset() done when the popup was opened.
        mSortPopWin.setListener { title, code ->
            mSort = code
            tvCategory.text = title
            requestActivityList()
            mSortPopWin.dismiss()
        }
    }

    private fun initSales() {
        return
    }

    private fun initFilter(category: List<MallCateBean.ItemsBean>) {

        mFilterPopWin = FilterPopWin2(this)

        val cateTitle = ArrayList<String>()
        val cateData = ArrayList<String>()

        // Category titles and ids are collected in parallel lists in response order. The popup
        // reports the id of the chosen title.
        category.forEach {
            cateTitle.add(it.title)
            cateData.add(it.cate_id)
        }

        mFilterPopWin.apply {
            setFilterCateTitle(cateTitle)
            setFilterCateData(cateData)
        }

        // The same "cateId" extra used for the first request is shown as selected, so the popup
        // matches the initial list.
        intent.getStringExtra("cateId")?.apply {
            if (isNotEmpty()) {
                mFilterPopWin.setSelectedCate(this)
            }
        }

        // The type and appointment options both use codes "1" and "2", matched by index to their
        // titles.
        val typeTitle = arrayListOf("实物", "电子券")
        val typeData = arrayListOf("1", "2")

        mFilterPopWin.apply {
            setFilterTypeTitle(typeTitle)
            setFilterTypeData(typeData)
        }

        val yuyueTitle = arrayListOf("免预约", "需预约")
        val yuyueData = arrayListOf("1", "2")

        mFilterPopWin.apply {
            setFilterYuyueTitle(yuyueTitle)
            setFilterYuyueData(yuyueData)
        }

        // All three filter values replace the stored ones together and trigger a new request. Page
        // 1 comes from the reset() done when the popup was opened.
        mFilterPopWin.setListener { cate, type, yuyue ->
            mFilterCategory = cate
            mFilterType = type
            mFilterYuyue = yuyue
            requestActivityList()
            mFilterPopWin.dismiss()
        }
    }

    /**
     * On load-more, the spinner is stopped and the new page is appended. Otherwise the adapter
     * data is rebuilt through clearAndAdd for a fresh query.
     */
    private fun setGroupBuyData(products: List<GroupBuyProductBean.ItemsBean>) {
        if (isLoadMore) {
            isLoadMore = false
            srlMain.finishLoadMore()
            mGroupBuyListAdapter.data.addAll(products)
        } else {
            mGroupBuyListAdapter.data.clearAndAdd(products)
        }
    }

    /**
     * Same append-or-replace rule as setGroupBuyData, for rush-buy items.
     */
    private fun setRushBuyData(products: List<RushBuyProductBean.ItemsBean>) {
        if (isLoadMore) {
            isLoadMore = false
            srlMain.finishLoadMore()
            mRushBuyListAdapter.data.addAll(products)
        } else {
            mRushBuyListAdapter.data.clearAndAdd(products)
        }
    }

    /**
     * Same append-or-replace rule as setGroupBuyData, for bargain items.
     */
    private fun setBargainData(products: List<BargainProductBean.ItemsBean>) {
        if (isLoadMore) {
            isLoadMore = false
            srlMain.finishLoadMore()
            mBargainListAdapter.data.addAll(products)
        } else {
            mBargainListAdapter.data.clearAndAdd(products)
        }
    }

    /**
     * A failed first or refiltered load changes nothing. A failed load-more stops the spinner and
     * gives back the page number.
     */
    private fun onLoadFailed() {
        if (isLoadMore) {
            isLoadMore = false
            // Example: loading page 3 fails, so mPage returns to 2, and the next pull raises it to
            // 3 again, retrying the same page.
            mPage--
            srlMain.finishLoadMore()
        }
    }

    /**
     * Clears every criterion, including a category that came from the "cateId" extra, and puts
     * paging back to page 1.
     */
    private fun reset() {
        mPage = 1
        mSort = ""
        mSales = ""
        mFilterCategory = ""
        mFilterType = ""
        mFilterYuyue = ""
        // All three tabs are set back to the neutral colour. The caller then recolours only the
        // tab that was tapped.
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvSales.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
    }
}
