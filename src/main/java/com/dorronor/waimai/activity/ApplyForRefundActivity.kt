/*
 * A screen that collects a refund reason for an order and hands it back to the caller. buildIntent
 * carries the order id and phone number in. On submit, the same intent is returned as the result
 * with RESULT_OK, now also holding the reason, so the caller gets the order id, phone number and
 * reason together.
 */
package com.dorronor.waimai.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R

class ApplyForRefundActivity:AppCompatActivity() {

    companion object {

        const val INTENT_PARAM_PHONENUM = "phoneNum"

        const val INTENT_PARAM_ORDERID = "orderId"

        /**
         * 退款理由
         */
        const val INTENT_PARAM_REASON = "reason"

        @JvmStatic
        fun buildIntent(context: Context, orderId:String, phoneNum:String): Intent {
            val intent = Intent(context, ApplyForRefundActivity::class.java)
            intent.putExtra(INTENT_PARAM_ORDERID, orderId)
            intent.putExtra(INTENT_PARAM_PHONENUM, phoneNum)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_for_refund)
        findViewById<TextView>(R.id.title_tv).setText(R.string.申请退款)
        // A missing phone extra leaves this text view blank.
        findViewById<TextView>(R.id.tvPhoneNum).setText(intent.getStringExtra(INTENT_PARAM_PHONENUM))
        findViewById<Button>(R.id.btSubmit).setOnClickListener {
            val reason = findViewById<EditText>(R.id.etReason).text.toString()
            // An empty reason only shows a toast and keeps the screen open; no result is set.
            if (TextUtils.isEmpty(reason)){
                Toast.makeText(this, R.string.请输入申请理由, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Writes into the launching intent itself, so the extras given to buildIntent go back
            // unchanged alongside the reason.
            intent.putExtra(INTENT_PARAM_REASON, reason)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<ImageView>(R.id.ivCall).setOnClickListener {
            // Dials whatever number is shown in tvPhoneNum, which is the phone extra.
            Utils.dialPhone(this, findViewById<TextView>(R.id.tvPhoneNum).text.toString())
        }

        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            // No result is set here, so the caller gets the default cancelled result.
            finish()
        }

    }

}
