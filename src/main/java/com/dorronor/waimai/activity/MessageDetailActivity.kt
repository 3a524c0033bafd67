/*
 * Shows one message passed in the launching intent: its title, its content and its formatted time.
 * Once the message is shown, the screen posts its id to the read endpoint. buildIntent stores the
 * message under the private key that onCreate reads back, so callers open this screen through
 * buildIntent.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.model.MessageBean

import kotlinx.android.synthetic.main.activity_message.srlRefresh
import kotlinx.android.synthetic.main.activity_message_detail.*

import org.json.JSONObject

import java.util.Date
import java.util.Objects

class MessageDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        title_tv.setText(R.string.消息详情)
        back_iv.setOnClickListener {
            finish()
        }
        // Without a MessageBean extra the screen stays blank and no read request is sent.
        if (intent.getSerializableExtra(INTENT_PARAM_MESSAGE) is MessageBean){
            val message = intent.getSerializableExtra(INTENT_PARAM_MESSAGE) as MessageBean
            tvTitle.text = message.title
            tvMessage.text = message.content

            // dateline is a unix timestamp in seconds
            val time =  if (!TextUtils.isEmpty(message.dateline) && TextUtils.isDigitsOnly(message.dateline)) message.dateline else null
            // Only a non-empty, all-digit dateline is formatted. Seconds are multiplied by 1000
            // for Date, so 60 becomes 60000 ms.
            time?.let {
                val dateTime = Utils.formatTime(Date(time.toLong() *1000),"yyyy-MM-dd HH:mm")
                tvTime.text = dateTime
            }
            readMessage(message)
        }
    }

    /**
     * A null message posts an empty JSON object with no message_id.
     */
    private fun readMessage(message: MessageBean?) {
        val data = JSONObject()
        message?.let {
            data.put("message_id", it.message_id)
        }
        HttpUtils.postUrlWithBaseResponse(
            this,
            "client/member/msg/readmsg",
            data.toString(),
            true,
            object : OnRequestSuccess<BaseResponse<Objects>>() {
                override fun onSuccess(
                    url: String?,
                    data: BaseResponse<Objects>?
                ) {
                    super.onSuccess(url, data)
                    srlRefresh?.autoRefresh()
                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    e?.printStackTrace()
                }
            }
        )
    }

    companion object {
        private const val INTENT_PARAM_MESSAGE = "message"

        /**
         * Puts the serializable message under the key that onCreate checks.
         */
        fun buildIntent(context: Context, message: MessageBean): Intent {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra(INTENT_PARAM_MESSAGE, message)
            return intent
        }
    }
}
