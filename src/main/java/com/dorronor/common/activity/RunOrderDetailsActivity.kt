/*
 * Shows one errand order and the actions its state allows. The order id comes from the intent
 * extra. `onResume` runs `requestData`, which on success calls `bindData` and then `bindButtons`.
 * Some buttons open other screens: payment, rating, or the route for a new order. Others post
 * through `dealWithOrder`, whose reply comes back to this activity's `onSuccess`. A successful
 * action reloads the detail, so the status and buttons follow the order's new state.
 */
package com.dorronor.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.heshi.waimai.R
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.RunOrderStatus
import com.dorronor.common.utils.Utils
import com.dorronor.mall.ToastUtil
import com.dorronor.waimai.activity.ToPayNewActivity
import org.json.JSONObject

/**
 * One errand (paotui) order: status, what to buy or send, both addresses, fee, number and time
 * (client/paotui/order/detail), with the buttons its state allows (hurry, cancel, pay, confirm,
 * rate, order again).
 */
class RunOrderDetailsActivity : AppCompatActivity(), OnRequestSuccessCallback {

    companion object {
        private const val ORDER_ID = "order_id"

        /**
         * `JvmStatic` lets Java callers write `RunOrderDetailsActivity.startActivity(...)`. A null
         * context or an empty id silently opens nothing.
         */
        @JvmStatic
        fun startActivity(context: Context?, orderId: String?) {
            if (context == null || TextUtils.isEmpty(orderId)) return
            val intent = Intent(context, RunOrderDetailsActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_run_order_details)
        // Null if the screen was started without the extra; `requestData` then returns at once and
        // the screen stays unfilled.
        orderId = intent.getStringExtra(ORDER_ID)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "订单详情"
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every return, so paying or rating shows the new state.
        requestData()
    }

    private fun requestData() {
        val id = orderId ?: return
        val json = JSONObject()
        json.put("order_id", id)
        HttpUtils.postUrlWithBaseResponse(
            this,
            "client/paotui/order/detail",
            json.toString(),
            true,
            object : OnRequestSuccess<BaseResponse<CommonOrderItemBean>>() {
                override fun onSuccess(url: String?, data: BaseResponse<CommonOrderItemBean>?) {
                    super.onSuccess(url, data)
                    // A missing reply, a nonzero error or missing data passes the code to
                    // `Utils.exit` and shows the server message, or a fallback text when no reply
                    // came; the views keep their previous contents.
                    if (data == null || data.error != 0 || data.data == null) {
                        Utils.exit(this@RunOrderDetailsActivity, data?.error?.toString())
                        ToastUtil.show(data?.message ?: "出现异常")
                        return
                    }
                    bindData(data.data)
                }
            })
    }

    private fun bindData(model: CommonOrderItemBean) {
        findViewById<TextView>(R.id.tv_run_status).text = model.order_status_label
        findViewById<TextView>(R.id.tv_run_msg).text = model.msg
        // Only "song" is shown as a send order; any other value, null included, is shown as a buy
        // order.
        if ("song" == model.from) {
            findViewById<TextView>(R.id.tv_run_type).setText(R.string.帮我送)
            findViewById<TextView>(R.id.tv_gou_label).text = "发货地址"
        } else {
            findViewById<TextView>(R.id.tv_run_type).setText(R.string.帮我买)
            findViewById<TextView>(R.id.tv_gou_label).text = "购买地址"
        }
        // Product entries are joined with spaces, and a null list shows nothing.
        findViewById<TextView>(R.id.tv_run_goods).text = model.product?.joinToString(" ") ?: ""
        findViewById<TextView>(R.id.tv_gou_addr).text = model.m_addr
        findViewById<TextView>(R.id.tv_fa_addr).text = model.s_addr
        // A null fee shows as 0.
        findViewById<TextView>(R.id.tv_pei_amount).text = "跑腿费：￥" + (model.pei_amount ?: "0")
        findViewById<TextView>(R.id.tv_order_id).text = "订单编号：" + model.order_id
        val dateline = Utils.parseLong(model.dateline)
        // The time line is blanked when the parsed `dateline` is not positive.
        findViewById<TextView>(R.id.tv_order_time).text =
            if (dateline > 0) "下单时间：" + Utils.convertDate(dateline, "yyyy-MM-dd HH:mm") else ""
        bindButtons(model)
    }

    private fun bindButtons(model: CommonOrderItemBean) {
        val tvOne = findViewById<TextView>(R.id.tv_one)
        val tvPay = findViewById<TextView>(R.id.tv_pay)
        // Both buttons are hidden before each bind, so a reload after a state change drops buttons
        // from the old state; a status not matched below leaves both hidden.
        tvOne.visibility = View.GONE
        tvPay.visibility = View.GONE
        // `when` is used as a statement with no else branch, so a value that matches no case shows
        // no button.
        when (RunOrderStatus.dealWith(model.btn)) {
            RunOrderStatus.CUI -> showButton(tvOne, "催单") { dealWithOrder("client/paotui/order/cui") }
            RunOrderStatus.PAY_CANCEL -> {
                showButton(tvPay, "立即支付") { pay(model) }
                showButton(tvOne, "取消订单") { cancel() }
            }
            RunOrderStatus.PAY -> showButton(tvPay, "立即支付") { pay(model) }
            RunOrderStatus.CANCEL -> showButton(tvOne, "取消订单") { cancel() }
            RunOrderStatus.COMMENT_AGAIN -> {
                showButton(tvPay, "评价") { RunOrderEvaluationActivity.startActivity(this, model.order_id) }
                showButton(tvOne, "再来一单") { again() }
            }
            RunOrderStatus.AGAIN -> showButton(tvOne, "再来一单") { again() }
            RunOrderStatus.CONFIRM -> showButton(tvOne, "确认订单") { dealWithOrder("client/paotui/order/confirm") }
        }
    }

    private fun showButton(button: TextView, text: String, action: () -> Unit) {
        button.visibility = View.VISIBLE
        button.text = text
        // Each bind replaces the listener, so a button always runs the action for the current
        // state.
        button.setOnClickListener { action() }
    }

    /**
     * Pays the order's fee parsed from its string.
     */
    private fun pay(model: CommonOrderItemBean) {
        ToPayNewActivity.startActivity(
            this,
            model.order_id,
            Utils.parseDouble(model.pei_amount),
            ToPayNewActivity.TO_PAOTUI
        )
    }

    private fun cancel() {
        // Only the positive button posts the cancel request; the negative one just lets the dialog
        // close.
        val tipDialog = TipDialog(this, object : TipDialog.setTipDialogCilck {
            override fun setPositiveListener() {
                dealWithOrder("client/paotui/order/canel")
            }

            override fun setNegativeListener() {
            }
        })
        tipDialog.setMessage("是否确定取消订单")
        tipDialog.setSettextcolor { t, t1 ->
            t.text = "确定"
            t1.text = "取消"
        }
        tipDialog.show()
    }

    private fun again() {
        JHRoute.route("${Api.BASE_URL_LZD}shop.example/paotui/pages/index/index")
    }

    /**
     * Only `order_id` is sent; the reply goes to `onSuccess` below with `api` as its url, which is
     * how the hurry reply is recognised there.
     */
    private fun dealWithOrder(api: String) {
        val json = JSONObject()
        json.put("order_id", orderId)
        HttpUtils.postUrl(this, api, json.toString(), true, this)
    }

    override fun onBeforeAnimate() {
    }

    override fun onErrorAnimate() {
    }

    /**
     * A null or unparsable-to-null body makes Gson return null and the reply is dropped. `error`
     * is compared as the string "0".
     */
    override fun onSuccess(url: String, json: String?) {
        val response = Gson().fromJson(json, SharedResponse::class.java) ?: return
        if ("0" == response.error) {
            if ("client/paotui/order/cui" == url) {
                // The hurry action gets a fixed toast. Other actions show the server message only
                // when it is not empty.
                ToastUtil.show("催单成功")
            } else if (!TextUtils.isEmpty(response.message)) {
                ToastUtil.show(response.message)
            }
            requestData()
        } else {
            // A failed action passes the code to `Utils.exit`, shows the message and does not
            // reload.
            Utils.exit(this, response.error)
            ToastUtil.show(response.message)
        }
    }
}
