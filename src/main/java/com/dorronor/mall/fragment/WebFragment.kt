/*
 * Hosts a WebView-based page that loads a URL passed in the arguments, exposes a JavaScript bridge
 * named "JHAPP" and carries out the native actions that bridge asks for (sharing, payment, login,
 * location, order screens, title and right-button setup). initView resolves the URL and configures
 * the WebView. Every navigation is routed through judgeOverrideUrlLoading, which either hands
 * external and native links to the system or loads the page itself, attaching the bridge only when
 * isTrustedUrl accepts the host. Results come back through onActivityResult request codes and
 * through LiveData from OrderOperatorViewModel and WebPayViewModel.
 */
package com.dorronor.mall.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.heshi.waimai.R
import com.dorronor.common.model.ShareTypeBean
import com.dorronor.common.model.WebPaymentJson
import com.dorronor.common.model.WebShareModel
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.SaveBitmapTarget
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.getCallPhoneDialog
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.OrderSubmitActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.activity.YellowPageActivity
import com.dorronor.mall.adapter.UniversalItemAdapter
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.model.CutShareInfo
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.mall.viewmodel.WebPayViewModel
import com.dorronor.mall.web.BasicJSInterface
import com.dorronor.mall.web.CookieUtils
import com.dorronor.mall.web.WebInterface
import com.dorronor.mall.web.pojo.GoodsInfoBean
import com.dorronor.mall.web.pojo.NativOrderMethodBean
import com.dorronor.mall.web.pojo.PaymentInfoBean
import com.dorronor.mall.web.pojo.RightButtonConfigBean
import com.dorronor.mall.web.pojo.ShopInfoBean
import com.dorronor.mall.web.pojo.WebShareInfoBean
import com.dorronor.mall.widget.CompatPopupWindow
import com.dorronor.waimai.activity.ConfirmOrderActivity
import com.dorronor.waimai.activity.MainActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ToPayNewActivity
import com.dorronor.waimai.dialog.ShareDialog
import com.dorronor.waimai.dialog.WebPinTuanShareDialog
import com.dorronor.waimai.model.HuodongWebModel
import com.dorronor.waimai.model.MangHeWebModel
import com.dorronor.waimai.model.OrderingPersonBean
import com.dorronor.waimai.model.PinTuanWebModel
import com.dorronor.waimai.model.ShareItem
import com.dorronor.waimai.model.ShareModel
import com.dorronor.waimai.model.WebProductModel
import com.dorronor.waimai.utils.ScreenUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.uuzuche.lib_zxing.activity.CodeUtils

import kotlinx.android.synthetic.main.mall_fragment_web.*
import kotlinx.android.synthetic.main.mall_goods_dtail_share_layout.view.*
import kotlinx.android.synthetic.main.mall_popup_item_layout.view.*

import java.io.File
import java.lang.reflect.InvocationTargetException

import org.json.JSONObject

class WebFragment : Fragment(), WebInterface, AMapLocationListener, UMShareListener {

    private val TAG = WebFragment::class.java.canonicalName
    private var basicJSInterface: BasicJSInterface? = null
    /**
     * Set in onShowFileChooser and held until onActivityResult answers it with the request code
     * REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5; it is then cleared so the same callback is never
     * answered twice.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Created lazily by initLocation on the first startLocation call and reused for every later
     * location request from the page.
     */
    private var mLocationClient: AMapLocationClient? = null

    /**
     * Stays null until configRightButton receives more than one button; showPopupWindow does
     * nothing while it is null.
     */
    private var popupWindow: CompatPopupWindow? = null
    private var universalItemAdapter: UniversalItemAdapter<RightButtonConfigBean>? = null

    private lateinit var orderOperatorViewModel: OrderOperatorViewModel

    /**
     * Filled from the share-image request in getShareInfo; initShare needs both this and
     * mWebShareModel before it builds the dialog.
     */
    private var mShareModel: ShareModel? = null
    private var mWebShareModel: WebShareModel? = null

