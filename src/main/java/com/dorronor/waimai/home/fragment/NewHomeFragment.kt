/*
 * Builds the home screen from a server-described list of modules. After a one-shot AMap location
 * fix, or an address picked in ReceivingAddressActivity, it either posts to client/index/index or
 * reuses a cached payload. initModule then turns each module entry into header, background or
 * content views stacked in llModule. Coordinates and address live in this fragment and are
 * mirrored into Api's shared fields; the header's address line comes from the picked address or a
 * nearby POI search. Lists that need refreshing register UpdateListListener callbacks, which are
 * rebuilt on every render and replayed on resume or when the fragment is shown again.
 */
package com.dorronor.waimai.home.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.dorronor.common.model.HongbaoData
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.statusBarHeight
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBackgroundBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpBarrageItemBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpHeaderBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpRushBuyBeanThree
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.utils.HpJsonParser
import com.dorronor.mall.utils.HpModuleParser
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopCartActivity
import com.dorronor.waimai.dialog.RedPacketDialog
import com.dorronor.waimai.fragment.WaiMai_HomeFragment
import com.dorronor.waimai.home.activity.ReceivingAddressActivity
import com.dorronor.waimai.litepal.ShopCarOperator
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.ScreenUtils
import com.luck.picture.lib.permissions.RxPermissions
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_new_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.math.abs
import kotlin.math.max

/**
 * Acts as its own location, POI-search and scroll listener, and as a MainScope coroutine scope
 * that onDestroy cancels.
 */
class NewHomeFragment : Fragment(), AMapLocationListener, PoiSearch.OnPoiSearchListener, NestedScrollView.OnScrollChangeListener, CoroutineScope by MainScope() {

    /**
     * One-shot AMap client created in onViewCreated; it is restarted by tv_reload and started only
     * after location permission is granted.
     */
    private lateinit var mGpsLocation: AMapLocationClient
    private lateinit var mGpsLocationOps: AMapLocationClientOption
    /**
     * Smallest width in pixels the resizable search bar may take, set from 112dp in onViewCreated
     * (336px at density 3).
     */
    private var mSearchBarWidth = 0F
    /**
     * Header height in pixels (90dp), set in configSearchBar and passed to the shop and goods
     * module parsers; it stays 0 until a header module is rendered.
     */
    private var mHeight = 0
    /**
     * mLat and mLng are written together with Api.LAT and Api.LON, from either the GPS fix or the
     * picked address.
     */
    private var mLat = 0.0
    private var mLng = 0.0
    /**
     * City code for the POI search; it is replaced by the location fix or by the picked address,
     * where a missing code becomes empty.
     */
    private var mCityCode = "0"
    /**
     * Address chosen in ReceivingAddressActivity; configSearchBar shows it instead of a POI result
     * when the new header's address text is empty.
     */
    private var selectAddress: String? = null

    /**
     * Header views are reassigned by configSearchBar whenever a header is rebuilt. A field that
     * the chosen layout branch does not assign keeps the view from an earlier header.
     */
    private var rlSearchBar: RelativeLayout? = null
    private var tvAddress: TextView? = null
    private var rlAddress: RelativeLayout? = null
    private var ivLocation: ImageView? = null
    private var ivArrowDown: ImageView? = null
    private var rlSearchBox: RelativeLayout? = null
    /**
     * Set by the "loginSuccess" event and consumed in onHiddenChanged, so the red-packet request
     * waits until the fragment is shown.
     */
    private var loginFlag = false

    private lateinit var rxPermissions: RxPermissions

