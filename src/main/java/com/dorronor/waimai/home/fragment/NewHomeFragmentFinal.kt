/*
 * Shows the home screen: it checks a stored privacy-consent choice, then GPS and location
 * permission, asks AMap for a single location result, and uses it to fetch the home module JSON
 * and rebuild the page. Location results go through onLocationChanged either to requestModule or
 * to cached JSON from Hawk, and in both cases end in initModule. initModule empties every
 * container and hands each module, by its module name, to a parser that adds views. The address
 * label comes from a nearby POI search or from the address picker, whose result is also saved to
 * Hawk for later use when a location request fails. EventBus messages, pull to refresh and
 * countdown callbacks all re-enter requestModule, and RxJava subscriptions and the coroutine scope
 * are released in onDestroyView and onDestroy.
 */
package com.dorronor.waimai.home.fragment

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.google.gson.Gson
import com.dorronor.common.model.HongbaoData
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.getStatusBarHeight
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.JumpPermissionManagement
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.MallSearchActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.model.ActivityBean
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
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
import com.dorronor.mall.utils.WaiMaiShopCategory
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.activity.ShopCartActivity
import com.dorronor.waimai.adapter.FenleiAdapter
import com.dorronor.waimai.adapter.ImageAdapter
import com.dorronor.waimai.adapter.PintuanAdapter
import com.dorronor.waimai.adapter.RvHomeActivityAdapter
import com.dorronor.waimai.dialog.RedPacketDialog
import com.dorronor.waimai.fragment.WaiMai_HomeFragment
import com.dorronor.waimai.home.activity.ReceivingAddressActivity
import com.dorronor.waimai.interfaces.QMUITouchableSpan
import com.dorronor.waimai.litepal.ShopCarOperator
import com.dorronor.waimai.model.HomeCategory1
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.HpHeader1Bean
import com.dorronor.waimai.model.HpHeadershang2Bean
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.ShaiXuanModel
import com.dorronor.waimai.utils.ScreenUtils
import com.dorronor.waimai.utils.SharedPreferencesUtils
import com.dorronor.waimai.utils.SnackBarUtil
import com.dorronor.waimai.utils.ViewUtils
import com.dorronor.waimai.widget.CenterLinearLayoutManager
import com.luck.picture.lib.permissions.RxPermissions
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own CoroutineScope by handing back the context of a MainScope, so launch calls in
 * this class run on the main dispatcher and all of them end when onDestroy calls cancel(). It is
 * also the AMap location listener and the POI search listener, so both asynchronous results come
 * back to onLocationChanged and onPoiSearched on this instance.
 */
class NewHomeFragmentFinal : Fragment(), AMapLocationListener, PoiSearch.OnPoiSearchListener, CoroutineScope {
    /**
     * MainScope pairs the main dispatcher with a supervisor job, so one failing child does not
     * cancel its siblings; the whole scope is cancelled only from onDestroy.
     */
    private val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val TAG = NewHomeFragmentFinal::class.java.canonicalName

    /**
     * // 上次选择的收货地址
     */
    private var selectAddress: String? = null

