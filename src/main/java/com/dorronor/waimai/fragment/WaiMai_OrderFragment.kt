/*
 * Lists the signed-in user's delivery orders page by page and runs the row actions that the shared
 * order adapter reports. Pull-to-refresh, onResume and becoming visible again all reload page 1,
 * while load-more asks for currentPage + 1. requestData's answer handler clears the adapter on
 * page 1, advances currentPage and marks the end of the list. Order-changing actions go to
 * dealWithOrder, and its answer arrives in this fragment's own onSuccess, which reloads page 1
 * when the action is accepted.
 */
package com.dorronor.waimai.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.classic.common.MultipleStatusView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.dorronor.common.adapter.CommonOrderListAdapter
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.Utils
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.model.BaseItems
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.OrderDetailsActivity
import com.dorronor.waimai.activity.OrderDetailsGMSActivity
import com.dorronor.waimai.activity.ToPayNewActivity
import org.json.JSONObject

/**
 * The delivery (waimai) orders on their own list (client/waimai/order/index {page}, paged), drawn
 * with the common order rows, with the delivery row actions: pay, detail, cancel, confirm receipt,
 * hurry, ask customer service.
 */
class WaiMai_OrderFragment : Fragment(), OnRequestSuccessCallback {
    /**
     * Last page whose answer was added; it is reset to 1 before every page-1 reload.
     */
    private var currentPage = 1
    private lateinit var adapter: CommonOrderListAdapter
    private lateinit var rvList: LRecyclerView
    private lateinit var statusView: MultipleStatusView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_waimai_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.toolbar).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        statusView = view.findViewById(R.id.multiplestatusview)
        // The lambda reads rvList only when tapped, after it is assigned below, so the lateinit is
        // set by then.
        statusView.setOnRetryClickListener { rvList.refresh() }
        rvList = view.findViewById(R.id.content_view)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter = CommonOrderListAdapter(requireContext())
        // Each row button reports a tag and its order; onAction maps the tag to a screen or a
        // request.
        adapter.onActionClickListener = { tag, itemBean -> onAction(tag, itemBean) }
        rvList.adapter = LRecyclerViewAdapter(adapter)
        rvList.setOnRefreshListener {
            currentPage = 1
            requestData(1)
        }
        rvList.setOnLoadMoreListener {
            // currentPage moves only when that page's answer arrives, so a failed load asks for
            // the same page again.
            requestData(currentPage + 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the list comes back (after paying, cancelling, ...).
        if (Auth.hasLogin() && !isHidden) {
            currentPage = 1
            requestData(1)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && Auth.hasLogin()) {
            currentPage = 1
            requestData(1)
        }
    }

    private fun onAction(tag: String?, itemBean: CommonOrderItemBean) {
        // Rows without an order id do nothing.
        val orderId = itemBean.order_id ?: return
        // Unknown tags match no branch and do nothing. waimai_CancleOrder2 sends the cancel
        // straight away, while the other order-changing tags first ask through orderConfirm.
        when (tag) {
            "waimai_topay" -> {
                val intent = Intent(activity, ToPayNewActivity::class.java)
                intent.putExtra(ToPayNewActivity.MONEY, Utils.parseDouble(itemBean.amount))
                intent.putExtra(ToPayNewActivity.ORDER_ID, orderId)
                intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI)
                // The extra is (pay_ltime × 60 + dateline) × 1000; for pay_ltime "15" and dateline
                // 1000 that is (900 + 1000) × 1000 = 1,900,000.
                intent.putExtra(
                    "countdownTime",
                    (Utils.parseInt(itemBean.pay_ltime) * 60 + Utils.parseLong(itemBean.dateline)) * 1000
                )
                startActivity(intent)
            }
            "waimai_all", "waimai_order_list" -> {
                val intent = Intent()
                // The detail screen depends on the app's map setting, but both screens read the id
                // under OrderDetailsActivity.ORDER_ID.
                if (MyApplication.MAP == Api.GOOGLE) {
                    intent.setClass(requireContext(), OrderDetailsGMSActivity::class.java)
                } else {
                    intent.setClass(requireContext(), OrderDetailsActivity::class.java)
                }
                intent.putExtra(OrderDetailsActivity.ORDER_ID, orderId)
                startActivity(intent)
            }
            "waimai_CancleOrder" -> orderConfirm("取消订单", "client/waimai/order/chargeback", orderId)
            "waimai_CancleOrder2" -> dealWithOrder("client/waimai/order/chargeback", orderId)
            "waimai_confirm" -> orderConfirm("确认收货", "client/waimai/order/confirm", orderId)
            "waimai_reminder" -> orderConfirm("确认催单", "client/waimai/order/remind", orderId)
            "waimai_kefu" -> orderConfirm("申请客服介入", "client/waimai/order/kefu", orderId)
        }
    }

    private fun requestData(page: Int) {
        val json = JSONObject()
        json.put("page", page)
        HttpUtils.postUrlWithBaseResponse(
            context,
            "client/waimai/order/index",
            json.toString(),
            false,
            object : OnRequestSuccess<BaseResponse<BaseItems<CommonOrderItemBean>>>() {
                override fun onSuccess(
                    url: String?,
                    data: BaseResponse<BaseItems<CommonOrderItemBean>>?
                ) {
                    super.onSuccess(url, data)
                    // The answer can arrive after the view is gone; then nothing is touched.
                    if (view == null) return
                    // The refresh or load-more spinner stops before the answer is checked, so it
                    // also stops on a rejected answer.
                    rvList.refreshComplete(PAGE_SIZE)
                    // A missing answer or a non-zero error code leaves the list as it was and
                    // shows the server message if there is one.
                    if (data == null || data.error != 0) {
                        Utils.exit(activity, data?.error?.toString())
                        data?.message?.let { ToastUtil.show(it) }
                        return
                    }
                    statusView.showContent()
                    val items = data.data?.items ?: emptyList()
                    // Every row of this list is a delivery order, drawn by the delivery row holder.
                    items.forEach { it.type = "waimai" }
                    if (page == 1) {
                        // Page 1 replaces the list and turns load-more back on after an earlier
                        // end switched it off.
                        adapter.clearData()
                        rvList.setNoMore(false)
                    }
                    // An empty later page marks the end and keeps currentPage; otherwise the page
                    // becomes current. For example, page 3 with rows sets currentPage to 3, while
                    // an empty page 3 leaves it at 2 and ends load-more. An empty page 1 still
                    // shows the content view.
                    if (page > 1 && items.isEmpty()) {
                        rvList.setNoMore(true)
                    } else {
                        currentPage = page
                    }
                    adapter.addData(items)
                }

                override fun onErrorAnimate() {
                    super.onErrorAnimate()
                    if (view == null) return
                    rvList.refreshComplete(PAGE_SIZE)
                    // Only a failed first page shows the error view; a failed later page leaves
                    // the loaded rows in place.
                    if (page == 1) {
                        statusView.showError()
                    }
                }
            })
    }

    private fun orderConfirm(title: String, api: String, orderId: String) {
        val tipDialog = TipDialog(context, object : TipDialog.setTipDialogCilck {
            override fun setPositiveListener() {
                dealWithOrder(api, orderId)
            }

            override fun setNegativeListener() {
            }
        })
        tipDialog.setMessage(title)
        tipDialog.setSettextcolor { t, t1 ->
            t.text = "确认"
            t1.text = "取消"
        }
        tipDialog.show()
    }

    private fun dealWithOrder(api: String, orderId: String) {
        val json = JSONObject()
        json.put("order_id", orderId)
        // The answer comes back to this fragment's onSuccess, with the same api string as url.
        HttpUtils.postUrl(activity, api, json.toString(), true, this)
    }

    override fun onBeforeAnimate() {
    }

    override fun onErrorAnimate() {
    }

    override fun onSuccess(url: String, json: String?) {
        // Gson returns null for a null json string, and the handler stops there.
        val response = Gson().fromJson(json, SharedResponse::class.java) ?: return
        // The error code is compared as the string "0", and an accepted action reloads page 1 so
        // the row shows its new state. A hurry request shows a fixed toast; other actions show the
        // server message when it is not empty.
        if ("0" == response.error) {
            when (url) {
                "client/waimai/order/remind" -> ToastUtil.show("催单成功")
                else -> response.message?.let { if (it.isNotEmpty()) ToastUtil.show(it) }
            }
            currentPage = 1
            requestData(1)
        } else {
            Utils.exit(activity, response.error)
            ToastUtil.show(response.message)
        }
    }

    companion object {
        /**
         * Passed to refreshComplete after each answer or failure.
         */
        private const val PAGE_SIZE = 10
    }
}
