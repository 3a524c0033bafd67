/*
 * Shows a group-buy product page: the product id from the launching Intent is passed to
 * GoodsDetailViewModel, and each detail it publishes goes through initData, which fills the
 * banner, shop, review, price and action buttons, group rows, coupons, specs, service tags and the
 * favourite toggle. Scrolling the NestedScrollView fades in the title bar background and moves the
 * tab indicator, and tapping a tab scrolls to its section. Action buttons carry tag constants that
 * onClick routes into showSpecificationsDialog, which ends in OrderSubmitActivity; a RESULT_OK
 * from it closes this screen. goodsDetail and specSupport are set only by initData, so the
 * purchase paths rely on a detail having loaded first.
 */
package com.dorronor.mall.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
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
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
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
import com.dorronor.mall.adapter.EvaluationPhotoAdapter
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.CouponseDialog
import com.dorronor.mall.dialog.PinTuanListDialog
import com.dorronor.mall.dialog.PintuanTipDialog
import com.dorronor.mall.dialog.SpecificationsDialog
import com.dorronor.mall.holder.NetWorkImageHolderView
import com.dorronor.mall.model.GoodsDetailShareBean
import com.dorronor.mall.model.GoodsDetailsBean
import com.dorronor.mall.model.PhotoInfoBean
import com.dorronor.mall.model.PintuanInfoBean
import com.dorronor.mall.model.ShopCouponsBean
import com.dorronor.mall.model.ShopInfoBean
import com.dorronor.mall.model.StockInfoBean
import com.dorronor.mall.model.TabEntity
import com.dorronor.mall.utils.GlideSimpleLoader
import com.dorronor.mall.viewmodel.GoodsDetailViewModel
import com.dorronor.mall.viewmodel.ViewState
import com.dorronor.mall.widget.CountdownView
import com.dorronor.mall.widget.dp2px
import kotlinx.android.synthetic.main.activity_pintuan_goods_details.*

class PintuanGoodsDetailsActivity : AppCompatActivity(), View.OnClickListener {
    // Latest detail from the view model, assigned at the start of initData;
    // showSpecificationsDialog reads it, so it must not run before the first detail arrives.
    lateinit var goodsDetail: GoodsDetailsBean

    // 商品ID
    var productId: String? = null

    // 选择的规格
    var selectStockInfoBean: StockInfoBean? = null

    // 是否支持规格
    var specSupport: Boolean = false

    // Quantity written by the specifications dialog's select listener together with
    // selectStockInfoBean.
    var buyCount = 1

    // Built on first use in showSpecificationsDialog from the goodsDetail current at that moment,
    // then reused; each later call only swaps joinActivity and the confirm callback.
    private var specificationsDialog: SpecificationsDialog? = null

    // Cached plain share dialog; once built it is shown again as is rather than rebuilt from newer
    // share data.
    var shareDialog: ActivityDetailDialog? = null

    // Obtained in onCreate before initObserver, which needs it to subscribe.
    lateinit var viewModel: GoodsDetailViewModel

    // 是否是参加活动的
    var inActivity = false

    // 拼团ID
    var groupId: String? = null
    // 分享者 ID
    var shareId: String? = null

    // Cached share dialog for the commission share, fed by the request made with type "1".
    var rewardShareDialog: ActivityDetailDialog? = null
    val TAG = this.javaClass.simpleName

    // Order matters here: views are configured first, then the view model and its observers exist
    // before the first detail request. With no productId extra no request is made and the page
    // keeps whatever msvMultiple shows by default.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties resolve
        // against it.
        setContentView(R.layout.activity_pintuan_goods_details)
        // 设置状态栏背景颜色透明
        if (Build.VERSION.SDK_INT >= 21) {
            val window = this.window
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Sets the title bar transparent and hooks the scroll and tab listeners before any data
        // exists.
        initView()

        viewModel = ViewModelProviders.of(this).get(GoodsDetailViewModel::class.java)
        initObserver()

        // groupId and shareId may be null; shareId is forwarded to OrderSubmitActivity on every
        // purchase path.
        productId = intent.getStringExtra(INTENT_PARAM_PRODUCTID)
        groupId = intent.getStringExtra(INTENT_PARAM_GROUPID)
        shareId = intent.getStringExtra(INTENT_PARAM_SHAREID)

        productId?.let {
            viewModel.requestGoodsDetail(it)
        }

        // Retry re-requests the same product; it assumes productId was present, since the listener
        // is set even when the extra was missing.
        msvMultiple.setOnRetryClickListener {
            viewModel.requestGoodsDetail(productId!!)
        }

        // Viewer used by showImage for the banner and review photos; it is assigned only after any
        // click can reach it, since clicks need loaded data.
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
    }

