/*
 * Runs the checkout screen for one product. It reads the product, stock, quantity and group or
 * share ids from the launching intent, asks OrderSubmitViewModel for pre-order info, and fills the
 * address, product and price sections from each reply. Every user change (quantity, delivery tab,
 * address, coupon, red packet) updates a field or a view tag and then calls reloadData, which
 * re-requests the pre-order info with the whole current state. The chosen coupon and red packet
 * ids are kept in the tags of tvCouponPrice and tvRedPacketPrice. Submitting creates the order and
 * opens a PaymentDialog whose choice goes to MallPayViewModel; the pay outcomes, including the
 * EventBus message, end in goOrderDetail.
 */
package com.dorronor.mall.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.ButterKnife

import com.classic.common.MultipleStatusView
import com.heshi.waimai.R
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.model.RefreshEvent
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.WaiMaiPay
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.dialog.SelectCouponsDialog
import com.dorronor.mall.model.CouponsBean
import com.dorronor.mall.model.HongbaoBean
import com.dorronor.mall.model.OrderPreinfoBean
import com.dorronor.mall.viewmodel.MallPayViewModel
import com.dorronor.mall.viewmodel.OrderSubmitViewModel
import com.dorronor.mall.viewmodel.ViewState
import com.dorronor.waimai.dialog.PaymentDialog
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements View.OnClickListener so initClick can register the activity itself on the delivery
 * tabs, quantity buttons, submit button and address row; onClick then dispatches by view id.
 */
class OrderSubmitActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Extra keys shared by buildIntent, which writes them, and onCreate, which reads them back.
     */
    companion object {
        const val INTENT_PARAM_PRODUCTID = "productId"
        const val INTENT_PARAM_NUMBER = "number"
        const val INTENT_PARAM_STOCKID = "stockId"
        const val INTENT_PARAM_SOLEBUY = "solebuy"
        const val INTENT_PARAM_GROUPID = "groupId"
        const val INTENT_PARAM_SHAREID = "shareId"
        const val INTENT_PARAM_LIMIT_COUNT = "limitCount"
        /**
         * Passed when opening ReceiveAddressActivity and matched in onActivityResult together with
         * RESULT_OK.
         */
        const val REQUEST_CODE_ADDRESS = 18

        /**
         * The optional ids are stored as null extras when omitted, so getStringExtra returns null
         * for them in onCreate; limitCount defaults to Integer.MAX_VALUE on both sides.
         */
        fun buildIntent(
            context: Context, productId: String, stockId: String?, number: Int,
            solebuy: String? = null, groupId: String? = null, shareId: String? = null,
            limitCount: Int = Integer.MAX_VALUE
        ): Intent {
            val intent = Intent(context, OrderSubmitActivity::class.java)
            intent.putExtra(INTENT_PARAM_PRODUCTID, productId)
            intent.putExtra(INTENT_PARAM_NUMBER, number)
            intent.putExtra(INTENT_PARAM_STOCKID, stockId)
            intent.putExtra(INTENT_PARAM_SOLEBUY, solebuy)
            intent.putExtra(INTENT_PARAM_GROUPID, groupId)
            intent.putExtra(INTENT_PARAM_SHAREID, shareId)
            intent.putExtra(INTENT_PARAM_LIMIT_COUNT, limitCount)
            return intent
        }
    }

    /**
     * Each view is looked up on first access, so none of these may be touched before
     * setContentView runs in onCreate.
     */
    val backIv : ImageView by lazy { findViewById<ImageView>(R.id.back_iv) }
    val titleTv : TextView by lazy { findViewById<TextView>(R.id.title_tv) }

    val tvSubmit : TextView by lazy { findViewById<TextView>(R.id.tv_submit) }
    val tvOrderPrice : TextView by lazy { findViewById<TextView>(R.id.tv_order_price) }
    val clBottom : ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_bottom) }
    val tvLogistics : TextView by lazy { findViewById<TextView>(R.id.tv_logistics) }
    val tvShopConsumption : TextView by lazy { findViewById<TextView>(R.id.tv_shop_consumption) }
    val vIndicator : View by lazy { findViewById<View>(R.id.v_indicator) }
    val tvPersonInfo : TextView by lazy { findViewById<TextView>(R.id.tv_person_info) }
   val tvAddressLogistics : TextView by lazy { findViewById<TextView>(R.id.tv_address_logistics) }
    val tvAddressConsumption : TextView by lazy { findViewById<TextView>(R.id.tv_address_consumption) }
    val ivShopLogo : ImageView by lazy { findViewById<ImageView>(R.id.iv_shop_logo) }
   val tvShopName : TextView by lazy { findViewById<TextView>(R.id.tv_shop_name) }
    val ivGoodsPic : ImageView by lazy { findViewById<ImageView>(R.id.iv_goods_pic) }
    val tvGoodsDesc : TextView by lazy { findViewById<TextView>(R.id.tv_goods_desc) }
    val tvGoodsCategory : TextView by lazy { findViewById<TextView>(R.id.tv_goods_category) }
    val tvGoodsPrice : TextView by lazy { findViewById<TextView>(R.id.tv_goods_price) }
    val tvGoodsCount : TextView by lazy { findViewById<TextView>(R.id.tv_goods_count) }
    val clGoodsInfo : ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_goods_info) }
    val ivAdd : ImageView by lazy { findViewById<ImageView>(R.id.iv_add) }
    val tvCount : TextView by lazy { findViewById<TextView>(R.id.tv_count) }
    val ivSubtract : ImageView by lazy { findViewById<ImageView>(R.id.iv_subtract) }
    val clCount : ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_count) }
    val tvXiaoji : TextView by lazy { findViewById<TextView>(R.id.tv_xiaoji) }
   val tvDeliveryPrice : TextView by lazy { findViewById<TextView>(R.id.tv_delivery_price) }
    val tvCouponPrice : TextView by lazy { findViewById<TextView>(R.id.tv_coupon_price) }
    val tvRedPacketPrice : TextView by lazy { findViewById<TextView>(R.id.tv_red_packet_price) }
   val etMark : EditText by lazy { findViewById<EditText>(R.id.et_mark) }
    val msvMultiple : MultipleStatusView by lazy { findViewById<MultipleStatusView>(R.id.msv_multiple) }
   val vgLogistics : View by lazy { findViewById<View>(R.id.vg_logistics) }
    val vgShopConsumption : View by lazy { findViewById<View>(R.id.vg_shop_consumption) }
   val clDeliverytype : View by lazy { findViewById<View>(R.id.cl_delivery_type) }

    /**
     * Set in onCreate; because toString is called on the nullable extra, a missing productId
     * becomes the text "null" instead of throwing.
     */
    private lateinit var productId: String
    private var stockId: String? = null
    private var solebuy: String? = null
    private var groupId: String? = null
    private var shareId: String? = null
    /**
     * The current quantity. onClick changes it locally, but setOrderInfo overwrites it with the
     * server's number after every successful pre-order reply.
     */
    private var productNumber: Int = 1
    /**
     * Null until setAddrInfo takes the server's address or the address screen returns one; it is
     * sent with every request.
     */
    private var addrId: String? = null
    /**
     * -1 means not decided yet. initData sets it from the product's pei_type on the first reply,
     * and deliveryTypeChange sets 1 for delivery or 2 for in-store, e.g. pei_type "3" gives
     * deliveryTypeChange(true) and so 1.
     */
    private var peiType: Int = -1
    private var limitCount: Int = Integer.MAX_VALUE
    private lateinit var viewModel: OrderSubmitViewModel
    private lateinit var payViewModel: MallPayViewModel

    /**
     * The view models and intent fields must be set before initObserver and reloadData, because
     * reloadData reads productId and the observers need the view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pintuan_order_submit)
        ButterKnife.bind(this)
        // Paired with the unregister in onDestroy; registration is what lets onMessageEvent
        // receive the pay-success event.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this).get(OrderSubmitViewModel::class.java)
        payViewModel = ViewModelProviders.of(this).get(MallPayViewModel::class.java)

        intent.apply {
            productId = getStringExtra(INTENT_PARAM_PRODUCTID).toString()
            productNumber = getIntExtra(INTENT_PARAM_NUMBER, 1)
            stockId = getStringExtra(INTENT_PARAM_STOCKID)
            solebuy = getStringExtra(INTENT_PARAM_SOLEBUY)
            groupId = getStringExtra(INTENT_PARAM_GROUPID)
            shareId = getStringExtra(INTENT_PARAM_SHAREID)
            limitCount = getIntExtra(INTENT_PARAM_LIMIT_COUNT, Integer.MAX_VALUE)
        }
        titleTv.setText(R.string.mall_提交订单)
        // Only the tab's look is preset here; peiType stays -1 until the first pre-order reply
        // decides it.
        tvLogistics.isSelected = true
        initObserver()
        msvMultiple.setOnRetryClickListener { reloadData() }
        reloadData()
        backIv.setOnClickListener { finish() }
        initClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends the full current state each time. The coupon and red packet ids come from the view
     * tags, and `as? String` yields null while a tag is unset, as on the very first request.
     */
    private fun reloadData() {
        viewModel.requestOrderPreinfo(
            this,
            productId,
            stockId,
            productNumber,
            addrId,
            peiType,
            solebuy,
            tvCouponPrice.tag as? String,
            tvRedPacketPrice.tag as? String
        )
    }

    private fun initObserver() {
        // Any state other than empty or content shows the error view, whose retry button calls
        // reloadData again.
        viewModel.state.observe(this, Observer {
            when (it) {
                ViewState.STATE_EMPTY -> msvMultiple.showEmpty()
                ViewState.STATE_CONTENT -> msvMultiple.showContent()
                else -> msvMultiple.showError()
            }
        })
        viewModel.tip.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
        // Null values are ignored, so the screen keeps its last content.
        viewModel.preinfoOrder.observe(this, Observer {
            it?.also { initData(it) }
        })
        // The order link is stored before the dialog opens, because every pay path later relies on
        // it through goOrderDetail.
        viewModel.orderCreateResult.observe(this, Observer {
            it?.also {
                orderDetailLink = it.link
                showPaymentDialog(
                    it.order_id,
                    toDoubleValue(it.amount),
                    toDoubleValue(it.member_money)
                )
            }
        })
        // The add button is disabled until initData re-enables it on the next success.
        // productNumber is reset to the count still shown, so a failed step is undone: the count
        // shows 3 and add was pressed, making 4; after the error it goes back to 3, but only while
        // the quantity row is visible.
        viewModel.preInfoError.observe(this, Observer {
            findViewById<ImageView>(com.dorronor.waimai.R.id.iv_add).isEnabled = false
            val count: Int = toIntValue(tvCount.text.toString())
            if (count >= 1 && clCount.visibility == View.VISIBLE) {
                productNumber = count
            }
        })
        payViewModel.tip.observe(this, Observer {
            ToastUtil.show(it)
        })
        // payCode "money" finishes at once. "friend" opens the friend-pay page, and its return
        // reaches goOrderDetail through onActivityResult. Any other code is paid through
        // WaiMaiPay.
        payViewModel.payOrderInfo.observe(this, Observer {
            if ("money" == it?.payCode) {
                goOrderDetail()
            } else if ("friend" == it?.payCode) {
                it?.friendpay_link?.let { link ->
                    startActivityForResult(
                        WebActivity.buildIntentWithoutFlag(this, link),
                        REQUEST_CODE_FRIEND_PAY
                    )
                }
            } else {
                payOrder(it!!.payCode, it!!)
            }
        })
        // A reported failure also leads to the order detail page.
        payViewModel.payFailure.observe(this, Observer {
            if (it!!) {
                goOrderDetail()
            }
        })
    }

    /**
     * Null until an order is created; goOrderDetail does nothing while it is null.
     */
    private var orderDetailLink: String? = null
    /**
     * Checked in onActivityResult after the address case, whatever the result code.
     */
    val REQUEST_CODE_FRIEND_PAY = 18

    /**
     * WaiMaiPay calls the listener on success, which leads to the order detail page.
     */
    private fun payOrder(code: String, data: Data_WaiMai_PayOrder) {
        dealWithPayOrder(code, data) {
            // 支付成功
            goOrderDetail()
        }
    }


    /**
     * EventBus subscriber; only the "weixin_pay_success" message moves on to the order detail
     * page, and any other message is ignored.
     */
    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        if ("weixin_pay_success" == event.getmMsg()) {
            goOrderDetail()
        }
    }

    /**
     * Created on the first pay and then reused, so the listener passed on that first call is the
     * one kept for all later pays.
     */
    private var pay: WaiMaiPay? = null
    private fun dealWithPayOrder(code: String?, data: Data_WaiMai_PayOrder, onPayListener: WaiMaiPay.OnPayListener) {
        if (null == pay) {
            pay = WaiMaiPay(this, onPayListener)
        }
        pay!!.pay(code, data)
    }

    private var paymentDialog: PaymentDialog? = null

    /**
     * A new dialog is built for each created order. Dismissing it for any reason calls
     * goOrderDetail, so closing it without paying still leaves checkout for the order's detail
     * page.
     */
    private fun showPaymentDialog(orderId: String, orderAmount: Double, balance: Double) {
        paymentDialog = PaymentDialog(this, orderId, orderAmount, balance, object :
            PaymentDialog.OnPaymentListener {
            override fun onPayment(paymentParam: String, code: String) {
                payViewModel.requestPay(this@OrderSubmitActivity, paymentParam, code)
            }

        })
        paymentDialog!!.setOnDismissListener {
            //支付窗消失跳订单详情页
            goOrderDetail()
        }
        paymentDialog!!.show()
    }

    /**
     * Sets RESULT_OK before finishing so the caller sees an order was made. Several paths (dialog
     * dismiss, pay event, pay result) can reach this method.
     */
    private fun goOrderDetail() {
        if (null != orderDetailLink) {
            startActivity(WebActivity.buildIntent(this, orderDetailLink!!))
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The pei_type switch runs only while peiType is -1. "1" keeps both tabs, "2" hides the
     * chooser and forces in-store, and "3" hides it and forces delivery. Because
     * deliveryTypeChange reloads, the "2" and "3" cases send a second request with peiType set;
     * any other value leaves -1, so the next reply is checked again.
     */
    private fun initData(orderPreinfoBean: OrderPreinfoBean) {
        if (peiType == -1) {
            when (orderPreinfoBean.product.pei_type) {
                "1" -> {
                    peiType = 1
                }
                "2" -> {
                    clDeliverytype.visibility = View.GONE
                    deliveryTypeChange(false)
                }
                "3" -> {
                    clDeliverytype.visibility = View.GONE
                    deliveryTypeChange(true)
                }
            }
        }
        // Undoes the disable done by the preInfoError observer.
        findViewById<ImageView>(com.dorronor.waimai.R.id.iv_add).isEnabled = true
        //地址信息设置
        setAddrInfo(orderPreinfoBean)
        //商品信息设置
        setProductInfo(orderPreinfoBean)
        // 价格信息设置
        setOrderInfo(orderPreinfoBean)
    }

    /**
     * Coupon and red packet rows are not registered here; setOrderInfo gives them click listeners
     * that depend on each reply.
     */
    private fun initClick() {
        findViewById<TextView>(com.dorronor.waimai.R.id.tv_logistics).setOnClickListener(this)
        findViewById<TextView>(com.dorronor.waimai.R.id.tv_shop_consumption).setOnClickListener(this)
        findViewById<ImageView>(com.dorronor.waimai.R.id.iv_subtract).setOnClickListener(this)
        findViewById<ImageView>(com.dorronor.waimai.R.id.iv_add).setOnClickListener(this)
        findViewById<TextView>(com.dorronor.waimai.R.id.tv_submit).setOnClickListener(this)
        findViewById<View>(com.dorronor.waimai.R.id.vg_logistics).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_logistics -> {
                deliveryTypeChange(true)
            }
            R.id.tv_shop_consumption -> {
                deliveryTypeChange(false)
            }
            R.id.iv_subtract -> {
                // Quantity never goes below 1; at 1 the press sends no request.
                if (productNumber <= 1) {
                    return
                }
                productNumber--
                reloadData()
            }
            R.id.iv_add -> {
                // The server's returned quantity replaces this value in setOrderInfo once the
                // reload succeeds.
                productNumber++
                reloadData()
            }
            R.id.tv_submit -> {
                // Sends the same parameters as reloadData plus groupId, shareId and the remark
                // text.
                viewModel.createOrder(
                    this,
                    productId, stockId, productNumber, addrId, peiType, solebuy,
                    tvCouponPrice.tag as? String, tvRedPacketPrice.tag as? String,
                    groupId, shareId, etMark.text.toString()
                )
            }
            R.id.vg_logistics -> {
                // Reuses this activity's own intent, retargeted to the address screen, so the
                // product extras travel with addr_id and is_mine.
                intent.setClass(this, ReceiveAddressActivity::class.java)
                intent.putExtra("addr_id", addrId)
                intent.putExtra("is_mine", false)
                startActivityForResult(intent, REQUEST_CODE_ADDRESS)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked address counts only with RESULT_OK; the new addr_id then triggers a reload so
        // freight and totals match it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADDRESS) {
            addrId = data?.getStringExtra("addr_id")
            reloadData()
        } else if (requestCode == REQUEST_CODE_FRIEND_PAY) {
            goOrderDetail()
        }
    }

    /**
     * Moves the indicator's start and end constraints under the chosen tab and shows only the
     * matching address group. It then sets peiType and reloads, since the price can depend on the
     * delivery type.
     */
    private fun deliveryTypeChange(isDelivery: Boolean) {
        tvLogistics.isSelected = isDelivery
        tvShopConsumption.isSelected = isDelivery.not()
        // Assigning layoutParams again makes the view apply the changed constraints.
        vIndicator.layoutParams = (vIndicator.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            startToStart = if (isDelivery) R.id.tv_logistics else R.id.tv_shop_consumption
            endToEnd = if (isDelivery) R.id.tv_logistics else R.id.tv_shop_consumption
        }
        vgLogistics.visibility = if (isDelivery) View.VISIBLE else View.GONE
        vgShopConsumption.visibility = if (isDelivery) View.GONE else View.VISIBLE
        peiType = if (isDelivery) 1 else 2
        reloadData()

    }

    /**
     * Preselects the coupon id held in the tag. A choice is written back to the tag and reloads,
     * and the server's reply then sets the tag to the coupon it actually applied.
     */
    private fun showSelectCouponsDialog(coupons: List<CouponsBean>) {
        SelectCouponsDialog(
            this,
            coupons,
            resources.getString(R.string.mall_选择优惠券),
            resources.getString(R.string.mall_不使用优惠券)
        ).apply {
            tvCouponPrice.tag?.let { selectUniqueId = it as? String }
            selectListener = {
                tvCouponPrice.tag = it
                reloadData()
            }
        }.show()


    }

    /**
     * Same flow as the coupon dialog, using the red packet tag and texts.
     */
    private fun showSelectHongbaoDialog(coupons: List<HongbaoBean>) {
        SelectCouponsDialog(
            this,
            coupons,
            resources.getString(R.string.mall_选择红包),
            resources.getString(R.string.mall_不使用红包)
        ).apply {
            tvRedPacketPrice.tag?.let { selectUniqueId = it as? String }
            selectListener = {
                tvRedPacketPrice.tag = it
                reloadData()
            }
        }.show()
    }

    private fun setOrderInfo(orderPreinfoBean: OrderPreinfoBean) {
        // Activity type "2" hides the quantity row; the preInfoError observer checks this
        // visibility before restoring the count.
        if ("2" == orderPreinfoBean.product.huodong_type) {
            clCount.visibility = View.GONE
        }
        tvXiaoji.text = moneyFormat(orderPreinfoBean.product.all_product_price)
        tvDeliveryPrice.text = moneyFormat(orderPreinfoBean.freight)
        // coupon_id "0" means none applied. The text is then cleared and the hint shows either the
        // number of usable coupons or the none text, e.g. "0" with two items gives the format hint
        // filled with 2.
        if ("0" != orderPreinfoBean.coupon_id) {
            tvCouponPrice.text = "-${moneyFormat(orderPreinfoBean.coupon)}"
        } else {
            if (orderPreinfoBean.coupon_items != null) {
                if (orderPreinfoBean.coupon_items.isNotEmpty()) {
                    tvCouponPrice.text = null
                    tvCouponPrice.hint = getString(R.string.mall_coupons_tip_format, orderPreinfoBean.coupon_items.size)
                } else {
                    tvCouponPrice.text = null
                    tvCouponPrice.hint = getString(R.string.mall_暂无)
                }
            } else {
                tvCouponPrice.text = null
                tvCouponPrice.hint = getString(R.string.mall_暂无)
            }
        }
        // The row is clickable only when the reply lists at least one coupon.
        if (orderPreinfoBean.coupon_items != null) {
            if (orderPreinfoBean.coupon_items.isNotEmpty()) {
                tvCouponPrice.setOnClickListener {
                    showSelectCouponsDialog(orderPreinfoBean.coupon_items)
                }
            } else {
                tvCouponPrice.setOnClickListener(null)
            }
        } else {
            tvCouponPrice.setOnClickListener(null)
        }
        // Storing the server's id, "0" included, makes the next reloadData or createOrder send
        // exactly what was applied.
        tvCouponPrice.tag = orderPreinfoBean.coupon_id

        // Same rules as the coupon section, applied to the red packet fields.
        if ("0" != orderPreinfoBean.hongbao_id) {
            tvRedPacketPrice.text = "-${moneyFormat(orderPreinfoBean.hongbao)}"
        } else {
            if (orderPreinfoBean.hongbao_items != null) {
                if (orderPreinfoBean.hongbao_items.isNotEmpty()) {
                    tvRedPacketPrice.text = null
                    tvRedPacketPrice.hint =
                        getString(R.string.mall_red_package_tip_format, orderPreinfoBean.hongbao_items.size)
                } else {
                    tvRedPacketPrice.text = null
                    tvRedPacketPrice.hint = getString(R.string.mall_暂无)
                }
            } else {
                tvRedPacketPrice.text = null
                tvRedPacketPrice.hint = getString(R.string.mall_暂无)
            }
        }
        if (orderPreinfoBean.hongbao_items != null) {
            if (orderPreinfoBean.hongbao_items.isNotEmpty()) {
                tvRedPacketPrice.setOnClickListener {
                    showSelectHongbaoDialog(orderPreinfoBean.hongbao_items)
                }
            } else {
                tvRedPacketPrice.setOnClickListener(null)
            }
        } else {
            tvRedPacketPrice.setOnClickListener(null)
        }
        tvRedPacketPrice.tag = orderPreinfoBean.hongbao_id
        tvOrderPrice.text = moneyFormat(orderPreinfoBean.total)
        // Keeps the local quantity in step with what the server priced.
        productNumber = toIntValue(orderPreinfoBean.product.number)
        tvCount.text = productNumber.toString()
    }

    /**
     * Shop and product sections are each filled only when present in the reply.
     */
    private fun setProductInfo(orderPreinfoBean: OrderPreinfoBean) {
        orderPreinfoBean.shop?.apply {
            Utils.LoadCircslPicture(this@OrderSubmitActivity, this.logo, ivShopLogo)
            tvShopName.text = this.title
        }
        orderPreinfoBean.product?.apply product@{
            Utils.LoadStrPicture(this@OrderSubmitActivity, this.photo, ivGoodsPic)
            tvGoodsDesc.text = this.title
            tvGoodsCategory.text = this.stock_name
            tvGoodsPrice.text = SpannableStringBuilder().apply {
                this.append(moneyFormat(this@product.price))
                // Appends a price label by activity type; any other type gets no label.
                when (this@product.huodong_type) {
                    "1" -> {
                        this.append("(${getString(R.string.mall_抢购价)})")
                    }
                    "2" -> {
                        this.append("(${getString(R.string.mall_砍成价)})")
                    }
                    "3" -> {
                        this.append("(${getString(R.string.mall_拼团价)})")
                    }
                }
                // Only the first character of the price text gets the 14dp size.
                this.setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tvGoodsCount.text = "x${this.number}"
        }
    }

    /**
     * A server address replaces the shown receiver and addrId, so later requests keep it. Without
     * one, the earlier texts and addrId stay. The in-store address is the shop's, or empty when
     * there is no shop.
     */
    private fun setAddrInfo(orderPreinfoBean: OrderPreinfoBean) {
        if (orderPreinfoBean.addr != null) {
            orderPreinfoBean.addr.apply addr@{
                tvPersonInfo.text = java.lang.StringBuilder().apply {
                    append(getString(R.string.mall_收货人m))
                    append(this@addr.contact)
                    append("  ")
                    append(this@addr.mobile)
                }
                tvAddressLogistics.text = java.lang.StringBuilder().apply {
                    append(getString(R.string.mall_收货地址m))
                    append(this@addr.addr)
                }
                addrId = this.addr_id
            }
        }

        if (orderPreinfoBean.shop != null) {
            tvAddressConsumption.text = orderPreinfoBean.shop.addr
        } else {
            tvAddressConsumption.text = ""
        }
    }
}
