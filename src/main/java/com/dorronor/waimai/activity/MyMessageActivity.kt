/*
 * Shows a message screen with three sections: order messages, other messages and notices.
 * requestData posts to the member message endpoint and passes the decoded MyMessageBean to
 * fillData. fillData then sets an unread dot for each section, plus the latest text and its time.
 * When a screen started with REQUEST_CODE_MESSAGE returns RESULT_OK, initData runs again, so the
 * screen fetches and redraws its data.
 */
package com.dorronor.waimai.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.model.MyMessageBean

@Deprecated("4.6消息界面改版")
class MyMessageActivity : SwipeBaseActivity() {

    /**
     * onActivityResult checks for this request code; a result with any other code, or without
     * RESULT_OK, leaves the shown data unchanged.
     */
    val REQUEST_CODE_MESSAGE = 18

    override fun initView() {
        setContentView(R.layout.activity_my_message)
        findViewById<TextView>(R.id.title_tv).setText(R.string.str_我的消息)

        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MESSAGE) {
                initData()
            }
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun requestData() {
        // Posts with an empty parameter string. A null response body is ignored and a failure only
        // prints its stack trace, so the views keep whatever they showed before.
        HttpUtils.postUrlWithBaseResponse(this, "client/member/msg/index", "", true, object : OnRequestSuccess<BaseResponse<MyMessageBean>>() {
            override fun onSuccess(url: String?, data: BaseResponse<MyMessageBean>?) {
                super.onSuccess(url, data)
                if (data != null) {
                    fillData(data.data)
                }
            }

            override fun onFailure(e: Exception?) {
                super.onFailure(e)
                e?.printStackTrace()
            }
        })
    }

    private fun fillData(data: MyMessageBean) {
        val order_msg = data.order_msg
        // The dot is shown only when read_count parses to a number above zero; for example "3"
        // shows it and "0" hides it.
        findViewById<View>(R.id.vOrderPoint).visibility = if (Utils.parseInt(order_msg.read_count) > 0) View.VISIBLE else View.GONE
        val order_msgList = order_msg.msg
        // Only the first list entry is displayed. A null or empty list shows the no-message text
        // and blanks the time, so no time from an earlier load stays on screen.
        if (order_msgList != null) {
            if (!order_msgList.isEmpty()) {
                val orderBean = order_msgList.get(0)
                findViewById<TextView>(R.id.tvOrderMsg).setText(orderBean.content)
                findViewById<TextView>(R.id.tvOrderMsgTime).setText(Utils.convertDate(orderBean.dateline, "yyyy-MM-dd HH:mm"))
            } else {
                findViewById<TextView>(R.id.tvOrderMsg).setText(R.string.暂无消息)
                findViewById<TextView>(R.id.tvOrderMsgTime).setText("")

            }

        } else {
            findViewById<TextView>(R.id.tvOrderMsg).setText(R.string.暂无消息)
            findViewById<TextView>(R.id.tvOrderMsgTime).setText("")
        }


        val other_msg = data.other_msg
        findViewById<View>(R.id.vTipPoint).visibility = if (Utils.parseInt(other_msg.read_count) > 0) View.VISIBLE else View.GONE
        // Same handling as the order section: the first entry or the placeholder, with the time
        // cleared.
        val other_msgList = other_msg.msg
        if (other_msgList != null) {
            if (!other_msgList.isEmpty()) {
                val tipBean = other_msgList.get(0)
                findViewById<TextView>(R.id.tvTipMsg).setText(tipBean.content)
                findViewById<TextView>(R.id.tvTipMsgTime).setText(Utils.convertDate(tipBean.dateline, "yyyy-MM-dd HH:mm"))
            } else {
                findViewById<TextView>(R.id.tvTipMsg).setText(R.string.暂无消息)
                findViewById<TextView>(R.id.tvTipMsgTime).setText("")
            }

        } else {
            findViewById<TextView>(R.id.tvTipMsg).setText(R.string.暂无消息)
            findViewById<TextView>(R.id.tvTipMsgTime).setText("")

        }


        val notice_msg = data.notice_msg
        findViewById<View>(R.id.vTipPoint3).visibility = if (Utils.parseInt(notice_msg.read_count) > 0) View.VISIBLE else View.GONE

        // Notices carry a single msg object rather than a list. The placeholder is chosen only
        // when read_count is exactly the string "0"; any other value shows that msg's title and
        // date.
        if (notice_msg.read_count == "0") {
            findViewById<TextView>(R.id.tvTipMsg3).setText(R.string.暂无消息)
            findViewById<TextView>(R.id.tvTipMsgTime3).setText("")
        } else {
            findViewById<TextView>(R.id.tvTipMsg3).setText(data.notice_msg.msg.title)
            findViewById<TextView>(R.id.tvTipMsgTime3).setText(Utils.convertDate(data.notice_msg.msg.dateline, "yyyy-MM-dd HH:mm"))
        }
    }
}
