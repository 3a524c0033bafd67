/*
 * Shows the member's messages in a paged list with pull-to-refresh and load-more. requestData
 * posts the current page. On success, page 1 replaces the list and later pages append to it, and
 * on error the load-more increment is undone. Tapping a message opens the detail screen for a
 * result, and returning from it triggers a refresh. Going back sets RESULT_OK for the screen that
 * started this one.
 */
package com.dorronor.waimai.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.MessageAdapter
import com.dorronor.waimai.model.MessageBean
import com.dorronor.waimai.model.MessageListBean

import kotlinx.android.synthetic.main.activity_message.*

import org.json.JSONException
import org.json.JSONObject

import java.util.Objects

class MessageActivity : SwipeBaseActivity() {
    private var currentPage = 1
    private lateinit var adapter: MessageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Request code for the detail screen. onActivityResult refreshes whatever code comes back.
     */
    private val REQUEST_CODE_MESSAGE_DETAIL = 18

    override fun initView() {
        setContentView(R.layout.activity_message)
        title_tv.setText(R.string.str_我的消息)
        rvMessage.layoutManager = LinearLayoutManager(this)
        adapter = MessageAdapter(this)
        rvMessage.adapter = adapter
        srlRefresh.setOnRefreshListener {
            currentPage = 1
            requestData()
        }
        srlRefresh.setOnLoadMoreListener {
            // The page is raised before the request and lowered again if the request fails.
            currentPage++
            requestData()
        }
        adapter.setOnItemClickListener { position, data ->
            startActivityForResult(
                MessageDetailActivity.buildIntent(this, data),
                REQUEST_CODE_MESSAGE_DETAIL
            )
        }

        back_iv.setOnClickListener { _ ->
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from page 1 after any returned screen, whatever the result code.
        srlRefresh.autoRefresh()
    }

    override fun onBackPressed() {
        // Set before super so the result is in place when the activity finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun initData() {
        requestData()
    }

    /**
     * Shared by the initial load, refresh and load-more. The page comes from the currentPage
     * field, so callers set it first.
     */
    private fun requestData() {
        val data = JSONObject()
        data.put("page", currentPage)
        HttpUtils.postUrlWithBaseResponse(
            this,
            "client/member/msg/msg",
            data.toString(),
            true,
            object : OnRequestSuccess<BaseResponse<MessageListBean>>() {
                override fun onSuccess(
                    url: String?,
                    data: BaseResponse<MessageListBean>?
                ) {
                    super.onSuccess(url, data)
                    msvMultiple.showContent()
                    // Page 1 replaces the old items, so a refresh does not duplicate them.
                    if (currentPage == 1) {
                        adapter.clearData()
                    }
                    // An empty later page leaves the list unchanged. Only an empty first page
                    // shows the empty state.
                    if (data?.data?.items.isNullOrEmpty()) {
                        if (currentPage == 1) {
                            msvMultiple.showEmpty()
                        }
                    } else {
                        adapter.addData(data?.data?.items!!)
                    }
                    adapter.notifyDataSetChanged()
                }

                override fun onErrorAnimate() {
                    super.onErrorAnimate()
                    // Undoes the load-more increment so the failed page is requested again next
                    // time.
                    if (currentPage > 1) {
                        currentPage--
                    }
                }

                override fun onAfter() {
                    super.onAfter()
                    // Both indicators are stopped, whichever one started the request.
                    srlRefresh.finishLoadMore()
                    srlRefresh.finishRefresh()
                }
            })


    }

    @Throws(JSONException::class)
    private fun readMessage(message: MessageBean?) {
        val data = JSONObject()
        message?.let {
            data.put("message_id", it.message_id)
        }
        // A null message sends is_all 1 with no message_id. A given message sends its id and
        // is_all 0. Success refreshes the list.
        data.put("is_all", if (message == null) 1 else 0)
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
                    srlRefresh.autoRefresh()
                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    e?.printStackTrace()
                }
            })
    }
}