    // Routes each view model stream into the UI: load state to msvMultiple, messages to a Toast,
    // details to initData and share data back into the two share dialog builders.
    private fun initObserver() {
        // Any state other than empty, error and content is also shown as the error view.
        viewModel.state.observe(this, Observer {
            when (it) {
                ViewState.STATE_EMPTY -> msvMultiple.showEmpty()
                ViewState.STATE_ERROR -> msvMultiple.showError()
                ViewState.STATE_CONTENT -> msvMultiple.showContent()
                else -> msvMultiple.showError()
            }
        })

        viewModel.tip.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })

        // A null detail is ignored, so the previous page content remains.
        viewModel.goodsDetail.observe(this, Observer {
            it?.let {
                initData(it)
            }
        })

        // These two streams answer the requests made by showShareDialogNoType and
        // showShareDialogWithType when no cached dialog exists; the same methods then build the
        // dialog from the delivered data.
        viewModel.shareDataNoType.observe(this, Observer {
            showShareDialogNoType(it)
        })
        viewModel.shareDataWithType.observe(this, Observer {
            showShareDialogWithType(it)
        })
    }

    // Wires scroll-driven title and tab behaviour, share and back buttons, and sizes the
    // bottom-bar icons.
    private fun initView() {
        // Starts the title bar background fully transparent; mutate gives this view its own
        // drawable state so the alpha change does not spread to other users of the same drawable.
        // calculateAlpha raises it as the page scrolls.
        llTitle.background.mutate().alpha = 0
        ctlTab.alpha = 0f

        // Every scroll step recomputes both the title alpha and which tab is highlighted.
        nsvList.setOnScrollChangeListener { v: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            calculateAlpha(v)
            calculateIndicatorPosition(v)
        }

        // Tab indexes depend on whether the review tab exists: with three tabs index 1 is the
        // review section and 2 the web detail; setEvaluationInfo drops the review tab when there
        // is no review, so index 1 then means the web detail. Offsets subtract the title bar
        // height so the section lands just below it.
        ctlTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        nsvList.scrollTo(nsvList.scrollX, 0)
                    }
                    1 -> {
                        // More than two tabs means the review tab is present.
                        if (ctlTab.tabCount > 2) {
                            nsvList.scrollTo(
                                nsvList.scrollX,
                                clEvaluation.top - llTitle.height
                            )
                        } else {
                            nsvList.scrollTo(
                                nsvList.scrollX,
                                wvDetail.top - llTitle.height
                            )
                        }
                    }
                    2 -> {
                        nsvList.scrollTo(
                            nsvList.scrollX,
                            wvDetail.top - llTitle.height
                        )
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // Passing null makes showShareDialogNoType reuse the cached dialog or, on first use,
        // request share data.
        ivShare.setOnClickListener {
            showShareDialogNoType(null)
        }

        ivBack.setOnClickListener {
            finish()
        }

        // 客服 店铺 收藏
        val drawableSize = Rect(0, 0, dp2px(18, this).toInt(), dp2px(18, this).toInt())
        // setCompoundDrawables draws with the drawable's own bounds, so each icon gets an explicit
        // 18dp square first; without bounds it would not appear at the expected size.
        val customerServiceDrawable = getDrawable(R.mipmap.mall_icon_customer_service)
        customerServiceDrawable?.bounds = drawableSize

        val shopDrawable = getDrawable(R.mipmap.mall_icon_shop)
        shopDrawable?.bounds = drawableSize

        val collectionDrawable = getDrawable(R.mipmap.mall_icon_collection)
        collectionDrawable?.bounds = drawableSize

        tvCustomerService.setCompoundDrawables(null, customerServiceDrawable, null, null)
        tvShop.setCompoundDrawables(null, shopDrawable, null, null)
        tvCollection.setCompoundDrawables(null, collectionDrawable, null, null)
    }

    // Three cases: a cached dialog is shown again; otherwise, given data, the dialog is built,
    // cached and shown; otherwise share data is requested and the shareDataNoType observer calls
    // back here with it.
    private fun showShareDialogNoType(shareData: GoodsDetailShareBean?) {
        // show() returns Unit, so the elvis branch runs only when no dialog has been cached yet.
        shareDialog?.show() ?: run {
            shareData?.run {
                shareDialog =
                    ActivityDetailDialog(this@PintuanGoodsDetailsActivity, shareContentView(this), this.items.share_info)
                shareDialog!!.setCanceledOnTouchOutside(false)
                shareDialog!!.show()
            } ?: run {
                // Needs productId; the answer arrives through the shareDataNoType observer.
                viewModel.requestShareData(this, productId!!)
            }
        }
    }

    // Same three-way flow as showShareDialogNoType, but for the commission share: it caches
    // rewardShareDialog and requests data with type "1", answered through shareDataWithType.
    private fun showShareDialogWithType(shareData: GoodsDetailShareBean?) {
        rewardShareDialog?.show() ?: run {
            shareData?.run {
                rewardShareDialog =
                    ActivityDetailDialog(this@PintuanGoodsDetailsActivity, shareContentView(this), this.items.share_info)
                rewardShareDialog!!.setCanceledOnTouchOutside(false)
                rewardShareDialog!!.show()
            } ?: run {
                viewModel.requestShareData(this, productId!!, "1")
            }
        }
    }

    // Wraps the share data in PintuanShareContentView and hands it to the dialog as a (ViewGroup)
    // -> View builder for its content.
    private fun shareContentView(shareData: GoodsDetailShareBean): ((ViewGroup) -> View) {
        return PintuanShareContentView(shareData,this)
    }

    // Picks the highlighted tab from where the review block and web detail sit relative to the
    // bottom of the title bar. Example: title height 150, scrollY 1200, review top 900, web top
    // 1400 gives webTop 50 (not reached) and evaluateHeight -450 (passed), so with reviews visible
    // tab 1 is selected.
    private fun calculateIndicatorPosition(v: NestedScrollView?) {
        v?.run {
            // A value of 0 or less means that section's top has scrolled up to or under the title
            // bar.
            val evaluateHeight = clEvaluation.top - llTitle.height - scrollY
            val webTop = wvDetail.top - llTitle.height - scrollY
            val evaluateVisible = if (clEvaluation.visibility == View.VISIBLE) true else false
            // Once the web detail is reached it is the last tab, index 2 with the review tab or 1
            // without it.
            if (webTop <= 0) {
                ctlTab.currentTab = if (evaluateVisible) 2 else 1
            } else {
                if (evaluateHeight <= 0 && evaluateVisible) {
                    ctlTab.currentTab = 1
                } else {
                    ctlTab.currentTab = 0
                }
            }
        }
    }

    // Maps scroll distance to title bar opacity, clamped to 0..1. The divisor is the screen width,
    // the same size setBanner gives the square banner. Example: width 1080 and scrollY 540 give
    // 0.5, so alpha 127; scrollY 2000 clamps to 255.
    private fun calculateAlpha(v: NestedScrollView?) {
        v?.let {
            val y = it.scrollY
            val height = resources.displayMetrics.widthPixels
            var alpha: Float = y * 1.0f / height

            if (alpha > 1) {
                alpha = 1f
            } else if (alpha < 0) {
                alpha = 0f
            }

            // Same mutate as initView, so only this title bar's background changes.
            llTitle.background.mutate().alpha = (255 * alpha).toInt()
        }
    }

    /**
     * 设置轮播图
     */
    private fun setBanner(photos: List<PhotoInfoBean>) {
        // initData can run more than once, for example after the coupon dialog asks for a reload,
        // so the previous banner is stopped and removed before a new one is added.
        banner?.let {
            it.stopTurning()
            flBannerContainer.removeView(it)
        }
        // A new ConvenientBanner is created per call and kept in banner so the next call can tear
        // it down.
        val convenientBanner = ConvenientBanner<PhotoInfoBean>(this)
        banner = convenientBanner
        convenientBanner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): NetWorkImageHolderView {
                return NetWorkImageHolderView(itemView, this@PintuanGoodsDetailsActivity)
            }

            override fun getLayoutId(): Int {
                return R.layout.mall_item_image_layout
            }
        }, photos)
        convenientBanner.setCanLoop(true)

        val screenWidth = resources.displayMetrics.widthPixels
        // Added as a square whose side is the screen width.
        flBannerContainer.addView(convenientBanner, screenWidth, screenWidth)

        // Pages turn automatically every 3000 ms, and the indicator text starts at the first page.
        convenientBanner.startTurning(3000)
        // Indicator shows a 1-based position over the total, for example "1/5" at first and "3/5"
        // when index 2 is selected.
        tvBannerIndicator.text = "1/${photos.size}"
        convenientBanner.setOnPageChangeListener(object : OnPageChangeListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onPageSelected(index: Int) {
                tvBannerIndicator.text = "${(index + 1)}/${photos.size}"
            }
        })
        // Converts the photo URLs to Uri and opens the image viewer at the tapped position.
        convenientBanner.setOnItemClickListener { position ->
            val photos2 = photos
                .mapTo(ArrayList(photos.size)) { it -> Uri.parse(it.photo) }
            showImage(position, photos2)
        }
    }

    // Shared by the banner and review photo clicks to open the full-screen viewer at a given
    // index.
    private fun showImage(position: Int, photos2: List<Uri>) {
        iwHelper.show(photos2, position)
    }

    // Assigned at the end of onCreate.
    private lateinit var iwHelper: ImageWatcherHelper

    // Current banner, or null before the first setBanner call.
    private var banner: ConvenientBanner<PhotoInfoBean>? = null

    /**
     * 设置优惠券和规格
     */
    private fun setCouponsAndSpec(goodsDetail: GoodsDetailsBean) {
        // Sections are hidden when their list is null or empty; specSupport, set here, later
        // decides whether showSpecificationsDialog opens a dialog or calls its action directly.
        val coupons = goodsDetail.coupons
        val couponsSupport = coupons != null && coupons.isNotEmpty()
        clCoupons.visibility = if (couponsSupport) View.VISIBLE else View.GONE

        val spec = goodsDetail.attrgroups
        specSupport = spec != null && spec.isNotEmpty()
        clSpecifications.visibility = if (specSupport)
            View.VISIBLE else View.GONE

        // Spec row taps buy through PintuanCouponsSpecCallback.
        if (specSupport) {
            tvSpecifications.setOnClickListener {
                showSpecificationsDialog(confirmAction = PintuanCouponsSpecCallback(this))
            }
        }

        // Coupons present: the row opens the coupon dialog, and up to four tags are shown in the
        // order CouponsOrderAmountComparator gives.
        if (couponsSupport) {
            tvGetCoupons.setOnClickListener {
                showCouponsDialog(goodsDetail)
            }
            // sortWith reorders goodsDetail.coupons in place, so the coupon dialog later receives
            // the same order.
            if (coupons != null && coupons.size > 1) {
                coupons.sortWith(CouponsOrderAmountComparator())
            }
            // Cleared first so a repeated initData does not stack tags.
            llCoupons.removeAllViews()
            val listSize = coupons.size - 1
            // The break caps the row at four tags; with six coupons only indexes 0 to 3 are added.
            for (i in 0..listSize) {
                if (i >= 4) break
                val marginLayoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                marginLayoutParams.marginEnd = dp2px(8, this).toInt()
                llCoupons.addView(getCouponsTagView(coupons[i]), marginLayoutParams)
            }
        }

        // Builds the hint as the mall_请选择 string followed by each group title and a comma, then
        // cuts the trailing comma. Example: titles A and B give the prefix plus "A,B". An empty
        // list leaves the hint unchanged.
        spec?.run {
            this
                .takeIf { it.isNotEmpty() }
                ?.let {
                    val specName = StringBuilder(getString(R.string.mall_请选择))
                    for (attr in it) {
                        specName.append(attr.title).append(",")
                    }
                    val specNameStr = specName.toString()
                    tvSpecifications.hint = specNameStr.substring(0, specNameStr.length - 1)
                }
        }
    }

    // Builds one red 10sp coupon tag on the coupon background image.
    private fun getCouponsTagView(coupon: ShopCouponsBean.ItemsBean): TextView {
        val tv = TextView(this)
        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.mall_color_F54343))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        tv.setBackgroundResource(R.mipmap.mall_coupons_bg)
        tv.gravity = Gravity.CENTER
        // An order_amount of zero or below selects the one-argument format with only the coupon
        // amount; otherwise the two-argument format shows the threshold and the amount.
        if (coupon.order_amount.toIntValue() <= 0) {
            tv.text = getString(R.string.mall_coupons_tag_format, coupon.coupon_amount)
        } else {
            tv.text = getString(
                R.string.mall_coupons_tag_format2,
                coupon.order_amount,
                coupon.coupon_amount
            )
        }
        val padding = dp2px(5, this).toInt()
        tv.setPadding(padding, 0, padding, 0)
        return tv
    }

    // Rebuilds the service tag row from label_list; a null list yields an empty row.
    private fun setService(goodsDetail: GoodsDetailsBean) {
        val serviceList = goodsDetail.label_list ?: ArrayList()
        // Cleared first so repeated detail loads do not duplicate tags.
        llTipTagContainer.removeAllViews()
        serviceList.forEach { service: String ->
            val view = getServiceTagView(service)
            val marginLayoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            marginLayoutParams.marginEnd = dp2px(10, this).toInt()
            llTipTagContainer.addView(view, marginLayoutParams)
        }
    }

    // Grey 12sp label with a 12dp service icon on its left; the bounds are set because
    // setCompoundDrawables uses them.
    private fun getServiceTagView(service: String): TextView {
        val textView = TextView(this)
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                R.color.mall_color_999999
            )
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val size = dp2px(12, this).toInt()
        val rect = Rect(0, 0, size, size)
        val drawable = getDrawable(R.mipmap.mall_icon_service)
        drawable?.bounds = rect

        textView.setCompoundDrawables(drawable, null, null, null)
        textView.text = service

        return textView
    }

    /**
     * 显示优惠券弹框
     */
    private fun showCouponsDialog(goodsDetail: GoodsDetailsBean) {
        val couponseDialog =
            CouponseDialog(
                this,
                goodsDetail.coupons
            )
        // After the dialog reports a change, the whole detail is requested again, which runs
        // initData anew.
        couponseDialog.updateDataAction = {
            viewModel.requestGoodsDetail(productId!!)
        }
        couponseDialog.show()
    }

    // Fills the shop header; tvIntoShop and the bottom-bar shop button share one action that opens
    // MallShopHomeActivity with the "shopId" extra.
    private fun setShopInfo(shopInfo: ShopInfoBean) {
        Utils.LoadCircslPicture(this, shopInfo.logo, ivShopLogo)
        tvShopName.text = shopInfo.title
        tvAttention.text = getString(R.string.mall_关注度format, shopInfo.collects)
        tvGoodsCount.text = getString(R.string.mall_商品数量format, shopInfo.products)
        // Shows a call dialog for the shop phone number.
        tvCustomerService.setOnClickListener {
            getCallPhoneDialog(this, shopInfo.phone).show()
        }
        val shopClickAction: (View) -> Unit = {
            val intent = Intent(this, MallShopHomeActivity::class.java)
            intent.putExtra("shopId", shopInfo.shop_id)
            startActivity(intent)
        }
        tvIntoShop.setOnClickListener { shopClickAction(it) }
        tvShop.setOnClickListener { shopClickAction(it) }
    }

    /**
     * 设置用户评论信息
     */
    private fun setEvaluationInfo(goodsDetail: GoodsDetailsBean) {
        // Tab entities come from the mall_goods_detail array; all of them are used when a review
        // exists, otherwise the entry at index 1 is removed, the index onTabSelect and
        // calculateIndicatorPosition treat as the review tab.
        val tabNames = resources.getStringArray(R.array.mall_goods_detail)
        val tabs = ArrayList<CustomTabEntity>(tabNames.size)
        tabNames.forEach {
            tabs.add(TabEntity(it))
        }

        val comment = goodsDetail.comment
        // A review counts only when comment_id is non-empty; a comment object without an id takes
        // the no-review branch.
        if (comment != null && !TextUtils.isEmpty(comment.comment_id)) {
            comment.run {
                ctlTab.setTabData(tabs)
                clEvaluation.visibility = View.VISIBLE
                tvEvaluationCount.text = getString(R.string.mall_评价format, goodsDetail.comments)
                tvUserName.text = this.nickname
                tvEvaluationTime.text =
                    Utils.convertDate(this.dateline, "yyyy-MM-dd HH:mm:ss")
                tvEvaluationContent.text = this.content
                if (tvEvaluationContent.text.isEmpty()) {
                    tvEvaluationContent.visibility = View.GONE
                }
                // The avatar loads only for a non-empty face URL, so the layout default stays
                // otherwise.
                this.face.takeIf { face -> face.isNotEmpty() }?.let { face ->
                    Utils.LoadCircslPicture(this@PintuanGoodsDetailsActivity, face, ivUserIcon)
                }
                // The all-reviews link opens WebActivity and is wired only when commenturl is
                // non-null.
                goodsDetail.commenturl?.let { url ->
                    tvAllEvaluation.setOnClickListener { startActivity(WebActivity.buildIntent(this@PintuanGoodsDetailsActivity, url)) }
                }

                rbRating.rating = this.score.toFloatValue()
                if (TextUtils.isEmpty(this.stock_name)) {
                    tvSpecName.visibility = View.GONE
                } else {
                    tvSpecName.visibility = View.VISIBLE
                    tvSpecName.text = this.stock_name
                }

                // Stays null unless a non-empty photo list was bound, which is how the check below
                // knows to hide the grid.
                var photos: List<String>? = null
                this.photos?.takeIf { it -> it.isNotEmpty() }?.let {
                    // Four-column grid; the adapter receives its photo URLs and a tap opens the
                    // viewer at that index.
                    rvPhotos.layoutManager = GridLayoutManager(this@PintuanGoodsDetailsActivity, 4)
                    val adapter = EvaluationPhotoAdapter(this@PintuanGoodsDetailsActivity, 4, 8)
                    adapter.addData(it)
                    rvPhotos.adapter = adapter
                    rvPhotos.visibility = View.VISIBLE

                    val photos2 = it
                    adapter.setOnItemClickListener { position, _ ->
                        val photos3 = photos2
                            .mapTo(ArrayList(photos2.size)) { it -> Uri.parse(it) }
                        showImage(position, photos3)
                    }
                    photos = it
                }

                if (photos == null) {
                    rvPhotos.visibility = View.GONE
                }
            }
        } else {
            // No review: hide the block and drop the review tab before handing the tabs to ctlTab.
            clEvaluation.visibility = View.GONE
            tabs.removeAt(1)
            ctlTab.setTabData(tabs)
        }
    }

    /**
     * 设置参加活动后的信息
     */
    private fun setActivityInfo(goodsDetail: GoodsDetailsBean) {

        // Fills the rules and title, then builds the bottom action buttons for one of three modes
        // chosen from huodong_type and huodong.
        goodsDetail.rules?.takeIf { it.isNotEmpty() }?.let {
            tvRule.text = it
        }
        clRule.visibility = if (goodsDetail.rules.isNotEmpty())
            View.VISIBLE
        else
            View.GONE

        // Cleared first so buttons from an earlier detail do not remain. huodong_type "0" means no
        // group activity; any other value takes the group branch at the end.
        llActionContainer.removeAllViews()
        tvGoodsDesc.text = goodsDetail.title
        //商品是否是参加活动
        if ("0" == goodsDetail.huodong_type) {
            inActivity = false
            // 普通商品
            if (TextUtils.isEmpty(goodsDetail.huodong)) {
                tvPrice.text = moneyFormat(goodsDetail.min_price!!)
                clActivityInfo.setBackgroundColor(Color.WHITE)
                tvOriginalPrice.visibility = View.GONE
                tvGroupTip.visibility = View.GONE
                tvBeforeActivityTip.visibility = View.GONE
                v_bg3.visibility = View.GONE
                val textView = LayoutInflater.from(this)
                    .inflate(
                        R.layout.mall_item_text_layout,
                        llActionContainer,
                        false
                    ) as TextView
                textView.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mall_color_F54343
                    )
                )
                // The tag is what onClick switches on; BUTTON_ACTION_BUY opens the spec dialog for
                // a solo order.
                textView.tag = BUTTON_ACTION_BUY
                textView.setOnClickListener(this)
                llActionContainer.addView(textView)
                tvPrice.setTextColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
            } else {
                // Non-empty huodong with huodong_type "0": the start time is shown above the
                // mall_start and mall_拼团 strings, the latter in red, with a reminder button and a
                // buy button.
                tvPrice.text = moneyFormat(goodsDetail.min_price!!)
                tvOriginalPrice.visibility = View.GONE
                tvGroupTip.visibility = View.GONE
                tvBeforeActivityTip.run {
                    val ssb = SpannableStringBuilder()
                    ssb.append(
                        Utils.convertDate(
                            Utils.parseLong(goodsDetail.huodong_stime),
                            getString(R.string.mall_time_format)
                        )
                    ).append("\n").append(
                        getString(R.string.mall_start)
                    ).append(
                        getString(R.string.mall_拼团),
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this@PintuanGoodsDetailsActivity,
                                R.color.mall_color_F54343
                            )
                        ),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text = ssb
                }

                // 操作，立即购买或者活动提醒
                val textView = LayoutInflater.from(this)
                    .inflate(
                        R.layout.mall_item_text_layout,
                        llActionContainer,
                        false
                    ) as TextView
                // is_warn "1" gives a grey button with no tag or click listener, so it does
                // nothing; otherwise a yellow button tagged BUTTON_ACTION_TIP asks for a reminder.
                var tip = "1" == goodsDetail.is_warn
                textView.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        if (tip) R.color.mall_color_999999 else R.color.mall_color_FFC055
                    )
                )
                textView.setText(if (tip) R.string.mall_tip else R.string.mall_活动提醒)
                if (!tip) {
                    textView.tag = BUTTON_ACTION_TIP
                    textView.setOnClickListener(this)
                }
                llActionContainer.addView(textView)

                val textView2 = LayoutInflater.from(this)
                    .inflate(
                        R.layout.mall_item_text_layout,
                        llActionContainer,
                        false
                    ) as TextView
                textView2.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mall_color_F54343
                    )
                )
                textView2.tag = BUTTON_ACTION_BUY
                textView2.setText(R.string.mall_立即购买)
                textView2.setOnClickListener(this)
                llActionContainer.addView(textView2)
            }
        } else {
            // Group mode: prices are compared across stock items to show the lowest solo and group
            // prices.
            inActivity = true
            //拼团
            // 对比价格
            var minPrice = goodsDetail.min_price!!.toDoubleValue()
            var miPinPrice = goodsDetail.huodong_price!!.toDoubleValue()
            goodsDetail.stock_items?.forEach {
                it?.run {
                    if (it.price.toDoubleValue() < minPrice) minPrice = it.price.toDoubleValue()
                    if (it.huodong_price.toDoubleValue() < miPinPrice)
                        miPinPrice = it.huodong_price.toDoubleValue()
                }
            }
            // The headline shows the lowest group price and max_price is struck through beside it.
            tvPrice.text = moneyFormat(miPinPrice)
            v_bg3.visibility = View.GONE
            tvOriginalPrice.text =
                SpannableString(moneyFormat(goodsDetail.max_price!!)).apply {
                    setSpan(
                        StrikethroughSpan(),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

            // Needs pintuan to be present in group mode; its number fills the group size text.
            tvGroupTip.text =
                getString(R.string.mall_group_limit, goodsDetail.pintuan!!.number)

            // 按钮1
            val textView = LayoutInflater.from(this@PintuanGoodsDetailsActivity)
                .inflate(
                    R.layout.mall_item_text_layout,
                    llActionContainer,
                    false
                ) as TextView
            textView.setBackgroundColor(
                ContextCompat.getColor
                    (this, R.color.mall_color_FFC055)
            )
            textView.text = moneyFormat(minPrice) + "\n" + getString(R.string.mall_单独购买)
            // Solo button at minPrice; onClick treats it like BUTTON_ACTION_BUY, passing
            // joinActivity false and solebuy "1".
            textView.tag = BUTTON_ACTION_BUY_ALONE
            textView.setOnClickListener(this)
            llActionContainer.addView(textView)

            // 按钮2
            val textView2 = LayoutInflater.from(this@PintuanGoodsDetailsActivity)
                .inflate(
                    R.layout.mall_item_text_layout,
                    llActionContainer,
                    false
                ) as TextView
            textView2.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.mall_color_F54343
                )
            )
            // Group button at miPinPrice; onClick opens the spec dialog with joinActivity true and
            // no solebuy flag.
            textView2.tag = BUTTON_ACTION_BUY_GROUP
            textView2.text =
                moneyFormat(miPinPrice) + "\n" + getString(R.string.mall_我要开团)
            textView2.setOnClickListener(this)
            llActionContainer.addView(textView2)
        }
    }

    // Lists open groups; a missing info object or an empty group list hides the section and
    // returns early.
    private fun setPintuanInfo(pintuanInfo: PintuanInfoBean?) {
        val groupInfoList = pintuanInfo?.groups
        if (pintuanInfo == null || groupInfoList == null || groupInfoList.isEmpty()) {
            clPintuanInfo.visibility = View.GONE
            return
        }

        // The tip counts every group, and every group gets a row.
        tvPintuanTip.text = getString(R.string.mall_group_count, groupInfoList.size)

        llPintuanContainer.removeAllViews()
        groupInfoList.forEach {
            val view = getPintuanView(llPintuanContainer, it)
            llPintuanContainer.addView(view)
        }

        // View more opens the full list dialog for the same groups.
        tvViewMore.setOnClickListener {
            showMoreGroupDialog(pintuanInfo)
        }
    }

    // Makes the 30dp round "more" badge that replaces the third avatar; a 15dp corner radius is
    // half the side, so the square reads as a circle.
    private fun getMoreView(): TextView {
        val tv = TextView(this)
        tv.setText(R.string.mall_更多)
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val size = dp2px(30, this).toInt()
        val layoutParams = ViewGroup.LayoutParams(size, size)
        tv.setLayoutParams(layoutParams)
        val background = GradientDrawable()
        background.setCornerRadius(dp2px(15, this))
        background.setColor(Color.parseColor("#EEEEEE"))
        tv.setBackground(background)
        tv.setGravity(Gravity.CENTER)
        return tv
    }

    /**
     * 获取拼团View
     */
    private fun getPintuanView(
        container: ViewGroup,
        pintuanGroupInfo: PintuanInfoBean.PintuanGroupInfo
    ): View {
        // Inflates one group row: up to three avatar slots, the missing member count, a countdown
        // and a join button.
        val view = LayoutInflater.from(this@PintuanGoodsDetailsActivity)
            .inflate(
                R.layout.mall_list_item_pintuan_info_layout,
                container,
                false
            )
        // 头像列表
        val milImages: ViewGroup = view.findViewById(R.id.milImages)

        getHeadViews(milImages, pintuanGroupInfo).forEach {
            milImages.addView(it)
        }
        // Missing members equal size minus joined. Example: number 5 and count 3 show 2.
        val memberCount = pintuanGroupInfo.number.toIntValue()
        val tipStr = this.getString(R.string.mall_差人format, memberCount - pintuanGroupInfo.count.toIntValue())
        view.findViewById<TextView>(R.id.tvTip).text = tipStr

        val countdownView = view.findViewById<CountdownView>(R.id.cvCountdown)
        // end_time is multiplied by 1000 before it is passed as the deadline, as a seconds value
        // becomes milliseconds.
        countdownView.setDeadline(pintuanGroupInfo.end_time.toLongValue() * 1000)
        view.findViewById<View>(R.id.btJoinTeam).setOnClickListener {
            showJoinGroupDialog(pintuanGroupInfo)
        }

        return view
    }

    // Returns the avatar views for one group. If more faces than members are listed the list is
    // empty; otherwise up to three faces load, default heads fill up to min(3, number), and a
    // group over three members shows two of them plus the more badge.
    private fun getHeadViews(
        view: ViewGroup,
        pintuanGroupInfo: PintuanInfoBean.PintuanGroupInfo
    ): ArrayList<View> {
        val headViewsList = ArrayList<View>()
        val memberCount = pintuanGroupInfo.number.toIntValue()

        // 已参加的头像
        val imagesList = pintuanGroupInfo.face
        val emptyImgList = ArrayList<View>()
        if (imagesList.size <= memberCount) {
            val inflater =LayoutInflater.from(this@PintuanGoodsDetailsActivity)
            // At most three real avatars are loaded.
            val count = Math.min(3, imagesList.size)
            if (count > 0) {
                for (i in 0 until count) {
                    val image = inflater.inflate(
                        R.layout.mall_item_pintuan_image_layout,
                        view,
                        false
                    ) as ImageView
                    Utils.LoadCircslPicture(
                        this@PintuanGoodsDetailsActivity,
                        imagesList[i],
                        image
                    )
                    emptyImgList.add(image)
                }
            }

            // 最多添加3个
            val count2 = Math.min(3, memberCount) - emptyImgList.size

            // Pads with default heads. Example: number 2 with one face gives one loaded and one
            // default; number 5 with one face gives one loaded and two defaults.
            if (count2 > 0) {
                for (i in 0 until count2) {
                    val image = inflater.inflate(
                        R.layout.mall_item_pintuan_image_layout,
                        view,
                        false
                    ) as ImageView
                    image.setImageResource(R.mipmap.mall_icon_default_head)
                    emptyImgList.add(image)
                }
            }

            // Here min(3, number) is 3, so the list holds three views and the first two are kept
            // beside the badge.
            if (memberCount > 3) {

                headViewsList.addAll(emptyImgList.subList(0, 2))
                headViewsList.add(getMoreView())
            } else {
                headViewsList.addAll(emptyImgList)
            }
        }

        return headViewsList
    }

    /**
     * 加入拼团按钮事件
     */
    private fun showJoinGroupDialog(pintuanGroupInfo: PintuanInfoBean.PintuanGroupInfo) {
        // The join listener receives a value from the tip dialog; without a login token it opens
        // login, otherwise it goes through the spec dialog with PintuanJoinGroupCallback bound to
        // that value.
        val dialog = PintuanTipDialog(this, pintuanGroupInfo)
        dialog.joinGroupListener = {
            if (TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
            } else {
                showSpecificationsDialog(confirmAction = PintuanJoinGroupCallback(this, it))
            }
        }
        dialog.show()
    }

    /**
     * 显示更多拼团信息
     */
    private fun showMoreGroupDialog(
        pintuanInfo: PintuanInfoBean
    ) {
        // Picking a group in the list dialog goes through showJoinGroupDialog, so the same login
        // check applies.
        PinTuanListDialog(this, pintuanInfo.groups).apply {
            joinGroupListener = {
                showJoinGroupDialog(it)
            }
            show()
        }
    }

    // Entry point for each loaded detail; the setters run in a set order, and setCouponsAndSpec
    // must finish before any button reaches showSpecificationsDialog because it sets specSupport.
    private fun initData(goodsDetail: GoodsDetailsBean) {
        // Stored first because showSpecificationsDialog and the button callbacks read this field.
        this.goodsDetail = goodsDetail

        // Plain clients are assigned on each load, then the intro HTML is rendered with no base
        // URL when it is non-empty.
        wvDetail.webChromeClient = WebChromeClient()
        wvDetail.webViewClient = WebViewClient()
        goodsDetail.intro?.apply {
            takeIf { it.isNotEmpty() }?.let {
                wvDetail.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
            }
        }

        // The banner is rebuilt only when photos exist; with none, any earlier banner stays.
        goodsDetail.photos?.takeIf { it.isNotEmpty() }?.let {
            setBanner(it)
        }

        goodsDetail.shopinfo?.let {
            setShopInfo(it)
        }

        setShareInfo(goodsDetail)

        setEvaluationInfo(goodsDetail)

        setActivityInfo(goodsDetail)

        setPintuanInfo(goodsDetail.pintuan)

        setCouponsAndSpec(goodsDetail)

        setService(goodsDetail)

        // An end_time of zero or below hides the deadline row; a positive value is shown as a
        // yyyy-MM-dd date.
        if (goodsDetail.end_time.toLongValue() <= 0) {
            llDeadline.visibility = View.GONE
        } else {
            llDeadline.visibility = View.VISIBLE
            tvDeadline.text =
                Utils.convertDate(goodsDetail.end_time.toLongValue(), "yyyy-MM-dd")
        }

        // is_collect "1" marks the item as favourited and picks the filled icon, sized 20dp here
        // against 18dp in initView.
        tvCollection.isSelected = "1" == goodsDetail.is_collect
        val collectionDrawable = getDrawable(
            if (tvCollection.isSelected)
                R.mipmap.mall_icon_shoucang else R.mipmap.mall_icon_collection
        )
        val size = dp2px(20, this).toInt()
        collectionDrawable?.bounds = Rect(0, 0, size, size)
        tvCollection.setCompoundDrawables(null, collectionDrawable, null, null)

        // Without a login token it opens login; otherwise it asks the view model to set 0 when
        // currently selected and 1 when not.
        tvCollection.setOnClickListener {
            if (TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
            } else {
                viewModel.changeCollectionStatus(
                    this,
                    productId!!,
                    if (it.isSelected) 0 else 1
                )
            }
        }
    }

    /**
     * 设置分享佣金信息
     */
    private fun setShareInfo(goodsDetail: GoodsDetailsBean) {
        // The share card shows only for a commission above zero; the text is a title line followed
        // by the share format string, with the price inside it coloured and enlarged.
        cvShare.visibility = if (goodsDetail.commission.toDoubleValue() > 0) View.VISIBLE else View.GONE
        goodsDetail.commission?.takeIf { it.toDoubleValue() > 0 }?.let { sharePrice ->
            val ssb = SpannableStringBuilder()
            val tipTitle = getString(R.string.mall_share_tip2) + "\n"
            ssb.append(tipTitle)
            val shareTip = getString(R.string.mall_share_tip_format, sharePrice)
            // If the price cannot be found in the formatted text, only the title line is set and
            // the format string is not appended.
            shareTip.indexOf(sharePrice).takeIf { it >= 0 }?.let { index ->
                val start = index + tipTitle.length
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.mall_color_F54343))
                val sizeSpan = AbsoluteSizeSpan(17, true)
                ssb.append(
                    shareTip,
                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.mall_color_333333)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Offsets are shifted by the title length. Example: a 6-character title and the
                // price "3.5" at index 5 of shareTip give spans from 11 to 15, covering the price
                // and the one character after it.
                ssb.setSpan(colorSpan, start, sharePrice.length + start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(sizeSpan, start, sharePrice.length + start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tvShareTip.text = ssb
            // Needs a login token; without one a Toast asks the user to log in instead of opening
            // login.
            cvShare.setOnClickListener {
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    Toast.makeText(this, R.string.mall_login_tip, Toast.LENGTH_SHORT).show()
                } else {
                    showShareDialogWithType(null)
                }
            }
        }
    }

    // Dispatches action buttons by the tag set in setActivityInfo; views without a known tag do
    // nothing.
    override fun onClick(v: View?) {
        v?.run {
            // Both order paths send a request code of 1 and the selected stock id, which is null
            // when the product has no specifications.
            when (this.tag) {
                // 购买、单独购买
                BUTTON_ACTION_BUY, BUTTON_ACTION_BUY_ALONE -> showSpecificationsDialog(false) { context, count, type ->
                    startActivityForResult(
                        OrderSubmitActivity.buildIntent(
                            context,
                            productId!!,
                            selectStockInfoBean?.attr_stock_id,
                            count,
                            solebuy = "1",
                            shareId = shareId
                        ), 1
                    )
                }

                // 提醒
                BUTTON_ACTION_TIP -> {
                    if (TextUtils.isEmpty(Api.TOKEN)) {
                        startActivity(Utils.getLoginIntent(this@PintuanGoodsDetailsActivity))
                    } else {
                        viewModel.requestNotify(this@PintuanGoodsDetailsActivity, productId!!)
                    }
                }

                // 开团购买
                BUTTON_ACTION_BUY_GROUP -> {
                    // Group purchase keeps joinActivity true and leaves out solebuy.
                    showSpecificationsDialog { context, count, type ->
                        startActivityForResult(
                            OrderSubmitActivity.buildIntent(
                                context,
                                productId!!,
                                selectStockInfoBean?.attr_stock_id,
                                count,
                                shareId = shareId
                            ), 1
                        )
                    }
                }
            }
        }
    }

    /**
     * 显示规格选择弹框
     */
    private fun showSpecificationsDialog(
        joinActivity: Boolean = true,
        confirmAction: (context: Context, count: Int, employeeId: Int) -> Unit
    ) {

        // Without specifications it checks login and calls the action at once with the Context, a
        // count of 1 and buy_number as the third argument.
        if (!specSupport) {
            if (TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
            } else {
                confirmAction(this, 1, goodsDetail.buy_number.toIntValue())
            }
        } else {
            // The dialog is built once, filled with the length, stock items, groups, price range,
            // buy_number and photo from the current goodsDetail; a non-numeric length becomes 0.
            if (specificationsDialog == null) {
                specificationsDialog = SpecificationsDialog(this)
                specificationsDialog?.apply {
                    setData(
                        goodsDetail.length.toIntOrNull() ?: 0,
                        goodsDetail.stock_items,
                        goodsDetail.attrgroups,
                        goodsDetail.max_price,
                        goodsDetail.min_price,
                        goodsDetail.buy_number.toIntValue(),
                        goodsDetail.photo
                    )

                    // Each selection updates the shared stock choice and quantity and shows the
                    // chosen stock name on the spec row.
                    onSelectListener = { stockInfoBean, count ->
                        selectStockInfoBean = stockInfoBean
                        buyCount = count
                        this@PintuanGoodsDetailsActivity.tvSpecifications.text = stockInfoBean.stock_real_name
                    }
                }
            }

            // Set on every call so one dialog instance serves solo, group and join purchases with
            // the right confirm action.
            specificationsDialog!!.apply {
                this.joinActivity = joinActivity
                onConfirmListener = confirmAction
                show()
            }
        }
    }

    // Any result of RESULT_OK closes this page, whatever the request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    // Intent extra keys and the button tag values compared in onClick.
    companion object {
        const val INTENT_PARAM_PRODUCTID = "productId"
        const val INTENT_PARAM_GROUPID = "groupId"
        const val INTENT_PARAM_SHAREID = "shareId"

        const val BUTTON_ACTION_BUY = "buy" //直接购买
        const val BUTTON_ACTION_BUY_ALONE = "buyAlone" //单独购买
        const val BUTTON_ACTION_BUY_GROUP = "buyGroup" //开团购买
        const val BUTTON_ACTION_TIP = "tip" //活动提醒

        /**
         * Builds the launch Intent; groupId and shareId may be null and are then read back as null
         * in onCreate.
         */
        @JvmStatic
        fun buildIntent(
            context: Context,
            productId: String,
            groupId: String? = null,
            shareId: String? = null
        ): Intent {
            return Intent(context, PintuanGoodsDetailsActivity::class.java).apply {
                putExtra(INTENT_PARAM_PRODUCTID, productId)
                putExtra(INTENT_PARAM_GROUPID, groupId)
                putExtra(INTENT_PARAM_SHAREID, shareId)
            }
        }
    }
}