    private lateinit var webPayViewModel: WebPayViewModel
    /**
     * After initView this holds an absolute URL. isTrustedUrl compares hosts against it, and a
     * successful login reloads it.
     */
    private var originUrl: String? = null
    /**
     * Written only when judgeOverrideUrlLoading loads a page itself; back steps and
     * appNativeLoadLinkUrl leave it unchanged.
     */
    private var currentUrl: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mall_fragment_web, container, false)
    }

    /**
     * The ViewModels must exist before initObserver subscribes to them. initView runs after
     * onCreateView, so the synthetic view references such as wvWeb are already inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        orderOperatorViewModel = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        webPayViewModel = ViewModelProviders.of(this).get(WebPayViewModel::class.java)
        initView()
        initObserver()
    }

    private fun initObserver() {
        // The LiveData observers are bound to the fragment's lifecycle, so they deliver only while
        // it is at least started and are removed when it is destroyed.
        orderOperatorViewModel.tip.observe(this, Observer { ToastUtil.show(it) })
        // The share and pintuan LiveData are filled by the requests that mallOrderOperation starts
        // for "share", so the dialogs open asynchronously once those requests finish.
        orderOperatorViewModel.cutShareInfo.observe(this, Observer { showCutInfoShareDialog(it) })
        orderOperatorViewModel.pintuanInfo.observe(
            this,
            Observer { showPintuanInfoDialog(it) })
        webPayViewModel.tip.observe(this, Observer { ToastUtil.show(it) })
        // A payment started by appNativePayByCode ends here: a non-null result URL is loaded into
        // the same WebView, and a null value is ignored.
        webPayViewModel.paymentResultUrl.observe(this, Observer {
            if (it != null) {
                wvWeb.loadUrl(it)
            }
        })
    }

    /**
     * 显示砍价分享弹窗
     */
    private fun showCutInfoShareDialog(cutShareInfo: CutShareInfo){
        // The context is cast to Activity, so this assumes the fragment is attached to an Activity
        // host; the dialog cannot be dismissed by touching outside it.
        ActivityDetailDialog(context as Activity, getCutInfoContentView(cutShareInfo), cutShareInfo.share_info).apply {
            setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * 显示拼团分享弹窗
     */
    private fun showPintuanInfoDialog(pintuanDetailInfoBean: PintuanDetailInfoBean) {
        ActivityDetailDialog(
            context as Activity,
            getPintuanInfoContentView(pintuanDetailInfoBean),
            pintuanDetailInfoBean.items.share_info
        )
            .apply {
                setCanceledOnTouchOutside(false)
            }
            .show()
    }


    /**
     * 获取弹框View
     */
    private fun getPintuanInfoContentView(pintuanDetailInfoBean: PintuanDetailInfoBean): (parentView: ViewGroup) -> View {
        // The view is built lazily: ActivityDetailDialog calls this lambda with its own parent so
        // the layout is inflated with the right layout params but is not attached yet.
        return { parentView ->
            val content = pintuanDetailInfoBean.items
            var contentView = LayoutInflater.from(context!!)
                .inflate(R.layout.mall_goods_dtail_share_layout, parentView, false)
            Utils.LoadStrPicture(context!!, content.photo, contentView.ivGoodsPic)
            contentView.tv_goods_name.text = content.title
            contentView.tv_shop_name.visibility = View.GONE

            contentView.tv_goods_price.text = content.huodong_price.moneyFormat()
            // The span covers the whole appended text, so the entire max_price string is shown
            // struck through next to the activity price.
            contentView.tv_original_price.text = SpannableStringBuilder().apply {
                append(content.max_price.moneyFormat(), StrikethroughSpan(), SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            var tagList = ArrayList<String>()
            tagList.add(getString(R.string.mall_拼团活动))

            // A relative share_link is resolved against Api.ROUTE_URL in the same way initView
            // resolves the page URL. If share_link is null, no QR image is set.
            content.share_link?.let {
                var qrLink = it
                if (!qrLink.startsWith("http")) {
                    val host = Api.ROUTE_URL
                    // When ROUTE_URL ends with "/" and the link starts with "/", one slash is
                    // dropped, so "X/" + "/p" becomes "X/p". In every other case the two are
                    // concatenated as they are.
                    qrLink =
                        if (host.endsWith("/") && qrLink.startsWith("/")) host.substring(0, host.length - 1) + qrLink else host + qrLink
                }
                // The QR bitmap is 400 by 400 pixels and carries no logo overlay, because the
                // fourth argument is null.
                val createQRCode = CodeUtils.createImage(qrLink, 400, 400, null)
                contentView.ivQrCode.setImageBitmap(createQRCode)
            }

            // Every entry becomes a small white 8sp label with the tag background, added to
            // fl_title. The list here always holds exactly one entry.
            tagList.forEach { tag ->
                val textView = TextView(context!!).apply {
                    text = tag
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f)
                    setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
                }
                contentView.fl_title.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // The avatar and nickname are filled only when userinfo is present; otherwise the
            // layout defaults stay.
            content.userinfo?.let {
                Utils.LoadCircslPicture(context!!, it.face, contentView.ivCustomerPic)
                contentView.tv_customer_name.text = it.nickname
            }

            contentView
        }
    }

    /**
     * 获取弹框View
     */
    private fun getCutInfoContentView(cutShareInfo: CutShareInfo): (parentView: ViewGroup) -> View {
        // Builds the same share layout as the pintuan variant, but uses a QR bitmap already
        // carried by cutShareInfo instead of generating one from a link.
        return { parentView ->
            val contentView = LayoutInflater.from(context!!)
                .inflate(R.layout.mall_goods_dtail_share_layout, parentView, false)

            Utils.LoadStrPicture(context!!, cutShareInfo.photo, contentView.ivGoodsPic)
            contentView.ivQrCode.setImageBitmap(cutShareInfo.qrBitmap)
            contentView.tv_goods_name.text = cutShareInfo.title
            contentView.tv_shop_name.visibility = View.GONE

            contentView.tv_goods_price.text = "¥?"
            contentView.tv_original_price.text = SpannableStringBuilder().apply {
                append(cutShareInfo.price.moneyFormat(), StrikethroughSpan(), SPAN_EXCLUSIVE_EXCLUSIVE)//原价加删除线
            }

            var tagList = ArrayList<String>()
            tagList.add(getString(R.string.mall_砍价活动))

            tagList.forEach { tag ->
                val textView = TextView(context!!).apply {
                    text = tag
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f)
                    setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
                }
                contentView.fl_title.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            cutShareInfo.userinfo?.let {
                Utils.LoadCircslPicture(context!!, it.face, contentView.ivCustomerPic)
                contentView.tv_customer_name.text = SpannableStringBuilder().apply {
                    // The nickname and the cut price are formatted into one string; the cut price
                    // is then looked up inside it so it can be coloured.
                    val info = getString(R.string.mall_cut_info_foramt, it.nickname, it.cut_price)
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.mall_color_F54343))
                    // start is the first index where the cut_price text appears in the formatted
                    // string, or -1 when cut_price is null or absent. For example, in a
                    // 10-character text ending with "3.50", start is 6 and the span covers indexes
                    // 6 to 10.
                    val start = it.cut_price?.let { price -> info.indexOf(price) } ?: -1
                    append(info)
                    if (start >= 0){
                        setSpan(colorSpan, start, start + it.cut_price!!.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            contentView
        }
    }


    private fun initView() {
        // Makes the title bar account for the status bar in immersive mode before any content is
        // loaded.
        ScreenUtils.setImmersive(context, cl_title)
        originUrl = arguments?.getString(PARAM_URL)
        // Only a non-empty URL that does not start with "http" is resolved against Api.ROUTE_URL.
        // An absolute URL is used as it is, and a null or empty one leaves originUrl unchanged, so
        // nothing is loaded below.
        if (!TextUtils.isEmpty(originUrl) && !(originUrl as String).startsWith("http")) {
            var url: String = Api.ROUTE_URL
            originUrl = if (url.endsWith("/") && (originUrl as String).startsWith("/")) {
                url.substring(0, url.length - 1) + originUrl
            } else {
                url + originUrl
            }
        }

        // The WebView has to be configured, with its clients and bridge in place, before the first
        // loadUrl; otherwise the first page would load without them.
        initWebView()

        // Cookies are synchronised for originUrl before it is loaded so the first request already
        // carries them.
        CookieUtils.synchronizedCookie(originUrl, null)

        originUrl?.let { wvWeb.loadUrl(it) }
        originUrl?.let { Log.d("test", it) }

        ivClose.setOnClickListener {
            finishActivity()
        }

        ivMore.setOnClickListener { showPopupWindow() }

        // Back first walks the WebView history. Only when the history is empty does it leave the
        // page: inside MainActivity it switches to the home tab, elsewhere it finishes the host
        // activity.
        ivBack.setOnClickListener {
            if (wvWeb.canGoBack()) {
                // Going back passes no judgeOverrideUrlLoading, so the bridge is set here for the
                // page gone back to.
                val backUrl = wvWeb.copyBackForwardList().run { getItemAtIndex(currentIndex - 1)?.url }
                // The previous entry sits at currentIndex - 1 in the back-forward list;
                // getItemAtIndex yields null when there is none, and isTrustedUrl then returns
                // false, so the bridge is removed.
                if (isTrustedUrl(backUrl)) wvWeb.addJavascriptInterface(basicJSInterface!!, "JHAPP") else wvWeb.removeJavascriptInterface("JHAPP")
                basicJSInterface?.jsGobackBeforePage(wvWeb)
            } else {
                if (context is MainActivity) {
                    (context as MainActivity).selectHomePage()
                } else {
                    finishActivity()
                }
            }
        }

        // Inside MainActivity the close button is hidden, because finishActivity never finishes
        // MainActivity.
        if (context is MainActivity) {
            ivClose.visibility = View.GONE
        }


    }

    private fun showPopupWindow() {
        // The popup is anchored below ivMore and is shown only when it is not already visible, so
        // repeated taps do not stack it.
        popupWindow?.takeIf { !it.isShowing }?.showAsDropDown(ivMore, 0, 0)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = wvWeb.settings


        //在系统 UA 后追加应用标识
        val systemUserAgent = settings.userAgentString
        // The app tokens are appended directly after the system user agent with no separator, so
        // pages can detect this app from the UA string.
        val strBuilder = StringBuilder(systemUserAgent)
        strBuilder.append("ijh.mall.android;com.dorronor.android;ijh.waimai.android")
        settings.userAgentString = strBuilder.toString()

        settings.setDomStorageEnabled(true)
        settings.databaseEnabled = true

        // getDir with mode 0 creates or reuses private "database" and "cache" folders under the
        // app's data directory for geolocation and app-cache storage.
        settings.setGeolocationDatabasePath(context!!.applicationContext.getDir("database", 0).path)
        settings.setGeolocationEnabled(true)

        // JavaScript is required because the page calls back into the native code through the
        // bridge object added below.
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.setAppCachePath(context!!.applicationContext.getDir("cache", 0).path)
        settings.setAppCacheEnabled(true)
        // This compatibility mode lets some insecure resources load inside secure pages rather
        // than blocking all of them.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        basicJSInterface = BasicJSInterface(this)
        // The bridge is added once here for the first page. Later navigations add or remove it per
        // host in judgeOverrideUrlLoading, the back button and appNativeLoadLinkUrl; an added
        // interface becomes visible to JavaScript only after the next page load.
        wvWeb.addJavascriptInterface(basicJSInterface!!, "JHAPP")
        wvWeb.webViewClient = object : WebViewClient() {
            @TargetApi(21)
            override fun shouldOverrideUrlLoading(webview: WebView, request: WebResourceRequest): Boolean {
                // Every navigation the WebView offers is handed to judgeOverrideUrlLoading, which
                // always returns true, so the WebView never navigates on its own here.
                return judgeOverrideUrlLoading(webview, request.url.toString())
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Network images are blocked while a page starts and unblocked when it finishes,
                // so text and layout come first and images load afterwards. The settings object is
                // shared through the closure.
                settings.blockNetworkImage = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                settings.blockNetworkImage = false
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }
        }

        wvWeb.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                tvTitle?.text = title
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                // Location access is granted only to origins whose host passes isTrustedUrl; the
                // false third argument means the decision is not remembered, so the next request
                // is asked again.
                callback.invoke(origin, isTrustedUrl(origin), false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }


            // Returning true tells the WebView that the app owns the chooser. The selection comes
            // back in onActivityResult, which must answer the stored filePathCallback exactly
            // once.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                this@WebFragment.filePathCallback = filePathCallback
                // Opens an image-only gallery that allows up to 9 pictures and compresses them,
                // using the compression setting of 100 given below.
                PictureSelector
                    .create(this@WebFragment)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
                    .compress(true)
                    .minimumCompressSize(100)
                    .forResult(REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5)
                return true
            }
        }

        // Only a long press on an image, or an image inside a link, with an extra starting with
        // "http" saves the picture. The listener always returns true, so the long press is
        // consumed for every hit type.
        wvWeb.setOnLongClickListener {
            val hitTestResult = wvWeb.hitTestResult
            val type = hitTestResult.type
            if (WebView.HitTestResult.IMAGE_TYPE == type || WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == type) {
                val result: String? = hitTestResult.extra
                if (result != null && result.startsWith("http")) {
                    saveImage(result)
                }
                Log.e(TAG, "result:$result")
            }
            true
        }

    }

    private fun saveImage(imageUrl: String) {
        // Glide downloads the URL as a bitmap and hands it to SaveBitmapTarget, which does the
        // storing; the download runs asynchronously after the long press.
        Glide
            .with(context!!)
            .asBitmap()
            .load(imageUrl)
            .into(SaveBitmapTarget(context!!))
    }


    /**
     * Decides how a navigation is handled, in a fixed order: phone links open a call dialog,
     * listed external schemes go to other apps, JHRoute native links go to native screens, and
     * anything else loads in this WebView. Every path returns true.
     */
    private fun judgeOverrideUrlLoading(webview: WebView, url: String): Boolean {

        // This check comes first, so "tel:" URLs with a number never reach the external-scheme
        // branch below.
        if (checkCallPhoneUrl(url)) {
            return true
        }

        try {
            if (url.startsWith("weixin://") //微信
                || url.startsWith("alipays://") //支付宝
                || url.startsWith("mailto://")
                || url.startsWith("tel://")//电话
                || url.startsWith("baiduboxapp://")
                || url.startsWith("baiduboxlite://")
                || url.startsWith("dianping://")//大众
            ) {
                // ACTION_VIEW hands the scheme to whatever app claims it. Any exception from here
                // or from JHRoute is swallowed and the navigation is still treated as handled.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            }else if (JHRoute.isNativeLink(url)) {
                JHRoute.route(url)
                return true
            }
        } catch (e: Exception) {
            return true
        }

        // The bridge is attached or detached before loadUrl, so the page that is about to load
        // sees the bridge only when its host passes isTrustedUrl.
        if (isTrustedUrl(url)) webview.addJavascriptInterface(basicJSInterface!!, "JHAPP") else webview.removeJavascriptInterface("JHAPP")
        webview.loadUrl(url)
        currentUrl = url
        return true

    }

    private fun checkCallPhoneUrl(url: String): Boolean {
        // A URL counts as a phone link only when it starts with "tel:" and has something after it.
        // For example, "tel:123" has length 7, giving the number "123", while a bare "tel:" of
        // length 4 is rejected.
        val isPhone = !TextUtils.isEmpty(url) && url.startsWith("tel:") && url.length > 4
        if (isPhone) {
            val phoneNumber = url.substring(4)
            getCallPhoneDialog(context!!, phoneNumber).show()
        }
        return isPhone
    }

    private fun isTrustedUrl(url: String?): Boolean {
        // A null URL, or one whose parsed host is null, returns false straight away.
        val host = url?.let { Uri.parse(it).host } ?: return false
        // Hosts must match exactly, either the host of Api.ROUTE_URL or the host of the resolved
        // originUrl. A subdomain of either counts as a different host.
        return host == Uri.parse(Api.ROUTE_URL).host || host == originUrl?.let { Uri.parse(it).host }
    }

    companion object {
        private const val REQUEST_CODE_LOGIN = 0x13
        private const val REQUEST_CODE_PAY = 0x14
        private const val REQUEST_CODE_PAY_FOR_MALL = 0x12
        private const val PARAM_URL = "url"
        private const val REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5 = 0x15
        @JvmStatic
        fun newInstance(url: String): Fragment {
            val fragment = WebFragment()
            val arguments = Bundle()
            arguments.putString(PARAM_URL, url)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only login and mall payment need RESULT_OK. A successful login re-syncs cookies and
        // reloads the original page; a mall payment reloads the current one.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_LOGIN -> {
                    CookieUtils.synchronizedCookie(originUrl, "")
                    originUrl?.let {
                        wvWeb.loadUrl(it)
                    }
                }

                REQUEST_CODE_PAY_FOR_MALL -> {
                    wvWeb.reload()
                }
            }
        }
        // The web payment and the file chooser are handled whatever the result code is. For
        // payment, a BACK_URL returned by ToPayNewActivity is loaded into the WebView.
        if (REQUEST_CODE_PAY == requestCode) {
            if (data != null) {
                data.getStringExtra(ToPayNewActivity.BACK_URL)?.let { url ->
                    wvWeb.loadUrl(url)
                }
            }
        } else if (requestCode == REQUEST_CODE_FILECHOOSER_FOR_ANDROID_5) {
            if (filePathCallback == null) {
                return
            }

            // Each selected image is passed back as a content URI built by FileProvider from its
            // compressed file path, so the WebView can read files the app owns.
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && filePathCallback != null) {
                filePathCallback?.onReceiveValue(selectList.map {
                    FileProvider.getUriForFile(context!!, "com.heshi.waimai.fileprovider", File(it.compressPath))
                }.toTypedArray())
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            // Clearing the callback after answering lets the next onShowFileChooser store a fresh
            // one.
            filePathCallback = null
        }
    }

    /**
     * The page sets its title-bar buttons. An empty list hides both controls; one button becomes
     * the text button, and several become the overflow icon with a popup list.
     */
    override fun configRightButton(rightButtonConfigBeans: List<RightButtonConfigBean>) {
        if (rightButtonConfigBeans.isEmpty()) {
            tvRightText.visibility = View.GONE
            ivMore.visibility = View.GONE
            return
        }
        val multiButton = rightButtonConfigBeans.size > 1
        tvRightText.visibility = if (multiButton) View.GONE else View.VISIBLE
        ivMore.visibility = if (multiButton) View.VISIBLE else View.GONE
        if (multiButton) {
            initPopupWindow(rightButtonConfigBeans)
        } else {
            rightButtonConfigBeans[0].let { item ->
                tvRightText.text = item.title
                tvRightText.setOnClickListener {
                    // The button names a bridge method. Its params JSON is parsed into that
                    // method's parameter type; when the method has no parameter type, null is
                    // passed instead.
                    val typeMethodParam = basicJSInterface?.getMethodParamType(item.function_name)
                    val param = if (typeMethodParam != null) Gson().fromJson<Any>(item.params, typeMethodParam) else null
                    // Only these three reflection exceptions are caught; each prints its stack
                    // trace and shows a debug toast, and any other exception propagates.
                    try {
                        basicJSInterface?.invokeMethod(item.function_name, param)
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                        ToastUtil.debugShow(R.string.调用本地方法出错)
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                        ToastUtil.debugShow(R.string.调用本地方法出错)
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                        ToastUtil.debugShow(R.string.调用本地方法出错)
                    }
                }
            }
        }
    }

    /**
     * Every call builds a new popup and adapter, replacing the previous ones, so the list always
     * shows the latest set of buttons.
     */
    private fun initPopupWindow(rightButtonConfigBeans: List<RightButtonConfigBean>) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.mall_popup_item_layout, null)
        val rvList: RecyclerView = popupView.rv_list
        val adapter = UniversalItemAdapter<RightButtonConfigBean>(context!!)
        universalItemAdapter = adapter
        // Items call bridge methods exactly as the single text button does, then close the popup
        // whether or not the call succeeded.
        adapter.setOnItemClickListener { _, item ->
            val typeMethodParam = basicJSInterface?.getMethodParamType(item.function_name)
            val param = if (typeMethodParam != null) Gson().fromJson<Any>(item.params, typeMethodParam) else null
            try {
                basicJSInterface?.invokeMethod(item.function_name, param)
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                ToastUtil.debugShow(R.string.调用本地方法出错)
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
                ToastUtil.debugShow(R.string.调用本地方法出错)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                ToastUtil.debugShow(R.string.调用本地方法出错)
            }
            popupWindow?.dismiss()
        }

        rvList.layoutManager = LinearLayoutManager(context!!)
        rvList.adapter = universalItemAdapter
        universalItemAdapter?.addData(rightButtonConfigBeans)
        popupWindow = CompatPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.isTouchable = true
        popupWindow?.isOutsideTouchable = true
        // Outside touches reach the popup while it takes no focus, so key events stay with the
        // window behind it.
        popupWindow?.isFocusable = false
        popupWindow?.setBackgroundDrawable(ColorDrawable())
    }

    /**
     * Used for the single-platform share in appNativeShareWithType. Any successful result finishes
     * the host activity, and the success toast is shown only for the WEIXIN platform.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onResult(platform: SHARE_MEDIA?) {
            // The context may already be null once the share returns, so the toast is skipped in
            // that case.
            context?.takeIf { platform == SHARE_MEDIA.WEIXIN }?.apply {
                Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show()
            }
            activity?.finish()
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            context?.apply {
                Toast.makeText(this, R.string.取消, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            t?.printStackTrace()
            context?.apply {
                Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shares the page link as a web card to WEIXIN only. The thumbnail is the given image URL, or
     * the launcher icon when imgUrl is empty.
     */
    override fun appNativeShareWithType(shareTypeBean: ShareTypeBean) {

        val link = shareTypeBean.link
        val web = UMWeb(link)
        web.setTitle(shareTypeBean.title)

        val thumb = if (!TextUtils.isEmpty(shareTypeBean.imgUrl)) {
            UMImage(context, shareTypeBean.imgUrl)
        } else {
            UMImage(context, R.mipmap.ic_launcher)
        }

        web.setThumb(thumb)

        web.setDescription(shareTypeBean.desc)

        ShareAction(context as Activity)
            .withMedia(web)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(shareListener)
            .share()
    }

    /**
     * Fills a ShareItem for the app's own share dialog, using the launcher icon and the app name
     * when the page supplies no image or title.
     */
    override fun appNativeShareInfo(webShareInfoBean: WebShareInfoBean) {

        val item = ShareItem()

        if (webShareInfoBean.imgUrl != null) {
            item.logo = webShareInfoBean.imgUrl
        } else {
            item.setREImageRocs(R.mipmap.ic_launcher)
        }

        if (webShareInfoBean.title != null) {
            item.title = webShareInfoBean.title
        } else {
            item.title = getString(R.string.app_name)
        }

        item.description = webShareInfoBean.desc

        item.url = webShareInfoBean.link

        ShareDialog(context as Activity).apply {
            setItem(item)
            show()
        }

    }

    /**
     * The amount string is converted to a Double for the payment screen. Because of TO_WEBVIEW and
     * REQUEST_CODE_PAY, its BACK_URL result is loaded back in onActivityResult.
     */
    override fun appNativePayOrderWithInfo(paymentInfoBean: PaymentInfoBean) {
        val intent = Intent(context, ToPayNewActivity::class.java)
        intent.putExtra(ToPayNewActivity.MONEY, paymentInfoBean.amount.toDoubleValue())
        intent.putExtra(ToPayNewActivity.ORDER_ID, paymentInfoBean.order_id)
        intent.putExtra(ToPayNewActivity.BACK_URL, paymentInfoBean.rebackurl)
        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WEBVIEW)
        startActivityForResult(intent, REQUEST_CODE_PAY)
    }

    override fun appNativePreviewImages(images: List<String>) {
    }

    override fun appNativeGoBackToNativePage() {
        finishActivity()
    }

    private fun finishActivity() {
        // Only an Activity host other than MainActivity is finished; inside MainActivity these
        // calls leave the host open.
        context?.takeIf { it is Activity && it !is MainActivity }?.apply {
            (this as Activity).finish()
        }
    }

    override fun appNativeGoBackToHomePage() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and clears the
        // activities above it; the custom action lets MainActivity tell this request apart.
        val intent = Intent(context!!, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            action = "com.android.app.home"
        }
        startActivity(intent)
        finishActivity()
    }

    override fun appNativeReloadWebViewCurrentPage() {
        wvWeb.reload()
    }

    override fun appNativeToConfirmOrderPage(webProductModel: WebProductModel?) {
        if (webProductModel != null) {
            val shop_id = webProductModel.shop_id
            val huodong_id = webProductModel.huodong_id
            val product_id = webProductModel.product_id
            val products = webProductModel.products
            val is_ziti = webProductModel.is_ziti
            val intent = Intent().also {
                it.setClass(context!!, ConfirmOrderActivity::class.java)
                it.putExtra(ConfirmOrderActivity.SHOP_ID, shop_id)
                it.putExtra(ConfirmOrderActivity.HUODONG_ID, huodong_id)
                // This path always sends PEI_TYPE 1 and marks the order as starting-price. The
                // product list is passed on as it is, under "commodityStr".
                it.putExtra(ConfirmOrderActivity.PEI_TYPE, 1)
                it.putExtra(ConfirmOrderActivity.IS_ZITI, is_ziti)
                it.putExtra(ConfirmOrderActivity.IS_STARTING_PRICE, true)
                it.putExtra(ConfirmOrderActivity.PRODUCT_ID, product_id)
                it.putExtra("commodityStr", products)
            }
            context!!.startActivity(intent)
        }
    }

    override fun appNativeLoadLinkUrl(url: String) {
        // Applies the same host check as judgeOverrideUrlLoading before loading a URL sent by the
        // page.
        if (isTrustedUrl(url)) wvWeb.addJavascriptInterface(basicJSInterface!!, "JHAPP") else wvWeb.removeJavascriptInterface("JHAPP")
        wvWeb.loadUrl(url)
    }

    override fun appNativeGetLocation() {
        startLocation()
    }

    override fun appNativePayByCode(webPaymentJson: WebPaymentJson) {
        webPayViewModel.requestPay(webPaymentJson, context!!)
    }

    /**
     * 跳转店铺的首页
     */
    override fun appNativePushToShopYellowPage(shopInfoBean: ShopInfoBean?) {
        // A null shopInfoBean fails at the !! here instead of starting the screen.
        startActivity(Intent(context, YellowPageActivity::class.java).apply {
            putExtra("shopId", shopInfoBean!!.shop_id)
        })
    }

    /**
     * 跳转店铺的主页
     */
    override fun appNativePushToShopHomePage(shopInfoBean: ShopInfoBean?) {
        startActivity(Intent(context, MallShopHomeActivity::class.java).apply {
            putExtra("shopId", shopInfoBean!!.shop_id)
        })
    }

    override fun appNativePushToProductDetail(goodsInfoBean: GoodsInfoBean?) {
        // Nothing happens for a null bean or a detached fragment. true_type "0" or "1" opens the
        // flash-sale detail, "2" the bargain detail and "3" the group-buy detail; any other value
        // is ignored.
        goodsInfoBean ?: return
        context ?: return
        when (goodsInfoBean.true_type) {
            "0", "1" -> {
                context?.startActivity(QiangGouGoodsDetailActivity.buildIntent(context!!, goodsInfoBean.product_id))
            }

            "2" -> {
                context?.startActivity(BargainGoodsDetailsActivity.buildIntent(context!!, goodsInfoBean.product_id))
            }

            "3" -> {
                context?.startActivity(PintuanGoodsDetailsActivity.buildIntent(context!!, goodsInfoBean.product_id))
            }
        }
    }

    /**
     * 获取定位
     */
    private fun startLocation() {
        // The client is created once and then restarted for each request; onLocationChanged stops
        // it after the first fix.
        if (mLocationClient == null) initLocation()
        mLocationClient?.startLocation()
    }

    private fun initLocation() {
        mLocationClient = AMapLocationClient(context)
        val mLocationOption = AMapLocationClientOption()
        mLocationClient?.setLocationListener(this)
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Requests a single high-accuracy fix, preferring the latest one, without
        // reverse-geocoding an address.
        mLocationOption.isOnceLocationLatest = true
        mLocationOption.isNeedAddress = false
        mLocationClient?.setLocationOption(mLocationOption)
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Stopping first means each page request gets exactly one callback. Only LOCATION_SUCCESS
        // passes the latitude and longitude as strings to the page; other error codes are dropped
        // silently, and only a null location shows the failure toast.
        mLocationClient?.stopLocation()
        if (aMapLocation != null) {
            when (aMapLocation.errorCode) {
                AMapLocation.LOCATION_SUCCESS -> {
                    basicJSInterface?.appSetJSLocation(wvWeb, aMapLocation.latitude.toString(), aMapLocation.longitude.toString())
                }
                else -> {
                }
            }
        } else ToastUtil.show(R.string.mall_定位失败)
    }

    /**
     * 唤起登陆界面
     */
    override fun appNativeLoginApp() {
        // The login result arrives under REQUEST_CODE_LOGIN, where a success reloads originUrl
        // with fresh cookies.
        startActivityForResult(Utils.getLoginIntent(context), REQUEST_CODE_LOGIN)
    }

    override fun appNativeSetTitle(title: String?) {
        // The page title set here and the title from onReceivedTitle write the same view, so
        // whichever arrives last is shown.
        tvTitle.text = title
    }

    override fun appNativePushToShopDetailHuoDon(webModel: HuodongWebModel?) {
        val isHuoDon = webModel?.is_huodon?.let { it.toString() }
        val shopId = webModel?.shop_id?.let { it }
        // An empty is_huodon opens the shop for multi-person ordering. "1" opens the shop with
        // goods built from the web model. Any other value, or an empty shopId, does nothing.
        if (TextUtils.isEmpty(isHuoDon)) {
            if (!TextUtils.isEmpty(shopId)) {
                val intent = ShopActivity.buildMultiPersonOrderingIntent(
                    context,
                    shopId,
                    OrderingPersonBean()
                )
                startActivity(intent)
            }
        } else if ("1" == isHuoDon && !TextUtils.isEmpty(shopId)) {
            val goods = SaveCommodityUtils.buildCommodityByWeb(webModel)
            val intent =
                ShopActivity.buildCommodityIntent(context, shopId, goods)
            startActivity(intent)
        }
    }

    /**
     * Like appNativeToConfirmOrderPage, but adds the group-buy and activity-product ids and always
     * sends IS_ZITI as 0.
     */
    override fun appNativeCreateGroupOrder(webModel: PinTuanWebModel?) {
        if (webModel != null) {
            val shop_id = webModel.shop_id
            val huodong_id = webModel.huodong_id
            val product_id = webModel.product_id
            val products = webModel.products
            val pintuan_id = webModel.pintuan_id
            val hdp_id = webModel.hdp_id
            val intent = Intent().also {
                it.setClass(context!!, ConfirmOrderActivity::class.java)
                it.putExtra(ConfirmOrderActivity.SHOP_ID, shop_id)
                it.putExtra(ConfirmOrderActivity.HUODONG_ID, huodong_id)
                it.putExtra(ConfirmOrderActivity.PEI_TYPE, "1")
                it.putExtra(ConfirmOrderActivity.IS_ZITI, 0)
                it.putExtra(ConfirmOrderActivity.PINTUAN_ID, pintuan_id)
                it.putExtra(ConfirmOrderActivity.IS_STARTING_PRICE, true)
                it.putExtra(ConfirmOrderActivity.PRODUCT_ID, product_id)
                it.putExtra(ConfirmOrderActivity.HDP_ID, hdp_id)
                it.putExtra("commodityStr", products)
            }
            context!!.startActivity(intent)
        }
    }

    override fun appNativeCreateBlindBoxOrder(webModel: MangHeWebModel?) {
        if (webModel != null) {
            val box_id = webModel.box_id
            val intent = Intent().also {
                it.setClass(context!!, ConfirmOrderActivity::class.java)
                it.putExtra(ConfirmOrderActivity.BOX_ID, box_id)
            }
            context!!.startActivity(intent)
        }

    }

    /**
     * Opens MainActivity and then finishes this host, unless the host is MainActivity itself.
     */
    override fun webCloseView() {
        val intent = Intent().also {
            it.setClass(context!!, MainActivity::class.java)
        }
        context!!.startActivity(intent)
        finishActivity()
    }

    /**
     * The share runs in two steps: the page's shop and order ids are kept here, getShareInfo
     * fetches the share image data, and initShare opens the dialog.
     */
    override fun appNativeShareGroupOrder(webShareModel: WebShareModel?) {
        mWebShareModel = webShareModel
        getShareInfo()
    }

    /**
     * The fragment is the share listener of WebPinTuanShareDialog, and these callbacks do nothing,
     * unlike shareListener.
     */
    override fun onResult(p0: SHARE_MEDIA?) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }

    private fun initShare() {
        // The dialog is built only when both the page model and the fetched ShareModel exist and
        // the fragment is still attached to an activity; otherwise nothing is shown.
        val shopShareModel = if (mWebShareModel != null && mShareModel != null) {
            WebPinTuanShareDialog.ShopShareModel(mWebShareModel!!, mShareModel!!)
        } else null
        val showShareDialog = if (shopShareModel != null && activity != null) WebPinTuanShareDialog(activity!!, shopShareModel) else null
        showShareDialog?.setShareListener(this)
        showShareDialog?.show()
    }


    private fun getShareInfo() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("shop_id", mWebShareModel?.shop_id)
            jsonObject.put("order_id", mWebShareModel?.order_id)
            val jsonStr = jsonObject.toString()
            // Posts the shop and order ids as JSON. onSuccess must store mShareModel before
            // initShare runs, because initShare reads it.
            HttpUtils.postUrl(
                activity,
                "client/waimai/pintuan/shareImg",
                jsonStr,
                true,
                object : OnRequestSuccessCallback {
                    override fun onSuccess(url: String, json: String) {
                        val gson = Gson()
                        mShareModel =
                            gson.fromJson(json, ShareModel::class.java)
                        initShare()
                    }

                    override fun onBeforeAnimate() {}
                    override fun onErrorAnimate() {}
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 原生订单操作调用
     */
    override fun mallOrderOperation(nativOrderMethodBean: NativOrderMethodBean) {
        // An empty order_function is ignored. Unknown function names fall through to the empty
        // else branch.
        if (TextUtils.isEmpty(nativOrderMethodBean.order_function)) {
            return
        }
        val paramsBean = nativOrderMethodBean.params
        when (nativOrderMethodBean.order_function) {
            "share" -> {
                // The from value picks the request: "cut" looks up bargain share data by log_id,
                // anything else looks up group-buy data by order_id. The dialogs open from the
                // observers in initObserver.
                if ("cut" == paramsBean.from) {
                    orderOperatorViewModel.getCutShareInfo(context!!,paramsBean.log_id)
                } else {
                    orderOperatorViewModel.getPintuanInfo(context!!,paramsBean.order_id)
                }
            }
            "pay" -> {
                // The end time is the sum of order_end_time and order_create_time, multiplied by
                // 1000 when passed on. For example, 900 and 1000 give 1900, sent as 1900000. The
                // payment result arrives under REQUEST_CODE_PAY_FOR_MALL.
                val orderEndTime = Utils.parseLong(paramsBean.order_end_time) + Utils.parseLong(paramsBean.order_create_time)
                startActivityForResult(MallPayActivity.buildIntent(context!!, paramsBean.order_id, Utils.parseDouble(paramsBean.order_amount), orderEndTime * 1000), REQUEST_CODE_PAY_FOR_MALL)
            }
            "show_code" -> {
                paramsBean?.apply {
                    // pick_end_time is multiplied by 1000 in the same way, and the last flag is
                    // true only when order_status is the string "8".
                    showPickCodeDialog(PickCodeInfo(shop_title, number.toIntValue(), stock_name, pick_end_time.toLongValue() * 1000, pick_code, "8" == order_status))
                }
            }
            "confirm" -> {
                paramsBean?.apply {
                    // Without a token the user is sent to login, not for result, and this page
                    // stays open. With a token the order-submit screen opens and this host is
                    // finished.
                    if (TextUtils.isEmpty(Api.TOKEN)) {
                        startActivity(Utils.getLoginIntent(context))
                    } else {
                        startActivity(OrderSubmitActivity.buildIntent(context!!, product_id, stock_id, number.toIntValue(), solebuy))
                        finishActivity()
                    }
                }
            }
            else -> {

            }
        }
    }

    private fun showPickCodeDialog(data: PickCodeInfo) {
        PickCodeDialog(context!!, data).show()
    }
}
