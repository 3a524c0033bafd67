/*
 * Shows a bottom-sheet dialog where the user picks how to pay an order: the stored balance, the
 * alipay or wxpay channels, or the friend row. The user then confirms, and the chosen parameters
 * go to a listener. The constructor sets single-select mode when the balance covers the amount;
 * otherwise it uses combined mode, which pairs the balance with one third-party channel. onCreate
 * builds the sheet and requests the server's channel config, and paymentConfig then enables rows
 * and makes a default selection. Row clicks change the selection icons and tip texts, and the
 * throttled confirm button checks those icons, builds JSON, notifies the listener and dismisses.
 */
package com.dorronor.waimai.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.waimai.R
import com.dorronor.waimai.model.PaymentConfigBean
import com.orhanobut.hawk.Hawk
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class PaymentDialog(val mContext: Context,
                    val orderId:String,
                    private val orderAmount:Double,
                    private val balance:Double,
                    var onPaymentListener: OnPaymentListener? = null)
    : BottomSheetDialog(mContext,R.style.Dialog), View.OnClickListener {
    /**
     * Assigned in onCreate only when the design_bottom_sheet container is found; onStart works
     * through the inherited behavior instead.
     */
    private var behavior1: BottomSheetBehavior<FrameLayout>? = null
    private val TAG = PaymentDialog::class.java.simpleName

    /**
     * True means exactly one payment row is chosen. False means the balance can be combined with
     * one other channel, and the request then carries a use_money flag.
     */
    private var singleSelectMode = true//单独选择模式

    private var clickDisposable: Disposable? = null

    /**
     * Set only when confirm passes validation; reading it before any confirm throws an
     * uninitialized-property exception.
     */
    lateinit var code: String
    init {
        // Example: balance 50 and amount 30 give single mode; balance 20 and amount 30 give
        // combined mode. paymentConfig can still force single mode later.
        singleSelectMode = balance >= orderAmount
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_layout)
        // The cast is nullable, so a layout without this id just leaves behavior1 null.
        val bottomSheet = this.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            behavior1 = BottomSheetBehavior.from(bottomSheet)
        }
        val dialogWindow = this.window
        val lp = dialogWindow?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        // Click wiring happens before the config request, so rows are clickable even while their
        // enabled state is still the layout default.
        initClickEvent()
        //应支付价格
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val builder = SpannableStringBuilder()
        builder.append(mContext.getString(R.string.应支付金额))
        val color = ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_FF725C))
        // Only the formatted amount carries the color span; the label before it keeps the default
        // text color.
        builder.append(NumberFormatUtils.getInstance().format(orderAmount),color,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvTitle.text= builder


        // The selection and tips stay empty until this request succeeds.
        requestPaymentConfig()
    }

    private fun requestPaymentConfig() {
        HttpUtils.postUrlWithBaseResponse(context, "magic/getpayments", "", false, object : OnRequestSuccess<BaseResponse<PaymentConfigBean?>?>() {
            public override fun onSuccess(requestUrl: String?, data: BaseResponse<PaymentConfigBean?>?) {
                super.onSuccess(requestUrl, data)
                // A response without data leaves every row unselected, so confirm is filtered out
                // until the user taps a row.
                data?.data?.let {
                    paymentConfig(it)
                }
            }
        })
    }

    private fun paymentConfig(paymentConfigBean: PaymentConfigBean) {
        // A channel counts as enabled only when its status is exactly "1"; any other value or null
        // disables it.
        val moneyOn = "1" == paymentConfigBean.money.status
        val aliOn = "1" == paymentConfigBean.alipay.status
        val wechatOn = "1" == paymentConfigBean.wxpay.status

        findViewById<ConstraintLayout>(R.id.clMoney).isEnabled = moneyOn
        findViewById<ConstraintLayout>(R.id.clAli).isEnabled = aliOn
        findViewById<ConstraintLayout>(R.id.clWechat).isEnabled = wechatOn

        // A disabled channel shows its server-given reason and hides its tip line.
        if (!moneyOn){
            findViewById<Group>(R.id.groupMoney).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMoneyReason).text = paymentConfigBean.money.reason
            findViewById<TextView>(R.id.tvMoneyTip).visibility = View.GONE
        }
        if (!aliOn){
            findViewById<Group>(R.id.groupAli).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAliReason).text = paymentConfigBean.alipay.reason
            findViewById<TextView>(R.id.tvAliTip).visibility = View.GONE
        }
        if (!wechatOn){
            findViewById<Group>(R.id.groupWechat).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvWechatReason).text = paymentConfigBean.wxpay.reason
            findViewById<TextView>(R.id.tvWechatTip).visibility = View.GONE
        }

        // Without the balance channel nothing can be combined, so the dialog falls back to single
        // selection even if the balance was short.
        if (!moneyOn){
            singleSelectMode = true
        }

        // Single mode selects the first enabled channel in the order balance, alipay, wxpay; if
        // none is enabled, nothing is selected.
        if (singleSelectMode){
            if (moneyOn){
                findViewById<ImageView>(R.id.ivMoney).isSelected = true
            }else if (aliOn){
                findViewById<ImageView>(R.id.ivAli).isSelected = true
            }else if (wechatOn){
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
            }
        }else{
            //同时支付模式 余额或者第三方支付;
            findViewById<ImageView>(R.id.ivMoney).isSelected = true

            if (aliOn){
                findViewById<ImageView>(R.id.ivAli).isSelected = true
            }else if (wechatOn){
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
            }
        }

        // A zero or negative balance overrides both branches above, so the balance row can neither
        // be selected nor clicked.
        if (balance <= 0) {
            //余额 不足;
            findViewById<ImageView>(R.id.ivMoney).isSelected = false
            findViewById<ConstraintLayout>(R.id.clMoney).isEnabled = false

        }

        // The balance icon uses one drawable in single mode and another in combined mode, matching
        // how it behaves when toggled.
        findViewById<ImageView>(R.id.ivMoney).setBackgroundResource(if (singleSelectMode) R.drawable.btn_dx_selector else R.drawable.btn_fx_selector)

        changeTextStatus()

        // The friend row appears only when the stored "wxFriend" flag equals "1" and at least one
        // channel is enabled.
        if ("1" == Hawk.get<Any>("wxFriend") && (moneyOn || aliOn || wechatOn)) {
            findViewById<ConstraintLayout>(R.id.clWechatFriend).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clWechatFriend).visibility = View.GONE
        }

    }

    private fun initClickEvent() {
        //关闭
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clMoney).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clAli).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clWechat).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clWechatFriend).setOnClickListener(this)

        //确认支付
       clickDisposable = RxView.clicks(findViewById<Button>(R.id.btConfirm))
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter {
                    // Clicks that fail validation are dropped silently, with no message to the
                    // user.
                    checkValide()
                }
                .subscribe{
                    // The code must be read from the icons before the JSON is built, because both
                    // the payload and the listener use it.
                    code = getPayCode()
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("order_id", orderId)
                        jsonObject.put("code", code)
                        if (!singleSelectMode){
                            // Only combined mode sends use_money; for example, 1 when the balance
                            // icon is selected, 0 when the user switched it off.
                            jsonObject.put("use_money",if(findViewById<ImageView>(R.id.ivMoney).isSelected) 1 else 0)
                        }

                        //支付
                        setOnDismissListener(null)
                        onPaymentListener?.onPayment(jsonObject.toString(),code)
                        dismiss()
                    } catch (e: JSONException) {
                        // On a JSON error the listener is not called and the dialog stays open.
                        e.printStackTrace()
                    }


                }
    }

    /**
     * Disposing here stops the confirm stream from holding the views after the dialog leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clickDisposable?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }
    }

    /**
     * In single mode, priority is balance, alipay, wxpay, and "friend" is the fallback. In
     * combined mode the balance is never the code, because it travels as use_money.
     */
    private fun getPayCode(): String {
        return if (singleSelectMode) {
            when {
                findViewById<ImageView>(R.id.ivMoney).isSelected -> {
                    "money"
                }
                findViewById<ImageView>(R.id.ivAli).isSelected -> {
                    "alipay"
                }
                findViewById<ImageView>(R.id.ivWechat).isSelected -> {
                    "wxpay"
                }
                else -> {
                    "friend"
                }
            }
        }else{
            when {
                findViewById<ImageView>(R.id.ivAli).isSelected -> {
                    "alipay"
                }
                findViewById<ImageView>(R.id.ivWechat).isSelected -> {
                    "wxpay"
                }
                else -> {
                    "friend"
                }
            }
        }
    }

    private fun checkValide(): Boolean {
        return if (singleSelectMode)
            (findViewById<ImageView>(R.id.ivMoney).isSelected xor findViewById<ImageView>(R.id.ivAli).isSelected xor findViewById<ImageView>(R.id.ivWechat).isSelected) xor findViewById<ImageView>(R.id.ivWechatFriend).isSelected
        else
            (findViewById<ImageView>(R.id.ivAli).isSelected xor findViewById<ImageView>(R.id.ivWechat).isSelected) xor findViewById<ImageView>(R.id.ivWechatFriend).isSelected
    }

    override fun onStart() {
        super.onStart()
        // skipCollapsed together with STATE_EXPANDED opens the sheet fully, and swiping down
        // closes it without stopping at a peek height.
        behavior?.skipCollapsed = true
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onClick(v: View?) {
        if (singleSelectMode) {
            // The click goes to the handler for the current mode; v is assumed non-null and throws
            // otherwise.
            changeSelectStatusForSingleMode(v!!)
        } else {
            changeSelectStatusForMultipleMode(v!!)
        }
    }

    /**
     * 单独支付模式;
     */
    private fun changeSelectStatusForSingleMode(v: View) {
        // Each icon is set to whether its row was the one clicked, so exactly one icon ends up
        // selected.
        findViewById<ImageView>(R.id.ivMoney).isSelected = v.id == com.heshi.waimai.R.id.clMoney
        findViewById<ImageView>(R.id.ivAli).isSelected = v.id == com.heshi.waimai.R.id.clAli
        findViewById<ImageView>(R.id.ivWechat).isSelected = v.id == com.heshi.waimai.R.id.clWechat
        findViewById<ImageView>(R.id.ivWechatFriend).isSelected = v.id == com.heshi.waimai.R.id.clWechatFriend

        changeTextStatus()
    }

    /**
     * 同时使用模式;
     */
    private fun changeSelectStatusForMultipleMode(v: View) {
        if (v.id == com.heshi.waimai.R.id.clMoney) {
            // Toggling the balance picks an enabled third-party channel when none is selected;
            // Alipay comes first, then WeChat, and pay-for-me is cleared.
            findViewById<ImageView>(R.id.ivMoney).isSelected = !findViewById<ImageView>(R.id.ivMoney).isSelected
            if (!findViewById<ImageView>(R.id.ivAli).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected) {
                if (findViewById<ConstraintLayout>(R.id.clAli).isEnabled) {
                    findViewById<ImageView>(R.id.ivAli).isSelected = true
                } else if (findViewById<ConstraintLayout>(R.id.clWechat).isEnabled) {
                    findViewById<ImageView>(R.id.ivWechat).isSelected = true
                }
                findViewById<ImageView>(R.id.ivWechatFriend).isSelected = false
            }
        } else {
            // Tapping a channel that is already selected does nothing, so in combined mode one
            // channel or the friend row always stays selected once chosen.
            if (v.id == com.heshi.waimai.R.id.clAli && findViewById<ImageView>(R.id.ivAli).isSelected) return
            if (v.id == com.heshi.waimai.R.id.clWechat && findViewById<ImageView>(R.id.ivWechat).isSelected) return
            if (v.id == com.heshi.waimai.R.id.clWechatFriend && findViewById<ImageView>(R.id.ivWechatFriend).isSelected) return
            // Otherwise the clicked row becomes the only selected one among alipay, wxpay and the
            // friend row.
            findViewById<ImageView>(R.id.ivAli).isSelected = v.id == com.heshi.waimai.R.id.clAli
            findViewById<ImageView>(R.id.ivWechat).isSelected = v.id == com.heshi.waimai.R.id.clWechat
            findViewById<ImageView>(R.id.ivWechatFriend).isSelected = v.id == com.heshi.waimai.R.id.clWechatFriend
            // The friend row cannot be combined with the balance, so choosing it switches the
            // balance off.
            if (findViewById<ImageView>(R.id.ivWechatFriend).isSelected) {
                findViewById<ImageView>(R.id.ivMoney).isSelected = false
            }
        }

        changeTextStatus()
    }

    /**
     * 展示文字;
     */
    private fun changeTextStatus() {
        if (singleSelectMode) {
            // In single mode the selected row shows the full order amount and the other rows show
            // empty text.
            val tip = mContext.getString(R.string.pay_tip_format, NumberFormatUtils.getInstance().format(orderAmount))
            findViewById<TextView>(R.id.tvMoneyTip).text = if (findViewById<ImageView>(R.id.ivMoney).isSelected) tip else ""
            findViewById<TextView>(R.id.tvAliTip).text = if (findViewById<ImageView>(R.id.ivAli).isSelected) tip else ""
            findViewById<TextView>(R.id.tvWechatTip).text = if (findViewById<ImageView>(R.id.ivWechat).isSelected) tip else ""
        }else{
            val moneySpan = getMoneyTip()
            findViewById<TextView>(R.id.tvMoneyTip).text = moneySpan

            // Example: amount 30 and balance 20 with the balance selected give 10 owed through the
            // channel with pay_tip_format2; with the balance off, the full 30 is shown with
            // pay_tip_format.
            val needPayFromOther = if(findViewById<ImageView>(R.id.ivMoney).isSelected) orderAmount - balance else orderAmount
            val tipRes = if (findViewById<ImageView>(R.id.ivMoney).isSelected) R.string.pay_tip_format2 else R.string.pay_tip_format
            val tip = mContext.getString(tipRes, NumberFormatUtils.getInstance().format(needPayFromOther))
            findViewById<TextView>(R.id.tvAliTip).text = if (findViewById<ImageView>(R.id.ivAli).isSelected) tip else ""
            findViewById<TextView>(R.id.tvWechatTip).text = if (findViewById<ImageView>(R.id.ivWechat).isSelected) tip else ""
        }
    }

    /**
     * Returns the balance tip only while the balance icon is selected; otherwise it returns an
     * empty span, which clears the tip.
     */
    private fun getMoneyTip(): SpannableString {
        return if (findViewById<ImageView>(R.id.ivMoney).isSelected) {
            val formatBalance = NumberFormatUtils.getInstance().format(balance)
            val tip = mContext.getString(R.string.pay_tip_format3, formatBalance)
            val spannableString = SpannableString(tip)
            val start = tip.indexOf(formatBalance)
            // The color runs from the formatted balance to the end of the tip, and only when the
            // balance is found after position 0; if it is at the start or missing, the tip stays
            // plain.
            if (start > 0) {
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF725C)), start, spannableString.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spannableString
        } else {
            SpannableString("")
        }
    }

    /**
     * Gets the JSON string with order_id, code and, in combined mode, use_money, followed by the
     * same code on its own.
     */
    interface OnPaymentListener {
        fun onPayment(paymentParam:String,code: String)
    }
}
