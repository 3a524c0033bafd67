/*
 * Shows the detail screen for a flash-sale product and lets the user buy, set a start reminder,
 * collect, share and browse images. onCreate reads the product and share ids, prepares the static
 * views, registers LiveData observers on GoodsDetailViewModel and then asks it for the detail. The
 * detail observer runs initData, which fills the banner, shop, review, pricing and action-button,
 * coupon, spec, service and share sections, and stores the fields that later clicks read.
 * Scrolling fades the title bar in and moves the tab highlight, while tab taps scroll back to each
 * section. The buy and reminder buttons share one click handler that tells them apart by their
 * view tag.
 */
package com.dorronor.mall.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.classic.common.MultipleStatusView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.getCallPhoneDialog
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toFloatValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.adapter.EvaluationPhotoAdapter
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.CouponseDialog
import com.dorronor.mall.dialog.SpecificationsDialog
import com.dorronor.mall.holder.NetWorkImageHolderView
import com.dorronor.mall.model.GoodsDetailShareBean
import com.dorronor.mall.model.GoodsDetailsBean
import com.dorronor.mall.model.PhotoInfoBean
import com.dorronor.mall.model.ShopCouponsBean
import com.dorronor.mall.model.ShopInfoBean
import com.dorronor.mall.model.StockInfoBean
import com.dorronor.mall.model.TabEntity
import com.dorronor.mall.utils.GlideSimpleLoader
import com.dorronor.mall.viewmodel.GoodsDetailViewModel
import com.dorronor.mall.viewmodel.ViewState
import com.dorronor.mall.widget.CircleImage
import com.dorronor.mall.widget.CountdownView
import com.dorronor.mall.widget.dp2px

class QiangGouGoodsDetailActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the class's canonical name, for use as a log tag.
     */
    val TAG = QiangGouGoodsDetailActivity::class.java.canonicalName

    private lateinit var viewModel: GoodsDetailViewModel

    /**
     * Comes from the launching intent and may be null; the click paths that use it assert it is
     * non-null.
     */
    var productId : String? = null
    var shareId : String? = null

    /**
     * Set by setCouponsAndSpec when the product has attribute groups; showSpecificationsDialog
     * reads it to choose between opening the spec dialog and confirming a quantity of 1 at once.
     */
    private var specSupport = false
    /**
     * Updated by the spec dialog's select callback together with selectStockInfoBean.
     */
    private var buyCount = 1
    /**
     * True only while the product is in a running sale, which is every huodong_type except "0".
     * showSpecificationsDialog applies a purchase limit only in that case.
     */
    var inActivity = false
    /**
     * Assigned in setActivityInfo and read in showSpecificationsDialog; this is safe because the
     * buy buttons exist only after initData has run.
     */
    private lateinit var huodongType: String

    var selectStockInfoBean : StockInfoBean? = null
    /**
     * Each share dialog is built once from the first share data received, then shown again as is
     * on later taps.
     */
    var shareDialog: ActivityDetailDialog? = null
    var specificationsDialog : SpecificationsDialog? = null
    var rewardShareDialog : ActivityDetailDialog? = null

    /**
     * Assigned at the start of initData. Any click handler that reads it belongs to a view that
     * initData sets up, so the field is set by the time it is read.
     */
    private lateinit var goodsDetail: GoodsDetailsBean

    private lateinit var iwHelper : ImageWatcherHelper

    /**
     * Keeps the current banner so a later setBanner call can stop it and remove it before adding a
     * new one.
     */
    private var bannerView : ConvenientBanner<PhotoInfoBean>? = null

    companion object {
        /**
         * These values must match the string literals in onClick's when branches, because the
         * action buttons carry them as view tags.
         */
        const val BUTTON_ACTION_BUY = "buy"
        const val BUTTON_ACTION_TIP = "tip"

        const val INTENT_PARAM_PRODUCTID = "productId"
        const val INTENT_PARAM_SHAREID = "shareId"

        @JvmStatic
        fun buildIntent(context : Context , productId : String, shareId : String? = null) : Intent {
            return Intent(context, QiangGouGoodsDetailActivity::class.java).apply {
                putExtra(INTENT_PARAM_PRODUCTID,productId)
                putExtra(INTENT_PARAM_SHAREID,shareId)
            }
        }
    }

    override fun onClick(v: View?) {
        // Dispatches on the tag that setActivityInfo gave the button. A view with no tag, or with
        // any other tag, matches neither branch and does nothing.
        when(v?.tag as String?) {
            "buy" -> {
                showSpecificationsDialog()
            }
            "tip" -> {
                // Setting a reminder needs a login. With no token the user is sent to the login
                // screen and no request is made.
                if(TextUtils.isEmpty(Api.TOKEN)) {
                    startActivity(Utils.getLoginIntent(this))
                    return
                }
                //调用提醒接口
                viewModel.requestNotify(this, productId!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made translucent on API 21 and above, so the content draws under it
        // and the title bar starts out transparent.
        setContentView(R.layout.activity_qiang_gou_goods_detail)
        if (Build.VERSION.SDK_INT >= 21) {
            // 设置状态栏为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        shareId = intent.getStringExtra(INTENT_PARAM_SHAREID)
        productId = intent.getStringExtra(INTENT_PARAM_PRODUCTID)
        // Views are set up before the ViewModel exists because initView only attaches listeners
        // and drawables and calls nothing on the ViewModel.
        initView()
        viewModel = ViewModelProviders.of(this).get(GoodsDetailViewModel::class.java)
        // Observers are registered before the detail request, so the result of that request
        // reaches initData.
        initObserver()
        productId?.let {
            viewModel.requestGoodsDetail(it)
        }
        // showImage uses iwHelper. It is assigned here, before any banner or review photo can be
        // tapped.
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
    }

    private fun initObserver() {
        // Maps the ViewModel's load state onto the status view. Empty, error and content each have
        // their own display; any other state is shown as an error.
        viewModel.state.observe(this, androidx.lifecycle.Observer {
            when(it) {
                ViewState.STATE_EMPTY -> findViewById<MultipleStatusView>(R.id.msvMultiple).showEmpty()
                ViewState.STATE_ERROR -> findViewById<MultipleStatusView>(R.id.msvMultiple).showError()
                ViewState.STATE_CONTENT -> findViewById<MultipleStatusView>(R.id.msvMultiple).showContent()
                else -> findViewById<MultipleStatusView>(R.id.msvMultiple).showError()
            }
        })

        viewModel.tip.observe(this, androidx.lifecycle.Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })

        viewModel.goodsDetail.observe(this, androidx.lifecycle.Observer {
            // Null details are ignored, so the screen keeps whatever it showed last.
            it ?: return@Observer
            initData(it)
        })

        // Share data arrives here after showShareDialogNoType asked for it, and calls the same
        // method again, this time with data, to build the dialog.
        viewModel.shareDataNoType.observe(this, androidx.lifecycle.Observer {
            showShareDialogNoType(it)
        })

        viewModel.shareDataWithType.observe(this, androidx.lifecycle.Observer {
            showShareDialogWithType(it)
        })
    }

    private fun showShareDialogNoType(shareData : GoodsDetailShareBean?) {
        // The dialog built first is shown again afterwards; the commission variant keeps its own.
        if (shareDialog != null) {
            shareDialog?.show()
            return
        }
        if(shareData == null) {
            // With no cached dialog and no data yet, this requests share data and returns. The
            // reply comes back through the shareDataNoType observer.
            viewModel.requestShareData(this, productId!!)
            return
        }

        shareDialog = ActivityDetailDialog(this, shareContentView(shareData), shareData.items.share_info).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Works like showShareDialogNoType but for the commission share card. It requests with the
     * extra argument "1", and the reply comes back through the shareDataWithType observer.
     */
    private fun showShareDialogWithType(shareData : GoodsDetailShareBean?) {
        if (rewardShareDialog != null) {
            rewardShareDialog?.show()
            return
        }
        if(shareData == null) {
            viewModel.requestShareData(this, productId!!, "1")
            return
        }

        rewardShareDialog = ActivityDetailDialog(this, shareContentView(shareData), shareData.items.share_info).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Hands the dialog a factory that builds the share content inside a parent ViewGroup supplied
     * by the dialog.
     */
    private fun shareContentView(shareData : GoodsDetailShareBean) : (ViewGroup)-> View {
        return ShareContentViewBuilder(shareData, this)
    }

    private fun initView() {
        // mutate() gives the title bar background its own drawable state, so the alpha changes
        // here and in calculateAlpha do not affect other views using the same drawable. Both the
        // title and the tab bar start fully transparent.
        findViewById<LinearLayout>(R.id.llTitle).background.mutate().alpha = 0
        findViewById<CommonTabLayout>(R.id.ctlTab).apply {
            setAlpha(0f)
        }
        // On every scroll the title opacity and the selected tab are recalculated from the current
        // scrollY.
        findViewById<NestedScrollView>(R.id.nsvList).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            calculateAlpha(v)
            calculateIndicatorPosition(v)
        })
        findViewById<CommonTabLayout>(R.id.ctlTab).setOnTabSelectListener(object :OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab indices depend on whether reviews exist. With reviews there are three tabs
                // (0 top, 1 reviews, 2 details); without them setEvaluationInfo removes index 1,
                // leaving two tabs (0 top, 1 details).
                when(position) {
                    0 -> {
                        findViewById<NestedScrollView>(R.id.nsvList).scrollTo(findViewById<NestedScrollView>(R.id.nsvList).scrollX, 0)
                    }
                    2 -> {
                        // Subtracting the title bar height places the section's top just below the
                        // overlaid title bar, not behind it.
                        findViewById<NestedScrollView>(R.id.nsvList).scrollTo(findViewById<NestedScrollView>(R.id.nsvList).scrollX, findViewById<WebView>(R.id.wvDetail).top - findViewById<LinearLayout>(R.id.llTitle).height)
                    }
                    1 -> {
                        // More than two tabs means the review tab is present, so tab 1 scrolls to
                        // reviews; otherwise tab 1 is the details tab.
                        if (findViewById<CommonTabLayout>(R.id.ctlTab).tabCount > 2) {
                            findViewById<NestedScrollView>(R.id.nsvList).scrollTo(findViewById<NestedScrollView>(R.id.nsvList).scrollX, findViewById<View>(R.id.clEvaluation).top - findViewById<LinearLayout>(R.id.llTitle).height)
                        } else {
                            findViewById<NestedScrollView>(R.id.nsvList).scrollTo(findViewById<NestedScrollView>(R.id.nsvList).scrollX, findViewById<WebView>(R.id.wvDetail).top - findViewById<LinearLayout>(R.id.llTitle).height)
                        }
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        findViewById<ImageView>(R.id.ivShare).setOnClickListener { showShareDialogNoType(null) }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // setCompoundDrawables draws nothing without explicit bounds, so each bottom-bar icon is
        // given an 18dp square.
        val rect = Rect(0,0, dp2px(18,this).toInt(), dp2px(18,this).toInt())
        val customerServiceIcon = getDrawable(R.mipmap.mall_icon_customer_service)?.apply { bounds = rect }
        val shopIcon = getDrawable(R.mipmap.mall_icon_shop)?.apply { bounds = rect }
        val collectionIcon = getDrawable(R.mipmap.mall_icon_collection)?.apply { bounds = rect }
        findViewById<TextView>(R.id.tvCustomerService).setCompoundDrawables(null, customerServiceIcon, null, null)
        findViewById<TextView>(R.id.tvShop).setCompoundDrawables(null, shopIcon, null, null)
        findViewById<TextView>(R.id.tvCollection).setCompoundDrawables(null, collectionIcon, null, null)
    }

    /**
     * Picks the tab that matches the section at the top of the visible area below the title bar.
     * The details section wins over reviews, and reviews count only when visible. For example,
     * with title height 150, details top 2000 and scrollY 1900, detailPosition is -50, so the
     * details tab (index 2, or 1 without reviews) is selected.
     */
    private fun calculateIndicatorPosition(v: NestedScrollView?) {
        v?.let {
            val scrollY = it.scrollY
            //    获取评价区域距离顶部的位置
            val evaluationPosition = findViewById<View>(R.id.clEvaluation).top - findViewById<LinearLayout>(R.id.llTitle).height - scrollY
            //    获取详情区域距离顶部的位置
            val detailPosition = findViewById<WebView>(R.id.wvDetail).top - findViewById<LinearLayout>(R.id.llTitle).height - scrollY
            val hasEvaluation = findViewById<View>(R.id.clEvaluation).visibility == View.VISIBLE
            if(detailPosition <= 0) {
                // The index changes because the review tab is removed when there are no reviews.
                findViewById<CommonTabLayout>(R.id.ctlTab).currentTab = if(hasEvaluation) 2 else 1
            } else if((evaluationPosition <= 0) && hasEvaluation){
                findViewById<CommonTabLayout>(R.id.ctlTab).currentTab = 1
            } else {
                findViewById<CommonTabLayout>(R.id.ctlTab).currentTab = 0
            }
        }
    }

    private fun calculateAlpha(v: NestedScrollView?) {
        v?.let {
            // Opacity grows linearly with scroll and reaches full at one screen width, which is
            // also the height of the square banner. For example, on a 1080px-wide screen, scrollY
            // 540 gives 0.5, a background alpha of 127 and a tab alpha of 0.5. The ratio is
            // clamped to 0..1.
            var alpha = it.scrollY * 1f / resources.displayMetrics.widthPixels
            if(alpha > 1) {
                alpha = 1f
            } else if (alpha < 0) {
                alpha = 0f
            }
            findViewById<LinearLayout>(R.id.llTitle).background.mutate().alpha = (255 * alpha).toInt()
            findViewById<CommonTabLayout>(R.id.ctlTab).setAlpha(alpha)
        }
    }

    private fun initData(goodsDetail: GoodsDetailsBean) {
        this.goodsDetail = goodsDetail
        // The product intro is HTML loaded with no base URL. An empty or null intro leaves the
        // WebView untouched.
        findViewById<WebView>(R.id.wvDetail).apply {
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            val intro = goodsDetail.intro
            if (!intro.isNullOrEmpty()) {
                loadDataWithBaseURL(null, intro,"text/html","UTF-8", null)
            }
        }
        // The banner is rebuilt only when photos exist. When the list is empty, any banner that is
        // already showing stays.
        val photos = goodsDetail.photos
        if (!photos.isNullOrEmpty()) {
            setBanner(photos)
        }
        goodsDetail.shopinfo?.let {
            setShopInfo(it)
        }
        // initData can run more than once, for example after the coupon dialog asks for a refresh.
        // The section setters clear their containers before adding views, so repeated runs do not
        // duplicate tags or buttons.
        setEvaluationInfo(goodsDetail)
        setActivityInfo(goodsDetail)
        setCouponsAndSpec(goodsDetail)
        setService(goodsDetail)
        setShareInfo(goodsDetail)
        val deadlineTimestamp = toLongValue(goodsDetail.end_time)
        // An end_time that converts to zero or less, including one that cannot be parsed if
        // toLongValue returns 0 for it, hides the deadline row.
        if (deadlineTimestamp <= 0) {
            findViewById<LinearLayout>(R.id.llDeadline).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llDeadline).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDeadline).text = Utils.convertDate(toLongValue(goodsDetail.end_time), "yyyy-MM-dd")
        }
        // is_collect "1" marks the product as collected. The selected state then chooses the
        // filled or outline icon, drawn at 20dp.
        findViewById<TextView>(R.id.tvCollection).isSelected = "1" == goodsDetail.is_collect
        val collectionDrawable = if(findViewById<TextView>(R.id.tvCollection).isSelected) R.mipmap.mall_icon_shoucang else R.mipmap.mall_icon_collection
        val size = dp2px(20,this).toInt()
        val rect = Rect(0,0,size, size)
        val drawable = getDrawable(collectionDrawable)?.apply {
            bounds = rect
        }
        findViewById<TextView>(R.id.tvCollection).setCompoundDrawables(null, drawable, null, null)
        findViewById<TextView>(R.id.tvCollection).setOnClickListener {
            if(TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
                return@setOnClickListener
            }
            // The request asks for the opposite of the current state: 1 to collect when not
            // selected, 0 to remove when selected. The icon is not changed here.
            viewModel.changeCollectionStatus(this, productId!!, if(!it.isSelected) 1 else 0)
        }
    }

    private fun setShareInfo(goodsDetail: GoodsDetailsBean) {
        // The share card appears only when the commission parses to a positive number. The same
        // check guards building the tip text below.
        findViewById<CardView>(R.id.cvShare).visibility = if (toDoubleValue(goodsDetail.commission) > 0) View.VISIBLE else View.GONE
        goodsDetail.commission?.takeIf { toDoubleValue(it) > 0 }?.let {
            val shareTip = SpannableStringBuilder()
            val tip = getString(R.string.mall_share_tip2) + "\n"
            shareTip.append(tip)
            // The second tip line is the formatted string with the commission inserted. If the
            // commission text cannot be found in it, the line is not appended and only the first
            // line is shown.
            val tip2 = getString(R.string.mall_share_tip_format, it)
            tip2.indexOf(it).takeIf { value -> value >= 0 }?.let { index ->
                val fullIndex = index + tip.length
                val foregroundSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.mall_color_F54343))
                val sizeSpan = AbsoluteSizeSpan(17, true)
                shareTip.append(tip2, ForegroundColorSpan(ContextCompat.getColor(this, R.color.mall_color_333333)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                shareTip.setSpan(foregroundSpan, fullIndex, fullIndex + it.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                shareTip.setSpan(sizeSpan, fullIndex, fullIndex + it.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(R.id.tvShareTip).text = shareTip
            findViewById<CardView>(R.id.cvShare).setOnClickListener {
                // Without a login this only shows a toast; it does not open the login screen as
                // the other guarded actions do.
                if(TextUtils.isEmpty(Api.TOKEN)) {
                    Toast.makeText(this, R.string.mall_login_tip, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                showShareDialogWithType(null)
            }
        }
    }

    private fun setService(goodsDetail: GoodsDetailsBean) {
        // A null label list is treated as empty. Each label becomes a gray 12sp tag with a 10dp
        // end margin.
        val list = goodsDetail.label_list ?: arrayListOf()
        findViewById<LinearLayout>(R.id.llTipTagContainer).removeAllViews()
        list.forEach {
            findViewById<LinearLayout>(R.id.llTipTagContainer).addView(getServiceTagView(it), ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dp2px(10,this@QiangGouGoodsDetailActivity).toInt() })
        }
    }

    private fun getServiceTagView(service : String) : TextView {
        return TextView(this).apply {
            setTextColor(ContextCompat.getColor(context, R.color.mall_color_999999))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val size = dp2px(12, this@QiangGouGoodsDetailActivity).toInt()
            val bounds = Rect(0,0, size, size)
            // The service icon needs explicit 12dp bounds for setCompoundDrawables to show it.
            val drawable = getDrawable(R.mipmap.mall_icon_service)?.apply { this.bounds = bounds }
            setCompoundDrawables(drawable, null, null, null)
            this.text = service
        }
    }

    /**
     * Chooses between three layouts. If huodong_type is "0" and huodong is empty, there is no
     * sale: the minimum price and a single buy button. If huodong_type is "0" and huodong is set,
     * the sale has not started: the minimum price, the start time, a reminder button and a buy
     * button. Any other huodong_type means a running sale: the sale price, the struck-out maximum
     * price, the stock, a countdown and a flash-buy button.
     */
    private fun setActivityInfo(goodsDetail: GoodsDetailsBean) {
        goodsDetail.rules?.takeIf { it.isNotEmpty() }?.let {
            findViewById<TextView>(R.id.tvRule).text = it
        }
        findViewById<ConstraintLayout>(R.id.clRule).visibility = if (goodsDetail.rules.isNotEmpty()) View.VISIBLE else View.GONE
        // Cleared first so that a repeated initData does not stack the action buttons.
        findViewById<LinearLayout>(R.id.llActionContainer).removeAllViews()
        findViewById<TextView>(R.id.tvGoodsDesc).text = goodsDetail.title
        huodongType = goodsDetail.huodong_type
        if("0" == goodsDetail.huodong_type) {//没有活动
            inActivity = false
            if(TextUtils.isEmpty(goodsDetail.huodong)) {
                findViewById<TextView>(R.id.tvPrice).text = moneyFormat(
                    goodsDetail.min_price
                )
                findViewById<ConstraintLayout>(R.id.clActivityInfo).setBackgroundColor(Color.WHITE)
                findViewById<Group>(R.id.groupNoActivity).visibility = View.GONE
                findViewById<Group>(R.id.groupBeforeActivity).visibility = View.GONE
                LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, findViewById<LinearLayout>(R.id.llActionContainer), false)
                    .let {
                        it as TextView
                        it.setBackgroundColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
                        it.tag = BUTTON_ACTION_BUY
                        it.setOnClickListener(this@QiangGouGoodsDetailActivity)
                        it.setText(R.string.mall_立即购买)
                        findViewById<LinearLayout>(R.id.llActionContainer).addView(it)
                        findViewById<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
                    }

            } else {//活动尚未开始
                findViewById<TextView>(R.id.tvPrice).text = moneyFormat(
                    goodsDetail.min_price
                )
                findViewById<Group>(R.id.groupBeforeActivity).visibility = View.GONE
                findViewById<TextView>(R.id.tvBeforeActivityTip).apply {
                    val str = SpannableStringBuilder()
                    // Builds two lines: the sale start time formatted with the resource pattern,
                    // then the start text followed by the red flash-sale word.
                    str.append(Utils.convertDate(Utils.parseLong(goodsDetail.huodong_stime),getString(R.string.mall_time_format))).append("\n").append(getString(R.string.mall_start)).append(getString(R.string.mall_抢购),ForegroundColorSpan(ContextCompat.getColor(this@QiangGouGoodsDetailActivity,R.color.mall_color_F54343)),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = str
                }
                LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, findViewById<LinearLayout>(R.id.llActionContainer), false)
                    .let {
                        it as TextView
                        // is_warn "1" means a reminder is already set. The button then turns gray,
                        // shows the set-reminder text and gets no tag or listener, so tapping it
                        // does nothing.
                        val hasNotified = "1" == goodsDetail.is_warn
                        it.setBackgroundColor(ContextCompat.getColor(this, if (hasNotified) R.color.mall_color_999999 else R.color.mall_color_FFC055))
                        it.setText(if (hasNotified) R.string.mall_tip else R.string.mall_活动提醒)
                        if(!hasNotified) {
                            it.tag = BUTTON_ACTION_TIP
                            it.setOnClickListener(this)
                        }
                        findViewById<LinearLayout>(R.id.llActionContainer).addView(it)
                    }

                LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, findViewById<LinearLayout>(R.id.llActionContainer), false)
                    .let {
                        it as TextView
                        it.setBackgroundColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
                        it.tag = BUTTON_ACTION_BUY
                        it.setText(R.string.mall_立即购买)
                        it.setOnClickListener(this)
                        findViewById<LinearLayout>(R.id.llActionContainer).addView(it)
                    }
            }
        } else {//活动期间
            inActivity = true
            findViewById<TextView>(R.id.tvPrice).text = moneyFormat(
                goodsDetail.huodong_price
            )
            findViewById<TextView>(R.id.tvOriginalPrice).apply {
                // The maximum price is struck through next to the sale price.
                val str = SpannableString(moneyFormat(goodsDetail.max_price))
                str.setSpan(StrikethroughSpan(),0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = str
            }
            findViewById<TextView>(R.id.tvStock).text = getString(R.string.mall_stock_format, goodsDetail.stock)
            findViewById<TextView>(R.id.tvBeforeActivityTip).visibility = View.GONE
            LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, findViewById<LinearLayout>(R.id.llActionContainer), false)
                .let {
                    it as TextView
                    // The sale's ltime is multiplied by 1000 before it becomes the countdown
                    // deadline, so a value of 3600 is passed as 3,600,000.
                    findViewById<CountdownView>(R.id.cvCountdown).setDeadline(toLongValue(goodsDetail.qiang.ltime) * 1_000)
                    it.setBackgroundColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
                    it.text = getString(R.string.mall_立即抢购)
                    it.tag = BUTTON_ACTION_BUY
                    it.setOnClickListener(this)
                    findViewById<LinearLayout>(R.id.llActionContainer).addView(it)
                }
        }

    }

    private fun setCouponsAndSpec(goodsDetail: GoodsDetailsBean) {
        // A null coupon list becomes a new empty list. A non-null list is sorted in place below,
        // which reorders the list held by goodsDetail.
        val hasCoupons = goodsDetail.coupons?:arrayListOf()
        findViewById<ConstraintLayout>(R.id.clCoupons).visibility = (if(hasCoupons.isNullOrEmpty()) View.GONE else View.VISIBLE)
        val hasSpec = goodsDetail.attrgroups
        // Products with attribute groups need the spec dialog; without them, buying goes straight
        // to the confirm action with a quantity of 1.
        specSupport = !hasSpec.isNullOrEmpty()
        findViewById<ConstraintLayout>(R.id.clSpecifications).visibility = (if(specSupport) View.VISIBLE else View.GONE)
        if(specSupport) {
            findViewById<TextView>(R.id.tvSpecifications).setOnClickListener {
                showSpecificationsDialog()
            }
        }
        if(!hasCoupons.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvGetCoupons).setOnClickListener {
               showCouponsDialog(goodsDetail)
            }
            if (hasCoupons.size > 1) {
                hasCoupons.sortWith(CouponsOrderAmountComparator())
            }
            findViewById<LinearLayout>(R.id.llCoupons).removeAllViews()
            val couponsSize = hasCoupons.size -1
            // At most four coupon tags are shown. For example, with six coupons couponsSize is 5
            // and the loop breaks at index 4, after adding indices 0 to 3.
            for (index in 0..couponsSize) {
                if(index >= 4) {
                    break
                }
                findViewById<LinearLayout>(R.id.llCoupons).addView(getCouponsTagView(hasCoupons[index]), MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,MarginLayoutParams.WRAP_CONTENT).apply { marginEnd = dp2px(8,this@QiangGouGoodsDetailActivity).toInt()})
            }
        }
        if(!hasSpec.isNullOrEmpty()) {
            // The hint is the select-prompt string followed by each group title with a comma. The
            // final trimming removes the trailing comma, so the groups "Color" and "Size" give the
            // prompt plus "Color,Size".
            var str = StringBuilder(getString(R.string.mall_请选择))
            for (spec in hasSpec) {
                str.append(spec.title).append(",")
            }
            val value = str.substring(0, str.length - 1)
            findViewById<TextView>(R.id.tvSpecifications).hint = value
        }
    }

    private fun showCouponsDialog(goodsDetail: GoodsDetailsBean){
        CouponseDialog(this, goodsDetail.coupons).apply {
            // After the dialog changes coupon data, the detail is requested again, and the
            // observer runs initData to redraw the whole screen.
            updateDataAction = {
                viewModel.requestGoodsDetail(productId!!)
            }
            show()
        }
    }

    private fun getCouponsTagView(coupons : ShopCouponsBean.ItemsBean) : TextView {
        return TextView(this).apply {
            setTextColor(ContextCompat.getColor(context, R.color.mall_color_F54343))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setBackgroundResource(R.mipmap.mall_coupons_bg)
            gravity = Gravity.CENTER
            // An order amount of zero or less means there is no spending threshold, so only the
            // discount is shown. Otherwise both the threshold and the discount fill the second
            // format.
            if(toIntValue(coupons.order_amount) <= 0) {
                this.text = getString(R.string.mall_coupons_tag_format, coupons.coupon_amount)
            } else {
                this.text = getString(R.string.mall_coupons_tag_format2, coupons.order_amount, coupons.coupon_amount)
            }
            val padding = dp2px(5, context).toInt()
            setPadding(padding, 0, padding, 0)
        }
    }

    private fun setEvaluationInfo(goodsDetail: GoodsDetailsBean) {
        // Starts from the full tab list in resources. Index 1 is removed below when there is no
        // review, and onTabSelect and calculateIndicatorPosition both depend on that layout.
        val list = resources.getStringArray(R.array.mall_goods_detail).map { TabEntity(it) } as ArrayList<CustomTabEntity>
        // A review counts only when its comment_id is not empty. Then the full tab list is used,
        // the latest review is filled in, and the method returns early.
        goodsDetail.comment?.takeIf { !TextUtils.isEmpty(it.comment_id) }?.let { comment ->
            findViewById<CommonTabLayout>(R.id.ctlTab).setTabData(list)
            findViewById<View>(R.id.clEvaluation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEvaluationCount).text = getString(R.string.mall_评价format, goodsDetail.comments)
            findViewById<TextView>(R.id.tvUserName).text = comment.nickname
            findViewById<TextView>(R.id.tvEvaluationTime).text = Utils.convertDate(comment.dateline, "yyyy-MM-dd HH:mm:ss")
            findViewById<TextView>(R.id.tvEvaluationContent).apply {
                text = comment.content
                // A review with empty text hides the text view so no blank line is left.
                if(text.isEmpty()) {
                    visibility = View.GONE
                }
            }
            comment.face.takeIf { it.isNotEmpty() }?.let {
                Utils.LoadCircslPicture(this, it, findViewById<CircleImage>(R.id.ivUserIcon))
            }
            // The "all reviews" link opens a web page only when commenturl is non-null. Otherwise
            // no click listener is attached.
            goodsDetail.commenturl?.let { url ->
                findViewById<TextView>(R.id.tvAllEvaluation).setOnClickListener {
                    startActivity(WebActivity.buildIntent(this, url))
                }
            }
            findViewById<RatingBar>(R.id.rbRating).rating = toFloatValue(comment.score)
            if(TextUtils.isEmpty(comment.stock_name)) {
                findViewById<TextView>(R.id.tvSpecName).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvSpecName).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSpecName).text = comment.stock_name
                }
            // Review photos go in a four-column grid. Tapping one opens the image viewer at that
            // position with every photo URL parsed as a Uri.
            comment.photos?.takeIf { it.isNotEmpty() }?.let {
                findViewById<RecyclerView>(R.id.rvPhotos).layoutManager = GridLayoutManager(this, 4)
                findViewById<RecyclerView>(R.id.rvPhotos).adapter = EvaluationPhotoAdapter(this,4, 8).apply {
                    addData(it)
                    setOnItemClickListener { position, _ ->
                        showImage(position, it.map { str -> Uri.parse(str) })
                    }
                }
                findViewById<RecyclerView>(R.id.rvPhotos).visibility = View.VISIBLE
            }
            // A null or empty photo list hides the grid that a previous load may have shown.
            if(comment.photos.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.rvPhotos).visibility = View.GONE
            }
            return
        }
        // No usable review, so the review section and its tab are removed.
        findViewById<View>(R.id.clEvaluation).visibility = View.GONE
        list.removeAt(1)
        findViewById<CommonTabLayout>(R.id.ctlTab).setTabData(list)
    }

    private fun setShopInfo(shopInfo: ShopInfoBean) {
        Utils.LoadCircslPicture(this, shopInfo.logo, findViewById<ImageView>(R.id.ivShopLogo))
        findViewById<TextView>(R.id.tvShopName).text = shopInfo.title
        findViewById<TextView>(R.id.tvAttention).text = getString(R.string.mall_关注度format,shopInfo.collects)
        findViewById<TextView>(R.id.tvGoodsCount).text = getString(R.string.mall_商品数量format, shopInfo.products)
        // The customer service button opens a call dialog for the shop's phone number.
        findViewById<TextView>(R.id.tvCustomerService).apply {
           setOnClickListener {
               getCallPhoneDialog(this@QiangGouGoodsDetailActivity, shopInfo.phone).show()
           }
        }
        // Both the "enter shop" text and the bottom shop button open the shop home page with the
        // same shopId extra.
        val intoShopFun : (View)->Unit = {
            startActivity(Intent(this, MallShopHomeActivity::class.java).apply {
                putExtra("shopId", shopInfo.shop_id)
            })
        }
        findViewById<TextView>(R.id.tvIntoShop).setOnClickListener {
            intoShopFun(it)
        }
        findViewById<TextView>(R.id.tvShop).setOnClickListener {
            intoShopFun(it)
        }
    }

    private fun setBanner(photos: List<PhotoInfoBean>) {
        // The old banner is stopped before it is removed, so it no longer auto-scrolls once
        // detached.
        bannerView?.let {
            it.stopTurning()
            findViewById<FrameLayout>(R.id.flBannerContainer).removeView(it)
        }
        val banner = ConvenientBanner<PhotoInfoBean>(this)
        bannerView = banner
        banner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View?): NetWorkImageHolderView {
                return NetWorkImageHolderView(
                    itemView,
                    this@QiangGouGoodsDetailActivity
                )
            }

            override fun getLayoutId(): Int {
                return R.layout.mall_item_image_layout
            }
        }, photos)
        banner.setCanLoop(true)
        val width = resources.displayMetrics.widthPixels
        // The banner is added as a square, one screen width on each side. calculateAlpha's fade
        // distance matches this height.
        findViewById<FrameLayout>(R.id.flBannerContainer).addView(banner, width, width)
        banner.startTurning(3000)
        // The indicator starts at "1/n" and is updated from the zero-based selected index. For
        // example, index 2 of 5 shows "3/5".
        findViewById<TextView>(R.id.tvBannerIndicator).text = "1/" + photos.size
        banner.setOnPageChangeListener(object : OnPageChangeListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

            }

            override fun onPageSelected(index: Int) {
                findViewById<TextView>(R.id.tvBannerIndicator).text =
                    "${(index + 1)}/${photos.size}"

            }

        })
        // Tapping a banner page opens the image viewer at that position over all banner photos.
        banner.setOnItemClickListener { position ->
            val uriList = photos.map { Uri.parse(it.photo) }
            showImage(position, uriList)
        }
    }

    private fun showImage(position: Int,uriList : List<Uri>) {
        iwHelper.show(uriList, position)
    }

    /**
     * Returns early in three cases: a running sale whose purchase limit is zero or less; a product
     * without specs, where the confirm action runs once with quantity 1 after a login check; or an
     * existing spec dialog, which is shown again with the new confirm action. Only the first
     * creation passes data and the limit to the dialog.
     */
    private fun showSpecificationsDialog(confirmAction :((Context, Int,Int) -> Unit) = SpecificationsDialogAction(this) ) {
        // Int.MAX_VALUE means no limit. A limit is set only in a running sale where is_limit is
        // "2", and then comes from limit_num.
        var buyLimit = Int.MAX_VALUE
        if(inActivity) {
            if ("2" == goodsDetail.qiang.is_limit) {
                buyLimit = toIntValue(goodsDetail.qiang.limit_num)
                if (buyLimit <= 0) {
                    ToastUtil.show(R.string.mall_buy_limit)
                    return
                }
            }
        }

        if(!specSupport) {
            if(TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
                return
            }
            confirmAction(this, 1, buyLimit)
            return
        }
        specificationsDialog?.let {
            specificationsDialog?.onConfirmListener = confirmAction
            specificationsDialog?.show()
            return
        }

        specificationsDialog = SpecificationsDialog(this)
        // A length that cannot be parsed as an integer is passed as 0.
        specificationsDialog?.setData(goodsDetail.length.toIntOrNull() ?: 0,
            goodsDetail.stock_items,
            goodsDetail.attrgroups,
            goodsDetail.max_price,
            goodsDetail.min_price,
            buyLimit,
            goodsDetail.photo)
        // Each selection stores the chosen stock and quantity and shows the stock's name on the
        // spec row.
        specificationsDialog?.onSelectListener = { selected ,count->
            selectStockInfoBean = selected
            buyCount = count
            findViewById<TextView>(R.id.tvSpecifications).text = selected.stock_real_name
        }
        // Outside a sale the dialog is told not to join the activity. Inside a sale this flag is
        // left unchanged.
        if("0" == huodongType) {//不在活动中
            specificationsDialog?.joinActivity = false

        }
        specificationsDialog?.onConfirmListener = confirmAction
        specificationsDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result returned as OK closes this screen, whatever the request code was.
        if(resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
