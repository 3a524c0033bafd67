/*
 * Drives a delivery storefront screen with up to two featured product cards, a horizontal category
 * bar and a paged product list that switches between a single-column list and a two-column grid.
 * Loading runs as a chain: requestCityID, then the featured request, then categories, then page 1
 * of products. Each step starts from the previous step's response in onSuccess, which dispatches
 * on the request URL. The selected category and filter values live in Hawk keys that
 * requestGoodsData reads at send time. EventBus events and address results reset page and lists
 * and restart part of the chain, and featured cards open a detail popup that can start an order.
 */
package com.dorronor.waimai.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.dorronor.common.model.BaseResponse
import com.dorronor.common.model.Data_WaiMai_ShopDetail_new
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.FastConfirmOrderActivity
import com.dorronor.waimai.activity.FastDeliverySearchActivity
import com.dorronor.waimai.adapter.FastDeliveryCategoryAdapter
import com.dorronor.waimai.adapter.FastDeliveryGoodsAdapter
import com.dorronor.waimai.adapter.FastDeliveryGoodsAdapter1
import com.dorronor.waimai.adapter.FastDeliveryOrderGoodsAdapter
import com.dorronor.waimai.home.activity.ReceivingAddressActivity
import com.dorronor.waimai.loader.GlideImageLoader
import com.dorronor.waimai.loader.IjkVideoLoader
import com.dorronor.waimai.model.FastDeliveryGoods
import com.dorronor.waimai.model.FastDeliveryGoodsNew
import com.dorronor.waimai.model.FastDeliveryModel
import com.dorronor.waimai.model.FastDeliveryOrder
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.FastShopCategory
import com.dorronor.waimai.utils.ViewUtils
import com.dorronor.waimai.widget.CenterLinearLayoutManager
import com.dorronor.waimai.widget.MyScrollView
import com.orhanobut.hawk.Hawk
import com.scrat.app.richtext.RichEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zk.banner.Banner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is itself the callback for the featured, category and products requests, and
 * onSuccess dispatches on the url argument. The city and order requests use their own anonymous
 * callbacks instead.
 */
class FastDeliveryFragment : Fragment(), OnRequestSuccessCallback, CoroutineScope by MainScope() {

    /**
     * Kept so FastShopCategory can be built from the inflated view, both here and again after each
     * city request.
     */
    private var rootView: View? = null
    /**
     * One adapter instance is attached to both list_category and list_category1, so a data or
     * selection change shows in both bars at once.
     */
    private var fastDeliveryCategoryAdapter: FastDeliveryCategoryAdapter? = null
    /**
     * Adapter for the single-column list_goods. goodsAdapter1 serves the grid list_goods1. Both
     * are handed the same goods list, and each products response's style decides which one is
     * visible.
     */
    private var goodsAdapter: FastDeliveryGoodsAdapter? = null
    private var goodsAdapter1: FastDeliveryGoodsAdapter1? = null
    /**
     * Holds the current detail popup. setBackgroundAlpha and the close button reach the popup
     * through this field, so it must be assigned before either of them runs.
     */
    private var mPopWindow: PopupWindow? = null
    /**
     * Index of the last category tapped. Only the CateRefresh branch reads it, comparing it
     * against the size of the loaded category list.
     */
    private var mPosition: Int = 0
    /**
     * Scroll offset at which layout_lzd4 swaps to its _outside copy. topHeight1 does the same for
     * layout_lzd1. Both stay 0 until the post block in onViewCreated measures them, so until then
     * every scroll position counts as past them.
     */
    private var topHeight: Int = 0
    private var topHeight1: Int = 0


    /**
     * Address text from the last address result, copied into Api.address.
     */
    private var selectAddress: String? = null
    /**
     * City code from the last address result. It is "" when the result carries none.
     */
    private var mCityCode: String = "0"
    /**
     * Last parsed order-check response, written by both order callbacks.
     */
    private var confirmOrder: FastDeliveryOrder? = null
    /**
     * Categories from the last category response. The list is cleared before each refill, so it
     * never mixes two responses, and the category adapter holds this same list.
     */
    private var categoryTypes: ArrayList<FastDeliveryModel.DataBean> = arrayListOf()
    /**
     * Products accumulated across pages, also handed to FastShopCategory. Every reset to page 1
     * clears it, and each products response appends to it.
     */
    private var goods: ArrayList<FastDeliveryGoods.DataBean.ItemsBean> = arrayListOf()
    /**
     * Featured items. The cards and popups read indexes 0 and 1. Those match the latest featured
     * response because every path that calls requestTuijianData either clears this list first or
     * runs while it is still empty.
     */
    private var goods_top: ArrayList<FastDeliveryGoodsNew.DataBean> = arrayListOf()

    /**
     * Page of the last products request. Load-more increments it before sending, and every reset
     * sets it back to 1.
     */
    private var page = 1

    /**
     * When true, a category response stores its first category's hd_cate_id in Hawk as the
     * selection. CateRefresh sets it false so its "0" selection survives, and address changes set
     * it back to true.
     */
    private var isUpdate = true

    /**
     * Coordinates from the address result, 0.0 when the result lacks them, mirrored into Api.LAT
     * and Api.LON.
     */
    private var mLat: Double = 0.0
    private var mLng: Double = 0.0

    /**
     * Assigned in onViewCreated and rebuilt after each successful city request. The filter-box
     * clicks and onActivityResult call into it, so it has to be set before they run.
     */
    lateinit var category: FastShopCategory

    companion object {
        /**
         * Request code that lets onActivityResult pick out the address screen's result, whichever
         * of the two address labels started it.
         */
        private const val REQUEST_ADDRESS = 291
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_waimai_fast_delivery, container, false)
        // Registration here is undone in onDestroyView. The subscribers below therefore run only
        // while a view exists, which matters because they all call requireView.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // selectedPosition is shared through Hawk and is only written in this file: "0" on start,
        // refresh, re-show and address change, and "-1" on CateRefresh.
        Hawk.put("selectedPosition", "0")
        val mWindow = view.findViewById<LinearLayout>(com.heshi.waimai.R.id.shax_f)
        //分割线
        view.findViewById<View>(R.id.shuxian)
        val mWindow1 = view.findViewById<LinearLayout>(com.heshi.waimai.R.id.shax_f1)
        // tvAddress is filled only when Api.address is non-empty, while tvAddress1 always gets the
        // value.
        val empty: Boolean = Utils.isEmpty(Api.address)
        if (!empty) {
            requireView().findViewById<TextView>(R.id.tvAddress).setText(Api.address)
        }
        requireView().findViewById<TextView>(R.id.tvAddress1).setText(Api.address)

        // Both search icons open the same search screen.
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val intent = Intent()
            intent.setClass(requireContext(), FastDeliverySearchActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.iv_search1).setOnClickListener {
            val intent = Intent()
            intent.setClass(requireContext(), FastDeliverySearchActivity::class.java)
            startActivity(intent)
        }
        // This dialog is closed by the response that ends the chain. That is an error in the city,
        // featured or products step, an empty featured or category response, or any successful
        // products response.
        ProgressDialogUtil.showProgressDialog(activity)

        // Starts the load chain. Featured cards, categories and products all wait on its response.
        requestCityID()

