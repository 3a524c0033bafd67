/*
 * Shows a shop's profile page: it loads shop data from mall/shop/yellow using the "shopId" intent
 * extra, fills the header, contact rows, tags, rating and HTML detail, then builds promotion
 * blocks from the response's config map. Collecting and sharing post to their own endpoints. A
 * successful collect reloads the whole page, while share info is fetched once and the dialog built
 * from it is kept in shareDialog. mShopId, mTel, mEntry, mLat, mLng and the ivCollect tag are
 * written only by setYellowShopInfo, so click handlers see empty or zero values until the first
 * load succeeds. Collapsing the app bar fades the status bar, toolbar and title in.
 */
package com.dorronor.mall.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.model.BaseItems2
import com.dorronor.mall.model.YellowPageBean
import com.dorronor.mall.model.YpBargainBean
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.mall.model.YpGroupBuyBean
import com.dorronor.mall.model.YpRecommendBean
import com.dorronor.mall.model.YpRushBuyBean
import com.dorronor.mall.model.YpShareInfoBean
import com.dorronor.mall.net.AbsApiSubscriber
import com.dorronor.mall.utils.BitmapUtils
import com.dorronor.mall.utils.YpModuleParser
import com.dorronor.mall.widget.dp2px
import com.dorronor.mall.widget.QRCodeDialog
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ShopMapActivity
import com.dorronor.waimai.widget.MaxLineTagFlowLayout
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_mall_yellow_page.*

import kotlin.math.abs

import org.json.JSONObject

class YellowPageActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Built from the first successful share-info response and shown again on later taps, never
     * rebuilt, so it keeps the content of that first response.
     */
    private var shareDialog: Dialog? = null
    /**
     * Parsed from the shop's lng/lat strings in setYellowShopInfo and passed to the map screen;
     * 0.0 until then.
     */
    private var mLng: Double = 0.0
    private var mLat: Double = 0.0
    /**
     * Shop id taken from the response and used by the takeaway, comment and same-city rows; the
     * network requests use getShopId() instead.
     */
    private var mShopId = ""
    /**
     * Dialed through a "tel:" URI by the phone row and the call button.
     */
    private var mTel = ""
    /**
     * The shop's apply_url, or empty when that is null; while empty, the entry row does nothing.
     */
    private var mEntry = ""

    /**
     * Created in onCreate before getYellowInfo is called, because setYellowShopInfo passes the
     * shop's weixin value to it.
     */
    private lateinit var mQRCodeDialog: QRCodeDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_yellow_page)
        ivBack.setOnClickListener(this)
        rlPhone.setOnClickListener(this)
        rlAddress.setOnClickListener(this)
        rlBusinessInfo.setOnClickListener(this)
        rlTakeaway.setOnClickListener(this)
        rlComment.setOnClickListener(this)
        tvQrCode.setOnClickListener(this)
        rlSameCity.setOnClickListener(this)
        tvCall.setOnClickListener(this)
        rlEntry.setOnClickListener(this)

        // Must exist before the first response arrives, or setYellowShopInfo would touch an
        // uninitialized lateinit.
        mQRCodeDialog = QRCodeDialog(this)

        //监听上拉变化
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val ratio = abs(verticalOffset * 1.0f) / appBar.totalScrollRange
            // ratio runs from 0 when expanded to 1 when fully collapsed; e.g. verticalOffset -150
            // with totalScrollRange 300 gives 0.5, and (0.5 * 255).toInt() = 127 as the alpha for
            // all three colors.
            val offset = (ratio * 255).toInt()
            window.statusBarColor = Color.argb(offset, 255, 255, 255)
            tvTitle.setTextColor(Color.argb(offset, 0, 0, 0))
            toolBar.setBackgroundColor(Color.argb(offset, 255, 255, 255))
        })

        // With a plain WebViewClient, links tapped inside the shop detail load in this WebView
        // rather than an external browser.
        wvProductDetails.webViewClient = WebViewClient()
        wvProductDetails.webChromeClient = WebChromeClient()
        getYellowInfo()
        // Sharing and collecting both need a token; without one the login screen opens and nothing
        // else happens.
        ivShare.setOnClickListener {
            if (TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
                return@setOnClickListener
            }
            // Passing null means "reuse the cached dialog or fetch share info first";
            // requestShareInfo calls back here with the bean.
            showShareDialog(null)
        }
        ivCollect.setOnClickListener {
            if (TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
                return@setOnClickListener
            }
            requestCollect()
        }
    }

    /**
     * Toggles the collect state of the shop named by the intent extra, with a fixed type of
     * "waimai".
     */
    private fun requestCollect() {
        val json = JSONObject()
        json.put("can_id", this.getShopId())
        json.put("type", "waimai")
        // The tag is a Boolean written only by setYellowShopInfo; until the first page load
        // succeeds it is unset and the tap is ignored. Status 1 asks to collect, 0 to uncollect, the
        // opposite of the current state.
        val isSelected = ivCollect.tag as? Boolean ?: return
        json.put("status", if (!isSelected) 1 else 0)
        // The reply is parsed only as a generic BaseResponse; its data is never read.
        HttpUtils.postWithObserver("mall/collect/collect", json.toString())
                .map(Function<String, BaseResponse<Any>> { response ->
                    Gson().fromJson<BaseResponse<Any>>(response, object : TypeToken<BaseResponse<Any>>() {}.type)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(this, true))
                .subscribeWith(object : AbsApiSubscriber<BaseResponse<Any>>() {
                    override fun onSuccess(t: BaseResponse<Any>) {
                        // The reload is asynchronous and its result is applied in a later
                        // main-thread pass, so the tag read below still holds the state before
                        // this request: true means the shop was collected and has now been
                        // removed.
                        getYellowInfo()
                        val isSelected = ivCollect.tag as Boolean
                        if (isSelected) {
                            Toast.makeText(this@YellowPageActivity, "取消收藏", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@YellowPageActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Failures are only printed; the icon and tag keep their previous state.
                    override fun onFailure(t: Throwable?, error: String?) {
                        t?.printStackTrace()
                    }
                })
    }

    /**
     * Fetches the page data and applies it on the main thread; both collect success and the coupon
     * block's callback call this again to refresh.
     */
    private fun getYellowInfo() {
        val json = JSONObject()
        json.put("shop_id", this.getShopId())
        HttpUtils.postWithObserver("mall/shop/yellow", json.toString())
                .map(Function<String, YellowPageBean> { response ->
                    Gson().fromJson<BaseResponse<YellowPageBean>>(response, object : TypeToken<BaseResponse<YellowPageBean>>() {}.type).data
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{ bean->
                    setYellowShopInfo(bean)
                    // setYellowShopInfo runs first, so header fields are filled even if building
                    // the blocks below fails.
                    val module = bean.config
                    initModule(module)
                }, Consumer{
                    // Errors are only logged, and whatever was shown before stays on screen.
                    it.printStackTrace()
                    Log.e("error", it.message.toString())
                })
    }

    //分享弹框
    private fun showShareDialog(ypShareInfoBean: YpShareInfoBean?) {
        // The cached dialog wins over any bean passed in, so share info is requested at most once
        // per successful build.
        if (shareDialog != null) {
            shareDialog!!.show()
            return
        }
        // First half of a two-step flow: the request's success handler calls this method again
        // with the bean.
        if (ypShareInfoBean == null) {
            requestShareInfo()
            return
        }

        // The content is passed as a factory, so the dialog inflates it into its own parent;
        // touching outside does not dismiss it.
        shareDialog = ActivityDetailDialog(this, this.shareContentView(ypShareInfoBean), ypShareInfoBean.share_info)
        shareDialog!!.setCanceledOnTouchOutside(false)
        shareDialog!!.show()

    }

    /**
     * Returns a lambda that inflates the share card into the given parent without attaching it and
     * fills it from the bean.
     */
    private fun shareContentView(ypShareInfoBean: YpShareInfoBean): (ViewGroup) -> View {
        return { parentView ->
            val shareView = LayoutInflater.from(this).inflate(R.layout.item_yp_share_layout, parentView, false)
            Utils.LoadStrPicture(this, ypShareInfoBean.banner, shareView.findViewById(R.id.iv_shop_head))
            Utils.LoadCircslPicture(this, ypShareInfoBean.shop_logo, shareView.findViewById(R.id.iv_shop_logo))
            shareView.findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(ypShareInfoBean.qrBitmap)
            shareView.findViewById<TextView>(R.id.tv_shop_name).text = ypShareInfoBean.shop_title
            shareView.findViewById<TextView>(R.id.tv_business_time).text = ypShareInfoBean.shop_yy_time
            val tvTags = shareView.findViewById<MaxLineTagFlowLayout>(R.id.mtf_tags)
            // An adapter is set only for a non-empty tag list; otherwise the flow layout is left
            // without one.
            if (ypShareInfoBean.shop_tags != null && ypShareInfoBean.shop_tags.isNotEmpty()) {
                val adapter = object : TagAdapter<String>(ypShareInfoBean.shop_tags ?: ArrayList()) {
                    override fun getView(parent: FlowLayout, position: Int, t: String): View {
                        return getTagView(t)
                    }
                }
                tvTags.adapter = adapter
            }
            shareView.findViewById<TextView>(R.id.tv_address).text = ypShareInfoBean.shop_addr
            // As the last expression, the filled view is what the lambda returns.
            shareView
        }


    }

    //设置标签
    fun getTagView(tag: String): TextView {
        // Builds one tag chip for the share card: red 10sp text, a rounded shape with a red
        // stroke, and bottom and end margins that space chips in the flow layout.
        val mContext: Context = this
        val tagView = TextView(mContext)
        tagView.text = tag
        tagView.setTextColor(Color.RED)
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        val shape = GradientDrawable()
        shape.setColor(Color.parseColor("#22F01870"))
        shape.cornerRadius = dp2px(2, mContext)
        // dp2px gives a Float, used directly for the corner radius and truncated to Int for
        // padding, stroke width and margins.
        val padding = dp2px(3, mContext).toInt()
        shape.setPadding(padding, padding, padding, padding)
        shape.setStroke(dp2px(1, mContext).toInt(), Color.RED)
        tagView.background = shape
        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        params.bottomMargin = dp2px(8, mContext).toInt()
        params.marginEnd = dp2px(8, mContext).toInt()
        tagView.layoutParams = params
        return tagView
    }

    //请求分享信息
    private fun requestShareInfo() {
        val json = JSONObject()
        json.put("shop_id", this.getShopId())
        // The response's data is a BaseItems2 whose items field is cast straight to a single
        // YpShareInfoBean and handed to showShareDialog.
        HttpUtils.postWithObserver("mall/shop/share", json.toString())
                .map(Function<String, BaseResponse<BaseItems2<YpShareInfoBean>>> { response ->
                    Gson().fromJson<BaseResponse<BaseItems2<YpShareInfoBean>>>(response, object : TypeToken<BaseResponse<BaseItems2<YpShareInfoBean>>>() {}.type)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DialogTransformer(this, true))
                .subscribe(Consumer { t:BaseResponse<*> -> showShareDialog((t.data as BaseItems2<*>).items as YpShareInfoBean) }) {
                    // On error, only a log line is written; shareDialog stays null, so the next
                    // tap requests again.
                    t ->Log.e("error", t.message.toString());
                }
    }

    override fun onClick(view: View) {
        // One Intent is created per click and filled only by the branches that start an activity
        // with it.
        val intent = Intent()
        when (view.id) {
            R.id.ivBack -> finish()
            R.id.rlPhone, R.id.tvCall -> {
                intent.action = Intent.ACTION_DIAL
                // Before the first load mTel is empty, so the dialer opens with "tel:" and no
                // number.
                intent.data = Uri.parse("tel:" + mTel)
                startActivity(intent)
            }
            R.id.rlAddress -> {
                // Coordinates stay 0.0 until the page data has loaded.
                startActivity(ShopMapActivity.getShopLocationIntent(this, mLat, mLng, ""))
            }
            R.id.rlBusinessInfo -> {
                // Scrolls to the summed measured heights of the three blocks above the business
                // info, which lands just below them, and collapses the app bar at once so it does
                // not cover that spot.
                nsvMain.scrollTo(0, llBusinessItem.measuredHeight + llSupportType.measuredHeight + llModule.measuredHeight)
                appBar.setExpanded(false, false)
            }
            R.id.rlTakeaway -> {
                intent.setClass(this, ShopActivity::class.java)
                intent.putExtra(ShopActivity.SHOP_ID, mShopId)
                startActivity(intent)
            }
            R.id.rlComment -> {
                // The comment page URL is Api.ROUTE_URL plus a fixed path with mShopId as the
                // query value.
                startActivity(WebActivity.buildIntent(this, Api.ROUTE_URL + "willing/evaluate?shop_id=" + mShopId))
            }
            R.id.tvQrCode -> {
                mQRCodeDialog.show()
            }
            R.id.rlSameCity -> {
                intent.setClass(this, MallShopHomeActivity::class.java)
                // Uses the same "shopId" extra key that getShopId reads on this screen.
                intent.putExtra("shopId", mShopId)
                startActivity(intent)
            }
            R.id.rlEntry -> {
                // Opens the apply page only once a non-empty apply_url has been loaded.
                if (mEntry.isNotEmpty()){
                    startActivity(WebActivity.buildIntent(this,mEntry))
                }
            }
        }
    }

    /**
     * Rebuilds llModule from scratch on every load, so refreshes do not stack blocks. Blocks
     * appear in the map's iteration order, which for Gson's LinkedTreeMap is insertion order. Each
     * known key is parsed into its bean and added only when it has items, and unknown keys are
     * just logged.
     */
    private fun initModule(module: LinkedTreeMap<String, JsonElement>) {
        val gson = Gson()
        llModule.removeAllViews()
        module.forEach { (key, element) ->
            when(key){
                "coupon" -> {
                    val bean: YpCouponBean = gson.fromJson(element, YpCouponBean::class.java)
                    if (bean.items != null && bean.items.isNotEmpty()){
                        // The callback given to the coupon block reloads the whole page, which
                        // rebuilds every block.
                        llModule.addView(YpModuleParser.parseCoupon(llModule, bean){
                            getYellowInfo()
                        })
                    }
                }
                "tuijian" -> {
                    val bean: YpRecommendBean = gson.fromJson(element, YpRecommendBean::class.java)
                    if (bean.items != null && bean.items.isNotEmpty()){
                        llModule.addView(YpModuleParser.parseRecommend(llModule, bean))
                    }
                }
                "pintuan" ->{
                    val bean: YpGroupBuyBean = gson.fromJson(element, YpGroupBuyBean::class.java)
                    if (bean.items != null && bean.items.isNotEmpty()){
                        llModule.addView(YpModuleParser.parseGroupBuy(llModule, bean))
                    }
                }
                "cut" -> {
                    val bean: YpBargainBean = gson.fromJson(element, YpBargainBean::class.java)
                    if (bean.items != null && bean.items.isNotEmpty()){
                        llModule.addView(YpModuleParser.parseBargain(llModule, bean))
                    }
                }
                "qiang" ->{
                    val bean: YpRushBuyBean = gson.fromJson(element, YpRushBuyBean::class.java)
                    if (bean.items != null && bean.items.isNotEmpty()){
                        llModule.addView(YpModuleParser.parseRushBuy(llModule, bean))
                    }
                }
                "comment" -> {
                    val bean: YpCommentBean = gson.fromJson(element, YpCommentBean::class.java)
                    if (bean.items != null && bean.items.isNotEmpty()){
                        // The comment block's parser is the only one that also receives the
                        // activity.
                        llModule.addView(YpModuleParser.parseComment(this, llModule, bean))
                    }
                }
                else -> Log.e("module", "not'support module type.")
            }
        }
    }

    /**
     * Applies one page response to the views and fields. Later steps depend on earlier ones not
     * throwing, since the collect icon and tag are set last.
     */
    private fun setYellowShopInfo(pageBean: YellowPageBean) {
        val shop = pageBean.shop
        val waiMai = pageBean.waiMai
        mShopId = shop.shop_id
        tvTitle.text = shop.title
        Glide.with(this).asBitmap().load(shop.logo).into(ivShopLogo)

        BitmapUtils.setBitmapDrawable(rlSHopBanner, shop.banner)
        tvShopTitle.text = shop.title
        // Only the value "1" shows the mall parts; any other value hides them, including the share
        // and collect controls.
        if ("1" == shop.have_mall) {
            tvViews.text = shop.views + "人气"
            tvCollect.text = shop.collects + "收藏"
            tvNotice.text = "商家公告:" + shop.info
            tvBusinessHour.text = "营业时间：" + shop.yy_time
            tvQrCode.visibility = View.VISIBLE
            rlSameCity.visibility = View.VISIBLE
            rlBusinessHours.visibility = View.VISIBLE
            ivShare.visibility = View.VISIBLE
            clCllection.visibility = View.VISIBLE
            rlComment.visibility = View.VISIBLE
            wvProductDetails.visibility = View.VISIBLE
            llModule.visibility = View.VISIBLE
        }else{
            tvQrCode.visibility = View.GONE
            rlSameCity.visibility = View.GONE
            rlBusinessHours.visibility = View.GONE
            ivShare.visibility = View.GONE
            clCllection.visibility = View.GONE
            rlComment.visibility = View.GONE
            wvProductDetails.visibility = View.GONE
            llModule.visibility = View.GONE
        }
        tvPhone.text = shop.phone
        tvAddress.text = shop.addr
        // With null tags the safe call yields null, which is not false, so both null and empty
        // lists skip makeTags and leave earlier tag views as they were.
        if (shop.tags?.isNullOrEmpty() == false)
            shop.tags?.let { makeTags(it) }

        if (!TextUtils.isEmpty(shop.score) && !TextUtils.isEmpty(shop.comments)) {
            // The rating is score divided by comments; e.g. score "45" with comments "10" gives
            // 4.5. Both must be non-empty and numeric for toFloat.
            rbRating.rating = shop.score.toFloat() / shop.comments.toFloat()
        }

        tvTakeawayInfo.text = waiMai?.mj_title
        tvSameCityInfo.text = shop.cates_title
        // shop.detail is rendered as an HTML string with no base URL.
        wvProductDetails.loadDataWithBaseURL(null, shop.detail, "text/html", "utf-8", null)
        mQRCodeDialog.setQRCodeUrl(shop.weixin)
        mTel = shop.phone
        mEntry = shop.apply_url ?: ""
        mLng = shop.lng.toDouble()
        mLat = shop.lat.toDouble()
        if ("1" == pageBean.shop.is_collect) {
            ivCollect.setImageResource(R.mipmap.mall_like)
        } else {
            ivCollect.setImageResource(R.mipmap.ic_mall_yp_like)
        }
        // The tag is the Boolean requestCollect reads to choose the next status; it is written
        // only here.
        ivCollect.tag = "1" == pageBean.shop.is_collect
    }

    /**
     * Replaces the header tag row with one TextView per tag; the row is hidden for an empty list.
     */
    private fun makeTags(tags: List<String>) {
        llTags.removeAllViews()
        rlTags.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        for (value in tags) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // These margins and the padding below are raw pixels, not dp.
                marginStart = 8
                marginEnd = 8
                topMargin = 4
            }
            val textView = TextView(this).apply {
                text = value
                gravity = Gravity.CENTER
                setPadding(8, 4, 8, 4)
                background = getDrawable(R.drawable.mall_bg_tags)
                setTextColor(Color.parseColor("#F75656"))
                textSize = 10F
                layoutParams = lp
            }
            llTags.addView(textView)
        }
    }

    private fun getShopId(): String {
        // The id used for every request on this screen; a missing extra gives "".
        return intent.getStringExtra("shopId") ?: ""
    }
}
