/*
 * Shows the detail screen for a product that can be bought outright or bargained down. It reads a
 * product id from the launching intent and asks GoodsDetailViewModel for the details. Each time
 * the detail LiveData emits, it rebuilds the banner, shop, evaluation, activity, coupon, spec,
 * service and share sections. User actions either go back through the view model (cut, reminder,
 * collection, share data, refresh) or open other screens, and the bottom buttons carry tag strings
 * that onClick dispatches on. Scrolling fades in the title bar and keeps the tab strip in step
 * with the visible section. A successful result from the order confirm screen closes this screen.
 */
package com.dorronor.mall.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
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
import com.dorronor.mall.widget.dp2px
import kotlinx.android.synthetic.main.activity_bargain_goods_details.*

class BargainGoodsDetailsActivity : AppCompatActivity(), View.OnClickListener {

    val TAG = BargainGoodsDetailsActivity::class.java.simpleName

    companion object {
        const val INTENT_PARAM_PRODUCTID = "productId"
        const val INTENT_PARAM_SHAREID = "shareId"

        const val BUTTON_ACTION_BUY = "buy"
        const val BUTTON_ACTION_CUT = "cut"
        const val BUTTON_ACTION_TIP = "tip"


        @JvmStatic
        fun buildIntent(context: Context, productId: String, shareId: String? = null): Intent {
            val intent = Intent(context, BargainGoodsDetailsActivity::class.java)
            intent.putExtra(INTENT_PARAM_PRODUCTID, productId)
            intent.putExtra(INTENT_PARAM_SHAREID, shareId)
            return intent
        }
    }

    // Assigned in onCreate after initView, so listeners set there can use it only once they fire,
    // not while initView runs.
    lateinit var viewModel: GoodsDetailViewModel
    // Set only by initData, so showSpecificationsDialog's spec branch must not run before the
    // first detail arrives; the action buttons that call it are created inside initData, which
    // keeps that order.
    private lateinit var goodsDetail: GoodsDetailsBean
    private lateinit var iwHelper: ImageWatcherHelper

    var shareDialog: ActivityDetailDialog? = null
    var rewardShareDialog: ActivityDetailDialog? = null
    var specificationsDialog: SpecificationsDialog? = null

    // True when huodong_type is anything other than "0"; set by setActivityInfo on every detail
    // load.
    var inActivity: Boolean = false
    // Written by setCouponsAndSpec from whether attrgroups has entries; showSpecificationsDialog
    // reads it to choose between opening the dialog and confirming a count of 1 directly.
    private var specSupport: Boolean = false

    var productId: String? = null
    var shareId: String? = null

