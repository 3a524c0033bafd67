/*
 * Rates an errand order from a star bar and a text. The order id comes from the intent extra and
 * is shown in the header. The submit button, guarded against repeated taps, runs `submit`, which
 * checks the inputs and posts the comment. The reply returns to this activity's `onSuccess`, which
 * closes the screen on success.
 */
package com.dorronor.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.heshi.waimai.R
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.Utils
import com.dorronor.mall.ToastUtil
import org.json.JSONObject

/**
 * Rates a finished errand (paotui) order: 1-5 stars and a text, sent to client/paotui/order/comment;
 * an empty text is refused with a hint.
 */
class RunOrderEvaluationActivity : AppCompatActivity(), OnRequestSuccessCallback {

    companion object {
        private const val ORDER_ID = "order_id"

        /**
         * Does nothing for a null context or an empty id, so the screen never starts without an
         * order id.
         */
        @JvmStatic
        fun startActivity(context: Context?, orderId: String?) {
            if (context == null || TextUtils.isEmpty(orderId)) return
            val intent = Intent(context, RunOrderEvaluationActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_run_order_evaluation)
        orderId = intent.getStringExtra(ORDER_ID)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "评价"
        // A missing id shows the label with an empty number.
        findViewById<TextView>(R.id.tv_order_id).text = "订单编号：" + (orderId ?: "")
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Skips taps that come too quickly after the previous one, so one double tap cannot
            // post the comment twice.
            if (!Utils.isFastDoubleClick()) {
                submit()
            }
        }
    }

    private fun submit() {
        // The float rating is cut to an integer, not rounded: 3.5 sends 3, and 0.5 becomes 0,
        // which the check below refuses.
        val score = findViewById<RatingBar>(R.id.rb_score).rating.toInt()
        val content = findViewById<EditText>(R.id.et_comment).text.toString().trim()
        if (score < 1) {
            ToastUtil.show("请选择评分")
            return
        }
        // The content is trimmed first, so text that is only spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入评价内容")
            return
        }
        val json = JSONObject()
        json.put("order_id", orderId)
        json.put("score", score)
        json.put("content", content)
        HttpUtils.postUrl(this, "client/paotui/order/comment", json.toString(), true, this)
    }

    override fun onBeforeAnimate() {
    }

    override fun onErrorAnimate() {
    }

    /**
     * A null body gives a null from Gson and is dropped. Success shows the server message, or a
     * fixed text when it is empty, and closes the screen.
     */
    override fun onSuccess(url: String, json: String?) {
        val response = Gson().fromJson(json, SharedResponse::class.java) ?: return
        if ("0" == response.error) {
            ToastUtil.show(if (TextUtils.isEmpty(response.message)) "评价成功" else response.message)
            finish()
        } else {
            // On failure the screen stays open with its input, so the user can submit again.
            Utils.exit(this, response.error)
            ToastUtil.show(response.message)
        }
    }
}
