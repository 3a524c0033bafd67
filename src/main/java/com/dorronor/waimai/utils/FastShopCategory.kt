/*
 * Drives the category and sort controls above a fast-delivery goods list, and merges loaded pages
 * into that list. The constructor finds the controls in view, starts the category request, wires
 * the sort control and builds the sort popup. The category control is wired only once that request
 * succeeds. Popup choices are passed on through Hawk keys (fast_min, fast_max, fast_sort) and
 * EventBus RefreshEvent posts rather than loading data here. mySort and myCategory track which
 * control is highlighted, and at most one of them is true at any time.
 */
package com.dorronor.waimai.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.heshi.waimai.R
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.mall.widget.FastSortPopWin
import com.dorronor.waimai.adapter.FastDeliveryGoodsAdapter
import com.dorronor.waimai.model.CategoryModel
import com.dorronor.waimai.model.FastDeliveryGoods
import com.dorronor.waimai.widget.CustomPopWinNew
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus

class FastShopCategory : OnRequestSuccessCallback {
    private var mySort: Boolean = false
    private var myCategory: Boolean = false
    private lateinit var mSortPopWin: FastSortPopWin
    private var mPage: Int = 1
    private var mCateId: String = ""
    private var mSort: String = ""
    private var mDelivery: String = ""
    private var mCoupons: String = ""
    private var mFeatures: String = ""
    private val llCategory: LinearLayout
    private val tvCategory: TextView
    private val imgCategory: ImageView
    private val imgSort: ImageView
    private val llSort: LinearLayout
    private val tvSort: TextView
    private val ctx: Context
    private val view: View
    private val anchor: View
    private var mFastDeliveryGoodsAdapter: FastDeliveryGoodsAdapter? = null
    private var mRecyclerView: LRecyclerView? = null
    private lateinit var mCustomPopWin: CustomPopWinNew
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    /**
     * Shared with the caller; onSuccess only appends to it and never clears it, so successive
     * pages accumulate.
     */
    var waimaiList: MutableList<FastDeliveryGoods.DataBean.ItemsBean>
    constructor(
        ctx: Context,
        view: View,
        anchor: View,
        waimaiList: MutableList<FastDeliveryGoods.DataBean.ItemsBean>
    ) {
        this.ctx = ctx
        this.view = view
        this.anchor = anchor
        this.waimaiList = waimaiList
        llCategory = view.findViewById<LinearLayout>(R.id.llCategory)
        tvCategory = view.findViewById<TextView>(R.id.tvCategory)
        imgCategory = view.findViewById<ImageView>(com.dorronor.waimai.R.id.img_category)
        imgSort = view.findViewById<ImageView>(com.dorronor.waimai.R.id.img_sort)
        llSort = view.findViewById<LinearLayout>(com.dorronor.waimai.R.id.llSort)
        tvSort = view.findViewById<TextView>(com.dorronor.waimai.R.id.tvSort)
        initCategory()
        // Each click flips mySort and the arrow icons, but it opens the sort popup either way.
        // mSortPopWin is assigned by initSort at the end of the constructor, before any click can
        // arrive.
        llSort.setOnClickListener {
            if (mySort) {
                mySort = false
                imgSort.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_arrow_downs)
            } else {
                myCategory = false
                mySort = true
                imgCategory.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_arrow_downs)
                imgSort.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_bloe_downs)
            }
            val builder = XPopup.Builder(ctx).atView(anchor)
            builder.asCustom(mSortPopWin as BasePopupView).show()

        }
        initSort()
    }
    /**
     * Relies on mCustomPopWin, a lateinit set only when the category request succeeds, so calling
     * this earlier throws UninitializedPropertyAccessException.
     */
    fun showCategory(){
        if (myCategory) {
            myCategory = false
            imgCategory.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_arrow_downs)
        } else {
            myCategory = true
            mySort = false
            imgCategory.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_bloe_downs)
            imgSort.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_arrow_downs)
        }
        val builder = XPopup.Builder(ctx).atView(anchor)
        builder.asCustom(mCustomPopWin as BasePopupView).show()

    }
    /**
     * Returns both controls to the closed state; it is called after any popup choice so no arrow
     * stays highlighted.
     */
    private fun initAll() {
        myCategory = false
        mySort = false
        imgCategory.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_arrow_downs)
        imgSort.setImageResource(com.dorronor.waimai.R.mipmap.ic_mall_small_arrow_downs)

    }

    fun initCategory() {
        // Posts with an empty body. Everything below runs only on success, so if the request fails
        // the category popup is never built and llCategory gets no click listener here.
        HttpUtils.postUrlWithBaseResponse(
            ctx,
            "client/waimai/504/zhixuan/category",
            "",
            false,
            object : OnRequestSuccess<BaseResponse<CategoryModel>>() {
                override fun onSuccess(url: String, listBaseResponse: BaseResponse<CategoryModel>) {
                    super.onSuccess(url, listBaseResponse)
                    mCustomPopWin = CustomPopWinNew(ctx, listBaseResponse.data)
                    // Stores the chosen min and max under fast_min and fast_max, then posts
                    // CateRefresh so subscribers reload; the reset button posts pop_reset instead
                    // and stores nothing.
                    mCustomPopWin.listener = CustomPopWinNew.Listener { min, max ->
                        initAll()
                        Hawk.put("fast_min", min)
                        Hawk.put("fast_max", max)
                        EventBus.getDefault().post(RefreshEvent("CateRefresh"))
                        mCustomPopWin.dismiss()
                    }
                    mCustomPopWin.listener1 = CustomPopWinNew.Listener1 {
                        EventBus.getDefault().post(RefreshEvent("pop_reset"))
                        mCustomPopWin.dismiss()
                    }
                    // Wired only after mCustomPopWin is assigned, so a click can never reach
                    // showCategory before the popup exists.
                    llCategory.setOnClickListener {
                        showCategory()
                    }
                }

            })
    }

    private fun initSort() {
        mSortPopWin = FastSortPopWin(ctx)
        // Seeds the default sort code 3 every time this object is built, matching the first title
        // added below.
        Hawk.put("fast_sort", "3")
        // A choice updates the label, stores the filter code in mSort and Hawk, restarts at page 1
        // and posts Refresh.
        mSortPopWin.setListener { tvString, filter ->
            initAll()
            tvSort.text = tvString
            mSort = filter
            Hawk.put("fast_sort", filter)
            mPage = 1
            EventBus.getDefault().post(RefreshEvent("Refresh"))
        }
        // Titles and codes are handed over as parallel lists, so the title at index i pairs with
        // the code at index i. The four titles map to codes 3, 1, 0, 2 in that order, and both
        // lists must keep the same length and order.
        val tv: ArrayList<String?> = ArrayList<String?>()
        val sort: ArrayList<String> = ArrayList<String>()
        tv.add(ctx.getString(com.dorronor.waimai.R.string.综合排序))
        tv.add(ctx.getString(com.dorronor.waimai.R.string.从低到高))
        tv.add(ctx.getString(com.dorronor.waimai.R.string.从高到低))
        tv.add(ctx.getString(com.dorronor.waimai.R.string.最多人选))
        sort.add("3")
        sort.add("1")
        sort.add("0")
        sort.add("2")
        mSortPopWin.setSortTitle(tv)
        mSortPopWin.setSortDataList(sort)
    }

    private fun reset() {
        mPage = 1
        mCateId = ""
        mSort = ""
        mDelivery = ""
        mCoupons = ""
        mFeatures = ""
        tvCategory.setTextColor(Color.parseColor("#333333"))
        tvSort.setTextColor(Color.parseColor("#333333"))

    }

    override fun onSuccess(url: String?, s: String?) {
                    // Parses the raw response as one page of goods; error "0" marks success.
                    var popData = Gson().fromJson<FastDeliveryGoods>(s, FastDeliveryGoods::class.java)
            if ("0" == popData.error) {
                // A non-empty page is appended and an empty one marks the list as having no more
                // to load. Either way, the adapter then receives the whole accumulated list.
                if (popData.data.items.size > 0) {
                    waimaiList.addAll(popData.data.items)
                } else {
                    mRecyclerView?.setNoMore(true)
                }
                mFastDeliveryGoodsAdapter?.setDataList(waimaiList)
                mRecyclerView?.refreshComplete(10)
                // mLRecyclerViewAdapter is never assigned in this class, so this line does nothing
                // unless it gets set.
                mLRecyclerViewAdapter?.notifyDataSetChanged()
            } else {
                // On any other error code, the code goes to Utils.exit and the server message is
                // shown as a toast, leaving waimaiList unchanged.
                Utils.exit(ctx, popData.error)
                ToastUtil.show(popData.message)
            }

    }

    /**
     * Left empty, so nothing runs before or after the request for animation.
     */
    override fun onErrorAnimate() {

    }

    override fun onBeforeAnimate() {

    }

}