    /**
     * Set when a loginSuccess message arrives and consumed in onHiddenChanged the next time the
     * fragment is shown, where it triggers one red-packet request and is reset to false; a login
     * while the fragment stays visible leaves it set until a later show.
     */
    private var loginFlag = false
    private var sp: SharedPreferences? = null
    private var sp1: SharedPreferences? = null
    /**
     * Registration is paired with unregister in onDestroy; the two must stay in these matching
     * callbacks, since registering the same subscriber twice with EventBus throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels every coroutine started through this scope, including any still sending barrage
        // items into barrageChannel.
        cancel()
    }

    private var rootView: View? = null
    /**
     * Holds the module request subscriptions from requestModule and requestModule1. onDestroyView
     * calls clear() rather than dispose(): pending requests are disposed so their callbacks never
     * reach a destroyed view, and the container stays usable when the view is created again.
     */
    private val moduleDisposables = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        moduleDisposables.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment's own layoutInflater is used instead of the inflater argument; the root is
        // kept in rootView because the shop module later passes it to WaiMaiShopCategory.
        rootView = layoutInflater.inflate(R.layout.fragment_new_home_main, container, false)
        return rootView
    }

    /**
     * Handles three MessageEvent strings. A shop-item refresh updates the cart badge only while
     * the floating cart is visible. loginSuccess only sets loginFlag, so the red packet is fetched
     * later in onHiddenChanged. updateAddress copies Api.address into the address label and
     * reloads every module. Any other message is ignored.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.message == WaiMai_HomeFragment.REFRESH_SHOPITEM) {
            if (requireView().findViewById<View>(R.id.fb_shop_car).visibility == View.VISIBLE) {
                updateCommodityCount()
            }
        } else if ("loginSuccess" == event.message) {
            loginFlag = true
        } else if (event.message.equals("updateAddress")) {
            requireView().findViewById<TextView>(R.id.tvAddress).setText(Api.address)
            requestModule()
        }
    }

    /**
     * Created only once location may be used: in onViewCreated when GPS is on and a permission is
     * held, for each granted entry in onRequestPermissionsResult, and on return from the 1315
     * settings screen. Being lateinit, it must not be read before one of these runs; the
     * REQUEST_ADDRESS_LZD branch checks isInitialized, and the REQUEST_ADDRESS branch reads it
     * inside a try.
     */
    private lateinit var mGpsLocation: AMapLocationClient//核心玩意

    private lateinit var mGpsLocationOps: AMapLocationClientOption//配置option
    private var mPopWindow: PopupWindow? = null
    private var rxPermissions: RxPermissions? = null
    /**
     * Last known longitude, latitude and city code. They start at 0.0, 0.0 and the string 0 and
     * are overwritten by a successful location result, by the saved fallback position or by a
     * picked address; each write to the coordinates is mirrored into Api.LON and Api.LAT.
     */
    private var mLng = 0.0
    private var mLat = 0.0
    private var mCityCode = "0"

    /**
     * Wires every listener and then chooses how to start. Nothing here fetches modules directly:
     * data loads only after a location result, a picked address, a pull to refresh or an
     * updateAddress message.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 112 dp converted to pixels; at density 3.0 this is 336f.
        mSearchBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112f, resources.displayMetrics)
        // Cached home JSON read from Hawk under home_data; a missing key gives null.
        // onLocationChanged renders it through initModule without a request unless Utils.isEmpty
        // reports it empty or isFirst is still true.
        json = Hawk.get("home_data")
        // Pull to refresh reloads every module and posts the same ShaiXuanModel(nof_lzd, nof_lzd)
        // event that a picked address posts, so ShaiXuanModel subscribers get one event from both
        // paths. The refresh indicator is stopped by requestModule's callbacks, not here.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setOnRefreshListener { refreshLayout: RefreshLayout? ->
            requestModule()
            EventBus.getDefault().post(ShaiXuanModel("nof_lzd", "nof_lzd"))
        }
        // Every vertical scroll change restarts the one-second cart-button animation in
        // hideShopCar; startAnimation replaces a running animation, so continuous scrolling keeps
        // restarting it from its first frame.
        requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).setOnVerticalScrollChangeListener { v: View?, scrollY: Int, oldScrollY: Int, scrollState: Int ->
            hideShopCar()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).setOnMultiPurposeListener(object : OnMultiPurposeListener {
            override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}
            override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}
            override fun onRefresh(refreshLayout: RefreshLayout) {}
            override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {}
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {}

            // Passes the footer's drag offset to the sticky offset, so stuck children move with
            // the footer while it is pulled. Every other callback of this listener is empty.
            override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).setStickyOffset(offset)
            }

            override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}
            override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}
            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {}
            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}
        })
        //获取搜索框的位置
        val location = IntArray(2)
        // Reads the search bar's on-screen y position in pixels. This runs before the first layout
        // pass, so it gets whatever position the view has at this moment. The value is turned into
        // dp by dividing by density and passed to ViewUtils.dip2px; for example, y 240 px at
        // density 3.0 gives 80f.
        requireView().findViewById<LinearLayout>(R.id.layoutSearch).getLocationOnScreen(location)
        topHeight = ViewUtils.dip2px(activity, location[1] / requireContext().resources.displayMetrics.density)

        run {
            // Runs whenever the set of permanently stuck children changes: the tianchong view is
            // shown while layoutSearch is stuck and hidden otherwise. Assigning the unchanged
            // layout params back makes layoutSearch request a new layout.
            requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).setOnPermanentStickyChangeListener { stickyChildren ->
                val lp = requireView().findViewById<LinearLayout>(R.id.layoutSearch).layoutParams

                if (requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).theChildIsStick(requireView().findViewById(R.id.layoutSearch))) {
                    requireView().findViewById<View>(R.id.tianchong).setVisibility(View.VISIBLE)
                } else {
                    requireView().findViewById<View>(R.id.tianchong).setVisibility(View.GONE)
                }

                requireView().findViewById<LinearLayout>(R.id.layoutSearch).layoutParams = lp
            }
        }


        // Consent state written by showPopupWindow: empty before any choice, then agree or
        // noagree.
        val newagree = SharedPreferencesUtils.getParam(getContext(), "newagree", "") as String
        if (newagree.isEmpty()) showPopupWindow() // a new install is asked for its consent
        // Only the exact value noagree skips location. An empty value shows the consent popup
        // above and still falls into the else branch, so location starts on a new install while
        // the popup is open. With noagree the failure panel replaces the content, and
        // initialSuccessful is still called when the host is MainActivity, even though nothing
        // loads.
        if (newagree.equals("noagree")) {
            requireView().findViewById<View>(R.id.location_failed).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.srlMain).visibility = View.GONE
            if (activity is MainActivity) {
                val activity = activity as MainActivity?

                activity!!.initialSuccessful()
            }
        } else {
            // The cast to a non-null LocationManager requires the fragment to be attached. Only
            // the gps provider is checked, so a device with just network location switched on
            // takes the settings branch.
            val locationManager = activity?.getSystemService("location") as LocationManager
            val isOpen = locationManager.isProviderEnabled("gps")
            if (isOpen) {
                // The failure panel needs both checks to fail: holding either fine or coarse
                // permission is enough to start the client.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requireView().findViewById<View>(R.id.location_failed).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.srlMain).visibility = View.GONE
                    if (activity is MainActivity) {
                        val activity = activity as MainActivity?
                        activity!!.initialSuccessful()
                    }
                } else {
                    // One-shot, high-accuracy request: the client reports a single result to
                    // onLocationChanged. The same setup is repeated in onRequestPermissionsResult
                    // and in the 1315 branch of onActivityResult, so any change to these options
                    // must be made in all three places.
                    mGpsLocation = AMapLocationClient(getContext())
                    mGpsLocationOps = AMapLocationClientOption()
                    mGpsLocationOps.isOnceLocation = true
                    mGpsLocationOps.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    mGpsLocation.setLocationOption(mGpsLocationOps)
                    mGpsLocation.setLocationListener(this)
                    rxPermissions = RxPermissions(requireActivity())
                    //开始定位
                    mGpsLocation.startLocation()
                }
            } else {
                // GPS is off, so the system location settings open under request code 1315. On
                // return, onActivityResult checks the permissions again and, if either is held,
                // builds a new client and starts it.
                Toast.makeText(activity, "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, 1315)
            }
        }


        // Without consent the popup is shown again. Otherwise the address picker opens with
        // location_by_self set, and its RESULT_OK answer is handled in onActivityResult under
        // REQUEST_ADDRESS.
        requireView().findViewById<TextView>(R.id.tv_locate).setOnClickListener {

            val pp = SharedPreferencesUtils.getParam(getContext(), "newagree", "") as String
            if (pp.equals("noagree")) {

                showPopupWindow()
            } else {

                val intent = Intent(getContext(), ReceivingAddressActivity::class.java)
                intent.putExtra("location_by_self", true)
                startActivityForResult(intent, REQUEST_ADDRESS)
            }
        }
        // Opens the explanation dialog whose confirm button runs the permission and settings steps
        // in showDialog; nothing happens if the fragment is detached.
        requireView().findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            getActivity()?.let { showDialog(it, "权限请求", "该应用需要获取您的定位权限，以便了解您的位置，从而进行配送路线规划等功能。") }

        }
        // Same picker launch as tv_locate but without the location_by_self extra; tv_address below
        // repeats it.
        requireView().findViewById<TextView>(R.id.tvAddress)?.let {
            it.setOnClickListener {
                val pp = SharedPreferencesUtils.getParam(getContext(), "newagree", "") as String
                if (pp.equals("noagree")) {
                    showPopupWindow()
                } else {
                    val intent = Intent()
                    intent.setClass(requireContext(), ReceivingAddressActivity::class.java)
                    startActivityForResult(intent, REQUEST_ADDRESS)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_address)?.let {
            it.setOnClickListener {
                val pp = SharedPreferencesUtils.getParam(getContext(), "newagree", "") as String
                if (pp.equals("noagree")) {
                    showPopupWindow()
                } else {
                    val intent = Intent()
                    intent.setClass(requireContext(), ReceivingAddressActivity::class.java)
                    startActivityForResult(intent, REQUEST_ADDRESS)
                }
            }
        }
        // The adapter keeps the pintuanTypes list it was built with, which is why initModule
        // clears and refills that list instead of assigning a new one.
        requireView().findViewById<RecyclerView>(R.id.pintuan_tuijian).setLayoutManager(LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false))
        pintuanAdapter = PintuanAdapter(getContext(), pintuanTypes)
        (requireView().findViewById<RecyclerView>(R.id.pintuan_tuijian)).adapter = pintuanAdapter
        // Requires login; otherwise the login screen opens. The route joins BASE_URL_LZD,
        // shop.example/, pintuanurl and the product id; for example, pintuanurl p and product_id 7
        // give BASE_URL_LZD + shop.example/p?product_id=7. pintuanurl stays empty until a
        // pintuan_tuijian module arrives.
        pintuanAdapter!!.buttonSetOnclick1(PintuanAdapter.ButtonInterface1 { v, position ->
            if (Auth.hasLogin()) {

                JHRoute.route(Api.BASE_URL_LZD + "shop.example/" + pintuanurl + "?product_id=" + pintuanTypes[position].product_id)
            } else {
                startActivity(Utils.getLoginIntent(getContext()))
            }
        })
        // Same in-place sharing as the group-buy list: the adapter holds fenleiTypes, which the
        // shop module refills.
        requireView().findViewById<RecyclerView>(R.id.cate_index).setLayoutManager(CenterLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false))
        fenleiAdapter = FenleiAdapter(getContext(), fenleiTypes)
        (requireView().findViewById<RecyclerView>(R.id.cate_index)).adapter = fenleiAdapter
        // On a category tap, scrheight sums the heights of the search bar, the new-banner block
        // and whichever of ban_total_new, pintuanL and Link are visible; with only ban_total_new
        // shown, 150 + 400 + 200 gives 750. The sum is stored in Hawk under srollheight_lzd, the
        // tab is scrolled into view, and ShaiXuanModel carries the category id and title to
        // subscribers. initModule sets the visibility of the three optional blocks from the module
        // list.
        fenleiAdapter!!.buttonSetOnclick(FenleiAdapter.ButtonInterface { v, position ->
            scrheight = requireView().findViewById<LinearLayout>(R.id.layoutSearch).height + requireView().findViewById<LinearLayout>(R.id.layout_new_banner).height

            if (requireView().findViewById<LinearLayout>(R.id.ban_total_new).getVisibility() === View.VISIBLE) {
                scrheight += requireView().findViewById<LinearLayout>(R.id.ban_total_new).height

            }
            if (requireView().findViewById<LinearLayout>(R.id.pintuanL).getVisibility() === View.VISIBLE) {
                scrheight += requireView().findViewById<LinearLayout>(R.id.pintuanL).height

            }
            if (requireView().findViewById<LinearLayout>(R.id.Link).getVisibility() === View.VISIBLE) {
                scrheight += requireView().findViewById<LinearLayout>(R.id.Link).height

            }
            Hawk.put("srollheight_lzd", scrheight)
            requireView().findViewById<RecyclerView>(R.id.cate_index).smoothScrollToPosition(position)
            EventBus.getDefault().post(ShaiXuanModel(fenleiTypes[position].getCate_id(), fenleiTypes[position].getTitle()))
        })
        // Login required. An empty shang1link does nothing, the value zhixuan posts
        // MessageEvent(step_zhixuan) instead of routing, and any other value goes to JHRoute. The
        // link is filled by the shang2 module, and the next handler applies the same rules to
        // shang2link.
        getView()?.findViewById<ImageView>(R.id.layout_banner2_new)?.let { it.setOnClickListener {
            if (Auth.hasLogin()) {

                if (shang1link.equals("")) {
                } else {
                    if (shang1link.equals("zhixuan")) {
                        EventBus.getDefault().post(MessageEvent("step_zhixuan"))
                    } else {
                        JHRoute.route(shang1link)
                    }
                }
            } else {
                startActivity(Utils.getLoginIntent(getContext()))
            }
        } }
        getView()?.findViewById<ImageView>(R.id.layout_banner3_new)?.let { it.setOnClickListener {
            if (Auth.hasLogin()) {
                if (shang2link.equals("")) {
                } else {
                    if (shang2link.equals("zhixuan")) {
                        EventBus.getDefault().post(MessageEvent("step_zhixuan"))
                    } else {
                        JHRoute.route(shang2link)
                    }
                }
            } else {
                startActivity(Utils.getLoginIntent(getContext()))
            }
        } }

        // Routes to the group-buy page without a product id, using the pintuanurl from the last
        // pintuan_tuijian module.
        getView()?.findViewById<RelativeLayout>(R.id.pintuan_more)?.let {
            it.setOnClickListener {
                if (Auth.hasLogin()) {
                    JHRoute.route(Api.BASE_URL_LZD + "shop.example/" + pintuanurl)
                } else {
                    startActivity(Utils.getLoginIntent(getContext()))
                }

            }
        }
        // Both L-link tiles need login and a non-empty URL. initModule resets the URL to empty
        // when the server sends an empty url, and such a tile then shows a placeholder image and
        // ignores taps. The page opens in WebActivity under BASE_URL_LZD + shop.example/.
        getView()?.findViewById<LinearLayout>(R.id.laohuji_lzd)?.let { it.setOnClickListener {
            if (Auth.hasLogin()) {
                if (laohujiurl.equals("")) {

                } else {
                    startActivity(WebActivity.buildIntentWithoutFlag(requireContext(), Api.BASE_URL_LZD + "shop.example/" + laohujiurl))
                }
            } else {
                startActivity(Utils.getLoginIntent(getContext()))
            }
        } }
        getView()?.findViewById<LinearLayout>(R.id.paotui_lzd)?.let { it.setOnClickListener {
            if (Auth.hasLogin()) {
                if (paotuiurl.equals("")) {
                } else {
                    startActivity(WebActivity.buildIntentWithoutFlag(requireContext(), Api.BASE_URL_LZD + "shop.example/" + paotuiurl))
                }
            } else {
                startActivity(Utils.getLoginIntent(getContext()))
            }
        } }
    }

    private var window: Window? = null

    /**
     * The confirm button runs one of several paths. Without consent, the popup is shown. When
     * isdwqx is nor and location services are off, the location settings open under
     * REQUEST_ADDRESS_LZD, falling back to the general settings screen and ignoring a failure
     * there. When services are on, or isdwqx is unnor, checkPermission runs only while isfirstpre
     * is 0; otherwise a toast points to the settings. Any other isdwqx value only dismisses, and
     * cancel just cancels the dialog.
     */
    fun showDialog(context: Activity, title: String, message: String) {
        val builder = AlertDialog.Builder(
                context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("确定") { dialogInterface, id ->
            val pp = SharedPreferencesUtils.getParam(context, "newagree", "") as String
            if (pp.equals("noagree")) {
                showPopupWindow()
            } else {
                if (isdwqx.equals("nor")) {
                    if (isLocationEnabled()) {
                        // isfirstpre becomes 1 after the first denied entry in
                        // onRequestPermissionsResult. After one denial this dialog only shows the
                        // toast and no longer requests; for example, a user who denied once and
                        // returns with isdwqx at unnor gets only the toast.
                        val issp = SharedPreferencesUtils.getParam(context, "isfirstpre", "0") as String
                        if (issp.equals("0")) {
                            checkPermission()
                        } else {
                            ToastUtil.show("去设置中打开位置权限信息")
                        }

                    } else {
                        val intent = Intent()
                        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        try {
                            startActivityForResult(intent, REQUEST_ADDRESS_LZD)

                        } catch (ex: ActivityNotFoundException) {
                            intent.action = Settings.ACTION_SETTINGS
                            try {
                                startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }

                    }
                } else if (isdwqx.equals("unnor")) {
                    val issp = SharedPreferencesUtils.getParam(context, "isfirstpre", "0") as String
                    if (issp.equals("0")) {
                        checkPermission()
                    } else {
                        ToastUtil.show("去设置中打开位置权限信息")
                    }
                }
            }
            dialogInterface.dismiss()
        }
        builder.setNegativeButton("取消") { dialogInterface, i -> dialogInterface.cancel() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Shows the explanation snackbar first. On API 23 and above it compares each location
     * permission with 0, the value of PackageManager.PERMISSION_GRANTED; a missing activity gives
     * null, which also counts as not granted. Unless both are granted, both are requested under
     * code 1003, answered in onRequestPermissionsResult. Unlike the start-up check, which accepts
     * either permission, this one wants both. Below API 23 it returns true without checking.
     */
    fun checkPermission(): Boolean? {
        val permission: Activity? = activity
        SnackBarUtil.show(permission, view?.findViewById(R.id.tv_reload), "存储权限说明：",
                "该应用需要获取您的定位权限，以便了解您的位置，从而进行配送路线规划等功能。")
        var hasPermission = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用动态权限
            val has_permission_read = getActivity()?.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")
            if (has_permission_read != 0) {
                hasPermission = false
            }
            val has_permission_write = getActivity()?.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
            if (has_permission_write != 0) {
                hasPermission = false
            }
            Log.i("电话权限获取", " ： " + hasPermission)
            if (!hasPermission) {
                requestPermissions(
                        arrayOf<String>(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
                        1003
                )
            }
        }

        return hasPermission
    }

    /**
     * Each entry of the 1003 result is handled on its own. A granted entry builds and starts a
     * fresh client and replaces mGpsLocation, so granting both starts two one-shot requests. A
     * denied entry stores isfirstpre 1, sets isdwqx to unnor and shows a toast. For example, fine
     * granted and coarse denied starts one client and still marks the request as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1003) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGpsLocation = AMapLocationClient(getContext())
                    mGpsLocationOps = AMapLocationClientOption()
                    mGpsLocationOps.isOnceLocation = true
                    mGpsLocationOps.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    mGpsLocation.setLocationOption(mGpsLocationOps)
                    mGpsLocation.setLocationListener(this)
                    rxPermissions = RxPermissions(activity!!)
                    //开始定位
                    mGpsLocation.startLocation()
                } else {
                    SharedPreferencesUtils.setParam(getContext(), "isfirstpre", "1")
                    val flag = activity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, permissions[i]) }
                    if (!flag!!) {
                        isdwqx = "unnor"
                        ToastUtil.show("请手动打开位置权限")
                    } else {
                        isdwqx = "unnor"
                        ToastUtil.show("请手动打开位置权限")
                    }
                }
            }
        }
    }

    /**
     * 没有权限后,弹出提示
     */
    private fun onLocationPermissionDenied() {
        // A dialog that cannot be cancelled and has two exits. The positive button opens the
        // address picker with location_by_self under REQUEST_ADDRESS and dismisses; the negative
        // button hands over to JumpPermissionManagement.GoToSetting. When shown, it looks up a
        // view by DialogInterface.BUTTON_POSITIVE and, if one is found, sets its text color.
        val appName = getString(R.string.app_name)
        val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.定位权限)
                .setMessage(getString(R.string.permission_tip, appName))
                .setPositiveButton(R.string.手动定位) { p0, p1 ->
                    val intent = Intent(getContext(), ReceivingAddressActivity::class.java)
                    intent.putExtra("location_by_self", true)
                    startActivityForResult(intent, REQUEST_ADDRESS)
                    p0.dismiss()
                }
                .setNegativeButton(R.string.去设置) { dialog, which ->
                    JumpPermissionManagement.GoToSetting(getActivity())
                }
                .setCancelable(false)
                .create()
        dialog.setOnShowListener { dialog1 -> dialog.findViewById<TextView>(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.parseColor("#14AAE4")) }
        dialog.show()
    }

    /**
     * Home JSON from the Hawk key home_data, read once in onViewCreated; only onLocationChanged
     * reads it.
     */
    private var json: String? = null

    /**
     * 定位成功后 得到经纬度
     * 去请求附近的商铺
     */
    override fun onLocationChanged(location: AMapLocation) {
        // Error code 0 is success; any other code takes the fallback branch.
        Log.d("test", location.errorCode.toString())

        when (location.errorCode) {
            0 -> {
                requireView().findViewById<View>(R.id.location_failed).visibility = View.GONE
                requireView().findViewById<View>(R.id.srlMain).visibility = View.VISIBLE


                // A successful result replaces the city code and coordinates and mirrors them into
                // Api. Modules come from the network on first launch or when no cached JSON
                // exists; otherwise the cached JSON is rendered without a request. isFirst is
                // written false only on the network path.
                mCityCode = location.cityCode
                mLng = location.longitude
                Api.LON = mLng
                mLat = location.latitude
                Api.LAT = mLat
                val isFirst = Hawk.get("isFirst", true)
                //首次进入 去网络获取数据
                if (Utils.isEmpty(json) || isFirst) {
                    requestModule()
                    Hawk.put("isFirst", false)
                } else {
                    json?.let { initModule(it) }
                }
                // A picked address takes priority over the location result. selectAddress, set in
                // onActivityResult, is shown as it is, and only when it is empty does a POI search
                // near the position supply the label.
                if (TextUtils.isEmpty(selectAddress)) {

                    searchPoi(mLng, mLat, mCityCode!!)
                } else {
                    getView()?.findViewById<TextView>(R.id.tvAddress)?.text = selectAddress
                    Api.address = selectAddress
                }

            }
            else -> {

                // The failure panel appears only when none of the three saved keys exists;
                // onActivityResult writes all three after an address is picked. Otherwise the
                // saved coordinates and address are used in place of the failed location result.
                if (!Hawk.contains("lon_lzd") && !Hawk.contains("lat_lzd") && !Hawk.contains("address_lzd")) {
                    requireView().findViewById<View>(R.id.location_failed).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.srlMain).visibility = View.GONE
                    if (this.activity is MainActivity) {
                        (this.activity as MainActivity?)!!.initialSuccessful()
                    }
                } else {
                    val lng: Double = Hawk.get("lon_lzd")
                    val lat: Double = Hawk.get("lat_lzd")
                    val address: String = Hawk.get("address_lzd")

                    requireView().findViewById<View>(R.id.location_failed).visibility = View.GONE
                    requireView().findViewById<View>(R.id.srlMain).visibility = View.VISIBLE

                    // The city code still comes from the failed result. The first-launch fetch
                    // goes through requestModule1 instead of requestModule, and the address label
                    // gets the saved address directly, without a POI search.
                    mCityCode = location.cityCode
                    mLng = lng
                    Api.LON = lng
                    mLat = lat
                    Api.LAT = lat
                    val isFirst = Hawk.get("isFirst", true)
                    //首次进入 去网络获取数据
                    if (Utils.isEmpty(json) || isFirst) {
                        requestModule1()
                        Hawk.put("isFirst", false)
                    } else {
                        json?.let { initModule(it) }
                    }
                    getView()?.findViewById<TextView>(R.id.tvAddress)?.text = address

                }
            }
        }
    }


    /**
     * Posts client/index/index with an empty body on the IO scheduler and handles the answer on
     * the main thread. On success MainActivity is told first, then the JSON is rendered inside a
     * try, so a parse error is only printed and the remaining steps still run: the red packet is
     * requested, content replaces the failure panel and the refresh indicator stops. On error the
     * host is still told and the indicator stops. The subscription lives in moduleDisposables, so
     * a pending answer is dropped when the view is destroyed.
     */
    private fun requestModule() {


        moduleDisposables.add(HttpUtils.postWithObserver("client/index/index", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s: String ->
                    try {

                        if (getActivity() is MainActivity) {
                            (getActivity() as MainActivity).initialSuccessful()
                        }
                        initModule(s)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    requestRedPackage()
                    requireView().findViewById<View>(R.id.location_failed).visibility = View.GONE
                    requireView().findViewById<View>(R.id.srlMain).visibility = View.VISIBLE

                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                }, { throwable: Throwable? ->
                    (activity as? MainActivity)?.initialSuccessful()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                    Log.e(TAG, throwable!!.message.toString())
                }))
    }

    /**
     * Same flow as requestModule but through HttpUtils.postWithObserver1; it is called only from
     * the saved-position fallback in onLocationChanged.
     */
    private fun requestModule1() {

        moduleDisposables.add(HttpUtils.postWithObserver1("client/index/index", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s: String ->

                    try {

                        if (getActivity() is MainActivity) {
                            (getActivity() as MainActivity).initialSuccessful()
                        }
                        initModule(s)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    requestRedPackage()

                    requireView().findViewById<View>(R.id.location_failed).visibility = View.GONE
                    requireView().findViewById<View>(R.id.srlMain).visibility = View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                }, { throwable: Throwable? ->
                    (activity as? MainActivity)?.initialSuccessful()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlMain).finishRefresh()
                    Log.e(TAG, throwable!!.message.toString())
                }))
    }

    /**
     * Callbacks that call notifyDataSetChanged on recommended-shop adapters. initModule empties
     * the list before rebuilding and adds one callback for each waimai_shop module whose view is a
     * RecyclerView with an adapter; onResume and showing the fragment run them all.
     */
    private var updateListListeners = java.util.ArrayList<UpdateListListener>()
    private var pintuanTypes = ArrayList<HpHeader1Bean.ContentBean>()
    private var fenleiTypes = ArrayList<HomeCategory1.CategoryBean>()
    /**
     * Scratch lists used only inside initModule. Each is filled with every module name and emptied
     * right after its contains check, so between calls they are empty.
     */
    private val optionlist = java.util.ArrayList<Any>()
    private val optionlist1 = java.util.ArrayList<Any>()
    private val optionlist2 = java.util.ArrayList<Any>()
    private var pintuanAdapter: PintuanAdapter? = null
    private var fenleiAdapter: FenleiAdapter? = null

    /**
     * Targets read by the click handlers set up in onViewCreated; an empty string means a tap does
     * nothing. Each keeps its last value across loads unless the matching module overwrites it.
     */
    private var pintuanurl: String = ""
    private var laohujiurl: String = ""
    private var paotuiurl: String = ""
    private var shang1link: String = ""
    private var shang2link: String = ""
    /**
     * Rebuilds the page from one home JSON. HpJsonParser.parse gives the ordered module list, and
     * parseListItem gives a map of extra JSON under keys such as product, waimai and mall.
     * Containers are emptied first because this runs on every load and refresh, then each module
     * is turned into views, and finally MainActivity.initialSuccessful is called. It must run on
     * the main thread while the view exists, since every step goes through requireView().
     */
    private fun initModule(s: String) {

        updateListListeners.clear()
        val gson = Gson()
        val list1 = HpJsonParser.parse(s)
        val listmap = HpJsonParser.parseListItem(s)
        // The cart button starts visible on each load; a shop module whose from is all hides it
        // again.
        requireView().findViewById<View>(R.id.fb_shop_car).visibility = View.VISIBLE
        // Emptying every container before adding keeps a refresh from stacking a second copy of
        // each module. ll_hot_search is not cleared here; configSearchBar clears it when a header
        // module is handled, so views from a keyword module listed before header are removed.
        requireView().findViewById<LinearLayout>(R.id.layout_banner).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.layout_new_banner).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.layout_activity).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.layout_category).removeAllViews()
        requireView().findViewById<RecyclerView>(R.id.list_activity1).adapter = null
        requireView().findViewById<RecyclerView>(R.id.list_activity2).adapter = null
        requireView().findViewById<LinearLayout>(R.id.llModule).removeAllViews()
        // 90 dp in whole pixels for parseGoods, cut down by toInt(): at density 2.75 this is 247.
        mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, resources.displayMetrics).toInt()
        // Copies each module name in order; the size check keeps an empty list from reading index
        // 0. With three modules i takes 0, 1 and 2, and the loop stops after 2 because 2 < 2 is
        // false. The two loops below do the same for the other scratch lists.
        var ii = 0
        val size: Int = list1.size
        if (size > 0) do {
            val i = ii++
            optionlist.add(list1[i].module)
        } while (i < size - 1)


        var iii = 0
        val sizesize: Int = list1.size
        if (sizesize > 0) do {
            val j = iii++
            optionlist1.add(list1[j].module)
        } while (j < sizesize - 1)
        var iiii = 0
        val sizesizesize: Int = list1.size
        if (sizesizesize > 0) do {
            val h = iiii++
            optionlist2.add(list1[h].module)
        } while (h < sizesizesize - 1)
        // Whether a module appears anywhere in the list decides the visibility of its fixed block:
        // pintuan_tuijian for pintuanL, L-link for Link and shang2 for ban_total_new. These
        // visibilities also feed the scrheight sum in the category click handler.
        if (optionlist.contains("pintuan_tuijian")) {
            requireView().findViewById<LinearLayout>(R.id.pintuanL).visibility = View.VISIBLE
            optionlist.clear()

        } else {
            requireView().findViewById<LinearLayout>(R.id.pintuanL).visibility = View.GONE
            optionlist.clear()
        }
        if (optionlist1.contains("L-link")) {
            requireView().findViewById<LinearLayout>(R.id.Link).visibility = View.VISIBLE
            optionlist1.clear()

        } else {
            requireView().findViewById<LinearLayout>(R.id.Link).visibility = View.GONE
            optionlist1.clear()
        }
        if (optionlist2.contains("shang2")) {
            requireView().findViewById<LinearLayout>(R.id.ban_total_new).visibility = View.VISIBLE
            optionlist2.clear()

        } else {
            requireView().findViewById<LinearLayout>(R.id.ban_total_new).visibility = View.GONE
            optionlist2.clear()
        }
        // Entries are handled by module name in list order, so the views added to llModule appear
        // in the order the server sends them; names not matched here are skipped.
        for (it in list1) {
            when (it.module) {
                "cate" -> {
                    val categoryBean = gson.fromJson(it.element, HpCategoryBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.layout_category).addView(HpModuleParser.parseCategory(requireView().findViewById(R.id.layout_category), categoryBean))
                }

                "new_banner1" -> {
                    // The three new_banner modules share layout_new_banner, which was hidden above
                    // and is shown again by whichever of them is present.
                    requireView().findViewById<LinearLayout>(R.id.layout_new_banner).visibility = View.VISIBLE
                    requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner1).visibility = View.VISIBLE
                    val bannerBean = gson.fromJson(it.element, HpBannerBean::class.java)
                    val arrayList = ArrayList<String>()
                    for (bean in bannerBean.content) {
                        arrayList.add(bean.banner)
                    }
                    @Suppress("DEPRECATION")
                    val banner = requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner1)
                    // Ties the carousel's autoplay to this fragment's lifecycle before the adapter
                    // is set and the carousel started.
                    banner.addBannerLifecycleObserver(this)
                    banner.setAdapter(ImageAdapter(bannerBean.content))


                    banner.setIndicator(CircleIndicator(getActivity()))
                    (requireView().findViewById<View>(R.id.banner1) as Banner<*, *>).start()
                    if (TextUtils.isEmpty(bannerBean.background_color)) {
                    } else {
                    }

                }

                "new_banner2" -> {
                    requireView().findViewById<LinearLayout>(R.id.layout_new_banner).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.layout_banner2).visibility = View.VISIBLE
                    val bannerBean = gson.fromJson(it.element, HpBannerBean::class.java)
                    val arrayList = ArrayList<String>()
                    for (bean in bannerBean.content) {
                        arrayList.add(bean.banner)
                    }
                    // The title comes from the first content item, so an empty content list throws
                    // IndexOutOfBoundsException here. requestModule and requestModule1 catch and
                    // print it, and the remaining modules are left unrendered.
                    requireView().findViewById<TextView>(R.id.title_banner2).text = bannerBean.content.get(0).title
                    requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner2).addBannerLifecycleObserver(this)
                    requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner2).setAdapter(ImageAdapter(bannerBean.content))
                    requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner2).setIndicator(CircleIndicator(getActivity()))
                    (requireView().findViewById<View>(R.id.banner2) as Banner<*, *>).start()
                    if (TextUtils.isEmpty(bannerBean.background_color)) {
                    } else {
                    }
                    // The element is parsed a second time to reach the hongbao block. is_display 0
                    // hides the red-packet icon, any other value shows it, and a tap opens
                    // WebActivity with advlinkX under the url extra. The banner2 module configures
                    // the same icon, so when both appear the later one in the list decides.
                    val banner = gson.fromJson(it.element, HpBannerBean::class.java)
                    if (banner.getHongbao().getIs_display().equals("0")) {
                        requireView().findViewById<View>(R.id.iv_red_packet).setVisibility(View.GONE)
                    } else {
                        requireView().findViewById<View>(R.id.iv_red_packet).setVisibility(View.VISIBLE)
                    }

                    Glide.with(requireContext()).asBitmap().load(banner.hongbao.banner).into(requireView().findViewById<View>(R.id.iv_red_packet) as ImageView)
                    requireView().findViewById<ImageView>(R.id.iv_red_packet).setOnClickListener {
                        val intent1 = Bundle()
                        intent1.putString("url", banner.hongbao.advlinkX)
                        val i = Intent()
                        i.setClass(requireContext(), WebActivity::class.java)
                        i.putExtras(intent1)
                        startActivity(i)
                    }


                }
                "new_banner3" -> {
                    requireView().findViewById<LinearLayout>(R.id.layout_new_banner).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.layout_banner3).visibility = View.VISIBLE
                    val bannerBean = gson.fromJson(it.element, HpBannerBean::class.java)
                    val arrayList = ArrayList<String>()
                    for (bean in bannerBean.content) {
                        arrayList.add(bean.banner)
                    }

                    requireView().findViewById<TextView>(R.id.title_banner3).text = bannerBean.content.get(0).title
                    requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner3).addBannerLifecycleObserver(this)
                    requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner3).setAdapter(ImageAdapter(bannerBean.content))
                    requireView().findViewById<Banner<HpBannerBean.ContentBean, ImageAdapter>>(R.id.banner3).setIndicator(CircleIndicator(getActivity()))
                    (requireView().findViewById<View>(R.id.banner3) as Banner<*, *>).start()
                    if (TextUtils.isEmpty(bannerBean.background_color)) {
                    } else {
                    }
                }

                "seckill" -> {
                    val activityBean = gson.fromJson(it.element, HpActivityBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseActivity(requireView().findViewById(R.id.llModule), activityBean, object : HpModuleParser.OnCountDownCall {

                        // A finished countdown reloads the whole page, not just this module.
                        override fun onFinish() {
                            //剩余时间为0需要重新拉取一遍数据
                            requestModule()
                        }
                    }))
                }
                "header" -> {
                    // The header module rebuilds the hot-search keys and decides which search
                    // screen the search box opens; see configSearchBar.
                    val searchBean = gson.fromJson(it.element, HpHeaderBean::class.java)
                    configSearchBar(searchBean, mLng, mLat, mCityCode!!)
                }
                "pintuan_tuijian" -> {
                    // Stores the URL used by the card and more links, then replaces the adapter's
                    // list contents in place.
                    val hpHeader1Bean = gson.fromJson(it.element, HpHeader1Bean::class.java)
                    pintuanurl = hpHeader1Bean.url
                    pintuanTypes.clear()
                    pintuanTypes.addAll(hpHeader1Bean.content)
                    pintuanAdapter!!.notifyDataSetChanged()

                }
                "L-link" -> {

                    // L-link is read with fastjson rather than Gson: the element is turned back
                    // into text, and its content object is checked for laohuji and paotui keys.
                    // Each present key sets an image loaded without the memory cache, a title
                    // image and a URL. An empty url swaps in placeholder images and clears the
                    // URL, so the tile ignores taps. An absent key leaves that tile as the
                    // previous load left it.
                    var jsonObject = JSON.parseObject(it.element.toString())
                    val json0 = JSON.parseObject(jsonObject.get("content").toString())
                    val containsKey = json0.containsKey("laohuji")
                    val containsKey1 = json0.containsKey("paotui")
                    if (containsKey) {
                        var json1 = JSON.parseObject(json0.get("laohuji").toString())
                        val con1 = json1.get("img")
                        val conurl = json1.get("url")
                        // skipMemoryCache together with DiskCacheStrategy.ALL makes Glide read
                        // from disk on each load instead of reusing a copy held in memory.
                        val options = RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                        Glide.with(requireContext()).load(con1).apply(options).into(requireView().findViewById(R.id.gif_img1))
                        requireView().findViewById<ImageView>(R.id.img_r_laohuji).setImageResource(R.mipmap.jx_title_lzd)
                        laohujiurl = conurl.toString()
                        if (conurl == "") {
                            Glide.with(requireContext()).load(R.mipmap.img_que1_index).apply(options).into(requireView().findViewById(R.id.gif_img1))
                            requireView().findViewById<ImageView>(R.id.img_r_laohuji).setImageResource(R.mipmap.img_que_index)
                            laohujiurl = ""
                        }
                    }
                    if (containsKey1) {
                        var json1 = JSON.parseObject(json0.get("paotui").toString())
                        val con1 = json1.get("img")
                        val conurl = json1.get("url")
                        val options = RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                        Glide.with(requireContext()).load(con1).apply(options).into(requireView().findViewById(R.id.gif_img2))
                        requireView().findViewById<ImageView>(R.id.img_r_paotui).setImageResource(R.mipmap.pt_title_lzd)
                        paotuiurl = conurl.toString()
                        if (conurl == "") {
                            Glide.with(requireContext()).load(R.mipmap.img_que1_index).apply(options).into(requireView().findViewById(R.id.gif_img2))
                            requireView().findViewById<ImageView>(R.id.img_r_paotui).setImageResource(R.mipmap.img_que_index)
                            paotuiurl = ""
                        }
                    }
                }
                "gonggao" -> {
                    val homeGonggaoBean = gson.fromJson(it.element, HomeGonggaoBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parserGonggao(requireView().findViewById(R.id.llModule), homeGonggaoBean))
                }

                "activity" -> {
                    val activityBean = gson.fromJson(it.element, HpActivityBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.layout_activity).addView(HpModuleParser.parseActivity(requireView().findViewById(R.id.layout_activity), activityBean, object : HpModuleParser.OnCountDownCall {
                        override fun onFinish() {}
                    }))
                }
                "banner2" -> {
                    // Besides adding the banner view, this sets up the red-packet icon exactly as
                    // new_banner2 does.
                    val banner = gson.fromJson(it.element, HpBannerBean::class.java)
                    if (banner.getHongbao().getIs_display().equals("0")) {
                        requireView().findViewById<View>(R.id.iv_red_packet).setVisibility(View.GONE)
                    } else {
                        requireView().findViewById<View>(R.id.iv_red_packet).setVisibility(View.VISIBLE)
                    }

                    Glide.with(requireContext()).asBitmap().load(banner.hongbao.banner).into(requireView().findViewById<View>(R.id.iv_red_packet) as ImageView)
                    val intent = Bundle()
                    intent.putString("url", banner.hongbao.advlinkX)
                    requireView().findViewById<ImageView>(R.id.iv_red_packet).setOnClickListener {
                        val intent1 = Bundle()
                        intent1.putString("url", banner.hongbao.advlinkX)
                        val i = Intent()
                        i.setClass(requireContext(), WebActivity::class.java)
                        i.putExtras(intent1)
                        startActivity(i)
                    }

                    requireView().findViewById<LinearLayout>(R.id.layout_banner).addView(HpModuleParser.parseBannerTo(requireView().findViewById(R.id.layout_banner), banner))
                }
                "pintuan" -> {
                    val groupBuyBean = gson.fromJson(it.element, HpGroupBuyBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseGroupBuy(requireView().findViewById(R.id.llModule), groupBuyBean))
                }

                "banner1" -> {
                    val bannerBean = gson.fromJson(it.element, HpBannerBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.layout_banner).addView(HpModuleParser.parseBanner(requireView().findViewById(R.id.layout_banner), bannerBean))
                }
                "banner3" -> {
                    val banner = gson.fromJson(it.element, HpRushBuyBeanThree::class.java)
                    requireView().findViewById<LinearLayout>(R.id.layout_banner).addView(HpModuleParser.parseBannerThree(requireView().findViewById(R.id.layout_banner), banner))
                }
                "shang2" -> {
                    // A single entry sets only the first image and shang1link; shang2link and the
                    // second image keep what an earlier load set. Otherwise the first two entries
                    // are used and any further ones are ignored, and an empty list throws on index
                    // 0. Images are drawn with 30 px rounded corners.
                    val bannerBean = gson.fromJson(it.element, HpHeadershang2Bean::class.java)
                    if (bannerBean.content.size == 1) {
                        shang1link = bannerBean.content.get(0).advlink
                        var s1 = bannerBean.content.get(0).banner
                        Glide.with(requireContext()).load(s1).apply(RequestOptions.bitmapTransform(RoundedCorners(30))).into(requireView().findViewById(R.id.layout_banner2_new))
                        if (requireView().findViewById<ImageView>(R.id.layout_banner2_new).visibility == View.VISIBLE) {

                        } else {

                        }
                        if (requireView().findViewById<ImageView>(R.id.layout_banner3_new).visibility == View.VISIBLE) {

                        } else {

                        }
                    } else {
                        shang1link = bannerBean.content.get(0).advlink
                        var s1 = bannerBean.content.get(0).banner
                        shang2link = bannerBean.content.get(1).advlink
                        var s2 = bannerBean.content.get(1).banner
                        Glide.with(requireContext()).load(s1).apply(RequestOptions.bitmapTransform(RoundedCorners(30))).into(requireView().findViewById(R.id.layout_banner2_new))
                        Glide.with(requireContext()).load(s2).apply(RequestOptions.bitmapTransform(RoundedCorners(30))).into(requireView().findViewById(R.id.layout_banner3_new))
                        if (requireView().findViewById<ImageView>(R.id.layout_banner2_new).visibility == View.VISIBLE) {

                        } else {

                        }
                        if (requireView().findViewById<ImageView>(R.id.layout_banner3_new).visibility == View.VISIBLE) {

                        } else {

                        }
                    }
                }
                "product" -> {
                    //商品推荐
                    val goodsBean = listmap.get("product")?.let { it1 -> gson.fromJson(it1, GoodsBean::class.java) }
                    // The view layout comes from the element, and extra goods data comes from the
                    // product key of the item map, which is null when that key is absent; mHeight
                    // and the status bar height are passed to parseGoods.
                    val productBean = gson.fromJson(it.element, HpGoodsBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseGoods(requireView().findViewById(R.id.llModule), productBean, mHeight, getStatusBarHeight(requireActivity()), goodsBean))
                }
                "qiang" -> {
                    //限时抢购
                    val hpRushBuyBean = gson.fromJson(it.element, HpRushBuyBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseRushBuy(requireView().findViewById(R.id.llModule), hpRushBuyBean))
                }

                "cut" -> {
                    val bargainBean = gson.fromJson(it.element, HpBargainBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseBargain(requireView().findViewById(R.id.llModule), bargainBean))
                }
                "tuijian" -> {
                    val linAdapter = gson.fromJson(it.element, HpRecommendBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseRecommend(requireView().findViewById(R.id.llModule), linAdapter))


                }
                "shop" -> {
                    // The waimai entry of the item map is parsed twice: as shop items for
                    // WaiMaiShopCategory and as categories for the tab strip. The tab list is
                    // refilled in place, the adapter is cleared through clear_zld, and the strip
                    // scrolls back to the first tab. Without a waimai entry the tabs stay as they
                    // were and convertPojo1 is null.
                    val elementWM = listmap.get("waimai")
                    var convertPojo1: HomeShopItems? = null
                    if (elementWM != null) {
                        convertPojo1 = gson.fromJson(elementWM, HomeShopItems::class.java)
                        val homeCategory = gson.fromJson(elementWM, HomeCategory1::class.java)
                        fenleiTypes.clear()
                        fenleiAdapter?.clear_zld()
                        fenleiTypes.addAll(homeCategory.getCate_items())
                        requireView().findViewById<RecyclerView>(R.id.cate_index).smoothScrollToPosition(0)
                        fenleiAdapter!!.notifyDataSetChanged()
                    }
                    val new_mall = listmap.get("mall")
                    if (new_mall != null) {
                        val new_mall1 = gson.fromJson(new_mall, ShopListBean::class.java)
                    }
                    val shopBean = gson.fromJson(it.element, HpShopBean::class.java)
                    // Any from value other than all shows the cart button, refreshes its badge and
                    // opens ShopCartActivity on tap; all hides it.
                    if (shopBean.getFrom() != "all") {
                        requireView().findViewById<View>(R.id.fb_shop_car).visibility = View.VISIBLE
                        updateCommodityCount()
                        requireView().findViewById<ImageView>(R.id.iv_shop_car).setOnClickListener {
                            //点击 进入购物车界面
                            startActivity(Intent(getContext(), ShopCartActivity::class.java))
                        }

                    } else {
                        requireView().findViewById<View>(R.id.fb_shop_car).visibility = View.GONE
                    }
                    // One-shot layout listener: it removes itself on the first global layout, so
                    // repeated loads do not pile up listeners.
                    requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)

                            requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).top
                        }
                    })
                    hideShopCar()


                    rootView?.let {
                        val requireActivity = requireActivity()
                        // Builds the shop list section with the current scrheight, which stays 0
                        // until a category tab has been tapped, and gives it the shop
                        // RecyclerView, the scroll container and the refresh layout. rootView is
                        // set in onCreateView, so this block runs whenever the view exists.
                        val waiMaiShopCategory: WaiMaiShopCategory = WaiMaiShopCategory(requireActivity, it, requireView().findViewById(R.id.llShopCategory), shopBean.getFrom(), scrheight, convertPojo1)
                        waiMaiShopCategory.setRecyclerView(shopBean.getYouhui(), requireView().findViewById(R.id.rvShops))
                        waiMaiShopCategory.setNestedScrollView(requireView().findViewById(R.id.scrollerLayout))
                        waiMaiShopCategory.setRefreshLayout(requireView().findViewById(R.id.srlMain))

                    }
                }
                "xia3" -> {
                    val activityBean = gson.fromJson(it.element, ActivityBean::class.java)

                    // Three-column grid of activity items; a new layout manager and adapter are
                    // set on every load, after the adapter was set to null above.
                    requireView().findViewById<RecyclerView>(R.id.list_activity2).layoutManager = GridLayoutManager(getContext(), 3)
                    requireView().findViewById<RecyclerView>(R.id.list_activity2).adapter = RvHomeActivityAdapter(requireContext(), activityBean.getContent(), R.layout.item_activity2)

                }
                "lifetuijian" -> {
                    val activityBean = gson.fromJson(it.element, HomeSameCityInfoRecommend::class.java)
                            .let { it1 ->
                                requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parserSameCityTuijian(requireView().findViewById(R.id.llModule), it1))
                            }
                }

                "keyword" -> {
                    // Keyword modules append to ll_hot_search without clearing it first.
                    val keywordBean = gson.fromJson(it.element, HpKeywordBean::class.java)
                    requireView().findViewById<LinearLayout>(R.id.ll_hot_search).addView(HpModuleParser.parseHotSearchKey(requireView().findViewById(R.id.ll_hot_search), keywordBean))
                }


                "waimai_shop" -> {
                    //商铺推荐
                    val recommendShop = gson.fromJson(it.element, HpRecommendShop::class.java)

                    // When the parser returns a RecyclerView with an adapter, its
                    // notifyDataSetChanged is registered so onResume and onHiddenChanged can
                    // refresh the list; any other view is added without a callback.
                    val parseRecommendShop1 = HpModuleParser.parseRecommendShop(requireView().findViewById(R.id.llModule), recommendShop)

                    (parseRecommendShop1 as? RecyclerView)?.let { r ->
                        r.adapter?.let { a ->
                            updateListListeners.add(object : UpdateListListener {
                                override fun onUpdateList() {
                                    a.notifyDataSetChanged()
                                }
                            })
                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(parseRecommendShop1)


                }
                "waimai_product" -> {
                    //商品推荐
                    val recommendProduct = gson.fromJson(it.element, HpRecommendProduct::class.java)
                    requireView().findViewById<LinearLayout>(R.id.llModule).addView(HpModuleParser.parseRecommendProduct(requireView().findViewById(R.id.llModule), recommendProduct))

                }
            }
        }

        // Runs after every module, including when initModule is called from the cached path in
        // onLocationChanged, where no request callback calls initialSuccessful.
        val activity = this.activity
        if (activity is MainActivity) {
            activity.initialSuccessful()
        }
    }

    /**
     * Refreshes each recommended-shop list on resume; the list holds only the callbacks from the
     * latest initModule.
     */
    override fun onResume() {
        super.onResume()
        for (l in updateListListeners) {
            l.onUpdateList()
        }
    }

    /**
     * Called on show and hide transactions, not on resume. Showing the fragment refreshes the
     * recommended-shop lists and, if a login happened in the meantime, fetches the red packet once
     * and clears loginFlag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "hidden:$hidden")
        if (!hidden) {
            for (l in updateListListeners) {
                l.onUpdateList()
            }
            //登录成功后回到首页，拉取一次红包
            if (loginFlag) {
                onLoginStateChange(true)
                loginFlag = false
            }
        }
    }

    /**
     * // 用户登录状态变化回调
     */

    private fun onLoginStateChange(loginState: Boolean) {
        // Only a true state does anything: it fetches the red packet.
        if (loginState) {
            requestRedPackage()
        }
    }

    /**
     * // 拉取红包
     */
    private fun requestRedPackage() {
        // Fetches the recommended red packet with an empty body. On success a RedPacketDialog
        // opens only when the item list is non-empty and the fragment still has a context, which
        // keeps requireContext from throwing after detachment; failures are only printed. The call
        // is not tracked in moduleDisposables. Every successful module load calls this.
        Log.d("dev", "请求了红包...")

        HttpUtils.postUrlWithBaseResponse(context, "client/waimai/index/getTjHongbao", "", false, object : OnRequestSuccess<BaseResponse<HongbaoData>>() {
            override fun onSuccess(url: String, hongbaoDataResponse: BaseResponse<HongbaoData>?) {
                super.onSuccess(url, hongbaoDataResponse)
                Log.d("dev", "请求了红包..." + hongbaoDataResponse?.data?.hongBao?.items?.size)
                val items = hongbaoDataResponse?.data?.hongBao?.items
                if (!items.isNullOrEmpty() && context != null) {
                    val dialog = RedPacketDialog(
                            requireContext(),
                            hongbaoDataResponse!!.data.hongBao)
                    dialog.show()
                }
            }

            override fun onFailure(e: Exception?) {
                super.onFailure(e)
                e?.printStackTrace()
            }
        })
    }

    /**
     * Replaces the hot-search keys with those from the header bean and sets the search box's
     * target from the bean's module field: header opens NewSearchActivity, mall and life open
     * MallSearchActivity, and any other value leaves the tap without effect.
     */
    private fun configSearchBar(searchBean: HpHeaderBean, lng: Double, lat: Double, cityCode: String) {

        requireView().findViewById<LinearLayout>(R.id.ll_hot_search).removeAllViews()

        requireView().findViewById<LinearLayout>(R.id.ll_hot_search).addView(HpModuleParser.parseHotSearchKey(requireView().findViewById(R.id.ll_hot_search), searchBean))
        requireView().findViewById<RelativeLayout>(R.id.rlSearchBox)?.setOnClickListener(View.OnClickListener {
            when (searchBean.module) {
                "header" -> {
                    val intent = Intent()
                    intent.setClass(requireContext(), NewSearchActivity::class.java)
                    startActivity(intent)
                }
                "mall" -> {
                    startActivity(MallSearchActivity.buildIntent(requireContext()))
                }
                "life" -> {
                    startActivity(MallSearchActivity.buildIntent(requireContext()))
                }
            }

        })
    }

    private fun searchPoi(lng: Double, lat: Double, cityCode: String) {
        // Empty keyword with a category filter and the city code from the location result, so only
        // the POI types in the second argument are searched.
        val query = PoiSearch.Query("", "学校|商务住宅|门牌信息", cityCode)
        val poiSearch = PoiSearch(getContext(), query)
        // Limits results to a 3000-metre circle around the position. LatLonPoint takes latitude
        // first, so its arguments are in the reverse of this method's (lng, lat) order. The answer
        // arrives asynchronously in onPoiSearched.
        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(lat, lng), 3000))
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    /**
     * 获取附近位置返回
     */
    override fun onPoiSearched(poiResult: PoiResult?, errorCode: Int) {
        // errorCode is not consulted: a null result or no POIs shows the placeholder text,
        // otherwise the first POI's title is shown. Api.address copies whatever the label now
        // shows, placeholder included; an empty search leaves Api.address equal to the
        // placeholder.
        val pois = poiResult?.pois
        getView()?.findViewById<TextView>(R.id.tvAddress)?.text = if (pois.isNullOrEmpty()) "正在定位..." else pois.firstOrNull()?.title!!
        Api.address = getView()?.findViewById<TextView>(R.id.tvAddress)?.text.toString()
    }

    override fun onPoiItemSearched(poiItem: PoiItem, errorCode: Int) {}


    /**
     * Animates the cart button back into place. It starts shifted right by the screen width minus
     * the button's center x, moves back over one second while fading from 0.5 to full alpha, and
     * fillAfter keeps the end state. For example, screen width 1080 with button right 1040 and
     * width 120 gives a center of 980 and a starting offset of 100 px.
     */
    private fun hideShopCar() {
        val alphaAnimation = AlphaAnimation(0.5f, 1.0f)
        alphaAnimation.duration = 1000
        val right = requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).right
        val left = requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).width / 2
        val i = right - left
        val i1 = ScreenUtils.getScreenSize(getContext()).widthPixels - i
        val translateAnimation = TranslateAnimation(i1.toFloat(), 0f, 0f, 0f)
        translateAnimation.duration = 1000
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(translateAnimation)
        requireView().findViewById<RelativeLayout>(R.id.fb_shop_car).startAnimation(animationSet)
    }

    /**
     * 把弹幕item添加到流中
     */
    private fun appendBarrageToChannel(items: List<HpBarrageItemBean.ItemsBean>) {
        // Queues the items into barrageChannel from a main-scope coroutine. With an UNLIMITED
        // channel send never suspends, so once the coroutine runs all items are enqueued in order,
        // unless onDestroy has already cancelled the scope.
        launch {
            for (item in items) {
                barrageChannel.send(item)
            }
        }
    }

    /**
     * Unbounded buffer of barrage items, public and reassignable; nothing in this class receives
     * from it.
     */
    var barrageChannel = Channel<HpBarrageItemBean.ItemsBean>(Channel.UNLIMITED)
    private var mSearchBarWidth = 0f
    private var mHeight = 0
    private var topHeight = 0
    /**
     * Height sum from the last category tap, also stored in Hawk; it is 0 until the first tap.
     */
    private var scrheight = 0

    /**
     * 更新用户拥有商品的个数
     */
    private fun updateCommodityCount() {
        // Reads the cart item count on the IO scheduler and shows it in the badge; on error the
        // badge shows 0. The subscription is not added to moduleDisposables.
        ShopCarOperator.getInstance().shopcarCommodityCount
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ integer -> requireView().findViewById<TextView>(R.id.tv_commodity_count).text = integer.toString() }) { throwable ->
                    requireView().findViewById<TextView>(R.id.tv_commodity_count).text = "0"
                    throwable.printStackTrace()
                }


    }

    /**
     * Public entry point for reloading the home modules. It has the same effect as pull to
     * refresh, without the ShaiXuanModel event.
     */
    fun refreshData() {
        //更新首页数据

        Log.d("dev", "home页面开始刷新数据了...")
        requestModule()

    }

    /**
     * // 地址选择及定位设置页面返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Three request codes are handled: REQUEST_ADDRESS_LZD from the location settings opened
        // in showDialog, 1315 from the GPS settings opened in onViewCreated, and REQUEST_ADDRESS
        // from the address picker, where only RESULT_OK is used.
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("test", "onActivityResult")
        // Back from location settings. With location on, an existing client is stopped and started
        // again for a new one-shot result, and isdwqx becomes unnor. With it still off, isdwqx
        // returns to nor, so the next confirm in showDialog opens the settings again.
        if (requestCode == REQUEST_ADDRESS_LZD) {
            val locationEnabled = isLocationEnabled()
            if (locationEnabled) {
                if (::mGpsLocation.isInitialized) {
                    mGpsLocation.stopLocation()
                    mGpsLocation.startLocation()
                }
                isdwqx = "unnor"
            } else {
                isdwqx = "nor"
            }
            Log.v("lon_index", locationEnabled.toString())
        } else if (requestCode == 1315) {
            // Either permission is enough to rebuild the client and start it; with neither, the
            // failure panel is shown and nothing else happens.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requireView().findViewById<View>(R.id.location_failed).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.srlMain).visibility = View.GONE
            } else {
                mGpsLocation = AMapLocationClient(getContext())
                mGpsLocationOps = AMapLocationClientOption()
                mGpsLocationOps.isOnceLocation = true
                mGpsLocationOps.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                mGpsLocation.setLocationOption(mGpsLocationOps)
                mGpsLocation.setLocationListener(this)
                rxPermissions = RxPermissions(requireActivity())
                mGpsLocation.startLocation()
            }
        } else if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            // Missing extras give 0.0 coordinates, a null address and, below, an empty city code.
            val lng = data?.getDoubleExtra("lng", 0.0)
            val lat = data?.getDoubleExtra("lat", 0.0)
            val address = data?.getStringExtra("address")
            val cityCode = data?.getStringExtra("cityCode")

            try {
                // selectAddress makes later successful location results keep this address instead
                // of running a POI search. mGpsLocation is lateinit and may never have been
                // created, for example when no location permission was granted; reading it then
                // throws, the catch prints the error, and the code after the try still runs.
                selectAddress = address
                getView()?.findViewById<TextView>(R.id.tvAddress)?.text = address
                Api.address = selectAddress
                mGpsLocation.stopLocation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mLng = lng ?: 0.0
            Api.LON = mLng
            mLat = lat ?: 0.0
            Api.LAT = mLat
            mCityCode = cityCode ?: ""
            // These three keys are what onLocationChanged falls back to when a later location
            // request fails.
            Hawk.put("lon_lzd", lng)
            Hawk.put("lat_lzd", lat)
            Hawk.put("address_lzd", address)
            // Reloads the modules for the new position and posts RefreshEvent(updateAddress) and
            // the ShaiXuanModel event; this fragment's own subscriber takes MessageEvent, not
            // RefreshEvent.
            requestModule()
            EventBus.getDefault().post(RefreshEvent("updateAddress"))
            EventBus.getDefault().post(ShaiXuanModel("nof_lzd", "nof_lzd"))

        }
    }

    /**
     * On API 19 and above it reads LOCATION_MODE and treats any value but LOCATION_MODE_OFF as on,
     * returning false when the setting is missing. Older versions count location as on when the
     * allowed-providers string is non-empty. Needs an attached activity for its content resolver.
     */
    fun isLocationEnabled(): Boolean {
        var locationMode = 0
        val locationProviders: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(requireActivity().contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            locationProviders = Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**
     * Chooses the confirm path in showDialog. It starts as nor. A denied permission entry, or a
     * return from location settings with location on, sets unnor; a return with location still off
     * sets nor.
     */
    private var isdwqx: String = "nor"
    /**
     * Consent text with clickable spans, created and returned by generateSp and shown by
     * showPopupWindow.
     */
    private var spannableString: SpannableString? = null
    /**
     * Shows the consent popup centered over the dimmed activity. Agree stores agree and posts
     * MessageEvent(tongyiyinsi), which this fragment's onMessageEvent has no branch for. Disagree
     * stores noagree, after which taps on the address and locate labels reopen this popup. Both
     * buttons dismiss the popup and set the window alpha back to 1.
     */
    private fun showPopupWindow() {
        val contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuplayout, null)
        this.mPopWindow = PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        val submit = contentView.findViewById<Button>(R.id.submit_no)
        val testSp = contentView.findViewById<TextView>(R.id.textli)
        // LinkMovementMethod routes taps on the text to the clickable spans built in generateSp;
        // without it the agreement links would not open.
        testSp.setMovementMethod(LinkMovementMethod.getInstance())
        generateSp("为了更好的保护您的隐私权益，同时遵守相关的监管要求，示例平台制定了《用户协议》和《隐私政策》以及针对未成年的《未成年隐私政策》特向您说明如下：\n" +
                "1.为向您提供基础服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息。\n" +
                "2.基于您的授权，我们后续可能会收集和使用您的设备和位置等信息，以便为您推荐周边的美食和外卖服务，您有权拒绝或取消授权。\n" +
                "3.未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。\n" +
                "4.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。")

        testSp.append("\n")
        testSp.text = spannableString
        submit.setOnClickListener {
            mPopWindow!!.dismiss()
            val attrs = requireActivity().window.attributes
            attrs.alpha = 1f
            requireActivity().window.attributes = attrs
            SharedPreferencesUtils.setParam(getActivity(), "newagree", "agree")
            EventBus.getDefault().post(MessageEvent("tongyiyinsi"))
        }
        val submit1 = contentView.findViewById<Button>(R.id.submit_un)
        submit1.setOnClickListener {
            mPopWindow!!.dismiss()
            val attrs = requireActivity().window.attributes
            attrs.alpha = 1f
            requireActivity().window.attributes = attrs
            SharedPreferencesUtils.setParam(getActivity(), "newagree", "noagree")
        }
        // setBackgroundAlpha attaches its dismiss listener through mPopWindow!!, so it must run
        // after the popup is created above. The popup is built focusable, then set non-focusable
        // with outside touches ignored, so in this class only its two buttons close it.
        setBackgroundAlpha(0.5f)
        this.mPopWindow!!.isOutsideTouchable = false
        this.mPopWindow!!.isFocusable = false
        this.mPopWindow!!.showAtLocation(contentView,
                Gravity.CENTER, 0, 0)
    }

    /**
     * Finds every occurrence of each bracketed title and marks it with a clickable span that opens
     * its page in WebActivity, plus an underline. Each span length is the title's character count
     * written as a number: 6 for the two short titles including their brackets and 9 for the
     * minor's policy title, so changing a title means changing its number. The short privacy title
     * does not match inside the longer one, because there the opening bracket is not directly
     * before those words. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end join that
     * span.
     */
    private fun generateSp(s: String): SpannableString? {
        spannableString = SpannableString(s)
        val underlineSpan = UnderlineSpan()
        var end: Int
        var start = s.indexOf("《用户协议》")
        // indexOf returns -1 once no further occurrence follows end, which ends the loop.
        while (start > -1) {
            end = start + 6
            spannableString!!.setSpan(object : QMUITouchableSpan(resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary), resources.getColor(R.color.white), resources.getColor(R.color.white)) {
                override fun onSpanClick(widget: View?) {
                    startActivity(WebActivity.buildIntentWithoutFlag(requireActivity(), Api.protocol_li))

                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString!!.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            start = s.indexOf("《用户协议》", end)
        }
        start = s.indexOf("《隐私政策》")
        while (start > -1) {
            end = start + 6
            spannableString!!.setSpan(object : QMUITouchableSpan(resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary), resources.getColor(R.color.white), resources.getColor(R.color.white)) {
                override fun onSpanClick(widget: View?) {
                    startActivity(WebActivity.buildIntentWithoutFlag(requireActivity(), Api.privacy_policy_li))

                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString!!.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            start = s.indexOf("《隐私政策》", end)
        }
        start = s.indexOf("《未成年隐私政策》")
        while (start > -1) {
            end = start + 9
            spannableString!!.setSpan(object : QMUITouchableSpan(resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary), resources.getColor(R.color.white), resources.getColor(R.color.white)) {
                override fun onSpanClick(widget: View?) {
                    startActivity(WebActivity.buildIntentWithoutFlag(requireActivity(), Api.privacy_policy_weichengnian))

                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString!!.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            start = s.indexOf("《未成年隐私政策》", end)
        }
        return spannableString
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private fun setBackgroundAlpha(bgAlpha: Float) {
        // Sets both window alpha and dimAmount to the given value, adding FLAG_DIM_BEHIND unless
        // the value is exactly 1. The dismiss listener attached to mPopWindow sets only alpha back
        // to 1, and attaching it requires the popup to exist before this call.
        val lp = requireActivity().window.attributes
        lp.alpha = bgAlpha
        lp.dimAmount = bgAlpha
        if (bgAlpha == 1f) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        requireActivity().window.attributes = lp
        this.mPopWindow!!.setOnDismissListener {
            val lp = requireActivity().window.attributes
            lp.alpha = 1f
            requireActivity().window.attributes = lp
        } //PopupWindow隐藏时恢复屏幕正常透明度
    }

    companion object {
        /**
         * Request code for the address picker opened from the locate and address labels and from
         * onLocationPermissionDenied; onActivityResult acts on it only with RESULT_OK.
         */
        private const val REQUEST_ADDRESS = 291
        /**
         * Request code for the location-settings screen, passed to startActivityForResult in
         * showDialog; onActivityResult routes on this constant.
         */
        private const val REQUEST_ADDRESS_LZD = 100
    }
}