    override fun onClick(v: View?) {
        // The tags are the BUTTON_ACTION_* strings set on the buttons built in setActivityInfo; a
        // view with no tag matches no branch and the click is ignored.
        when (v?.tag as String?) {
            BUTTON_ACTION_BUY -> {
                showSpecificationsDialog()
            }
            BUTTON_ACTION_CUT -> {
                if (!productId.isNullOrEmpty()) {
                    // Reuses the spec flow but swaps the confirm action, so the cut request gets
                    // the chosen count and the selected stock id; without specs the count is 1 and
                    // the stock id stays whatever was selected before, possibly null.
                    showSpecificationsDialog { _, buyCount, _ ->
                        viewModel.requestFirstCut(productId!!, buyCount, selectStockInfoBean?.attr_stock_id)
                    }
                }
            }
            BUTTON_ACTION_TIP -> {
                // A missing token sends the user to login instead of registering the reminder.
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    startActivity(Utils.getLoginIntent(this))
                } else {
                    viewModel.requestNotify(this, productId!!)
                }
            }

        }
    }

    // Updated by the spec dialog's select listener and read when a confirm action runs, so the
    // order or cut uses the latest selection.
    var selectStockInfoBean: StockInfoBean? = null
    // Written by the spec dialog's select listener alongside selectStockInfoBean.
    private var buyCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bargain_goods_details)
        if(Build.VERSION.SDK_INT >= 21){
            //设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        initView()
        // initObserver must follow this assignment because it subscribes to the view model's
        // LiveData. It must also come before the detail request below so the result is observed.
        viewModel = ViewModelProviders.of(this).get(GoodsDetailViewModel::class.java)
        initObserver()
        intent.apply {
            shareId = getStringExtra(INTENT_PARAM_SHAREID)
            productId = getStringExtra(INTENT_PARAM_PRODUCTID)
            // With no product id no request is made, so the multi-state view keeps whatever state
            // the layout starts in.
            productId?.let {
                viewModel.requestGoodsDetail(it)
            }
        }
        // Needed by showImage, which runs only from banner or evaluation photo clicks after data
        // has loaded.
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
    }

    private fun initObserver() {
        // Any state other than empty or content, including null, shows the error view.
        viewModel.state.observe(this) {
            when (it) {
                ViewState.STATE_EMPTY -> msvMultiple.showEmpty()
                ViewState.STATE_CONTENT -> msvMultiple.showContent()
                else -> msvMultiple.showError()
            }
        }
        viewModel.tip.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        // Fires again whenever the view model re-emits, for example after the coupon dialog
        // triggers a refresh, so initData must tolerate being run repeatedly.
        viewModel.goodsDetail.observe(this) {
            it?.let {
                initData(it)
            }
        }
        // After a successful cut this screen opens the returned URL and closes itself, so back
        // navigation skips it.
        viewModel.cutResult.observe(this) {
            it?.let {
                Log.e(TAG, it.url)
                startActivity(WebActivity.buildIntent(this, it.url))
                this.finish()
            }
        }
        // These two observers are how data requested by the share methods comes back; each passes
        // the result to the same method that asked for it.
        viewModel.shareDataNoType.observe(this) {
            showShareDialogNoType(it)
        }
        viewModel.shareDataWithType.observe(this) {
            showShareDialogWithType(it)
        }
    }

    // The untyped dialog is built once from the first data received, and later calls only show it
    // again; showShareDialogWithType keeps its own dialog. A null argument triggers a request
    // whose result comes back through the observer.
    private fun showShareDialogNoType(shareData: GoodsDetailShareBean?) {
        if (shareDialog != null) {
            shareDialog?.show()
        } else if (shareData == null) {
            viewModel.requestShareData(this, productId!!)
        } else {
            shareDialog = ActivityDetailDialog(this, shareContentView(shareData), shareData.items.share_info)
            shareDialog?.setCanceledOnTouchOutside(false)
            shareDialog!!.show()
        }
    }

    private fun showShareDialogWithType(shareData: GoodsDetailShareBean?) {
        if (rewardShareDialog != null) {
            rewardShareDialog?.show()
        } else if (shareData == null) {
            // The extra "1" argument distinguishes this request from the untyped one; the reply
            // arrives on shareDataWithType and is kept in its own dialog, rewardShareDialog.
            viewModel.requestShareData(this, productId!!, "1")
        } else {
            rewardShareDialog = ActivityDetailDialog(this, shareContentView(shareData), shareData.items.share_info)
            rewardShareDialog?.setCanceledOnTouchOutside(false)
            rewardShareDialog!!.show()
        }
    }

    // Returns a factory that the dialog calls with its own parent; the layout is inflated without
    // being attached, leaving placement to the dialog.
    private fun shareContentView(shareData: GoodsDetailShareBean): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(this).inflate(R.layout.mall_share_goods_layout, parent, false)
    }

    private fun initData(goodsDetail: GoodsDetailsBean) {
        this.goodsDetail = goodsDetail
        // Clients are set on each load before HTML is loaded, so links inside the description stay
        // in this WebView.
        wvDetail.webChromeClient = WebChromeClient()
        wvDetail.webViewClient = WebViewClient()
        goodsDetail.intro?.apply {
            if (this.isNotEmpty()) {
                // A null base URL loads the intro HTML as inline data; an empty or null intro
                // leaves the previous content untouched.
                wvDetail.loadDataWithBaseURL(null, this, "text/html", "UTF-8", null)
            }
        }
        goodsDetail.photos?.let {
            if (it.isNotEmpty()) {
                setBanner(it)
            }
        }
        goodsDetail.shopinfo?.let {
            setShopInfo(it)
        }
        setEvaluationInfo(goodsDetail)
        setActivityInfo(goodsDetail)
        setCouponsAndSpec(goodsDetail)
        setService(goodsDetail)
        setShareInfo(goodsDetail)
        // A non-positive end time hides the deadline row; otherwise the same value is formatted as
        // a date.
        goodsDetail.end_time.toLongValue().let {
            if (it <= 0) {
                llDeadline.visibility = View.GONE
            } else {
                llDeadline.visibility = View.VISIBLE
                tvDeadline.text = Utils.convertDate(goodsDetail.end_time.toLongValue(), "yyyy-MM-dd")
            }
        }
        // The selected state mirrors is_collect == "1", and the click handler below reads it back
        // to decide the request. For example, a selected view sends 0 and an unselected one sends
        // 1.
        tvCollection.isSelected = "1" == goodsDetail.is_collect
        val drawableRes = if (tvCollection.isSelected) {
            R.mipmap.mall_icon_shoucang
        } else {
            R.mipmap.mall_icon_collection
        }
        val size = dp2px(20, this).toInt()
        val rect = Rect(0, 0, size, size)
        val drawable = getDrawable(drawableRes)
        // setCompoundDrawables uses the drawable's bounds, so each icon gets explicit square
        // bounds before it is attached; without them it would not be drawn at a usable size.
        drawable?.bounds = rect
        tvCollection.setCompoundDrawables(null, drawable, null, null)
        tvCollection.setOnClickListener {
            if (TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
            } else {
                viewModel.changeCollectionStatus(this, productId!!, if (!it.isSelected) 1 else 0)
            }
        }
    }

    private fun setShareInfo(goodsDetail: GoodsDetailsBean) {
        // The share card shows only when commission parses above zero, and its text and click
        // handler are set only in that case.
        cvShare.visibility = if (goodsDetail.commission.toDoubleValue() > 0) View.VISIBLE else View.GONE
        goodsDetail.commission?.let { cs ->
            if (cs.toDoubleValue() > 0) {
                val ssb = SpannableStringBuilder()
                val tip1 = getString(R.string.mall_share_tip2) + "\n"
                val tip2 = getString(R.string.mall_share_tip_format, cs)
                ssb.append(tip1)
                // csPos is relative to tip2, so tip1.length is added to map it into the combined
                // builder. For example, with tip1 of length 10, the amount "5.00" at index 3 gives
                // a span from 13 up to 18.
                val csPos = tip2.indexOf(cs)
                if (csPos >= 0) {
                    val csTa = ForegroundColorSpan(ContextCompat.getColor(this, R.color.mall_color_F54343))
                    val csTf = AbsoluteSizeSpan(17, true)
                    // This span covers the whole of tip2. The colour and size spans set next
                    // overlap the amount part and override its colour.
                    ssb.append(tip2,ForegroundColorSpan(ContextCompat.getColor(
                        this,
                        R.color.mall_color_333333)),SPAN_EXCLUSIVE_EXCLUSIVE)

                    ssb.setSpan(csTa, csPos + tip1.length, csPos + cs.length  + tip1.length + 1, SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(csTf, csPos + tip1.length, csPos + cs.length + tip1.length + 1, SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                tvShareTip.text = ssb
                cvShare.setOnClickListener {
                    if (TextUtils.isEmpty(Api.TOKEN)) {
                        // Unlike the other login checks, this one only shows a toast and does not
                        // open the login screen.
                        Toast.makeText(this, R.string.mall_login_tip, Toast.LENGTH_SHORT).show()
                    } else {
                        showShareDialogWithType(null)
                    }
                }
            }
        }
    }

    private fun setService(goodsDetail: GoodsDetailsBean) {
        val lists = goodsDetail.label_list ?: ArrayList<String>()
        // Clearing first keeps labels from piling up when initData runs again for a refreshed
        // detail.
        llTipTagContainer.removeAllViews()
        for (i in lists) {
            val tag = getServiceTagView(i)
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Each label gets a 10dp end margin, so labels are spaced out even in a single-row
            // container.
            params.marginEnd = dp2px(10, this).toInt()
            llTipTagContainer.addView(tag, params)
        }
    }

    private fun getServiceTagView(service: String): TextView {
        val tv = TextView(this)
        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.mall_color_999999))
        tv.textSize = 12f
        // The service icon is sized to 12dp square to match the 12sp text.
        val size1 = dp2px(12, this).toInt()
        val rect1 = Rect(0, 0, size1, size1)
        val drawable = getDrawable(R.mipmap.mall_icon_service)
        drawable?.bounds = rect1
        tv.setCompoundDrawables(drawable, null, null, null)
        tv.text = service
        return tv
    }

    private fun setActivityInfo(goodsDetail: GoodsDetailsBean) {
        if (goodsDetail.rules != null && goodsDetail.rules.isNotEmpty()) {
            tvRule.text = goodsDetail.rules
        }
        // The rule block is hidden when rules are empty and shown otherwise, even if tvRule keeps
        // text from an earlier load.
        clRule.visibility = if (goodsDetail.rules.isNotEmpty()) View.VISIBLE else View.GONE
        // Buttons are rebuilt from scratch on each load so a refresh never stacks duplicate
        // actions.
        llActionContainer.removeAllViews()

        tvGoodsDesc.text = goodsDetail.title
        if ("0" == goodsDetail.huodong_type) {
            inActivity = false
            // With huodong_type "0" and no huodong text, there is a single buy button that keeps
            // the layout's own text.
            if (TextUtils.isEmpty(goodsDetail.huodong)) {
                clActivityInfo.setBackgroundColor(-0x1)
                groupBeforeActivity.visibility = View.GONE
                groupNoActivity.visibility = View.INVISIBLE
                val button = LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, llActionContainer, false) as TextView
                button.setBackgroundColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
                button.tag = BUTTON_ACTION_BUY
                button.setOnClickListener(this)
                llActionContainer.addView(button)
                tvPrice.setTextColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
            } else {
                groupBeforeActivity.visibility = View.GONE
                tvBeforeActivityTip.text = SpannableStringBuilder().also { ssb ->
                    ssb.append(Utils.convertDate(Utils.parseLong(goodsDetail.huodong_stime), getString(R.string.mall_time_format)))
                    ssb.append("\n")
                    ssb.append(getString(R.string.mall_start))
                    ssb.append(getString(R.string.mall_砍价), ForegroundColorSpan(ContextCompat.getColor(this, R.color.mall_color_F54343)), SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val button = LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, llActionContainer, false) as TextView
                // After a reminder is set, is_warn "1" yields a grey button with no tag or
                // listener, so tapping it does nothing.
                val warned = "1" == goodsDetail.is_warn
                button.setBackgroundColor(ContextCompat.getColor(this, if (warned) R.color.mall_color_999999 else R.color.mall_color_FFC055))
                button.setText(if (warned) R.string.mall_tip else R.string.mall_活动提醒)
                if (!warned) {
                    button.tag = BUTTON_ACTION_TIP
                    button.setOnClickListener(this)
                }
                llActionContainer.addView(button)

                // The buy button is still offered beside the reminder button, so buying stays
                // possible before the activity starts.
                val button2 = LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, llActionContainer, false) as TextView
                button2.setBackgroundColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
                button2.tag = BUTTON_ACTION_BUY
                button2.setText(R.string.mall_立即购买)
                button2.setOnClickListener(this)
                llActionContainer.addView(button2)
            }
            // Both non-activity cases show the minimum price as the current price.
            tvPrice.text = moneyFormat(goodsDetail.min_price)
        } else {
            inActivity = true
            // During the activity, max_price is shown struck through and the real price is hidden
            // behind "¥?".
            tvOriginalPrice.text = moneyFormat(goodsDetail.max_price).let {
                SpannableString(it).apply {
                    setSpan(StrikethroughSpan(), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            val button = LayoutInflater.from(this).inflate(R.layout.mall_item_text_layout, llActionContainer, false) as TextView
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.mall_color_F54343))
            button.text = getString(R.string.mall_我要砍价)
            button.tag = BUTTON_ACTION_CUT
            button.setOnClickListener(this)
            llActionContainer.addView(button)

            val cutInfo = goodsDetail.cut_info
            // ltime is multiplied by 1000 before being handed to the countdown, so a value of 90
            // becomes 90000.
            cvCountdown.setDeadline(cutInfo.ltime.toLongValue() * 1000)
            tvJoinLabel.text = getString(R.string.mall_join_format, cutInfo.number)
            tvPrice.text = "¥?"
        }
    }

    private fun setCouponsAndSpec(goodsDetail: GoodsDetailsBean) {
        val coupons = goodsDetail.coupons
        clCoupons.visibility = if (coupons.isNullOrEmpty()) View.GONE else View.VISIBLE
        val specs = goodsDetail.attrgroups
        specSupport = !specs.isNullOrEmpty()
        clSpecifications.visibility = if (specSupport) View.VISIBLE else View.GONE
        if (specSupport) {
            // This listener is set only when specs exist; a refresh that drops all specs hides the
            // row but leaves the old listener on the view.
            tvSpecifications.setOnClickListener {
                showSpecificationsDialog()
            }
        }
        if (!coupons.isNullOrEmpty()) {
            tvGetCoupons.setOnClickListener {
                showCouponsDialog(goodsDetail)
            }
            if (coupons.size > 1) {
                // sortBy sorts the list in place, so goodsDetail.coupons, which the coupon dialog
                // later receives, is also in ascending amount order.
                coupons.sortBy { it.coupon_amount.toDoubleValue() }
            }
            llCoupons.removeAllViews()
            val lastIndex = coupons.size - 1
            // After sorting, only the four coupons with the smallest amounts become tags. For
            // example, with six coupons indices 0 to 3 are shown and the loop breaks at 4.
            for (i in 0..lastIndex) {
                // at most four coupon tags are shown
                if (i >= 4) {
                    break
                }
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.marginEnd = dp2px(8, this).toInt()
                llCoupons.addView(getCouponsTagView(coupons[i]), params)
            }
        }
        if (!specs.isNullOrEmpty()) {
            val builder = StringBuilder(getString(R.string.mall_请选择))
            specs.forEach {
                builder.append(it.title)
                builder.append(",")
            }
            // Drops the trailing comma. For example, titles A and B give the prefix plus "A,B,"
            // and become the prefix plus "A,B".
            val text = builder.toString().let { it.substring(0, it.length - 1) }
            tvSpecifications.hint = text
        }
    }

    private fun getCouponsTagView(coupons: ShopCouponsBean.ItemsBean): TextView {
        val tv = TextView(this).apply {
            setTextColor(ContextCompat.getColor(context, R.color.mall_color_F54343))
            textSize = 10f
            setBackgroundResource(R.mipmap.mall_coupons_bg)
            gravity = Gravity.CENTER
            // An order amount of zero or less means there is no spending threshold, so only the
            // coupon amount is formatted; otherwise the threshold comes first and the amount
            // second.
            if (coupons.order_amount.toIntValue() <= 0) {
                text = getString(R.string.mall_coupons_tag_format, coupons.coupon_amount)
            } else {
                text = getString(R.string.mall_coupons_tag_format2, coupons.order_amount, coupons.coupon_amount)
            }
            val padding = dp2px(5, this@BargainGoodsDetailsActivity).toInt()
            setPadding(padding, 0, padding, 0)
        }
        return tv
    }

    private fun showCouponsDialog(goodsDetail: GoodsDetailsBean) {
        CouponseDialog(this, goodsDetail.coupons).apply {
            // Claiming a coupon re-requests the detail, whose emission reruns initData and
            // refreshes every section.
            updateDataAction = {
                viewModel.requestGoodsDetail(productId!!)
            }
        }.show()
    }

    private fun setEvaluationInfo(goodsDetail: GoodsDetailsBean) {
        val titles = resources.getStringArray(R.array.mall_goods_detail)
        val tabList = ArrayList<CustomTabEntity>(titles.size)
        titles.forEach {
            tabList.add(TabEntity(it))
        }
        val comment = goodsDetail.comment
        // The evaluation section needs both a comment object and a non-empty comment_id; otherwise
        // the section is hidden and the second tab is removed.
        if (comment != null && !TextUtils.isEmpty(comment.comment_id)) {
            ctlTab.setTabData(tabList)
            clEvaluation.visibility = View.VISIBLE
            tvEvaluationCount.text = getString(R.string.mall_评价format, goodsDetail.comments)
            tvUserName.text = comment.nickname
            tvEvaluationTime.text = Utils.convertDate(comment.dateline, "yyyy-MM-dd HH:mm:ss")
            tvEvaluationContent.text = comment.content
            // Checked after assignment, so both a null and an empty content hide the text view.
            if (tvEvaluationContent.text.isEmpty()) {
                tvEvaluationContent.visibility = View.GONE
            }
            comment.face?.let {
                if (it.isNotEmpty()) {
                    Utils.LoadCircslPicture(this, it, ivUserIcon)
                }
            }
            goodsDetail.commenturl?.let {
                tvAllEvaluation.setOnClickListener {
                    // The URL is read from goodsDetail again at click time; the let only guards
                    // that it was non-null when the listener was set.
                    startActivity(WebActivity.buildIntent(this, goodsDetail.commenturl))
                }
            }
            rbRating.rating = comment.score.toFloatValue()
            if (TextUtils.isEmpty(comment.stock_name)) {
                tvSpecName.visibility = View.GONE
            } else {
                tvSpecName.visibility = View.VISIBLE
                tvSpecName.text = comment.stock_name
            }
            comment.photos.let { photos ->
                if (!photos.isNullOrEmpty()) {
                    rvPhotos.layoutManager = GridLayoutManager(this, 4)
                    // Photos use a four-column grid.
                    val adapter = EvaluationPhotoAdapter(this, 4, 8)
                    adapter.addData(photos)
                    rvPhotos.adapter = adapter
                    rvPhotos.visibility = View.VISIBLE
                    adapter.setOnItemClickListener { position, _ ->
                        showImage(position, photos.let {
                            val arrayList = ArrayList<Uri>(it.size)
                            it.forEach { photo ->
                                arrayList.add(Uri.parse(photo))
                            }
                            arrayList
                        })
                    }
                } else {
                    rvPhotos.visibility = View.GONE
                }
            }
        } else {
            clEvaluation.visibility = View.GONE
            // Removing index 1 leaves two tabs. initView's tab handler and
            // calculateIndicatorPosition both read a missing evaluation tab as index 1 now meaning
            // the detail section.
            tabList.removeAt(1)
            ctlTab.setTabData(tabList)
        }
    }

    private fun setShopInfo(shopInfo: ShopInfoBean) {
        Utils.LoadCircslPicture(this, shopInfo.logo, ivShopLogo)
        tvShopName.text = shopInfo.title
        tvAttention.text = getString(R.string.mall_关注度format, shopInfo.collects)
        tvGoodsCount.text = getString(R.string.mall_商品数量format, shopInfo.products)
        tvCustomerService.setOnClickListener {
            getCallPhoneDialog(this, shopInfo.phone).show()
        }
        // The shop button and the into-shop button share one listener, which passes shop_id under
        // the "shopId" key.
        val shopClick = View.OnClickListener {
            val intent = Intent(this, MallShopHomeActivity::class.java)
            intent.putExtra("shopId", shopInfo.shop_id)
            startActivity(intent)
        }
        tvIntoShop.setOnClickListener(shopClick)
        tvShop.setOnClickListener(shopClick)
    }

    private fun setBanner(photos: List<PhotoInfoBean>) {
        val banner = ConvenientBanner<PhotoInfoBean>(this)
        banner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): NetWorkImageHolderView {
                return NetWorkImageHolderView(itemView, this@BargainGoodsDetailsActivity)
            }

            override fun getLayoutId(): Int {
                return R.layout.mall_item_image_layout
            }
        }, photos)
        banner.setCanLoop(true)
        val widthPixels = resources.displayMetrics.widthPixels
        // Iterating backwards keeps removals from shifting the indices not yet visited. Earlier
        // banners are stopped before removal so a refresh leaves only one turning banner.
        for (i in flBannerContainer.childCount - 1 downTo 0) {
            val child = flBannerContainer.getChildAt(i)
            if (child is ConvenientBanner<*>) {
                child.stopTurning()
                flBannerContainer.removeView(child)
            }
        }
        // The banner is a square as wide as the screen; calculateAlpha uses the same width, so the
        // title bar becomes opaque once the banner has scrolled past.
        flBannerContainer.addView(banner, widthPixels, widthPixels)
        banner.startTurning(3000L)
        // Shown as 1-based. For example, page index 2 of 5 photos shows "3/5".
        tvBannerIndicator.text = "1/" + photos.size
        banner.setOnPageChangeListener(object : OnPageChangeListener {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }

            override fun onPageSelected(index: Int) {
                tvBannerIndicator.text = "${index + 1}/${photos.size}"
            }

        })
        banner.setOnItemClickListener { position ->
            showImage(position, photos.map { Uri.parse(it.photo) })
        }
    }

    private fun showImage(position: Int, photos: List<Uri>) {
        iwHelper.show(photos, position)
    }

    private fun initView() {
        // mutate() gives this view its own drawable state, so setting alpha here and in
        // calculateAlpha does not change other users of the same background. It starts fully
        // transparent.
        llTitle.background.mutate().alpha = 0
        ctlTab.alpha = 0f
        nsvList.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            calculateAlpha(v)
            calculateIndicatorPosition(v)
        })
        ctlTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        // Each target is a section's top minus the title height, so the section
                        // lands just below the overlaid title bar.
                        nsvList.scrollTo(nsvList.scrollX, 0)
                    }
                    1 -> {
                        // More than two tabs means the evaluation tab was kept, so index 1 is the
                        // evaluation section; otherwise index 1 is the detail.
                        if (ctlTab.tabCount > 2) {
                            nsvList.scrollTo(nsvList.scrollX, clEvaluation.top - llTitle.height)
                        } else {
                            nsvList.scrollTo(nsvList.scrollX, wvDetail.top - llTitle.height)
                        }
                    }
                    2 -> {
                        nsvList.scrollTo(nsvList.scrollX, wvDetail.top - llTitle.height)
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        ivShare.setOnClickListener {
            showShareDialogNoType(null)
        }
        // The three bottom icons are sized 18dp square, since setCompoundDrawables draws using the
        // bounds set here.
        ivBack.setOnClickListener { this.finish() }
        val size = dp2px(18, this).toInt()
        val rect1 = Rect(0, 0, size, size)
        val drawable1 = getDrawable(R.mipmap.mall_icon_customer_service)
        drawable1?.bounds = rect1
        val drawable2 = getDrawable(R.mipmap.mall_icon_shop)
        drawable2?.bounds = rect1
        val drawable3 = getDrawable(R.mipmap.mall_icon_collection)
        drawable3?.bounds = rect1
        tvCustomerService.setCompoundDrawables(null, drawable1, null, null)
        tvShop.setCompoundDrawables(null, drawable2, null, null)
        tvCollection.setCompoundDrawables(null, drawable3, null, null)
    }

    private fun calculateIndicatorPosition(v: NestedScrollView?) {
        if (v != null) {
            val tabPosition = v.scrollY
            // Both values are section tops relative to the bottom of the title bar; zero or less
            // means the section has reached or passed under it.
            val evaluationPosition = clEvaluation.top - llTitle.height - tabPosition
            val detailPosition = wvDetail.top - llTitle.height - tabPosition
            val hasEvaluation = clEvaluation.visibility == View.VISIBLE
            when {
                // The detail check comes first, so once the detail section is reached it wins over
                // the evaluation section. The last tab index depends on whether the evaluation tab
                // exists.
                detailPosition <= 0 -> ctlTab.setCurrentTab(if (hasEvaluation) 2 else 1)
                evaluationPosition <= 0 && hasEvaluation -> ctlTab.setCurrentTab(1)
                else -> ctlTab.setCurrentTab(0)
            }
        }
    }

    private fun calculateAlpha(v: NestedScrollView?) {
        if (v != null) {
            val y = v.scrollY.toFloat()
            // Fade ratio is scroll distance over screen width, clamped to 0..1. For example, on a
            // 1080px screen a scroll of 540 gives 0.5, so background alpha 127 and tab alpha 0.5.
            var alpha = 1.0f * y / resources.displayMetrics.widthPixels
            when {
                alpha > 1f -> alpha = 1.0f
                alpha < 0f -> alpha = 0f
            }
            llTitle.background.mutate().alpha = (255 * alpha).toInt()
            ctlTab.alpha = alpha
        }
    }

    // The default action opens order confirmation with request code 1 and reads the selected stock
    // id when it runs. Callers such as the cut button pass their own action instead.
    private fun showSpecificationsDialog(confirmAction: (Context, Int, Int) -> Unit = { context, count, _ ->
        startActivityForResult(
            MallOrderConfirmActivity.buildIntent(context, productId!!, count, selectStockInfoBean?.attr_stock_id),
            1
        )
    }) {
        if (!specSupport) {
            // Without specs no dialog opens; a logged-in user confirms immediately with a count of
            // 1.
            if (TextUtils.isEmpty(Api.TOKEN)) {
                startActivity(Utils.getLoginIntent(this))
            } else {
                confirmAction(this, 1, 1)
            }
        } else {
            if (specificationsDialog != null) {
                // The existing dialog keeps the data it was built with; only the confirm action is
                // replaced, so the latest caller decides between buying and cutting.
                specificationsDialog!!.onConfirmListener = confirmAction
                specificationsDialog!!.show()
            } else {
                specificationsDialog = SpecificationsDialog(this).apply {
                    setData(goodsDetail.length.toIntOrNull() ?: 0, goodsDetail.stock_items, goodsDetail.attrgroups, goodsDetail.max_price, goodsDetail.min_price, goodsDetail.buy_number.toIntValue(), goodsDetail.photo)
                    // Selecting a spec stores the stock item and count on the activity and shows
                    // the stock's name on the spec row.
                    onSelectListener = { stockItemsBean, buyCount ->
                        selectStockInfoBean = stockItemsBean
                        this@BargainGoodsDetailsActivity.buyCount = buyCount
                        this@BargainGoodsDetailsActivity.tvSpecifications.text = selectStockInfoBean!!.stock_real_name
                    }
                    onConfirmListener = confirmAction
                    joinActivity = false
                }
                specificationsDialog!!.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result closes this screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