        //商品列表模板
        requireView().findViewById<RecyclerView>(R.id.list_goods)
                .setLayoutManager(LinearLayoutManager(activity))
        goodsAdapter = FastDeliveryGoodsAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.list_goods)
            .setAdapter(goodsAdapter)
        //双列网格商品列表
        requireView().findViewById<RecyclerView>(R.id.list_goods1)
                .setLayoutManager(GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false))
        goodsAdapter1 = FastDeliveryGoodsAdapter1(activity)
        requireView().findViewById<RecyclerView>(R.id.list_goods1)
            .setAdapter(goodsAdapter1)
        // Fixed size and disabled nested scrolling are applied to both product lists alike.
        requireView().findViewById<RecyclerView>(R.id.list_goods)
                .setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.list_goods)
                .setNestedScrollingEnabled(false)
        // Change animations are turned off so item updates rebind rows without the cross-fade. The
        // cast holds because DefaultItemAnimator is the RecyclerView default.
        val itemAnimator = requireView().findViewById<RecyclerView>(R.id.list_goods).getItemAnimator()
        (itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)

        requireView().findViewById<RecyclerView>(R.id.list_goods1).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.list_goods1).setNestedScrollingEnabled(false)
        val itemAnimator1 = requireView().findViewById<RecyclerView>(R.id.list_goods1).getItemAnimator()
        (itemAnimator1 as DefaultItemAnimator).setSupportsChangeAnimations(false)

        requireView().findViewById<RecyclerView>(R.id.list_category)
            .setLayoutManager(CenterLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
        requireView().findViewById<RecyclerView>(R.id.list_category1)
            .setLayoutManager(CenterLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
        // setDataList receives the categoryTypes list object itself, which the category response
        // later clears and refills in place.
        fastDeliveryCategoryAdapter = FastDeliveryCategoryAdapter(activity)
        fastDeliveryCategoryAdapter!!.setDataList(categoryTypes)
        requireView().findViewById<RecyclerView>(R.id.list_category)
            .setAdapter(fastDeliveryCategoryAdapter)
        requireView().findViewById<RecyclerView>(R.id.list_category1)
            .setAdapter(fastDeliveryCategoryAdapter)
        // FastShopCategory gets the shared goods list. It is built from rootView, so it depends on
        // onCreateView having inflated it.
        category = rootView?.let {
            FastShopCategory(requireActivity(), it, requireView().findViewById<View>(R.id.llShopCategory), goods)
        }!!
        // Either address label opens the address picker, whose result returns through
        // onActivityResult under REQUEST_ADDRESS.
        requireView().findViewById<TextView>(R.id.tvAddress)
                ?.setOnClickListener {
                    val intent = Intent()
                    intent.setClass(requireContext(), ReceivingAddressActivity::class.java)
                    startActivityForResult(intent, REQUEST_ADDRESS)
                }
        requireView().findViewById<TextView>(R.id.tvAddress1)
                ?.setOnClickListener {
                    val intent = Intent()
                    intent.setClass(requireContext(), ReceivingAddressActivity::class.java)
                    startActivityForResult(intent, REQUEST_ADDRESS)
                }

        // Tapping a category scrolls both bars to it. If the index is within the loaded list, it
        // stores that category's hd_cate_id in Hawk and reloads products from page 1. For example,
        // tapping position 2 of five categories stores categoryTypes[2].hd_cate_id, clears goods
        // and sends page 1 with that id.
        fastDeliveryCategoryAdapter!!.setOnItemClickListener { view, position ->
            requireView().findViewById<RecyclerView>(R.id.list_category)
                    .smoothScrollToPosition(position)
            requireView().findViewById<RecyclerView>(R.id.list_category1)
                    .smoothScrollToPosition(position)
            if (position < categoryTypes.size) {
                mPosition = position
                Hawk.put("hd_cate_id", categoryTypes[position].hd_cate_id)
                goods.clear()
                page = 1
                requestGoodsData(page)
                categoryTypes[position].hd_cate_id == "0"
            }
            // Redraws the bar in every case, including a position outside the list that changed
            // nothing.
            fastDeliveryCategoryAdapter!!.notifyDataSetChanged()


            // The filter box background is cleared on shax_f while the in-scroll header copy is
            // showing, and on shax_f1 otherwise.
            if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).getVisibility() == View.VISIBLE) {
                mWindow!!.setBackground(null)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd1_outside).getVisibility()
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).getVisibility()
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).getVisibility()
                requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).getVisibility()
                mWindow1!!.setBackground(null)
            }
        }

        // Both filter boxes open the same category panel through FastShopCategory.
        mWindow?.setOnClickListener {
            category.showCategory()
        }

        mWindow1?.setOnClickListener {
            category.showCategory()
        }



        // Measured in a post block so layout has run and getLocationOnScreen reports real
        // positions. Each y coordinate is divided by density and passed to ViewUtils.dip2px.
        // topHeight comes from tvAddress and topHeight1 from layout_lzd1.
        requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).post {
            val linearLocation = IntArray(2);
            //控件在窗体的y坐标(int)
            requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).getLocationOnScreen(linearLocation);
            val h = IntArray(2);
            //控件在窗体的y坐标(int)
            requireView().findViewById<TextView>(R.id.tvAddress).getLocationOnScreen(h);
            Log.v("getLocationOnScreen:", "," + linearLocation[1])
            Log.v("getLocationOnScreen:", "," + h[1])
            val density = requireContext().resources.displayMetrics.density
            Log.v("getLocationOnScreen:", "," + (linearLocation[1] / density))
            Log.v("getLocationOnScreen:", "," + (h[1] / density))
            topHeight = ViewUtils.dip2px(activity, h[1] / density)
            topHeight1 = ViewUtils.dip2px(activity, linearLocation[1] / density)
        }
        requireView().findViewById<MyScrollView>(R.id.scroll).setNestedScrollingEnabled(false)
        // Sticky-header switch. Each header has an in-scroll copy and an _outside copy. Once the
        // scroll offset reaches a header's threshold, the in-scroll copy is hidden and the
        // _outside copy shown, and below it the reverse. For example, with topHeight 240 and
        // topHeight1 600, y = 300 shows layout_lzd4_outside while layout_lzd1 stays visible.
        requireView().findViewById<MyScrollView>(R.id.scroll).setScrollChangeListener(MyScrollView.OnScrollChangeListener { x, y, oldX, oldY ->

            Log.d("test", "当前x：$x" + "当前y:" + y)
            if (y >= topHeight) {
                // INVISIBLE keeps layout_lzd4's space in the layout while it is hidden.
                // layout_lzd1 uses GONE and gives its space up.
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).setVisibility(View.INVISIBLE)
                requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).setVisibility(View.GONE)
            }
            if (y >= topHeight1) {
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd1_outside).setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd1_outside).setVisibility(View.GONE)
            }
        })
        // Pull-to-refresh restarts the chain from the featured step, skipping the city request. It
        // resets page, goods and goods_top, and stores cardid_zhixuan_lzd from Hawk as hd_cate_id.
        // While isUpdate is true, the category response then replaces that id with its first
        // category.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setOnRefreshListener {
            ProgressDialogUtil.showProgressDialog(activity)
            goods.clear()
            goods_top.clear()
            page = 1
            Hawk.put("selectedPosition", "0")
            requireView()
                .findViewById<RecyclerView>(R.id.list_category)
                .smoothScrollToPosition(0)
            val cardid_zhixuan: String? = Hawk.get<Any>("cardid_zhixuan_lzd")?.toString()
            Hawk.put("hd_cate_id", cardid_zhixuan)
            // This fragment's own RefreshEvent handler has no branch for this message, so only
            // other subscribers act on it.
            EventBus.getDefault()?.post(RefreshEvent("lzd_zhixuan_shuaxin"))
            requestTuijianData()
        }
        // Asks for the next page. An empty page later ends load-more with the no-more-data state.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setOnLoadMoreListener {
            ++page
            requestGoodsData(page)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * When the fragment is shown again, the selection marker is reset and the category bar
     * scrolled to its first item. Products are not reloaded here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Hawk.put("selectedPosition", "0")
            requireView()
                .findViewById<RecyclerView>(R.id.list_category)
                .smoothScrollToPosition(0)
        }
    }

    /**
     * Featured request with an empty body. Its response moves on to requestCategoryData only when
     * it has items.
     */
    private fun requestTuijianData() {
        HttpUtils.postUrl1(context, "client/waimai/zhixuan/tuijian", "", true, this)
    }

    /**
     * Category request. Its response chooses the selected category and requests products page 1.
     */
    private fun requestCategoryData() {
        HttpUtils.postUrl1(context, "client/waimai/zhixuan/index", "", false, this)
    }

    /**
     * Builds the body at send time from page and Hawk values, so a category or filter stored in
     * Hawk before the call is the one sent. A null Hawk value gives null through ?.toString(), and
     * JSONObject.put with null leaves that key out of the body.
     */
    private fun requestGoodsData(page: Int) {

        val jsonObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("hd_cate_id", Hawk.get<Any>("hd_cate_id")?.toString())
        jsonObject.put("min", Hawk.get<Any>("fast_min")?.toString())
        jsonObject.put("max", Hawk.get<Any>("fast_max")?.toString())
        jsonObject.put("type", Hawk.get<Any>("fast_type")?.toString())
        jsonObject.put("sort", Hawk.get<Any>("fast_sort")?.toString())
        Log.d("test", jsonObject.toString())
        HttpUtils.postUrl1(
                context,
                "client/waimai/zhixuan/pages",
                jsonObject.toString(),
                false,
                this
        )
    }

    /**
     * Sends the same fields as the products request to the city endpoint. On error "0" it stores
     * the returned data as Api.CITY_ID, starts the featured request and rebuilds FastShopCategory.
     * Any other error shows the message and closes the dialog, which ends the chain.
     */
    private fun requestCityID() {
        val jsonObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("hd_cate_id", Hawk.get<Any>("hd_cate_id")?.toString())
        jsonObject.put("min", Hawk.get<Any>("fast_min")?.toString())
        jsonObject.put("max", Hawk.get<Any>("fast_max")?.toString())
        jsonObject.put("type", Hawk.get<Any>("fast_type")?.toString())
        jsonObject.put("sort", Hawk.get<Any>("fast_sort")?.toString())
        HttpUtils.postUrl1(context, "client/waimai/zhixuan/getCityId", jsonObject.toString(), true, object : OnRequestSuccessCallback {
            override fun onBeforeAnimate() { /*ignored*/
            }

            override fun onErrorAnimate() { /*ignored*/
            }

            override fun onSuccess(url: String, string: String) {
                val gson = Gson()
                // Parsed with Gson. Every response handler in this file treats error "0" as
                // success.
                val baseResponse: BaseResponse = gson.fromJson(string, BaseResponse::class.java)
                if ("0" == baseResponse.error) {
                    Api.CITY_ID = baseResponse.data
                    Log.e("test111","Fast:"+Api.CITY_ID)
                    requestTuijianData()
                    // Rebuilt once the city id is known, again around the shared goods list.
                    category = rootView?.let {
                        FastShopCategory(requireActivity(), it, requireView().findViewById<View>(R.id.llShopCategory), goods)
                    }!!
                } else {
                    ToastUtil.show(baseResponse.message)
                    ProgressDialogUtil.dismiss(activity)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onSuccess(url: String, string: String?) {
        val gson = Gson()
        // Products page response. A non-empty page is appended to goods. An empty page 1 shows the
        // empty view and disables load-more, while an empty later page ends load-more with
        // no-more-data.
        if ("client/waimai/zhixuan/pages" == url) {
            val goodsModel = gson.fromJson(string, FastDeliveryGoods::class.java)
            if ("0" == goodsModel.error) {
                if (goodsModel.data.items.size > 0) {
                    goods.addAll(goodsModel.data.items)
                    requireView().findViewById<View>(R.id.empty_view).setVisibility(View.GONE)
                    requireView().findViewById<RecyclerView>(R.id.list_goods)
                            .setVisibility(View.VISIBLE)
                    // Load-more is enabled again, and the no-more-data state cleared, whenever a
                    // page brings items, so later pages can still load.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setEnableLoadMore(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setNoMoreData(false)
                } else {
                    if (page == 1) {
                        requireView().findViewById<View>(R.id.empty_view).setVisibility(View.VISIBLE)
                        requireView().findViewById<RecyclerView>(R.id.list_goods)
                                .setVisibility(View.GONE)
                        requireView().findViewById<RecyclerView>(R.id.list_goods1)
                                .setVisibility(View.GONE)
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setEnableLoadMore(false)
                    } else {
                        requireView().findViewById<View>(R.id.empty_view).setVisibility(View.GONE)
                        if(goodsModel.data.style.equals("0")){
                            requireView().findViewById<RecyclerView>(R.id.list_goods)
                                    .setVisibility(View.VISIBLE)
                        }else{
                            requireView().findViewById<RecyclerView>(R.id.list_goods1)
                                    .setVisibility(View.VISIBLE)
                        }

                        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishLoadMoreWithNoMoreData()
                    }
                }

                // Runs for every successful products response, empty or not. style "0" shows the
                // single-column list and any other value shows the grid, and the chosen adapter
                // receives the whole goods list.
                if(goodsModel.data.style.equals("0")){
                    requireView().findViewById<RecyclerView>(R.id.list_goods)
                            .setVisibility(View.VISIBLE)
                    requireView().findViewById<RecyclerView>(R.id.list_goods1)
                            .setVisibility(View.GONE)
                    goodsAdapter!!.setDataList1(goods)
                    // Page 1 redraws the whole list. Later pages report the new items as inserted
                    // at the end of the list.
                    if (page == 1) {
                        goodsAdapter!!.notifyDataSetChanged()
                    } else {
                        // For example, after page 2 brings 10 items on top of 20, goods.size is
                        // 30, so the range starts at 20 with count 10.
                        goodsAdapter!!.notifyItemRangeInserted(goods.size - goodsModel.data.items.size, goodsModel.data.items.size)
                    }
                }else{
                    requireView().findViewById<RecyclerView>(R.id.list_goods)
                            .setVisibility(View.GONE)
                    requireView().findViewById<RecyclerView>(R.id.list_goods1)
                            .setVisibility(View.VISIBLE)
                    goodsAdapter1!!.setDataList1(goods)
                    if (page == 1) {
                        goodsAdapter1!!.notifyDataSetChanged()
                    } else {
                        goodsAdapter1!!.notifyItemRangeInserted(goods.size - goodsModel.data.items.size, goodsModel.data.items.size)
                    }
                }

                // Closes the progress dialog and both SmartRefreshLayout indicators once the
                // products step finishes.
                ProgressDialogUtil.dismiss(activity)
                requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishLoadMore()
            } else {
                // The error code goes to Utils.exit before the message is shown, and goods keeps
                // what it had.
                Utils.exit(activity, goodsModel.error)
                ToastUtil.show(goodsModel.message)
                ProgressDialogUtil.dismiss(activity)
            }
        }
        // Category response, split on whether the returned list is empty. In both branches
        // categoryTypes is cleared and refilled from the response. A non-empty list sets the
        // adapter selection from Hawk, clears goods and requests page 1.
        if (("client/waimai/zhixuan/index" == url)) {
            val fastcategory = gson.fromJson(string, FastDeliveryModel::class.java)
            // Empty list: nothing is added, so the empty view shows. The category area and the
            // in-scroll layout_lzd4 are hidden, the _outside copy is shown, and the filter box on
            // the visible header copy is hidden. The dialog and refresh close here because no
            // products request follows.
            if (fastcategory.data.size == 0) {
                categoryTypes.clear()
                if ("0" == fastcategory.error) {
                    categoryTypes.addAll(fastcategory.data)
                    if (categoryTypes.size > 0 && isUpdate) {
                        Hawk.put("hd_cate_id", categoryTypes[0].hd_cate_id)
                    }

                    fastDeliveryCategoryAdapter?.setDataList(categoryTypes)
                    if (categoryTypes.size > 0) {
                        requireView().findViewById<TextView>(R.id.tv_condition).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.empty_view).setVisibility(View.GONE)
                        // The adapter selection is read back from Hawk, so it matches the
                        // hd_cate_id that requestGoodsData sends next.
                        fastDeliveryCategoryAdapter!!.setSelectTypeId(Hawk.get("hd_cate_id"))
                        fastDeliveryCategoryAdapter!!.getSelectTypeId().equals("0")
                        fastDeliveryCategoryAdapter!!.notifyDataSetChanged()
                        goods.clear()
                        page = 1
                        requestGoodsData(page)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_condition).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.empty_view).setVisibility(View.VISIBLE)
                    }
                } else {
                    Utils.exit(activity, fastcategory.error)
                    ToastUtil.show(fastcategory.message)
                }
                if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.shax_f).setVisibility(View.GONE)
                }
                if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1_outside).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.shax_f1).setVisibility(View.GONE)
                }
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd).setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).setVisibility(View.VISIBLE)
                ProgressDialogUtil.dismiss(activity)
                requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
            } else {
                // Non-empty list: the category area and in-scroll header show, and each filter box
                // shows when its header copy is visible. The dialog stays open until the products
                // response closes it.
                categoryTypes.clear()
                if ("0" == fastcategory.error) {
                    categoryTypes.addAll(fastcategory.data)
                    requireView().findViewById<RelativeLayout>(R.id.layout_lzd).setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).setVisibility(View.GONE)
                    requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).setVisibility(View.VISIBLE)
                    if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).getVisibility() == View.VISIBLE) {
                        requireView().findViewById<LinearLayout>(R.id.shax_f).setVisibility(View.VISIBLE)
                    }
                    if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1_outside).getVisibility() == View.VISIBLE) {
                        requireView().findViewById<LinearLayout>(R.id.shax_f1).setVisibility(View.VISIBLE)
                    }
                    // The first category becomes the selection only while isUpdate is true. After
                    // CateRefresh the "0" in Hawk is kept, so both the adapter and the products
                    // request use "0".
                    if (categoryTypes.size > 0 && isUpdate) {
                        Hawk.put("hd_cate_id", categoryTypes[0].hd_cate_id)
                    }

                    fastDeliveryCategoryAdapter?.setDataList(categoryTypes)
                    if (categoryTypes.size > 0) {
                        requireView().findViewById<TextView>(R.id.tv_condition).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.empty_view).setVisibility(View.GONE)
                        fastDeliveryCategoryAdapter!!.setSelectTypeId(Hawk.get("hd_cate_id"))
                        fastDeliveryCategoryAdapter!!.getSelectTypeId().equals("0")
                        fastDeliveryCategoryAdapter!!.notifyDataSetChanged()
                        goods.clear()
                        page = 1
                        requestGoodsData(page)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_condition).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.empty_view).setVisibility(View.VISIBLE)
                    }
                } else {
                    // A category error shows the message. In this branch the dialog is not closed.
                    Utils.exit(activity, fastcategory.error)
                    ToastUtil.show(fastcategory.message)
                }
            }
        }
        // Featured response. No items hides the featured area and both headers, shows the empty
        // view and ends the chain without loading categories. One item fills only the first card,
        // and two or more fill both cards from indexes 0 and 1. Either way the chain then
        // continues with requestCategoryData.
        if (("client/waimai/zhixuan/tuijian" == url)) {
            val fastdeleveryGoodsNew = gson.fromJson(string, FastDeliveryGoodsNew::class.java)

            if ("0" == fastdeleveryGoodsNew.error) {
                if (fastdeleveryGoodsNew.data.size == 0) {
                    requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).setVisibility(View.GONE)
                    requireView().findViewById<RelativeLayout>(R.id.layout_lzd).setVisibility(View.GONE)
                    requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).setVisibility(View.VISIBLE)
                    requireView().findViewById<View>(R.id.empty_view).setVisibility(View.VISIBLE)
                    ProgressDialogUtil.dismiss(activity)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()

                } else {
                    requireView().findViewById<View>(R.id.empty_view).setVisibility(View.GONE)
                    // Exactly one item: the second card's column, image and title are hidden. The
                    // image is hidden with INVISIBLE, so its space remains.
                    if (fastdeleveryGoodsNew.data.size == 1) {
                        requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).setVisibility(View.VISIBLE)
                        requireView().findViewById<RelativeLayout>(R.id.layout_lzd).setVisibility(View.VISIBLE)
                        requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.linear_two).setVisibility(View.GONE)
                        requireView().findViewById<ImageView>(R.id.img_2_lzd).setVisibility(View.INVISIBLE)
                        requireView().findViewById<TextView>(R.id.title_top_2).setVisibility(View.GONE)
                        // Items are appended, so index 0 is this response's first item only
                        // because goods_top was emptied before the request.
                        goods_top.addAll(fastdeleveryGoodsNew.data)
                        if (activity != null) {
                            // Glide loads only while the fragment has an activity, with corners
                            // rounded at radius 35.
                            Glide.with(activity!!)
                                    .load(goods_top!![0].photo)
                                    .apply(
                                            RequestOptions.bitmapTransform(
                                                    RoundedCorners(
                                                            35
                                                    )
                                            )
                                    )
                                    .into(requireView().findViewById<ImageView>(R.id.img_1_lzd))
                        }

                        requireView().findViewById<TextView>(R.id.title_top_1).setText(goods_top!![0].title)
                        requireView().findViewById<TextView>(R.id.pingfen_top1).setText(String.format("%s", goods_top!![0].avg_score))
                        requireView().findViewById<TextView>(R.id.yue_top_1).setText(String.format("月售%s", goods_top!![0].sales))
                        requireView().findViewById<TextView>(R.id.haoping_top_1).setText(String.format("好评%s", goods_top!![0].praise_s))
                        // praise_s holds a percentage such as "87%". The "%" is stripped and the
                        // rest is parsed as a number, so "87%" becomes 87, and the label shows only
                        // at 50 or above. A value that is not a number counts as 0.
                        val praise_1: String = goods_top!![0].praise_s.replace("%", "")
                        val order_item_two: Int = praise_1.toDoubleOrNull()?.toInt() ?: 0
                        if (order_item_two >= 50) {
                            requireView().findViewById<TextView>(R.id.haoping_top_1).setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<TextView>(R.id.haoping_top_1).setVisibility(View.GONE)
                        }
                        // An empty avg_score hides the score and shows the placeholder label.
                        // Otherwise a score of 2.0 or more is shown, and a lower one such as "1.5"
                        // shows the placeholder instead.
                        if (goods_top!![0].avg_score == "") {
                            requireView().findViewById<TextView>(R.id.pingfen_top1).setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.pingfen_top_zanwu1).setVisibility(View.VISIBLE)
                        } else {
                            if (goods_top!![0].avg_score.toFloat() >= 2.0) {
                                requireView().findViewById<TextView>(R.id.pingfen_top1).setVisibility(
                                        View.VISIBLE
                                )
                                requireView().findViewById<TextView>(R.id.pingfen_top_zanwu1).setVisibility(
                                        View.GONE
                                )
                            } else {
                                requireView().findViewById<TextView>(R.id.pingfen_top1).setVisibility(
                                        View.GONE
                                )
                                requireView().findViewById<TextView>(R.id.pingfen_top_zanwu1).setVisibility(
                                        View.VISIBLE
                                )
                            }
                        }

                        // Tapping the first card image opens its detail popup.
                        val detail = requireView().findViewById<ImageView>(R.id.img_1_lzd)
                        detail?.setOnClickListener {
                            showpopdetail_1()
                        }
                    } else {
                        // Two or more items: the second column, image and title are shown again,
                        // since a one-item response hides them.
                        requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).setVisibility(View.VISIBLE)
                        requireView().findViewById<RelativeLayout>(R.id.layout_lzd).setVisibility(View.VISIBLE)
                        requireView().findViewById<RelativeLayout>(R.id.layout_lzd4).setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.layout_lzd4_outside).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.linear_two).setVisibility(View.VISIBLE)
                        requireView().findViewById<ImageView>(R.id.img_2_lzd).setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.title_top_2).setVisibility(View.VISIBLE)
                        goods_top.addAll(fastdeleveryGoodsNew.data)
                        if (activity != null) {
                            Glide.with(activity!!)
                                    .load(goods_top!![0].photo)
                                    .apply(
                                            RequestOptions.bitmapTransform(
                                                    RoundedCorners(
                                                            35
                                                    )
                                            )
                                    )
                                    .into(requireView().findViewById<ImageView>(R.id.img_1_lzd))
                            Glide.with(activity!!)
                                    .load(goods_top!![1].photo)
                                    .apply(
                                            RequestOptions.bitmapTransform(
                                                    RoundedCorners(
                                                            35
                                                    )
                                            )
                                    )
                                    .into(requireView().findViewById<ImageView>(R.id.img_2_lzd))
                        }

                        requireView().findViewById<TextView>(R.id.title_top_1).setText(goods_top!![0].title)
                        requireView().findViewById<TextView>(R.id.title_top_2).setText(goods_top!![1].title)
                        requireView().findViewById<TextView>(R.id.pingfen_top1).setText(String.format("%s", goods_top!![0].avg_score))
                        requireView().findViewById<TextView>(R.id.pingfen_top2).setText(String.format("%s", goods_top!![1].avg_score))
                        requireView().findViewById<TextView>(R.id.yue_top_1).setText(String.format("月售%s", goods_top!![0].sales))
                        requireView().findViewById<TextView>(R.id.yue_top_2).setText(String.format("月售%s", goods_top!![1].sales))
                        requireView().findViewById<TextView>(R.id.haoping_top_1).setText(String.format("好评%s", goods_top!![0].praise_s))
                        requireView().findViewById<TextView>(R.id.haoping_top_2).setText(String.format("好评%s", goods_top!![1].praise_s))
                        // Same percentage rule as the single-card case, applied to each card's
                        // praise_s. For example, "45%" gives 45 and hides that card's label.
                        val praise_1: String = goods_top!![0].praise_s.replace("%", "")
                        val order_item_one: Int = praise_1.toDoubleOrNull()?.toInt() ?: 0
                        if (order_item_one >= 50) {
                            requireView().findViewById<TextView>(R.id.haoping_top_1).setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<TextView>(R.id.haoping_top_1).setVisibility(View.GONE)
                        }
                        val praise_2: String = goods_top!![1].praise_s.replace("%", "")
                        val order_item_two: Int = praise_2.toDoubleOrNull()?.toInt() ?: 0
                        if (order_item_two >= 50) {
                            requireView().findViewById<TextView>(R.id.haoping_top_2).setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<TextView>(R.id.haoping_top_2).setVisibility(View.GONE)
                        }
                        // Same score rule as the single-card case, checked separately for each
                        // card.
                        if (goods_top!![0].avg_score == "") {
                            requireView().findViewById<TextView>(R.id.pingfen_top1).setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.pingfen_top_zanwu1).setVisibility(View.VISIBLE)
                        } else {
                            if (goods_top!![0].avg_score.toFloat() >= 2.0) {
                                requireView().findViewById<TextView>(R.id.pingfen_top1).setVisibility(
                                        View.VISIBLE
                                )
                                requireView().findViewById<TextView>(R.id.pingfen_top_zanwu1).setVisibility(
                                        View.GONE
                                )

                            } else {
                                requireView().findViewById<TextView>(R.id.pingfen_top1).setVisibility(
                                        View.GONE
                                )
                                requireView().findViewById<TextView>(R.id.pingfen_top_zanwu1).setVisibility(
                                        View.VISIBLE
                                )
                            }
                        }
                        if (goods_top!![1].avg_score == "") {
                            requireView().findViewById<TextView>(R.id.pingfen_top2).setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.pingfen_top_zanwu2).setVisibility(View.VISIBLE)
                        } else {
                            if (goods_top!![1].avg_score.toFloat() >= 2.0) {
                                requireView().findViewById<TextView>(R.id.pingfen_top2).setVisibility(
                                        View.VISIBLE
                                )
                                requireView().findViewById<TextView>(R.id.pingfen_top_zanwu2).setVisibility(
                                        View.GONE
                                )

                            } else {
                                requireView().findViewById<TextView>(R.id.pingfen_top2).setVisibility(
                                        View.GONE
                                )
                                requireView().findViewById<TextView>(R.id.pingfen_top_zanwu2).setVisibility(
                                        View.VISIBLE
                                )
                            }
                        }
                        val detail = requireView().findViewById<ImageView>(R.id.img_1_lzd)
                        detail?.setOnClickListener {
                            showpopdetail_1()
                        }
                        // The second image opens showpopdetail_2, which reads goods_top[1]. This
                        // listener is set only in this branch, where at least two items exist.
                        val detail2 = requireView().findViewById<ImageView>(R.id.img_2_lzd)
                        detail2?.setOnClickListener {
                            showpopdetail_2()
                        }
                    }
                    // Categories load only after a non-empty featured response.
                    requestCategoryData()
                }
            } else {
                // Featured error: the message is shown, the dialog and refresh close, and the
                // chain stops.
                ToastUtil.show(fastdeleveryGoodsNew.message)
                ProgressDialogUtil.dismiss(activity)
                requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
            }
        }
    }

    /**
     * Builds and shows the detail popup for the first featured item. The banner list takes the
     * video URL first when it is non-empty, then each photo from hdinfo_img's photo array in
     * order. For example, a video plus photos p1 and p2 gives [video, p1, p2], and without the
     * video it gives [p1, p2]. The cover, when non-empty, goes to the video loader.
     */
    private fun showpopdetail_1() {
        val layoutInflater = LayoutInflater.from(activity)
        @SuppressLint("InflateParams") val popup =
                layoutInflater.inflate(R.layout.popuplayout_detail, null)
        val banner: Banner = popup.findViewById<View>(R.id.banner) as Banner
        val detailPhotosData: MutableList<String?> = ArrayList()
        val gson = Gson()
        detailPhotosData.clear()

        val loader = IjkVideoLoader()
        // hdinfo_img is read as a Gson JSON object. The cover and video entries must be present
        // because of the !!, and an empty string skips them.
        val cover = goods_top!![0].hdinfo_img.get("cover")!!.asString
        if (cover != "") {
            loader.setCover(cover)
        }

        val video = goods_top!![0].hdinfo_img.get("video")!!.asString
        if (video != "") {
            detailPhotosData.add(video)
        }

        // The photo array is parsed with fastjson. Each element is turned back into text and read
        // by Gson as a Section, of which only photo is used.
        val detailPhotosList: JSONArray = JSON.parseArray(
                goods_top!![0].hdinfo_img.get("photo").toString()
        )
        for (i in 0 until detailPhotosList.size) {
            run {
                val detailPhoto: Data_WaiMai_ShopDetail_new.DetailEntity.Section = gson.fromJson<Data_WaiMai_ShopDetail_new.DetailEntity.Section>(
                                detailPhotosList[i].toString(),
                                Data_WaiMai_ShopDetail_new.DetailEntity.Section::class.java
                        )

                Log.v("asdd", detailPhoto.photo)
                detailPhotosData.add(detailPhoto.photo)
            }
        }
        banner.setImages(detailPhotosData)
                .setImageLoader(GlideImageLoader())
                .setVideoLoader(loader)
                .start()
        popup.findViewById<TextView>(R.id.shop_detail).setText(goods_top!![0].shop_name)
        popup.findViewById<TextView>(R.id.title_detail).setText(goods_top!![0].title)
        val intro = popup.findViewById<TextView>(R.id.intro_detail)
        // A null intro and an empty intro both show the same fixed text.
        if (goods_top!![0].intro != null) {
            if (goods_top!![0].intro == "") {
                intro.setText("暂无详情")
            } else {
                intro.setText(goods_top!![0].intro)
            }
        } else {
            intro.setText("暂无详情")
        }
        val tv_xiangqing = popup.findViewById<RichEditText>(R.id.tv_xiangqing)
        // info is rendered as HTML in the RichEditText. An empty value renders fixed text instead.
        if (goods_top!![0].info == "") {
            tv_xiangqing.fromHtml("商品暂无详情")
        } else {
            tv_xiangqing.fromHtml(goods_top!![0].info)
        }

        popup.findViewById<Button>(R.id.button_detail).setText(goods_top!![0].praise)
        popup.findViewById<TextView>(R.id.price_detail).setText(goods_top!![0].zhixuan_price)
        val price = popup.findViewById<TextView>(R.id.price_detail_zhixuan)
        // The ordinary price is drawn struck through beside zhixuan_price. ANTI_ALIAS_FLAG is
        // included because assigning flags replaces all earlier paint flags.
        price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        price.text = goods_top!![0].price
        val jiesuan = popup.findViewById<ImageView>(R.id.button_jiesuan)
        // yyst "1" marks the shop as open. Both the checkout image and its click depend on it, so
        // for any other value a tap only shows a toast.
        if (goods_top!![0].yyst == "1") {
            jiesuan.setBackgroundResource(R.mipmap.zhixuan_laiyifen)
        } else {
            jiesuan.setBackgroundResource(R.mipmap.yidayang_lzd11)
        }
        jiesuan.setOnClickListener {
            if (goods_top!![0].yyst == "1") {
                requestOrder_1()
            } else {
                ToastUtil.show("商家已打烊")
            }
        }
        // The help icon shows formulastr in a dialog whose only button closes it.
        popup.findViewById<ImageView>(R.id.wenhao).setOnClickListener {
            val alertDialog = AlertDialog.Builder(requireActivity())
            alertDialog.setTitle("温馨提示")
            alertDialog.setMessage(goods_top!![0].formulastr)
            alertDialog.setPositiveButton(
                    "确定"
            ) { dialog, which -> }
            alertDialog.show()
        }

        // Full-width popup, 1700 px tall and focusable. It is created before setBackgroundAlpha,
        // which dereferences mPopWindow.
        mPopWindow = PopupWindow(popup, LinearLayout.LayoutParams.MATCH_PARENT, 1700, true)
        // Closing here also fires the dismiss listener, so the alpha reset and video release run
        // whether the popup closes by this button or by an outside touch.
        popup.findViewById<ImageView>(R.id.closepop)
                .setOnClickListener {
                    mPopWindow!!.dismiss()
                    val closelp = requireActivity().getWindow().getAttributes()
                    closelp.alpha = 1f
                    requireActivity().getWindow().setAttributes(closelp)
                    Jzvd.releaseAllVideos()
                }
        // Dims the activity window to 0.4 behind the popup.
        setBackgroundAlpha(0.4f)
        mPopWindow!!.setAnimationStyle(R.style.take_photo_anim)
        mPopWindow!!.setOutsideTouchable(true)
        mPopWindow!!.setFocusable(true)
        mPopWindow!!.showAtLocation(popup, Gravity.BOTTOM, 0, 0)
        // Replaces the listener that setBackgroundAlpha just installed, adding
        // Jzvd.releaseAllVideos so banner playback is released on every dismissal.
        mPopWindow!!.setOnDismissListener {
            val lp = requireActivity().getWindow().getAttributes()
            lp.alpha = 1f
            requireActivity().getWindow().setAttributes(lp)
            Jzvd.releaseAllVideos()
        }
    }

    /**
     * Builds the same popup as showpopdetail_1, but from goods_top[1]. It runs only from the
     * second card, which is wired up only when at least two featured items exist.
     */
    private fun showpopdetail_2() {
        val layoutInflater = LayoutInflater.from(activity)
        @SuppressLint("InflateParams") val popup =
                layoutInflater.inflate(R.layout.popuplayout_detail, null)
        val banner = popup.findViewById<View>(R.id.banner) as Banner
        val detailPhotosData: MutableList<String?> = ArrayList()
        val gson = Gson()
        detailPhotosData.clear()

        val loader = IjkVideoLoader()
        val cover = goods_top!![1].hdinfo_img.get("cover")!!.asString
        if (cover != "") {
            loader.setCover(cover)
        }

        val video = goods_top!![1].hdinfo_img.get("video")!!.asString
        if (video != "") {
            detailPhotosData.add(video)
        }
        val detailPhotosList: JSONArray = JSON.parseArray(goods_top!![1].hdinfo_img.get("photo").toString()
        )

        for (i in 0 until detailPhotosList.size) {
            run {
                val detailPhoto: Data_WaiMai_ShopDetail_new.DetailEntity.Section = gson.fromJson<Data_WaiMai_ShopDetail_new.DetailEntity.Section>(detailPhotosList[i].toString(), Data_WaiMai_ShopDetail_new.DetailEntity.Section::class.java)
                Log.v("asdd", detailPhoto.photo)

                detailPhotosData.add(detailPhoto.photo)
            }
        }

        banner.setImages(detailPhotosData).setImageLoader(GlideImageLoader()).setVideoLoader(loader).start()


        popup.findViewById<TextView>(R.id.shop_detail).setText(goods_top!![1].shop_name )
        popup.findViewById<TextView>(R.id.title_detail).setText(goods_top!![1].title )
        val intro = popup.findViewById<TextView>(R.id.intro_detail)
        if (goods_top!![1].intro != null) {
            if (goods_top!![1].intro == "") {
                intro.setText("暂无详情")
            } else {
                intro.setText(goods_top!![1].intro)
            }
        } else {
            intro.setText("暂无详情")
        }
        val tv_xiangqing = popup.findViewById<RichEditText>(R.id.tv_xiangqing)
        if (goods_top!![1].info == "") {
            tv_xiangqing.fromHtml("商品暂无详情")
        } else {
            tv_xiangqing.fromHtml(goods_top!![1].info)
        }
        popup.findViewById<Button>(R.id.button_detail).setText(goods_top!![1].praise )
        popup.findViewById<TextView>(R.id.price_detail).setText(goods_top!![1].zhixuan_price )

        val price = popup.findViewById<TextView>(R.id.price_detail_zhixuan)
        price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        price.text = goods_top!![1].price
        val jiesuan = popup.findViewById<ImageView>(R.id.button_jiesuan)

        if (goods_top!![1].yyst == "1") {
            jiesuan.setBackgroundResource(R.mipmap.zhixuan_laiyifen)
        } else {
            jiesuan.setBackgroundResource(R.mipmap.yidayang_lzd11)
        }
        jiesuan.setOnClickListener {
            if (goods_top!![1].yyst == "1") {
                requestOrder_2()
            } else {
                ToastUtil.show("商家已打烊")
            }
        }
        popup.findViewById<ImageView>(R.id.wenhao).setOnClickListener {
            val alertDialog = AlertDialog.Builder(requireActivity())
            alertDialog.setTitle("温馨提示")
            alertDialog.setMessage(goods_top!![0].formulastr)
            alertDialog.setPositiveButton(
                    "确定"
            ) { dialog, which -> }
            alertDialog.show()
        }


        mPopWindow = PopupWindow(popup, LinearLayout.LayoutParams.MATCH_PARENT, 1700, true)
        popup.findViewById<ImageView>(R.id.closepop)
                .setOnClickListener {
                    mPopWindow!!.dismiss()
                    val closelp = requireActivity().getWindow().getAttributes()
                    closelp.alpha = 1f
                    requireActivity().getWindow().setAttributes(closelp)
                    Jzvd.releaseAllVideos()
                }
        setBackgroundAlpha(0.4f)
        mPopWindow!!.setAnimationStyle(R.style.take_photo_anim)
        mPopWindow!!.setOutsideTouchable(true)
        mPopWindow!!.setFocusable(true)
        mPopWindow!!.showAtLocation(popup, Gravity.BOTTOM, 0, 0)
        mPopWindow!!.setOnDismissListener {
            val lp = requireActivity().getWindow().getAttributes()
            lp.alpha = 1f
            requireActivity().getWindow().setAttributes(lp)
            Jzvd.releaseAllVideos()
        }
    }

    /**
     * Sets window alpha and dimAmount to the same value. 1f clears FLAG_DIM_BEHIND and any other
     * value adds it, so 0.4f gives alpha 0.4, dim 0.4 and the flag on. Only 0.4f is passed in this
     * file, and mPopWindow must already exist.
     */
    private fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = requireActivity().getWindow().getAttributes()
        lp.alpha = bgAlpha
        lp.dimAmount = bgAlpha
        if (bgAlpha == 1f) {
            requireActivity().getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        requireActivity().getWindow().setAttributes(lp)
        // Default dismiss listener that restores full alpha. Both popup builders replace it right
        // after this call.
        mPopWindow!!.setOnDismissListener {
            val lp =
                requireActivity().getWindow().getAttributes()
            lp.alpha = 1f
            requireActivity().getWindow().setAttributes(lp)
        }
    }

    /**
     * Order check for the first featured item. It sends shop_id, huodong_id, product_id and num.
     * On error "0", a limit of "0" shows a toast, and any other limit opens
     * FastConfirmOrderActivity with the same three ids. Any exception while handling the response
     * shows a string resource and saves crash info.
     */
    private fun requestOrder_1() {

        val jsonObject = JSONObject()
        try {
            jsonObject.put("shop_id", goods_top!![0].shop_id )
            jsonObject.put("huodong_id", goods_top!![0].huodong_id )
            jsonObject.put("product_id", goods_top!![0].product_id )
            // num is read at send time from FastDeliveryOrderGoodsAdapter.goodsCount, not from any
            // state in this fragment.
            jsonObject.put("num", FastDeliveryOrderGoodsAdapter.goodsCount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = jsonObject.toString()
        Log.d("test", json)
        HttpUtils.postUrl1(
                activity,
                "client/waimai/zhixuan/order",
                json,
                false,
                object : OnRequestSuccessCallback {
                    override fun onBeforeAnimate() { /*ignored*/
                    }

                    override fun onErrorAnimate() { /*ignored*/
                    }

                    override fun onSuccess(url: String, string: String) {
                        try {
                            val gson = Gson()
                            // Kept in confirmOrder, so the field always holds the latest order
                            // check.
                            confirmOrder = gson.fromJson(string, FastDeliveryOrder::class.java)
                            if ("0" == confirmOrder?.error) {
                                val limit = confirmOrder?.data?.limit
                                if ("0" == limit) {
                                    ToastUtil.show("已达到当日限购份数")
                                } else {
                                    activity?.startActivity(
                                            Intent(
                                                    activity,
                                                    FastConfirmOrderActivity::class.java
                                            )
                                                    .putExtra("huodong_id", goods_top!![0].huodong_id )
                                                    .putExtra("product_id", goods_top!![0].product_id )
                                                    .putExtra("shop_id", goods_top!![0].shop_id )
                                    )
                                }
                            } else {
                                // A non-"0" error goes to Utils.exit, then its message is shown.
                                // No screen is opened.
                                Utils.exit(
                                        activity,
                                        confirmOrder?.error
                                )
                                ToastUtil.show(confirmOrder?.message)
                            }
                        } catch (e: Exception) {
                            // The text comes from a string resource when an activity exists and is
                            // null otherwise. The exception itself goes to
                            // Utils.saveCrashInfo2File.
                            ToastUtil.show(
                                    if (activity != null) activity!!.getString(R.string.数据解析异常) else null
                            )
                            Utils.saveCrashInfo2File(e)
                        }
                    }
                }
        )
    }

    /**
     * Same order check as requestOrder_1, using the ids of goods_top[1].
     */
    private fun requestOrder_2() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("shop_id", goods_top!![1].shop_id )
            jsonObject.put("huodong_id", goods_top!![1].huodong_id )
            jsonObject.put("product_id", goods_top!![1].product_id )
            jsonObject.put("num", FastDeliveryOrderGoodsAdapter.goodsCount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val json = jsonObject.toString()
        Log.d("test", json)
        HttpUtils.postUrl1(activity, "client/waimai/zhixuan/order", json, false, object : OnRequestSuccessCallback {
            override fun onBeforeAnimate() { /*ignored*/
            }

            override fun onErrorAnimate() { /*ignored*/
            }

            override fun onSuccess(url: String, string: String) {
                try {
                    val gson = Gson()
                    confirmOrder = gson.fromJson<FastDeliveryOrder>(string, FastDeliveryOrder::class.java)
                    if ("0" == confirmOrder?.error) {
                        val limit = confirmOrder?.data?.limit
                        if ("0" == limit) {
                            ToastUtil.show("已达到当日限购份数")
                        } else {
                            activity?.startActivity(
                                    Intent(
                                            activity,
                                            FastConfirmOrderActivity::class.java
                                    )
                                            .putExtra(
                                                    "huodong_id",
                                                    goods_top!![1].huodong_id
                                            )
                                            .putExtra(
                                                    "product_id",
                                                    goods_top!![1].product_id
                                            )
                                            .putExtra(
                                                    "shop_id",
                                                    goods_top!![1].shop_id
                                            )
                            )
                        }
                    } else {
                        Utils.exit(activity, confirmOrder?.error)
                        ToastUtil.show(confirmOrder?.message)
                    }
                } catch (e: Exception) {
                    ToastUtil.show(if (activity != null) activity!!.getString(R.string.数据解析异常) else null)
                    Utils.saveCrashInfo2File(e)
                }
            }
        })
    }

    /**
     * Handles the address result. Only RESULT_OK under REQUEST_ADDRESS is acted on, so a cancelled
     * picker changes nothing. The address, coordinates and city code are stored in fields and Api,
     * and all product, featured and category state is reset. An updateAddress MessageEvent is
     * posted and the chain restarts from requestCityID.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            Hawk.put("selectedPosition", "0")
            if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).getVisibility() == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.shax_f).setBackgroundResource(R.mipmap.line_lzd)
                // The resource set just above is replaced at once, so shax_f ends with no
                // background.
                requireView().findViewById<LinearLayout>(R.id.shax_f).setBackground(null)
            }
            if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1_outside).getVisibility() == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.shax_f1).setBackground(null)
            }
            val address = data?.getStringExtra("address")
            val stringExtra = data?.getStringExtra("cityCode")

            // The label updates and category.initCategory sit in a try, so an exception there
            // still lets the coordinate storage, reset and reload below run.
            try {
                selectAddress = address
                requireView().findViewById<TextView>(R.id.tvAddress)
                    ?.setText(address)
                requireView().findViewById<TextView>(R.id.tvAddress1)
                        ?.setText(address)
                Api.address = selectAddress

                category.initCategory()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A null intent or a missing extra gives 0.0.
            mLng = (data?.getDoubleExtra("lng", 0.0) ?: 0.0).toDouble()//存一哈
            Api.LON = mLng
            mLat = (data?.getDoubleExtra("lat", 0.0) ?: 0.0).toDouble()//存一哈
            Api.LAT = mLat
            isUpdate = true
            // A missing city code becomes "".
            mCityCode = stringExtra ?: ""
            categoryTypes.clear()
            page = 1
            goods.clear()
            goods_top.clear()
            goodsAdapter?.clear()
            goodsAdapter1?.clear()

            // This fragment's MessageEvent handler has no updateAddress branch; it handles
            // updateAddress only as a RefreshEvent. This post therefore reaches other subscribers.
            EventBus.getDefault()?.post(MessageEvent("updateAddress"))
            requestCityID()
        }
    }

    /**
     * RefreshEvent dispatcher. CateRefresh selects "0" and reloads categories, and Refresh reloads
     * products page 1 with the current Hawk filters. updateAddress resets everything and restarts
     * from the city request, and pop_reset repeats pull-to-refresh. Other messages are ignored.
     */
    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        if (event.getmMsg() == "CateRefresh") {
            ProgressDialogUtil.showProgressDialog(activity)
            page = 1
            goods.clear()
            goodsAdapter?.clear()
            goodsAdapter1?.clear()
            Hawk.put("selectedPosition", "-1")
            // "0" together with isUpdate false makes the coming category response keep this id as
            // the selection instead of its first category.
            Hawk.put("hd_cate_id", "0")
            isUpdate = false
            requestCategoryData()
            // The check runs before the category response arrives, so it compares against the
            // categories loaded earlier.
            if (mPosition < categoryTypes.size) {
                fastDeliveryCategoryAdapter!!.setSelectTypeId(Hawk.get("hd_cate_id"))
            }
            // The line_lzd background goes onto the filter box of whichever header copy is
            // visible.
            if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1).getVisibility() == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.shax_f).setBackgroundResource(R.mipmap.line_lzd)
            }
            if (requireView().findViewById<RelativeLayout>(R.id.layout_lzd1_outside).getVisibility() == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.shax_f1).setBackgroundResource(R.mipmap.line_lzd)
            }
        } else if (event.getmMsg() == "Refresh") {
            ProgressDialogUtil.showProgressDialog(activity)
            page = 1
            goods.clear()
            goodsAdapter?.clear()
            goodsAdapter1?.clear()
            requestGoodsData(page)
        } else if (event.getmMsg() == "updateAddress") {
            requireView().findViewById<TextView>(R.id.tvAddress)
                .setText(Api.address)
            requireView().findViewById<TextView>(R.id.tvAddress1)
                .setText(Api.address)
            page = 1
            goods.clear()
            goods_top.clear()
            goodsAdapter?.clear()
            goodsAdapter1?.clear()
            categoryTypes.clear()
            fastDeliveryCategoryAdapter?.clear()
            isUpdate = true
            ProgressDialogUtil.showProgressDialog(activity)
            requestCityID()
        }
        else if (event.getmMsg() == "pop_reset") {
            ProgressDialogUtil.showProgressDialog(activity)
            goods.clear()
            goods_top.clear()
            page = 1
            Hawk.put("selectedPosition", "0")
            requireView()
                .findViewById<RecyclerView>(R.id.list_category)
                .smoothScrollToPosition(0)
            val cardid_zhixuan: String? = Hawk.get<Any>("cardid_zhixuan_lzd")?.toString()
            Hawk.put("hd_cate_id", cardid_zhixuan)
            EventBus.getDefault()?.post(RefreshEvent("lzd_zhixuan_shuaxin"))
            requestTuijianData()
            requestGoodsData(page)

        }
    }

    /**
     * step_zhixuan reloads page 1 and sets the adapter selection from Hawk's hd_cate_id.
     * step_zhixuan_default selects the first loaded category in the adapter, which needs at least
     * one category, while the request still sends Hawk's hd_cate_id.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.message == "step_zhixuan") {
            ProgressDialogUtil.showProgressDialog(activity)
            page = 1
            fastDeliveryCategoryAdapter!!.setSelectTypeId(Hawk.get("hd_cate_id"))
            goods.clear()
            requestGoodsData(page)
        } else if (event.message == "step_zhixuan_default") {
            ProgressDialogUtil.showProgressDialog(activity)
            page = 1
            fastDeliveryCategoryAdapter!!.setSelectTypeId(categoryTypes.get(0).hd_cate_id)
            goods.clear()
            requestGoodsData(page)
        }
    }

    /**
     * The fragment takes no action on these two callbacks. Dialogs and refresh indicators are
     * closed only from onSuccess paths.
     */
    override fun onBeforeAnimate() {
    }

    override fun onErrorAnimate() {
    }

}