    private val TAG = NewHomeFragment::class.java.canonicalName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while the
        // fragment has no view.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_new_home, container, false)
    }

    /**
     * Handles two messages: a shop-item refresh reloads the cart badge, and a login success is
     * remembered for later; any other message is ignored.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        when (event.message) {
            WaiMai_HomeFragment.REFRESH_SHOPITEM -> {
                // The view check is needed because synthetic accessors such as fb_shop_car require
                // a live view, and this subscriber outlives the view.
                if (view != null && fb_shop_car.isVisible) {
                    updateCommodityCount()
                }
            }
            "loginSuccess" -> {
                loginFlag = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Converts 112dp to pixels for the current screen density.
        mSearchBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112f, resources.displayMetrics)
        srlMain.apply {
            setEnableLoadMore(false)
            // Pull-to-refresh always goes to the network, bypassing the cached payload used in
            // onLocationChanged.
            setOnRefreshListener {
                requestModule()
            }
        }
        nsvMain.setOnScrollChangeListener(this)

        mGpsLocation = AMapLocationClient(context)
        // One fix in high-accuracy mode, so onLocationChanged normally runs once for each
        // startLocation call.
        mGpsLocationOps = AMapLocationClientOption().apply {
            isOnceLocation = true
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        }
        mGpsLocation.setLocationOption(mGpsLocationOps)
        mGpsLocation.setLocationListener(this)

        rxPermissions = RxPermissions(activity!!)
        // Starts location only if both permissions are granted; otherwise the user is sent toward
        // picking an address by hand.
        rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe {
            if (it) {
                mGpsLocation.startLocation()
            } else {
                onLocationPermissionDenied()
            }
        }

        tv_locate.setOnClickListener {
            val intent = Intent(context, ReceivingAddressActivity::class.java)
            intent.putExtra("location_by_self", true)
            // Same request code as the header address click, so onActivityResult treats every
            // address pick alike.
            startActivityForResult(intent, REQUEST_ADDRESS)
        }
        tv_reload.setOnClickListener {
            // Stopping first lets the one-shot client run again and deliver a fresh fix.
            mGpsLocation.stopLocation()
            mGpsLocation.startLocation()
        }

        // Offset 0 means the bar is fully expanded, so the address, location and arrow icons are
        // shown. They are hidden only once the bar is fully collapsed; in between they keep their
        // last state.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                tvAddress?.visibility = View.VISIBLE
                ivLocation?.visibility = View.VISIBLE
                ivArrowDown?.visibility = View.VISIBLE
            } else {
                // For example, with totalScrollRange 270, an offset of -100 changes nothing, while
                // -270 hides the icons.
                if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    tvAddress?.visibility = View.INVISIBLE
                    ivLocation?.visibility = View.INVISIBLE
                    ivArrowDown?.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * Shows a dialog that cannot be cancelled and whose only button opens the manual address
     * picker, so the user cannot dismiss it without picking.
     */
    private fun onLocationPermissionDenied() {
        val title = getString(R.string.app_name)
        val ctx = context!!
        val alert = AlertDialog.Builder(ctx)
            .setTitle(R.string.定位权限)
            .setMessage(getString(R.string.permission_tip, title))
            .setPositiveButton(R.string.手动定位) { dialog, _ ->
                val intent = Intent(context, ReceivingAddressActivity::class.java)
                intent.putExtra("location_by_self", true)
                startActivityForResult(intent, REQUEST_ADDRESS)
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
        // The colour is applied in the show listener because AlertDialog only creates its buttons
        // when the dialog is shown.
        alert.setOnShowListener {
            val color = Color.parseColor("#14AAE4")
            alert.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color)
        }
        alert.show()
    }

    /**
     * errorCode 0 marks a successful fix. Any other code shows the failure bar and still notifies
     * MainActivity, without loading modules.
     */
    override fun onLocationChanged(location: AMapLocation) {
        if (location.errorCode == 0) {
            location_failed.visibility = View.GONE
            mCityCode = location.cityCode
            mLng = location.longitude.also { Api.LON = it }
            mLat = location.latitude.also { Api.LAT = it }
            // A non-empty payload stored under "home_data" is rendered directly. This path skips
            // the network request, the red-packet request and the refresh-spinner reset.
            val homeModuleData: String = Hawk.get("home_data", "")

            if (homeModuleData == "") {
                requestModule()
            } else {
                initModule(homeModuleData)
            }
        } else {
            // MainActivity is notified even on failure, so its startup flow does not wait on a fix
            // that never comes.
            location_failed.visibility = View.VISIBLE
            (activity as? MainActivity)?.initialSuccessful()
        }
    }

    /**
     * Fetches the module list over RxJava: the request runs on the io scheduler and the result is
     * handled on the main thread. It is called from the location fix, pull-to-refresh, an address
     * pick and refreshData.
     */
    private fun requestModule() {
        Log.d("test","lat${Api.LAT}")
        Log.d("test","lon${Api.LON}")
        HttpUtils.postWithObserver("client/index/index", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response can arrive after the view is destroyed, and the synthetic views
                // used below would then fail, so the response is dropped.
                if (view == null) return@subscribe
                // A parse or render failure is logged and MainActivity is still told loading
                // finished. The refresh spinner is still closed and the red packet still
                // requested after it.
                try {
                    initModule(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    (activity as? MainActivity)?.initialSuccessful()
                }
                requestRedPackage()
                location_failed.visibility = View.GONE
                srlMain.finishRefresh()
            }, {
                (activity as? MainActivity)?.initialSuccessful()
                if (view == null) return@subscribe
                srlMain.finishRefresh()
                Log.e(TAG, it.message.toString())
            })
    }

    /**
     * Rebuilds the whole home page from one payload. It runs on the main thread and touches views,
     * so it needs a live view. Each module entry is handled in server order, and unknown module
     * names are skipped silently.
     */
    private fun initModule(json: String) {
        val refreshLayout = llModule.findViewById<SmartRefreshLayout>(R.id.srlMain)
        // Ends any nested scroll in progress, for both touch and non-touch (fling) input, before
        // the children are removed.
        nsvMain.onStopNestedScroll(refreshLayout, ViewCompat.TYPE_TOUCH)
        nsvMain.onStopNestedScroll(refreshLayout, ViewCompat.TYPE_NON_TOUCH)
        // Old module views and their update callbacks are dropped together, so onResume never
        // notifies adapters of views that are gone.
        llModule.removeAllViews()
        updateListListeners.clear()
        val gson = Gson()
        // items holds the module descriptors; childJson holds separate list payloads looked up by
        // the keys "waimai", "mall" and "product".
        val items = HpJsonParser.parse(json)
        val childJson = HpJsonParser.parseListItem(json)
        // The cart button is visible by default; a "shop" module whose from value is "all" hides
        // it again.
        fb_shop_car.visibility = View.VISIBLE
        for (item in items) {
            when (item.module) {
                "header" -> {
                    val data = gson.fromJson(item.element, HpHeaderBean::class.java)
                    configSearchBar(data, mLng, mLat, mCityCode)
                }
                "background" -> {
                    val data = gson.fromJson(item.element, HpBackgroundBean::class.java)
                    configBackground(data)
                }
                "keyword" -> {
                    val data = gson.fromJson(item.element, HpKeywordBean::class.java)
                }
                "tuijian" -> {
                    val data = gson.fromJson(item.element, HpRecommendBean::class.java)
                    val view = HpModuleParser.parseRecommend(llModule, data)
                    llModule.addView(view)
                }
                "cate" -> {
                    val data = gson.fromJson(item.element, HpCategoryBean::class.java)
                    val view = HpModuleParser.parseCategory(llModule, data)
                    llModule.addView(view)
                }
                "activity" -> {
                    val activity = gson.fromJson(item.element, HpActivityBean::class.java)
                    val view = HpModuleParser.parseActivity(llModule, activity, object : HpModuleParser.OnCountDownCall {
                        override fun onFinish() {
                        }
                    })
                    llModule.addView(view)
                }
                "qiang" -> {
                    val data = gson.fromJson(item.element, HpRushBuyBean::class.java)
                    val view = HpModuleParser.parseRushBuy(llModule, data)
                    llModule.addView(view)
                }
                "seckill" -> {
                    val data = gson.fromJson(item.element, HpActivityBean::class.java)
                    val view = HpModuleParser.parseActivity(llModule, data, object : HpModuleParser.OnCountDownCall {
                        override fun onFinish() {
                        }
                    })
                    llModule.addView(view)
                }
                "cut" -> {
                    val data = gson.fromJson(item.element, HpBargainBean::class.java)
                    val view = HpModuleParser.parseBargain(llModule, data)
                    llModule.addView(view)
                }
                "shop" -> {
                    // A missing key in childJson yields null data, which is passed on to the
                    // parser as null.
                    val waimaiData = childJson["waimai"]?.let { gson.fromJson(it, HomeShopItems::class.java) }
                    val mallData = childJson["mall"]?.let { gson.fromJson(it, ShopListBean::class.java) }
                    val data = gson.fromJson(item.element, HpShopBean::class.java)
                    // Any from value other than "all" shows the cart button, loads its count and
                    // wires it to ShopCartActivity.
                    if (data.from != "all") {
                        fb_shop_car.visibility = View.VISIBLE
                        updateCommodityCount()
                        iv_shop_car.setOnClickListener {
                            startActivity(Intent(context, ShopCartActivity::class.java))
                        }
                    } else {
                        fb_shop_car.visibility = View.GONE
                    }
                    // The scroll callback shrinks the short search bar and replays the cart-button
                    // animation, much like onScrollChange but with a factor of 1 divided by the
                    // toolbar height.
                    val view = HpModuleParser.parseShop(llModule, data, mHeight, activity!!.statusBarHeight,
                        waimaiData, mallData, object : HpModuleParser.OnCountScroll {
                            override fun onCountScroll() {
                                rlSearchBar?.apply {
                                    // For example, a 600px bar in a 300px toolbar gives 600 ×
                                    // (1/300) = 2, which is raised to the minimum of 336px at
                                    // density 3.
                                    val mScrollAlpha = 1F / toolBarLayout.height
                                    val layoutParams = layoutParams
                                    val width = max(width * mScrollAlpha, mSearchBarWidth)
                                    layoutParams?.width = width.toInt()
                                    requestLayout()
                                }
                                hideShopCar()
                            }
                        })
                    val rvShops = view.findViewById<RecyclerView>(R.id.rvShops)
                    // The RecyclerView lookup can return null, and only an RvNearbyAdapter is
                    // refreshed; any other adapter, or none, is left alone.
                    updateListListeners.add(object : UpdateListListener {
                        override fun onUpdateList() {
                            val adapter = rvShops?.adapter
                            when (adapter) {
                                is RvNearbyAdapter -> adapter.notifyDataSetChanged()
                            }
                        }
                    })
                    llModule.addView(view)
                }
                "product" -> {
                    val mallGoods = childJson["product"]?.let { gson.fromJson(it, GoodsBean::class.java) }
                    val data = gson.fromJson(item.element, HpGoodsBean::class.java)
                    llModule.addView(HpModuleParser.parseGoods(llModule, data, mHeight, activity!!.statusBarHeight, mallGoods))
                }
                "pintuan" -> {
                    val data = gson.fromJson(item.element, HpGroupBuyBean::class.java)
                    val view = HpModuleParser.parseGroupBuy(llModule, data)
                    llModule.addView(view)
                }
                "waimai_product" -> {
                    val data = gson.fromJson(item.element, HpRecommendProduct::class.java)
                    val view = HpModuleParser.parseRecommendProduct(llModule, data)
                    llModule.addView(view)
                }
                "waimai_shop" -> {
                    val data = gson.fromJson(item.element, HpRecommendShop::class.java)
                    val view = HpModuleParser.parseRecommendShop(llModule, data)
                    // A refresh callback is registered only when the parser returns the
                    // RecyclerView itself and it already has an adapter.
                    if (view is RecyclerView) {
                        val adapter = view.adapter
                        if (adapter != null) {
                            updateListListeners.add(object : UpdateListListener {
                                override fun onUpdateList() {
                                    adapter.notifyDataSetChanged()
                                }
                            })
                        }
                    }
                    llModule.addView(view)
                }
                "banner1" -> {
                    val data = gson.fromJson(item.element, HpBannerBean::class.java)
                    val view = HpModuleParser.parseBanner(llModule, data)
                    llModule.addView(view)
                }
                "banner2" -> {
                    val data = gson.fromJson(item.element, HpBannerBean::class.java)
                    val bundle = Bundle()
                    // The floating red-packet image is hidden when is_display is "0" and shown for
                    // any other value, with its picture loaded from the banner URL.
                    iv_red_packet.visibility = if (data.hongbao.is_display.equals("0")) View.GONE else View.VISIBLE
                    Glide.with(context!!)
                        .asBitmap()
                        .load(data.hongbao.banner)
                        .into(iv_red_packet)
                    bundle.putString("url", data.hongbao.advlinkX)
                    // A tap opens WebActivity with advlinkX under the "url" extra.
                    iv_red_packet.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("url", data.hongbao.advlinkX)
                        startActivity(Intent().apply {
                            setClass(context!!, WebActivity::class.java)
                            putExtras(bundle)
                        })
                    }
                    val view = HpModuleParser.parseBannerTo(llModule, data)
                    llModule.addView(view)
                }
                "banner3" -> {
                    val data = gson.fromJson(item.element, HpRushBuyBeanThree::class.java)
                    val view = HpModuleParser.parseBannerThree(llModule, data)
                    llModule.addView(view)
                }
                "lifetuijian" -> {
                    val data = gson.fromJson(item.element, HomeSameCityInfoRecommend::class.java)
                    val view = HpModuleParser.parserSameCityTuijian(llModule, data)
                    llModule.addView(view)
                }
                "gonggao" -> {
                    val data = gson.fromJson(item.element, HomeGonggaoBean::class.java)
                    val view = HpModuleParser.parserGonggao(llModule,data)
                    llModule.addView(view)
                }
            }
        }
        (activity as? MainActivity)?.initialSuccessful()
    }

    /**
     * Refreshes registered lists on each resume, so data changed on other screens shows up.
     */
    override fun onResume() {
        super.onResume()
        updateListListeners.forEach {
            it.onUpdateList()
        }
    }

    /**
     * Fragments shown and hidden inside MainActivity do not get onResume, so the same refresh is
     * repeated here when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "hidden:$hidden")
        if (!hidden) {
            updateListListeners.forEach {
                it.onUpdateList()
            }
            // The flag is cleared after one use, so one login triggers at most one red-packet
            // request.
            if (loginFlag) {
                onLoginStateChange(true)
                loginFlag = false
            }
        }
    }

    private fun onLoginStateChange(loginState: Boolean) {
        if (loginState) {
            requestRedPackage()
        }
    }

    /**
     * Asks the server for red packets and shows RedPacketDialog only when at least one item came
     * back and the fragment still has a context.
     */
    private fun requestRedPackage() {

        Log.d("dbg","请求了红包...")
        HttpUtils.postUrlWithBaseResponse(context,"client/waimai/index/getTjHongbao", "", false,
            object : OnRequestSuccess<BaseResponse<HongbaoData>?>() {
                override fun onSuccess(url: String?, data: BaseResponse<HongbaoData>?) {
                    super.onSuccess(url, data)
                    Log.d("dbg","请求了红包..."+data?.data?.hongBao?.items?.size)
                    // run returns the list only when it is non-empty and the context is present;
                    // otherwise it returns null, so let never opens the dialog.
                    data?.data?.hongBao?.items?.run { if (isNotEmpty() && context != null) this else null }
                        ?.let {
                            RedPacketDialog(context!!, data.data.hongBao).show()
                        }
                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    e?.printStackTrace()
                }
            })
    }

    /**
     * Handles only REQUEST_ADDRESS with RESULT_OK. It stores the picked address and coordinates
     * both here and in Api, then reloads the modules for the new place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            val address = data?.getStringExtra("address")
            val cityCode = data?.getStringExtra("cityCode")
            try {
                selectAddress = address
                tvAddress?.text = address
                Api.address = selectAddress
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A missing extra gives 0.0, so a result without coordinates sets both values to 0.0.
            mLng = data?.getDoubleExtra("lng", 0.0) ?: 0.0
            Api.LON = mLng
            mLat = data?.getDoubleExtra("lat", 0.0) ?: 0.0
            Api.LAT = mLat
            mCityCode = cityCode ?: ""
            // The reload rebuilds the header, and configSearchBar then shows selectAddress in the
            // new address field.
            requestModule()
        }
    }

    private fun configBackground(backgroundBean: HpBackgroundBean) {
        if (!TextUtils.isEmpty(backgroundBean.background_color)) {
        }
        // Loads the image as a bitmap and sizes ivBackground to the full screen width while
        // keeping the image's aspect ratio.
        if (!TextUtils.isEmpty(backgroundBean.background_url)) {
            val target = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmapDrawable = BitmapDrawable(resources, resource)
                    // For example, a 750×300 image gives a ratio of 0.4; on a 1080px-wide screen
                    // the view becomes 432px tall.
                    val ratio = bitmapDrawable.intrinsicHeight * 1F / bitmapDrawable.intrinsicWidth
                    val layoutParams = ivBackground
                        .layoutParams
                    layoutParams.height = (resources.displayMetrics.widthPixels * ratio).toInt()
                    ivBackground
                        .layoutParams = layoutParams
                    ivBackground
                        .setImageDrawable(bitmapDrawable)
                }
            }
            Glide.with(this)
                .asBitmap()
                .load(backgroundBean.background_url)
                .into(target)
        }
    }

    /**
     * Rebuilds the toolbar header from the header module. It sizes the background as
     * configBackground does, inflates one of three layouts chosen by defaultX, fills in the
     * address, and wires the search clicks.
     */
    private fun configSearchBar(searchBean: HpHeaderBean, lng: Double, lat: Double, cityCode: String) {
        if (!TextUtils.isEmpty(searchBean.background_url)) {
            val target = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmapDrawable = BitmapDrawable(resources, resource)
                    val ratio = bitmapDrawable.intrinsicHeight * 1F / bitmapDrawable.intrinsicWidth
                    val layoutParams = ivBackground
                        ?.layoutParams
                    layoutParams?.height = (resources.displayMetrics.widthPixels * ratio).toInt()
                    ivBackground
                        ?.layoutParams = layoutParams
                    ivBackground
                        ?.setImageDrawable(bitmapDrawable)
                }
            }
            Glide.with(this)
                .asBitmap()
                .load(searchBean.background_url)
                .into(target)
        }

        // The same 90dp pixel value is stored for the module parsers and used as the toolbar's
        // minimum height.
        mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, resources.displayMetrics).toInt()
        toolBarLayout.minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, resources.displayMetrics).toInt()
        // Old header views are removed first, so repeated renders never stack headers. An unknown
        // defaultX leaves the toolbar empty.
        toolBarLayout.removeAllViews()

        var view: View? = null
        // "long_so" assigns rlSearchBox but not rlSearchBar, while "short_so" does the opposite.
        // Each branch therefore decides which click handler below is attached to a view from this
        // header.
        when (searchBean.defaultX) {
            "long_so" -> {
                Log.e("view", "so_long")
                view = LayoutInflater.from(context)
                    .inflate(R.layout.search_box_1, toolBarLayout, false)
                val tvTitle = view.findViewById<TextView>(R.id.tv_search)
                ivLocation = view.findViewById(R.id.iv_location)
                ivArrowDown = view.findViewById(R.id.iv_arrow_down)
                rlAddress = view.findViewById(R.id.rl_address)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBox = view.findViewById(R.id.rl_search_box)
                tvTitle.text = searchBean.title
            }
            "short_so" -> {
                Log.e("view", "so_short")
                view = LayoutInflater.from(context)
                    .inflate(R.layout.search_box_2, toolBarLayout, false)
                val tvTitle = view.findViewById<TextView>(R.id.tv_search)
                // These locals shadow the fields, so the appBar listener still holds the icons of
                // an earlier header, or null.
                val ivLocation = view.findViewById<ImageView>(R.id.iv_location)
                val ivArrowDown = view.findViewById<ImageView>(R.id.iv_arrow_down)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBar = view.findViewById(R.id.rl_search_bar)
                Glide.with(context!!)
                    .asBitmap()
                    .load(searchBean.arrowd)
                    .into(ivArrowDown)
                Glide.with(context!!)
                    .asBitmap()
                    .load(searchBean.location)
                    .into(ivLocation)
                tvTitle.text = searchBean.so_title
            }
            "have_weather" -> {
                Log.e("view", "have_weather")
                val weatherBean = searchBean.weather
                view = LayoutInflater.from(context)
                    .inflate(R.layout.search_box_3, toolBarLayout, false)
                val tvTitle = view.findViewById<TextView>(R.id.tv_search)
                val ivLocation = view.findViewById<ImageView>(R.id.iv_location)
                val ivArrowDown = view.findViewById<ImageView>(R.id.iv_arrow_down)
                rlAddress = view.findViewById(R.id.rl_address)
                tvAddress = view.findViewById(R.id.tv_address)
                rlSearchBox = view.findViewById(R.id.rl_search_box)
                val ivWeather = view.findViewById<ImageView>(R.id.iv_weather)
                val tvDegree = view.findViewById<TextView>(R.id.tv_degree)
                val tvWeatherType = view.findViewById<TextView>(R.id.tv_weather)
                val tvAirQuality = view.findViewById<TextView>(R.id.tv_air_quality)
                tvTitle.text = searchBean.so_title
                // Color.parseColor throws on a malformed value; in requestModule the try block
                // catches it.
                tvAddress?.setTextColor(Color.parseColor("#${searchBean.color}"))
                Glide.with(context!!)
                    .asBitmap()
                    .load(searchBean.arrowd)
                    .into(ivArrowDown)
                Glide.with(context!!)
                    .asBitmap()
                    .load(searchBean.location)
                    .into(ivLocation)
                Glide.with(context!!)
                    .asBitmap()
                    .load(weatherBean.icon)
                    .into(ivWeather)
                tvDegree.text = weatherBean.temperature
                tvWeatherType.text = weatherBean.title
                tvAirQuality.text = weatherBean.indicator
            }
        }
        if (view != null) {
            toolBarLayout.addView(view)
        }
        // The picked address wins only while the new address view is empty. When tvAddress is
        // null, text.toString() gives "null", which is not empty, so the POI search runs instead.
        if (!selectAddress.isNullOrEmpty() && TextUtils.isEmpty(tvAddress?.text.toString())) {
            tvAddress?.text = selectAddress
            Api.address = selectAddress
        } else {
            searchPoi(lng, lat, cityCode)
        }
        tvAddress?.setOnClickListener {
            val intent = Intent()
            intent.setClass(context!!, ReceivingAddressActivity::class.java)
            startActivityForResult(intent, REQUEST_ADDRESS)
        }
        // Chooses the search screen by module: "life" and "mall" open the mall search, "header"
        // opens NewSearchActivity, and any other value does nothing.
        rlSearchBox?.setOnClickListener {
            when (searchBean.module) {
                "life", "mall" -> {
                    startActivity(MallSearchActivity.buildIntent(context!!))
                }
                "header" -> {
                    startActivity(Intent().apply {
                        setClass(context!!, NewSearchActivity::class.java)
                    })
                }
            }
        }
        // Same choice keyed on so, with "waimai" leading to NewSearchActivity.
        rlSearchBar?.setOnClickListener {
            when (searchBean.so) {
                "life", "mall" -> {
                    startActivity(MallSearchActivity.buildIntent(context!!))
                }
                "waimai" -> {
                    startActivity(Intent().apply {
                        setClass(context!!, NewSearchActivity::class.java)
                    })
                }
            }
        }
    }

    /**
     * Starts an asynchronous POI search of the listed types within a 3000 radius around the
     * coordinates; the result arrives in onPoiSearched.
     */
    private fun searchPoi(lng: Double, lat: Double, cityCode: String) {
        val query = PoiSearch.Query("", "学校|商务住宅|门牌信息", cityCode)
        val poiSearch = PoiSearch(context, query)
        // LatLonPoint takes latitude first, the reverse of this method's parameter order.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 3000)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(poiItem: PoiItem, code: Int) {

    }

    /**
     * Shows the first POI's title, or a fixed placeholder text when there are no results, and
     * copies whatever text is shown into Api.address.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        val pois = result?.pois
        tvAddress?.text = if (pois.isNullOrEmpty()) "正在定位..." else pois.firstOrNull()?.title!!
        Api.address = tvAddress?.text.toString()
    }

    /**
     * Refresh callbacks for list modules; initModule clears and refills them, and onResume and
     * onHiddenChanged call them.
     */
    private val updateListListeners = arrayListOf<UpdateListListener>()

    /**
     * Scales the short search bar by scrollY divided by the toolbar height, never going below
     * mSearchBarWidth. Past 200px of scroll it replays the cart-button animation.
     */
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        rlSearchBar?.apply {
            val mScrollAlpha = 1F * scrollY / toolBarLayout.height
            val layoutParams = layoutParams
            // For example, a 600px bar in a 300px toolbar: scrollY 150 gives 300, raised to 336 at
            // density 3, and scrollY 600 gives 1200. Each step multiplies the bar's current width,
            // so results build on one another.
            val width = max(width * mScrollAlpha, mSearchBarWidth)
            layoutParams?.width = width.toInt()
            requestLayout()
        }
        // This runs on every scroll event beyond 200, so the animation restarts repeatedly while
        // scrolling.
        if (scrollY > 200) {
            hideShopCar()
        }
    }

    /**
     * Slides the cart button from a position where its centre sits on the screen's right edge back
     * to its place, while fading it from half to full opacity over one second.
     */
    private fun hideShopCar() {
        val alphaAnimation = AlphaAnimation(0.5f, 1.0f)
        alphaAnimation.duration = 1000

        // i is the button's centre x, and x is the distance to the screen's right edge; for
        // example, a screen 1080 wide with right 1040 and width 120 gives i = 980 and x = 100.
        val i = fb_shop_car.right - fb_shop_car.width / 2
        val screenSize = ScreenUtils.getScreenSize(context)
        val x = screenSize.widthPixels - i

        val translateAnimation = TranslateAnimation(x.toFloat(), 0f, 0f, 0f) //第一个值表示开始X轴的位置，第二个值表示X轴的目标位置Y轴同理（此处未改变y轴的位置）
        translateAnimation.duration = 1000

        val animationSet = AnimationSet(true)
        // fillAfter keeps the final frame, with the button in place and fully opaque, after the
        // animation ends.
        animationSet.fillAfter = true
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(translateAnimation)
        fb_shop_car.startAnimation(animationSet)
    }

    /**
     * Reads the cart count on the io scheduler and shows it on the main thread.
     */
    private fun updateCommodityCount() {
        ShopCarOperator.getInstance().shopcarCommodityCount.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                tv_commodity_count.text = it.toString()
            }, {
                // On error the badge shows 0 instead of keeping a stale count.
                tv_commodity_count.text = "0"
                it.printStackTrace()
            })
    }

    companion object {
        /**
         * Request code shared by every address-picker launch and checked in onActivityResult.
         */
        private const val REQUEST_ADDRESS = 0x123
    }
    /**
     * A capacity of Int.MAX_VALUE is Channel.UNLIMITED, so send never suspends.
     */
    val barrageChannel = Channel<HpBarrageItemBean.ItemsBean>(Integer.MAX_VALUE)

    private fun appendBarrageToChannel(items: List<HpBarrageItemBean.ItemsBean>) {
        // Sends on the fragment's MainScope; cancelling in onDestroy stops any sends not yet made.
        launch {
            items.forEach {
                barrageChannel.send(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels the MainScope coroutines together with the EventBus unregistration.
        cancel()
    }

    /**
     * Public entry point that forces a network reload of the modules, ignoring the cache.
     */
    fun refreshData(){
        Log.d("dbg","home页面开始刷新数据了...")
        requestModule()
    }
}
