/*
 * Shows the user's errand orders as a paged list with pull-to-refresh and load-more, and carries
 * out the actions tapped on each row. Both listeners call requestData with a page number kept in
 * currentPage, and its reply fills the adapter. Some row actions open another screen. Others post
 * the order id through dealWithOrder, and the reply comes back to this fragment's onSuccess, which
 * refreshes the list.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.heshi.waimai.R
import com.dorronor.common.activity.RunOrderDetailsActivity
import com.dorronor.common.activity.RunOrderEvaluationActivity
import com.dorronor.common.adapter.CommonOrderListAdapter
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.Utils
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.model.BaseItems
import com.dorronor.waimai.activity.ToPayNewActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject

/**
 * The errand (paotui) orders on their own list (client/paotui/order/index, paged): the same rows
 * as the common order list, with their actions (detail, rate, confirm, hurry, cancel, pay, again).
 */
class Run_OrderFragment : Fragment(), OnRequestSuccessCallback {
    /**
     * The last page asked for. Load-more raises it before the request, and it is set back when
     * that page fails or comes back empty; for example, an empty page 3 leaves it at 2.
     */
    private var currentPage = 1
    private lateinit var adapter: CommonOrderListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_run_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.srlRefresh)
        // Pull-to-refresh starts over, resetting the counter so the next load-more asks for page
        // 2.
        refresh.setOnRefreshListener { _ ->
            currentPage = 1
            requestData(1)
        }
        // Pre-increment: from currentPage 1 this requests page 2 and keeps 2 as the current page.
        refresh.setOnLoadMoreListener { _ ->
            requestData(++currentPage)
        }

        val rvList = view.findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter = CommonOrderListAdapter(requireContext())
        rvList.adapter = adapter
        adapter.onActionClickListener = { tag, itemBean -> onAction(tag, itemBean) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the list comes back (after paying, rating, ...).
        if (Auth.hasLogin() && !isHidden) {
            // autoRefresh fires the refresh listener above, so this reloads page 1.
            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers fragments switched with hide/show, where onResume is not called again.
        if (!hidden && Auth.hasLogin()) {
            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
        }
    }

    private fun onAction(tag: String?, itemBean: CommonOrderItemBean) {
        // Every action needs the order id, so a row without one does nothing; an unknown tag does
        // nothing either.
        val orderId = itemBean.order_id ?: return
        when (tag) {
            "run_detail" -> RunOrderDetailsActivity.startActivity(activity, orderId)
            "run_comment" -> RunOrderEvaluationActivity.startActivity(activity, orderId)
            "run_confirm" -> dealWithOrder("client/paotui/order/confirm", orderId)
            "run_cui" -> dealWithOrder("client/paotui/order/cui", orderId)
            "run_cancel" -> {
                // Cancelling asks first: only the positive button posts the cancel call, and both
                // buttons close the dialog.
                val tipDialog = TipDialog(context, object : TipDialog.setTipDialogCilck {
                    override fun setPositiveListener() {
                        dealWithOrder("client/paotui/order/canel", orderId)
                    }

                    override fun setNegativeListener() {
                    }
                })
                tipDialog.setMessage("是否确定取消订单")
                // Relabels the positive and negative buttons; TipDialog applies this once show
                // creates its views.
                tipDialog.setSettextcolor { t, t1 ->
                    t.text = "确定"
                    t1.text = "取消"
                }
                tipDialog.show()
            }
            "run_pay" -> ToPayNewActivity.startActivity(
                activity,
                orderId,
                Utils.parseDouble(itemBean.pei_amount),
                ToPayNewActivity.TO_PAOTUI
            )
            "run_again" -> JHRoute.route("${Api.BASE_URL_LZD}shop.example/paotui/pages/index/index")
            // "run_order_list": this is that list already.
        }
    }

    /**
     * page tells the reply handler whether this was a refresh (1) or a load-more.
     */
    private fun requestData(page: Int) {
        val json = JSONObject()
        json.put("page", page)
        HttpUtils.postUrlWithBaseResponse(
            context,
            "client/paotui/order/index",
            json.toString(),
            false,
            object : OnRequestSuccess<BaseResponse<BaseItems<CommonOrderItemBean>>>() {
                override fun onSuccess(
                    url: String?,
                    data: BaseResponse<BaseItems<CommonOrderItemBean>>?
                ) {
                    super.onSuccess(url, data)
                    // The reply can arrive after the view is gone, and is then dropped.
                    val refresh = view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh) ?: return
                    // On page 1 the old rows are cleared before the error check, so an error reply
                    // leaves the list empty; the matching animation is stopped either way.
                    if (page == 1) {
                        adapter.clearData()
                        refresh.finishRefresh()
                    } else {
                        refresh.finishLoadMore()
                    }
                    // A missing reply or a non-zero error code goes to Utils.exit with the code,
                    // then the server message is shown, and no rows are added.
                    if (data == null || data.error != 0) {
                        Utils.exit(activity, data?.error?.toString())
                        data?.message?.let { ToastUtil.show(it) }
                        return
                    }
                    val items = data.data?.items ?: emptyList()
                    // Every row of this list is an errand order, drawn by the errand row holder.
                    items.forEach { it.type = "paotui" }
                    // An empty later page means the end: the counter goes back to the last filled
                    // page, and load-more stays off until a page-1 reply turns it on again.
                    if (page > 1 && items.isEmpty()) {
                        currentPage = page - 1
                        refresh.setNoMoreData(true)
                    } else if (page == 1) {
                        refresh.setNoMoreData(false)
                    }
                    adapter.addData(items)
                }

                // A failed request stops both animations and rolls back a load-more page, so the
                // next attempt asks for that page again.
                override fun onErrorAnimate() {
                    super.onErrorAnimate()
                    val refresh = view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh) ?: return
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                    if (page > 1) {
                        currentPage = page - 1
                    }
                }
            })
    }

    /**
     * Used by confirm, hurry and cancel; onSuccess below tells the three apart by url.
     */
    private fun dealWithOrder(api: String, orderId: String) {
        val json = JSONObject()
        json.put("order_id", orderId)
        HttpUtils.postUrl(activity, api, json.toString(), true, this)
    }

    override fun onBeforeAnimate() {
    }

    override fun onErrorAnimate() {
    }

    override fun onSuccess(url: String, json: String?) {
        // Only the status fields are read; a null body parses to null and is ignored.
        val response = Gson().fromJson(json, SharedResponse::class.java) ?: return
        // error is compared as a string, so only an exact "0" counts as success.
        if ("0" == response.error) {
            when (url) {
                "client/paotui/order/cui" -> ToastUtil.show("催单成功")
                else -> response.message?.let { if (it.isNotEmpty()) ToastUtil.show(it) }
            }
            // Reloads page 1 so the row shows the order's new state.
            view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
        } else {
            Utils.exit(activity, response.error)
            ToastUtil.show(response.message)
        }
    }
}
