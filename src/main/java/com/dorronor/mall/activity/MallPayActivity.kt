/*
 * Runs the checkout screen for an order: it shows the amount, counts down to the payment deadline,
 * lets the user pick balance, Alipay, WeChat or friend pay, and sends the choice to
 * MallPayViewModel. The user-info observer decides the mode once balance arrives: single-select
 * when the balance covers the order, otherwise balance can be combined with exactly one outside
 * channel. The selection lives in the isSelected flags of the icon views, and checkValide,
 * getPayCode and changeTextStatus all read those flags. The pay-order response then closes the
 * screen, opens a friend-pay web page, or hands off to WaiMaiPay, and every successful path ends
 * in goBack.
 */
package com.dorronor.mall.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.heshi.waimai.R
import com.jakewharton.rxbinding2.view.RxView
import com.dorronor.common.model.Data_WaiMai_PayOrder
import com.dorronor.common.model.RefreshEvent
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.WaiMaiPay
import com.dorronor.mall.viewmodel.MallPayViewModel
import com.orhanobut.hawk.Hawk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MallPayActivity : AppCompatActivity() {

    companion object {

        private const val INTENT_PARAM_ORDER_ID = "orderId"

        private const val INTENT_PARAM_ORDER_MONET = "orderMoney"

        private const val INTENT_PARAM_ORDER_END_TIMESTAMP = "orderEndTimestamp"

        @JvmStatic
        fun buildIntent(context: Context, orderId:String, money:Double, endTimestamp: Long): Intent {

            val intent = Intent(context, MallPayActivity ::class.java)
            intent.putExtra(INTENT_PARAM_ORDER_ID, orderId)
            intent.putExtra(INTENT_PARAM_ORDER_MONET, money)
            intent.putExtra(INTENT_PARAM_ORDER_END_TIMESTAMP, endTimestamp)
            return intent
        }
    }




    /**
     * Request code for the friend-pay web page; onActivityResult closes this screen on any result
     * carrying it.
     */
    val REQUEST_CODE_FRIEND_PAY = 18

    val ivBack: ImageView by lazy { findViewById<ImageView>(R.id.iv_back) }

    val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }

    val tvMore: TextView by lazy { findViewById<TextView>(R.id.tv_more) }

    val vBg: View by lazy { findViewById<View>(R.id.v_bg) }

    val tvPaymentAmount: TextView by lazy { findViewById<TextView>(R.id.tv_payment_amount) }

    val tvTime: TextView by lazy { findViewById<TextView>(R.id.tv_time) }


    val ivMoney: ImageView by lazy { findViewById<ImageView>(R.id.iv_money) }



    val clMoney: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_money) }

    val ivAli: ImageView by lazy { findViewById<ImageView>(R.id.iv_ali) }

    val clAli: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_ali) }

    val ivWechat: ImageView by lazy { findViewById<ImageView>(R.id.iv_wechat) }

    val clWechat: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_wechat) }

    val btConfirm: Button by lazy { findViewById<Button>(R.id.bt_confirm) }


    val tvMoneyTip: TextView by lazy { findViewById<TextView>(R.id.tv_money_tip) }

    val tvAliTip: TextView by lazy { findViewById<TextView>(R.id.tv_ali_tip) }

    val tvWechatTip: TextView by lazy { findViewById<TextView>(R.id.tv_wechat_tip) }

    val clWechatFriend: View by lazy { findViewById<View>(R.id.clWechatFriend) }



    val ivWechatFriend: ImageView by lazy { findViewById<ImageView>(R.id.ivWechatFriend) }


    private var orderId:String = ""

    private var orderMoney:Double = 0.0

    private var endTimestamp: Long = 0

    private lateinit var nf : NumberFormat

    private lateinit var balance:String

    private lateinit var viewModel: MallPayViewModel

    private var pay: WaiMaiPay? = null

    /**
     * Holds the last code from getPayCode, taken at confirm time and then sent to requestPay.
     */
    private var code: String = "alipay"

    /**
     * True when the balance covers the whole order, so only one method may be picked; false lets
     * balance be added to one outside channel. It stays true until user info arrives.
     */
    private var singleSelectMode: Boolean = true

    private lateinit var compositeDisposable:CompositeDisposable


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_order_layout)

        // Registered here and unregistered in onDestroy, so onMessageEvent only fires while the
        // screen exists.
        EventBus.getDefault().register(this)

        nf = NumberFormatUtils.getInstance()

        compositeDisposable = CompositeDisposable()

        viewModel = ViewModelProviders.of(this).get(MallPayViewModel::class.java)

        tvTitle.setText(R.string.支付页面)

        ivBack.setOnClickListener {
            goBack()
        }

        intent.apply {
            orderId = getStringExtra(INTENT_PARAM_ORDER_ID).toString()
            orderMoney = getDoubleExtra(INTENT_PARAM_ORDER_MONET, 0.0)
            endTimestamp = getLongExtra(INTENT_PARAM_ORDER_END_TIMESTAMP, 0)
        }

        tvPaymentAmount.text = nf.format(orderMoney)

        initObserver()

        // The answer goes to the userInfo observer, which sets the mode and the first selection.
        viewModel.requestUserInfo(this)

        // Confirm taps are limited to one per second, and a tap is dropped unless checkValide
        // passes. The last argument to requestPay is 1 when balance is combined with an outside
        // channel, otherwise 0; in single mode it is always 0, even when balance itself is the
        // chosen method.
        compositeDisposable.add(RxView.clicks(btConfirm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter { _ -> checkValide() }
                .subscribe { _ ->
                    code = getPayCode()

                    val useBalance = if (singleSelectMode) {
                        false
                    } else {
                        ivMoney.isSelected
                    }

                    viewModel.requestPay(this@MallPayActivity, orderId, code, if (useBalance) 1 else 0)
                })

        setTime()

        ivBack.setOnClickListener(this::onViewClicked)
        clMoney.setOnClickListener(this::onViewClicked)
        clAli.setOnClickListener(this::onViewClicked)
        clWechat.setOnClickListener(this::onViewClicked)
        clWechatFriend.setOnClickListener(this::onViewClicked)

        // Friend pay is shown only when the stored "wxFriend" value equals "1".
        if ("1" == Hawk.get("wxFriend")) {
            clWechatFriend.visibility = View.VISIBLE
        } else {
            clWechatFriend.visibility = View.GONE
        }

    }

    private fun initObserver(){
        viewModel.tip.observe(this, Observer<String> { s -> ToastUtil.show(s) })

        viewModel.userInfo.observe(this) {
            if (it != null) {
                balance = it.money
                // Example: balance 50 and order 40 gives single mode; balance 30 gives combined
                // mode, with balance and Alipay preselected.
                singleSelectMode = toDoubleValue(balance) >= orderMoney
                if (singleSelectMode) {
                    ivMoney.isSelected = true
                } else {
                    ivMoney.isSelected = true
                    ivAli.isSelected = true
                }



                // With no positive balance, the balance row is deselected and disabled, so it
                // cannot be picked by a click.
                if (toDoubleValue(balance) <= 0) {
                    ivMoney.isSelected = false
                    clMoney.isEnabled = false
                }


                ivMoney.setBackgroundResource(if (singleSelectMode) R.drawable.btn_dx_selector else R.drawable.btn_fx_selector)
                changeTextStatus()
            }
        }

        // payCode "money" means balance settled the order, so the screen closes. "friend" opens
        // the returned link and waits for it to come back. Any other code goes to WaiMaiPay.
        viewModel.payOrderInfo.observe(this) { data ->

            if ("money" == data?.payCode) {
                goBack()
            } else if ("friend" == data?.payCode) {
                //好友代付
                data?.friendpay_link?.let {
                    startActivityForResult(WebActivity
                            .buildIntentWithoutFlag(this@MallPayActivity, it),
                            REQUEST_CODE_FRIEND_PAY)
                }

            } else {
                payOrder(data!!.payCode, data)
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FRIEND_PAY) {
            goBack()
        }
    }

    /**
     * The WaiMaiPay instance is built once; later calls reuse it together with the listener from
     * the first call.
     */
    private fun dealWithPayOrder(code: String, data: Data_WaiMai_PayOrder, onPayListener: WaiMaiPay.OnPayListener) {
        if (pay == null) {
            pay = WaiMaiPay(this, onPayListener)
        }
        pay!!.pay(code, data)

    }

    private fun payOrder(code: String, data: Data_WaiMai_PayOrder) {
        dealWithPayOrder(code, data, object : WaiMaiPay.OnPayListener {
            override fun onFinish(paySuccess: Boolean) {
                if (paySuccess) {
                    goBack()
                }
            }
        })
    }


    private fun goBack(){
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Writes the payable amount under each selected row and clears it under the others. Example in
     * combined mode with order 100 and balance 30 selected: the channel row shows 70 using
     * pay_tip_format2; with balance off it shows 100 using pay_tip_format.
     */
    private fun changeTextStatus() {
        val format = R.string.pay_tip_format

        if (singleSelectMode) {
            val tip = getString(format, NumberFormatUtils.getInstance().format(orderMoney))
            tvMoneyTip.text = if (ivMoney.isSelected) tip else ""
            tvAliTip.text = if (ivAli.isSelected) tip else ""
            tvWechatTip.text = if (ivWechat.isSelected) tip else ""

        } else {
             val moneyTip = getMoneyTip()
            tvMoneyTip.text = moneyTip

            val needPay = orderMoney - if (ivMoney.isSelected) {
                toDoubleValue(balance)
            } else {
                0.0
            }

            val tip = getString(if (ivMoney.isSelected) R.string.pay_tip_format2 else format, NumberFormatUtils.getInstance().format(needPay))
            tvAliTip.text = if (ivAli.isSelected) tip else ""
            tvWechatTip.text =  if (ivWechat.isSelected)  tip else ""
        }

    }

    /**
     * Colors the text from the formatted balance to the end of the string; there is no span when
     * the balance text is missing or sits at index 0.
     */
    private fun getMoneyTip(): SpannableString {
        if (ivMoney.isSelected) {

            val balanceTip = NumberFormatUtils.getInstance().format(Utils.parseDouble(balance))
            val tip = getString(R.string.pay_tip_format3, balanceTip)
            val spannableString = SpannableString(tip)
            val startIndex = tip.indexOf(balanceTip)
            if (startIndex > 0) {
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF725C)), startIndex, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }
        return SpannableString("")
    }

    /**
     * Xor is true when an odd number of flags are set. One selected row passes and none selected
     * fails, so confirm does nothing when a zero balance left nothing selected. Combined mode
     * ignores balance here, so only the outside channels are counted.
     */
    private fun checkValide():Boolean {
        val previewValidate = if (singleSelectMode) {
            ivMoney.isSelected.xor(ivAli.isSelected).xor(ivWechat.isSelected).xor(ivWechatFriend.isSelected)
        } else {
            ivAli.isSelected.xor(ivWechat.isSelected).xor(ivWechatFriend.isSelected)
        }
        return previewValidate
    }

    /**
     * In combined mode "money" is never returned; balance use is sent as a separate flag instead.
     */
    private fun getPayCode() = if (singleSelectMode) {
            if (ivMoney.isSelected) {
                "money"
            } else if (ivAli.isSelected) {
                "alipay"
            } else if (ivWechat.isSelected) {
                "wxpay"
            } else {
                "friend"
            }
        } else {

            if (ivAli.isSelected) {
                "alipay"
            } else if (ivWechat.isSelected) {
                "wxpay"
            } else {
                "friend"
            }
        }

    private fun setTime() {
        if (endTimestamp > 0) {
            // Example: a deadline 90.5 seconds ahead gives 90. The interval emits 91 ticks,
            // showing 1:30 down to 0:00, and completion then triggers the timeout.
            val endSecondTimestamp = (endTimestamp - System.currentTimeMillis()) / 1000
            if (endSecondTimestamp < 0) {
                doOnTimeout()
                return
            }

            val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(endSecondTimestamp + 1)
                    .map {
                        val min = (endSecondTimestamp - it) / 60
                        val sec = (endSecondTimestamp - it) % 60
                        return@map getString(R.string.pay_time_format, min, sec)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        tvTime.text = it
                    }, { error ->
                        error?.printStackTrace()

                    }, {
                        doOnTimeout()
                    })

            compositeDisposable.add(disposable)

        }
    }

    private fun doOnTimeout(){
        tvTime.setText(R.string.支付超时)
        // This replaces the click listener installed by RxView.clicks, so after the timeout
        // confirm only shows the toast.
        btConfirm.setOnClickListener { ToastUtil.show(R.string.支付超时) }
    }


    /**
     * Makes the clicked row the only selected one.
     */
    private fun changeSelectStatusForSingleMode(view: View) {
        ivMoney.isSelected = view.id == R.id.cl_money
        ivAli.isSelected = view.id == R.id.cl_ali
        ivWechat.isSelected = view.id == R.id.cl_wechat
        ivWechatFriend.isSelected = view.id == R.id.clWechatFriend


        changeTextStatus()
    }


    private fun changeSelectStatusForMultipleMode(view: View) {
        // Toggling balance never leaves zero channels. If neither Alipay, WeChat nor friend pay is
        // selected, Alipay is turned on.
        if (view.id == R.id.cl_money) {

            ivMoney.isSelected = !ivMoney.isSelected
            if (!ivAli.isSelected && !ivWechat.isSelected && !ivWechatFriend.isSelected) {
                ivAli.isSelected = true
            }

            changeTextStatus()
        } else {
            // Tapping a channel that is already selected does nothing, so one outside channel
            // always stays selected; tapping another channel moves the selection to it.
            if (view.id == R.id.cl_ali && ivAli.isSelected) {
            } else if (view.id == R.id.cl_wechat && ivWechat.isSelected) {
            } else if (view.id == R.id.clWechatFriend && ivWechatFriend.isSelected) {
            } else {

                ivAli.isSelected = view.id == R.id.cl_ali
                ivWechat.isSelected = view.id == R.id.cl_wechat
                ivWechatFriend.isSelected = view.id == R.id.clWechatFriend

                changeTextStatus()
            }

        }


    }

    fun onViewClicked(view: View){
        when(view.id) {
            R.id.iv_back -> goBack()

            R.id.cl_money,R.id.cl_ali,R.id.cl_wechat,R.id.clWechatFriend -> if (singleSelectMode) {
                changeSelectStatusForSingleMode(view)
            } else {
                changeSelectStatusForMultipleMode(view)
            }
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        // A WeChat payment success reported over EventBus closes the screen the same way as the
        // other success paths.
        if ("weixin_pay_success" == event.getmMsg()) {
            goBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Disposes only if it is not already disposed, which stops the countdown and the
        // confirm-click stream.
        compositeDisposable.let {
            if (it.isDisposed) null else it
        }?.dispose()
    }

}
