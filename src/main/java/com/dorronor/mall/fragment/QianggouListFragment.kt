/*
 * Shows a paged list of orders for one status and turns each order's action buttons into
 * navigation or order operations. `newInstance` stores the arguments, `onCreate` reads them into
 * `orderStatus` and `from`, and `onActivityCreated` builds the view models, adapter, listeners and
 * observers before starting the first refresh. Refresh and load-more send requests to
 * `QianggouListViewModel`, and its `pageData` either replaces or extends the adapter contents.
 * `currentPage` is shared by the listeners and the observers: refresh resets it, load-more raises
 * it and the error state lowers it. Confirm, cancel and delete go through
 * `OrderOperatorViewModel`, and a true result triggers a fresh refresh.
 */
package com.dorronor.mall.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.heshi.waimai.R
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.adapter.OrderListAdapter
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.mall.viewmodel.QianggouListViewModel
import com.dorronor.mall.viewmodel.ViewState
import kotlinx.android.synthetic.main.qianggou_list_fragment.*

class QianggouListFragment : Fragment() {

    companion object {
        private const val ORDER_STATUS = "orderStatus"
        private const val IS_QIANGGOU = "isQianggou"
        /**
         * Packs both values into the fragment arguments, so they are still there when the fragment
         * is recreated and `onCreate` reads them again.
         */
        fun newInstance(orderStatus: Int,isQianggou:Boolean): Fragment {
            return QianggouListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ORDER_STATUS, orderStatus)
                    putBoolean(IS_QIANGGOU,isQianggou)
                }
            }
        }
    }
    val TAG = QianggouListFragment::class.java.simpleName
    // Stays null unless `isQianggou` was true, when it becomes "qiang". It is passed unchanged to
    // every `requestOrderList` call.
    private var from: String?=null

    private var orderStatus: Int = 0
    // Holds the last visibility hint, so `onResume` refreshes only when the fragment was last
    // marked visible.
    private var isVisiable: Boolean = false

    private lateinit var adapter: OrderListAdapter
    private lateinit var viewModel: QianggouListViewModel
    private lateinit var orderOperator: OrderOperatorViewModel

    // One-based page counter for the list requests.
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument falls back to 0.
            orderStatus = it.getInt(ORDER_STATUS,0)
            // `getBoolean` gives false when the key is absent, and `from` then stays null.
            val isQg = it.getBoolean(IS_QIANGGOU)
            if (isQg) {
                from = "qiang"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qianggou_list_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(QianggouListViewModel::class.java) //创建该fragment拥有的viewmodel对象，不同的fragment有不同的对象
        orderOperator = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        rvList.layoutManager = LinearLayoutManager(context)

        adapter = OrderListAdapter(context!!)
        rvList.adapter = adapter
        // The label lets the branches that need a URL return early when it is null, so nothing
        // opens. An action string that matches no branch does nothing.
        adapter.onActionClickListener = setOnActionClickListener@{ action, bean ->
            when (action) {
                "pay" -> {
                    startActivity(MallPayActivity.buildIntent(context!!, bean.order_id,bean.amount.toDoubleValue(),bean.endPayTime))
                }
                "confirm" -> {
                    orderOperator.confirmOrder(context!!, bean.order_id)
                }
                "cancel" -> {
                    orderOperator.cancelOrder(context!!, bean.order_id)

                }
                "comment" -> {
                    val url = bean.link_urls?.pingjia ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(context!!, url))

                }
                "refund" -> {
                    val url = bean.link_urls?.tuikuan ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(context!!, url))

                }
                "del" -> {
                    orderOperator.deleteOrder(context!!, bean.order_id)

                }
                "refund_rate" -> {
                    val url = bean.link_urls?.tuikuan_info ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(context!!, url))
                }
                "goShop" -> {
                    val intent = Intent(context, MallShopHomeActivity::class.java)
                    intent.putExtra("shopId",bean.shop_id)
                    startActivity(intent)
                }
                "show_comment" ->{
                    val url = bean.link_urls?.cha_pingjia ?: return@setOnActionClickListener
                    startActivity(WebActivity.buildIntent(context!!, url))
                }
                "show_code" ->{
                    // The last `PickCodeInfo` argument is true only when `order_status` is exactly
                    // "8". The count and end time go through the shared conversion helpers.
                    PickCodeDialog(context!!, PickCodeInfo(bean.product_name,bean.number.toIntValue(),bean.stock_name,bean.pick_end_time.toLongValue(),bean.pick_code,"8" == bean.order_status)).show()
                }
                "share" -> {
                    // A "cut" order opens `cut_detail`, and any other order opens `pintuan_share`.
                    if ("cut" == bean.from) {
                        val url = bean.link_urls?.cut_detail ?: return@setOnActionClickListener
                        startActivity(WebActivity.buildIntent(context!!, url))
                    } else {
                        val url = bean.link_urls?.pintuan_share ?: return@setOnActionClickListener
                        startActivity(WebActivity.buildIntent(context!!, url))
                    }
                }
            }
        }
        // Opens `order_detail` only when `link_urls` is non-null. The position is not used.
        adapter.setOnItemClickListener { pos, bean ->
            bean.link_urls?.let {
                startActivity(WebActivity.buildIntent(context!!, it.order_detail))
            }
        }
        content_view.setOnRefreshListener {
            // Resetting to 1 makes the page-data observer clear the adapter before it adds the
            // results.
            currentPage = 1
            viewModel.requestOrderList(context!!, orderStatus, currentPage,from)
        }
        content_view.setOnLoadMoreListener {
            // The page number is raised before the request, and nothing here lowers it when the
            // request fails. The error state in the observer lowers it again.
            currentPage++
            viewModel.requestOrderList(context!!, orderStatus, currentPage,from)
        }

        initObserver()
        // The first load is started through `content_view`'s refresh rather than by a direct
        // request.
        content_view.autoRefresh(500)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view can still be absent when this hint arrives, and the safe call then skips the
        // refresh. The visibility flag is still recorded.
        content_view?.takeIf {
            isVisibleToUser
        }?.autoRefresh()
        isVisiable = isVisibleToUser
    }

    override fun onResume() {
        super.onResume()
        content_view?.takeIf {
            isVisiable
        }?.autoRefresh()
    }

    private fun initObserver() {
        viewModel.state.observe(viewLifecycleOwner, {
            when (it) {
                ViewState.STATE_EMPTY -> {
                    msvMultiple.showEmpty()
                }
                ViewState.STATE_ERROR -> {
                    msvMultiple.showError()
                    // The page only goes down when it is above 1, so it never drops below 1. For
                    // example, a failed load of page 2 moves `currentPage` back to 1. Both finish
                    // calls are made, so whichever indicator is running stops.
                    if (currentPage > 1) currentPage--
                    content_view.finishRefresh()
                    content_view.finishLoadMore()
                }
                ViewState.STATE_CONTENT -> {
                    msvMultiple.showContent()
                }
                else -> {
                    msvMultiple.showError()
                }
            }
        })
        viewModel.tip.observe(viewLifecycleOwner, {
            context?.let { ctx -> Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show() }
        })
        viewModel.pageData.observe(viewLifecycleOwner, {
            it?.let { data ->
                if (data.page == 1) {
                    adapter.clearData()
                    content_view.finishRefresh()
                } else {
                    content_view.finishLoadMore()
                }
                adapter.addData(data.data)
                // The whole list is redrawn after every batch.
                adapter.notifyDataSetChanged()
            }
        })
        orderOperator.tip.observe(viewLifecycleOwner, {
            context?.let { ctx -> Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show() }
        })
        orderOperator.operatorResult.observe(viewLifecycleOwner, {
            // Comparing with true also covers a null result, which does not refresh.
            if (it == true)
                content_view.autoRefresh()
        })
    }

}
