/*
 * Runs the category, sort and filter bar above a shop list. A header tap scrolls the enclosing
 * scroller and opens an XPopup at `anchor`. The popup's listener writes the choice into mCateId,
 * mSort or the three filter fields, resets mPage to 1 and calls requestShopList. Three toggle
 * chips pick sort keys "sales", "price" and "score", and a fourth opens the same filter popup.
 * requestShopList sends every current criterion as JSON, parses the reply with Gson, and replaces
 * or appends adapter rows depending on isLoadMore. The host must call setRecyclerView,
 * setRefreshLayout and setNestedScrollView, and ShaiXuanModel events posted on EventBus can reset
 * or change the category from outside.
 */
package com.dorronor.mall.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.widget.WaiMaiShopCategoryPopWin
import com.dorronor.mall.widget.WaiMaiShopFilterPopWin
import com.dorronor.mall.widget.WaiMaiShopSortPopWin
import com.dorronor.waimai.model.HomeCategory
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.ShaiXuanModel
import com.lxj.xpopup.XPopup
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * `view` holds every child looked up by id, `anchor` is where all three popups attach, and
 * `scrollHeight` is the offset the three header clicks scroll to. `waimaiList` is an initial page
 * that setRecyclerView puts into the adapter once and then drops.
 */
class WaiMaiShopCategory(private val ctx: Context,
                         private val view:View,
                         private val anchor:View,
                         private val from:String,
                         private val scrollHeight: Int,
                         var waimaiList: HomeShopItems?) {

    private val llCategory : LinearLayout
    private val tvCategory : TextView
    private val imgCategory : ImageView
    private val imgSort : ImageView
    private val imgFilter : ImageView
    private val llSort : LinearLayout
    private val tvSort : TextView
    private val llFilter : LinearLayout
    private val tvFilter : TextView

    /**
     * The four chips: the first three each pair with a sort key, and the fourth mirrors the filter
     * header.
     */
    private val text_index1: TextView
    private val text_index2: TextView
    private val text_index3: TextView
    private val text_index4: TextView
    private val rvShops: RecyclerView
    /**
     * Category id from the last ShaiXuanModel event that was not "nof_lzd". The chips copy it into
     * mCateId, and it starts as "0" until such an event arrives.
     */
    private var cart_id_lzd:String = "0"

    private var layoutSearch: LinearLayout
    private var layout_new_banner: LinearLayout
    private var pintuanL: LinearLayout
    private var Link: LinearLayout

    private var ban_total_new: LinearLayout

    /**
     * All three popups are built by initCategory, initSort and initFilter in init, before any
     * click listener is set, so a click always finds them initialised.
     */
    private lateinit var mCategoryPopWin: WaiMaiShopCategoryPopWin
    private lateinit var mSortPopWin: WaiMaiShopSortPopWin
    private lateinit var mFilterPopWin: WaiMaiShopFilterPopWin

    private var mRecyclerView: RecyclerView? = null
    private var mNearbyAdapter: RvNearbyAdapter? = null

    private var srlMain: SmartRefreshLayout? = null
    private var mNestedScrollView: ConsecutiveScrollerLayout? = null


    /**
     * Records which header is treated as open; it only decides which arrow icons are drawn. Each
     * click sets at most one of these three to true, and initAll clears all of them.
     */
    private var myCategory = false
    private var mySort = false
    private var myFilter = false

    /**
     * Set by the load-more listener just before it requests the next page. The success and error
     * handlers both clear it, and it tells the success handler to append rows rather than replace
     * them.
     */
    private var isLoadMore = false

    /**
     * 1 when that chip is selected and 0 otherwise. Selecting one chip sets the other two to 0,
     * and clicking a selected chip sets all three to 0.
     */
    private var text_index1_ist:Int = 0
    private var text_index2_ist:Int = 0
    private var text_index3_ist:Int = 0
    private var text_index4_ist:Int = 0

    /**
     * Page sent with the next request. Every new criterion sets it back to 1, load-more adds one,
     * and a failed load-more takes one away again.
     */
    private var mPage = 1
    /**
     * Current criteria, sent unchanged by requestShopList. An empty string is what reset and the
     * "nof_lzd" event store when no value is chosen.
     */
    private var mCateId = ""
    private var mSort = ""
    private var mDelivery = ""
    private var mCoupons = ""
    private var mFeatures = ""

    init {

        llCategory = view.findViewById(R.id.llCategory)
        tvCategory = view.findViewById(R.id.tvCategory)
        imgCategory = view.findViewById(R.id.img_category)
        imgSort=view.findViewById(R.id.img_sort)
        imgFilter=view.findViewById(R.id.img_filter)
        llSort = view.findViewById(R.id.llSort)
        tvSort = view.findViewById(R.id.tvSort)
        llFilter = view.findViewById(R.id.llFilter)
        tvFilter = view.findViewById(R.id.tvFilter)

        text_index1 = view.findViewById(R.id.text_index1)
        text_index2 = view.findViewById(R.id.text_index2)
        text_index3 = view.findViewById(R.id.text_index3)
        text_index4 = view.findViewById(R.id.text_index4)
        rvShops = view.findViewById(R.id.rvShops)

        layoutSearch = view.findViewById(R.id.layoutSearch)
        layout_new_banner = view.findViewById(R.id.layout_new_banner)
        pintuanL = view.findViewById(R.id.pintuanL)
        Link = view.findViewById(R.id.Link)
        ban_total_new = view.findViewById(R.id.ban_total_new)

        // Registering with EventBus lets category events drive this bar, until its view leaves the
        // window with its screen or its module.
        EventBus.getDefault().register(this)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) = EventBus.getDefault().unregister(this@WaiMaiShopCategory)
        })
        // Popups must exist before the listeners below run. initCategory fills its popup later,
        // when the category request answers.
        initCategory()
        initSort()
        initFilter()
        // The popup is shown on every click, whether the flag was open or closed; the flag only
        // changes the arrow icons.
        llCategory.setOnClickListener {
            if(myCategory){//已打开,则关闭
                myCategory=false
                imgCategory.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
            }else{
                myCategory = true
                mySort = false
                myFilter = false
                imgCategory.setImageResource(R.mipmap.ic_mall_small_bloe_downs)
                imgSort.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
                imgFilter.setImageResource(R.mipmap.ic_mall_filters)

            }
            // Scrolls to the fixed offset from the constructor, not to the offset the chips
            // compute. Nothing happens until setNestedScrollView has been called.
            mNestedScrollView?.scrollTo(0, scrollHeight)
            val builder = XPopup.Builder(ctx).atView(anchor)
            builder.asCustom(mCategoryPopWin).show()
            // The listener is replaced on each click. Choosing a category clears the open flags,
            // shows the chosen title, and restarts the list at page 1 with mSort and the filter
            // fields left as they are.
            mCategoryPopWin.setListener { title, cateId ->
                initAll()
                tvCategory.text = title
                mCateId = cateId
                mPage = 1
                requestShopList()
            }
            mCategoryPopWin.show()
        }
        llSort.setOnClickListener {
            if(mySort){//已打开,则关闭
                mySort=false
                imgSort.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
            }else{
                myCategory = false
                mySort = true
                myFilter = false
                imgCategory.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
                imgSort.setImageResource(R.mipmap.ic_mall_small_bloe_downs)
                imgFilter.setImageResource(R.mipmap.ic_mall_filters)

            }

            mNestedScrollView?.scrollTo(0, scrollHeight)
            val builder = XPopup.Builder(ctx)
                .atView(anchor)
            builder.asCustom(mSortPopWin).show()
            // `filter` is a value from the list built in initSort, such as "juli". It becomes the
            // "order" parameter, while the category and filter fields stay unchanged.
            mSortPopWin.setListener { title, filter ->
                run {
                    initAll()
                    tvSort.text = title
                    mSort = filter
                    mPage = 1
                    requestShopList()
                }
            }

        }
        llFilter.setOnClickListener {
            if(myFilter){//已打开,则关闭
                myFilter=false
                imgFilter.setImageResource(R.mipmap.ic_mall_filters)
            }else{
                myCategory = false
                mySort = false
                myFilter = true
                imgCategory.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
                imgSort.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
                imgFilter.setImageResource(R.drawable.ic_mall_filters_to)
            }
            mNestedScrollView?.scrollTo(0,scrollHeight)
            val builder = XPopup.Builder(ctx)
                .atView(anchor)
            builder.asCustom(mFilterPopWin).show()

            // This path updates none of the text_index4 styling, unlike the same popup opened from
            // text_index4 below.
            mFilterPopWin.setListener { delivery, coupons, features ->
                initAll()
                mDelivery = delivery
                mCoupons = coupons
                mFeatures = features
                mPage = 1
                requestShopList()
            }

        }
        if(text_index1 != null){
            text_index1.setOnClickListener{
                // Offset is built from current layout heights rather than the constructor's
                // scrollHeight. It is search plus banner, plus each of ban_total_new, pintuanL and
                // Link that is VISIBLE. For example, 120 + 300 with only pintuanL visible at 200
                // gives 620.
                var scrollHeight = layoutSearch!!.height + layout_new_banner!!.height
                if(ban_total_new.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + ban_total_new.getHeight()
                }
                if(pintuanL.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + pintuanL.getHeight()
                }
                if(Link.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + Link.getHeight()
                }
                mNestedScrollView?.scrollTo(0,scrollHeight)
                mPage = 1
                // First click selects this chip, highlights it and un-highlights chips 2 and 3. It
                // sorts by "sales" within the category last delivered by an event, and the filter
                // fields are kept.
                if(text_index1_ist==0){
                    text_index1.setTextColor(Color.parseColor("#ffffff"))
                    text_index2.setTextColor(Color.parseColor("#333333"))
                    text_index3.setTextColor(Color.parseColor("#333333"))
                    text_index1.setBackgroundResource(R.drawable.shaixuan_index1)
                    text_index2.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index3.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index1_ist = 1
                    text_index2_ist = 0
                    text_index3_ist = 0
                    mCateId = cart_id_lzd
                    mSort = "sales"
                    requestShopList()
                }else{
                    text_index1.setTextColor(Color.parseColor("#333333"))
                    text_index2.setTextColor(Color.parseColor("#333333"))
                    text_index3.setTextColor(Color.parseColor("#333333"))
                    text_index1.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index2.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index3.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index1_ist = 0
                    text_index2_ist = 0
                    text_index3_ist = 0
                    mCateId = cart_id_lzd
                    mSort = ""
                    ProgressDialogUtil.showProgressDialog(ctx)
                    requestShopList()
                }
            }
        }
        if(text_index2 != null){
            text_index2.setOnClickListener{
                var scrollHeight = layoutSearch!!.height + layout_new_banner!!.height
                if(ban_total_new.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + ban_total_new.getHeight()
                }
                if(pintuanL.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + pintuanL.getHeight()
                }
                if(Link.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + Link.getHeight()
                }
                mNestedScrollView?.scrollTo(0,scrollHeight)
                mPage = 1
                // Same toggle as the first chip, using the sort key "price".
                if(text_index2_ist==0){
                    text_index1.setTextColor(Color.parseColor("#333333"))
                    text_index2.setTextColor(Color.parseColor("#ffffff"))
                    text_index3.setTextColor(Color.parseColor("#333333"))
                    text_index1.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index2.setBackgroundResource(R.drawable.shaixuan_index1)
                    text_index3.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index1_ist = 0
                    text_index2_ist = 1
                    text_index3_ist = 0
                    mCateId = cart_id_lzd
                    mSort = "price"
                    ProgressDialogUtil.showProgressDialog(ctx)
                    requestShopList()
                }else{
                    text_index1.setTextColor(Color.parseColor("#333333"))
                    text_index2.setTextColor(Color.parseColor("#333333"))
                    text_index3.setTextColor(Color.parseColor("#333333"))
                    text_index1.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index2.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index3.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index1_ist = 0
                    text_index2_ist = 0
                    text_index3_ist = 0
                    mCateId = cart_id_lzd
                    mSort = ""
                    ProgressDialogUtil.showProgressDialog(ctx)
                    requestShopList()
                }
            }
        }
        if(text_index3 != null){
            text_index3.setOnClickListener{
                var scrollHeight = layoutSearch!!.height + layout_new_banner!!.height
                if(ban_total_new.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + ban_total_new.getHeight()
                }
                if(pintuanL.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + pintuanL.getHeight()
                }
                if(Link.getVisibility()==View.VISIBLE){
                    scrollHeight = scrollHeight + Link.getHeight()
                }
                mNestedScrollView?.scrollTo(0,scrollHeight)
                mPage = 1
                // Same toggle as the first chip, using the sort key "score".
                if(text_index3_ist==0){
                    text_index1.setTextColor(Color.parseColor("#333333"))
                    text_index2.setTextColor(Color.parseColor("#333333"))
                    text_index3.setTextColor(Color.parseColor("#ffffff"))
                    text_index1.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index2.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index3.setBackgroundResource(R.drawable.shaixuan_index1)
                    text_index1_ist = 0
                    text_index2_ist = 0
                    text_index3_ist = 1
                    mCateId = cart_id_lzd
                    mSort = "score"
                    ProgressDialogUtil.showProgressDialog(ctx)
                    requestShopList()
                }else{
                    text_index1.setTextColor(Color.parseColor("#333333"))
                    text_index2.setTextColor(Color.parseColor("#333333"))
                    text_index3.setTextColor(Color.parseColor("#333333"))
                    text_index1.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index2.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index3.setBackgroundResource(R.drawable.shaixuan_index)
                    text_index1_ist = 0
                    text_index2_ist = 0
                    text_index3_ist = 0
                    mCateId = cart_id_lzd
                    mSort = ""
                    ProgressDialogUtil.showProgressDialog(ctx)
                    requestShopList()
                }
            }
        }
        // Toggles the filter flag and icons exactly like llFilter. It then scrolls to the computed
        // offset rather than the fixed one and opens the same filter popup.
        text_index4.setOnClickListener{
            //加一个筛选滑动页面
            if(myFilter){//已打开,则关闭
                myFilter=false
                imgFilter.setImageResource(R.mipmap.ic_mall_filters)
            }else{
                myCategory = false
                mySort = false
                myFilter = true
                imgCategory.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
                imgSort.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
                imgFilter.setImageResource(R.drawable.ic_mall_filters_to)
            }

            var scrollHeight = layoutSearch!!.height + layout_new_banner!!.height
            if(ban_total_new.getVisibility()==View.VISIBLE){
                scrollHeight = scrollHeight + ban_total_new.getHeight()
            }
            if(pintuanL.getVisibility()==View.VISIBLE){
                scrollHeight = scrollHeight + pintuanL.getHeight()
            }
            if(Link.getVisibility()==View.VISIBLE){
                scrollHeight = scrollHeight + Link.getHeight()
            }
            mNestedScrollView?.scrollTo(0,scrollHeight)
            val builder = XPopup.Builder(ctx)
                .atView(anchor)
            builder.asCustom(mFilterPopWin).show()

            // Replaces the listener llFilter may have set on the shared popup, so the last header
            // clicked decides which listener runs.
            mFilterPopWin.setListener { delivery, coupons, features ->
                initAll()
                mDelivery = delivery
                mCoupons = coupons
                mFeatures = features
                mPage = 1
                // For example, delivery "", coupons "manjian", features "" counts as an active
                // filter, so the chip is highlighted.
                if(delivery.equals("") && coupons.equals("") && features.equals("")){
                    text_index4.setTextColor(Color.parseColor("#333333"))
                    text_index4.setBackgroundResource(R.drawable.shaixuan_index)
                }else{
                    text_index4.setTextColor(Color.parseColor("#ffffff"))
                    text_index4.setBackgroundResource(R.drawable.shaixuan_index1)
                    // Only the selection flags of chips 1 to 3 are cleared, not their colours or
                    // mSort. The next click on any of them therefore takes its select branch.
                    text_index1_ist = 0
                    text_index2_ist = 0
                    text_index3_ist = 0
                }
                requestShopList()
            }
        }
    }

    /**
     * Called at the start of every popup listener, so the next header click takes its "open"
     * branch and all arrows show the closed icon.
     */
    private fun initAll() {
        myCategory = false
        mySort = false
        myFilter = false
        imgCategory.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
        imgSort.setImageResource(R.mipmap.ic_mall_small_arrow_downs)
        imgFilter.setImageResource(R.mipmap.ic_mall_filters)
    }

    /**
     * Fetches the category list asynchronously. Only onSuccess is overridden here, and it passes
     * the reply's items to the popup as its primary list.
     */
    private fun initCategory() {
        mCategoryPopWin = WaiMaiShopCategoryPopWin(ctx)
        HttpUtils.postUrlWithBaseResponse(ctx,
            "client/waimai/cate/index",
            "",
            false,
            object : OnRequestSuccess<BaseResponse<HomeCategory>>() {
                override fun onSuccess(
                    url: String,
                    data: BaseResponse<HomeCategory>
                ) {
                    super.onSuccess(url, data)
                    mCategoryPopWin.setPrimaryDataList(data.getData().items)
                }
            })
    }

    /**
     * Builds two lists of six entries each in the same order, so index i of the titles lines up
     * with index i of the values. For example, the third title goes with "score", the same key
     * chip 3 sends.
     */
    private fun initSort() {
        mSortPopWin = WaiMaiShopSortPopWin(ctx)
        val titles: ArrayList<String> = ArrayList()
        val values: ArrayList<String> = ArrayList()
        titles.add(ctx.getString(R.string.智能排序))
        titles.add(ctx.getString(R.string.距离最近))
        titles.add(ctx.getString(R.string.评分最高))
        titles.add(ctx.getString(R.string.销量最高))
        titles.add(ctx.getString(R.string.最早送达))
        titles.add(ctx.getString(R.string.起送最低价))
        values.add("default")
        values.add("juli")
        values.add("score")
        values.add("sales")
        values.add("ptime")
        values.add("price")
        mSortPopWin.setSortTitle(titles)
        mSortPopWin.setSortDataList(values)
    }

    /**
     * Three groups of parallel title and value lists. The popup's listener returns one string per
     * group, and requestShopList sends them as pei_filter, youhui_filter and feature_filter.
     */
    private fun initFilter() {
        mFilterPopWin = WaiMaiShopFilterPopWin(ctx)
        val deliveryTitles: ArrayList<String> = ArrayList()
        val deliveryValues: ArrayList<String> = ArrayList()
        deliveryTitles.add(ctx.getString(R.string.平台送))
        deliveryTitles.add(ctx.getString(R.string.商家送))
        deliveryTitles.add(ctx.getString(R.string.自提))
        deliveryValues.add("roof_pei")
        deliveryValues.add("shop_pei")
        deliveryValues.add("is_ziti")
        mFilterPopWin.setFilterDeliveryTitle(deliveryTitles)
        mFilterPopWin.setFilterDelivery(deliveryValues)

        val couponsTitles: ArrayList<String> = ArrayList()
        val couponsValues: ArrayList<String> = ArrayList()
        couponsTitles.add(ctx.getString(R.string.满减优惠))
        couponsTitles.add(ctx.getString(R.string.满返优惠))
        couponsTitles.add(ctx.getString(R.string.首单优惠))
        couponsTitles.add(ctx.getString(R.string.进店领券))
        couponsValues.add("manjian")
        couponsValues.add("manfan")
        couponsValues.add("youhui_first")
        couponsValues.add("coupon")
        mFilterPopWin.setFilterCouponsTitle(couponsTitles)
        mFilterPopWin.setFilterCoupons(couponsValues)

        val featureTitles: ArrayList<String> = ArrayList()
        val featureValues: ArrayList<String> = ArrayList()
        featureTitles.add(ctx.getString(R.string.新店开业))
        featureTitles.add(ctx.getString(R.string.在线支付))
        featureTitles.add(ctx.getString(R.string.到店支付))
        featureTitles.add(ctx.getString(R.string.免费配送))
        featureTitles.add(ctx.getString(R.string.零元起送))
        featureValues.add("is_new")
        featureValues.add("online_pay")
        featureValues.add("is_daofu")
        featureValues.add("free_pei")
        featureValues.add("zero_amount")
        mFilterPopWin.setFilterBizFeatureTitle(featureTitles)
        mFilterPopWin.setFilterBizFeature(featureValues)
    }

    @SuppressLint("CheckResult")
    private fun requestShopList() {
        // Api.LON and Api.LAT are read when each request is built, so a location change applies
        // from the next request on.
        val param = JSONObject()
        param.put("index", "1")
        param.put("lng", Api.LON)
        param.put("lat", Api.LAT)
        param.put("cate_id", mCateId)
        // Sent as a number, while "index" is sent as the string "1".
        param.put("page", mPage)
        param.put("order", mSort)
        param.put("pei_filter", mDelivery)
        param.put("youhui_filter", mCoupons)
        param.put("feature_filter", mFeatures)
        HttpUtils.postWithObserver(
            "client/waimai/shop/shoplist",
            param.toString()
        ).map(object : Function<String, BaseResponse<HomeShopItems>> {
            // parse the raw json into the shop list response
            override fun apply(json: String): BaseResponse<HomeShopItems> {
                // The Gson parse runs on the new thread chosen by subscribeOn below. The subscribe
                // callbacks run on the main thread because of observeOn, which lets them touch
                // views.
                return Gson().fromJson(json, object : TypeToken<BaseResponse<HomeShopItems>>() {}.type)
            }
        })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (isLoadMore) {
                        // A load-more answer with rows closes the spinner and appends them. An
                        // empty answer marks the list as having no more data instead.
                        srlMain?.setNoMoreData(false)
                        if (response.data.items.size > 0) {
                            isLoadMore = false
                            srlMain?.finishLoadMore()
                            mNearbyAdapter?.addItemDataList(response.data.items)
                        } else {
                            isLoadMore = false
                            srlMain?.setNoMoreData(true)
                            mNearbyAdapter?.addItemDataList(response.data.items)
                        }
                    } else {
                        // A fresh query replaces every row and re-enables load-more. Both this
                        // branch and the load-more branches do nothing to the list while
                        // mNearbyAdapter is null.
                        mNearbyAdapter?.clear()
                        mNearbyAdapter?.addItemDataList(response.data.items)
                        srlMain?.setNoMoreData(false)
                    }
                    // Dismissed after every success, including requests that never showed the
                    // dialog.
                    ProgressDialogUtil.dismiss(ctx)
                }
            ) { throwable: Throwable ->
                Log.e("error", throwable.message.toString())
                // On failure the load-more spinner is closed and the dialog dismissed; a failed
                // load-more clears isLoadMore and undoes its page increment.
                if (isLoadMore) {
                    isLoadMore = false
                    mPage--
                }
                srlMain?.finishLoadMore()
                ProgressDialogUtil.dismiss(ctx)
            }
    }

    /**
     * Each call creates a new adapter with the given style and resets mPage to 1. It fills the
     * adapter from waimaiList only if that list has not already been consumed.
     */
    fun setRecyclerView(style: String, recyclerView: RecyclerView) {
        mPage = 1
        mRecyclerView = recyclerView
        mNearbyAdapter = RvNearbyAdapter(ctx, style)
        mRecyclerView?.setAdapter(mNearbyAdapter)
        mRecyclerView?.setLayoutManager(LinearLayoutManager(ctx))
        if (waimaiList != null) {
            mNearbyAdapter?.clear()
            mNearbyAdapter?.addItemDataList(waimaiList!!.items)
        }
        // the initial list is only handed over once
        waimaiList = null
    }

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        // Load-more stays unavailable until this is called, because isLoadMore is only set by the
        // listener registered here.
        srlMain = refreshLayout
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false)
        }
        if (srlMain != null) {
            // The page is bumped before requesting. For example, after the first page mPage is 1,
            // load-more asks for page 2, and a failure sets it back to 1.
            srlMain!!.setOnLoadMoreListener {
                isLoadMore = true
                mPage++
                requestShopList()
            }
        }
    }

    fun setNestedScrollView(nestedScrollView: ConsecutiveScrollerLayout) {
        // Until this is set, every scrollTo in this class does nothing.
        mNestedScrollView = nestedScrollView
    }

    /**
     * Clears every criterion and the header text colours without sending a request.
     */
    private fun reset() {
        mPage = 1
        mCateId = ""
        mSort = ""
        mDelivery = ""
        mCoupons = ""
        mFeatures = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvFilter.setTextColor(Color.parseColor("#333333"))
        tvSort.setTextColor(Color.parseColor("#333333"))

    }

    /**
     * Registered without a thread mode, so EventBus delivers it on the posting thread. Because it
     * changes views, it must be posted from the main thread.
     */
    @Subscribe
    public fun onMessageEvent(event: ShaiXuanModel?) {
        // A null event or null cate_id becomes the string "null". That falls into the else branch
        // and is sent as the category id.
        if(event?.cate_id.toString().equals("nof_lzd")){
            // Resets only the chip colours, not text_index1_ist to text_index3_ist. A chip that
            // was selected before therefore takes its deselect branch on its next click.
            text_index1.setTextColor(Color.parseColor("#333333"))
            text_index1.setBackgroundResource(R.drawable.shaixuan_index)
            text_index2.setTextColor(Color.parseColor("#333333"))
            text_index2.setBackgroundResource(R.drawable.shaixuan_index)
            text_index3.setTextColor(Color.parseColor("#333333"))
            text_index3.setBackgroundResource(R.drawable.shaixuan_index)
            text_index4.setTextColor(Color.parseColor("#333333"))
            text_index4.setBackgroundResource(R.drawable.shaixuan_index)
            // Reloads the category id stored in Hawk under "cart_id_lzd" and clears the sort and
            // every filter before requesting.
            mCateId = Hawk.get("cart_id_lzd")
            mPage = 1
            mSort = ""
            mDelivery = ""
            mCoupons = ""
            mFeatures = ""
            requestShopList()
        }else{
            // Records the id in both mCateId and cart_id_lzd so later chip clicks keep it. It then
            // scrolls to the offset stored in Hawk under "srollheight_lzd" and reloads page 1,
            // keeping the current sort and filters.
            mCateId = event?.cate_id.toString()
            cart_id_lzd = event?.cate_id.toString()
            mPage = 1
            val scrollHeight_lzd = Hawk.get<Int>("srollheight_lzd")
            mNestedScrollView?.scrollTo(0, scrollHeight_lzd)
            ProgressDialogUtil.showProgressDialog(ctx)
            requestShopList()
        }

    }


}
