/*
 * Shows one type of bargain order as a paged, pull-to-refresh list and turns each row's buttons
 * into navigation or order operations. The order type arrives in the fragment arguments and goes
 * into every page request to BargainListViewModel. That view model's viewState, tip and pageData
 * LiveData drive the status view, toasts and adapter contents. OrderOperatorViewModel runs
 * confirm, cancel and delete, and a true operatorResult reloads the list from page 1. Refreshes
 * are also started on first setup, when the fragment becomes visible and on resume while visible.
 */
package com.dorronor.mall.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.heshi.waimai.R
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.OrderSubmitActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.adapter.BargainListAdapter
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.viewmodel.BargainListViewModel
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.mall.viewmodel.ViewState
import kotlinx.android.synthetic.main.bargain_list_fragment.view.*

class BargainListFragment : Fragment() {

    val TAG = BargainListAdapter::class.java.simpleName

    private lateinit var adapter: BargainListAdapter

    // Page number of the last request, starting at 1. Refresh resets it to 1, load-more adds one
    // before requesting, and a failed later page subtracts one again.
    private var currentPage = 1

    /**
     * 是否对用户可见，onResume时据此自动刷新
     */
    private var isVisiable = false

    // Order type read from the arguments in onCreate, staying 0 when no arguments are set; it is
    // passed unchanged with every page request.
    private var viewType = 0
    private lateinit var viewModel: BargainListViewModel
    private lateinit var orderOperator: OrderOperatorViewModel

    companion object {
        /**
         * 订单类型
         */
        const val ARG_ORDER_TYPE = "orderType"

        /**
         * Stores the type under ARG_ORDER_TYPE so onCreate can read it back, including after the
         * fragment is recreated.
         */
        fun newInstance(type: Int): BargainListFragment {
            val fragment = BargainListFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_ORDER_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            viewType = getInt(ARG_ORDER_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.bargain_list_fragment, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both view models are scoped to this fragment, so each fragment instance, one per order
        // type, keeps its own state.
        viewModel = ViewModelProviders.of(this).get(BargainListViewModel::class.java)
        orderOperator = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        requireView().rvList.layoutManager = LinearLayoutManager(context)
        adapter = BargainListAdapter(requireContext())
        requireView().rvList.adapter = adapter
        // Maps the action string sent by the adapter to a response. Unmatched actions do nothing,
        // and link actions do nothing when link_urls or the chosen URL is null.
        adapter.onActionClickListener = setOnActionClickListener@{ action, bargainItemBean ->
            when (action) {
                "show_comment" -> {
                    bargainItemBean.link_urls?.cha_pingjia?.let {
                        startActivity(WebActivity.buildIntent(requireContext(), it))
                    }
                }
                "share" -> {
                    bargainItemBean.link_urls?.cut_detail?.let {
                        startActivity(WebActivity.buildIntent(requireContext(), it))
                    }
                }
                "show_code" -> {
                    // The final flag is true only when order_status equals the string "8"; number
                    // and pick_end_time are converted with toIntValue and toLongValue.
                    val param = PickCodeInfo(
                        bargainItemBean.product_name,
                        bargainItemBean.number.toIntValue(),
                        bargainItemBean.stock_name,
                        bargainItemBean.pick_end_time.toLongValue(),
                        bargainItemBean.pick_code,
                        "8" == bargainItemBean.order_status

                    )
                    PickCodeDialog(requireContext(), param).show()

                }
                "comment"->{
                    bargainItemBean.link_urls?.pingjia?.let {
                        startActivity(WebActivity.buildIntent(requireContext(), it))
                    }
                }
                "refund"->{
                    bargainItemBean.link_urls?.tuikuan?.let {
                        startActivity(WebActivity.buildIntent(requireContext(), it))
                    }
                }
                "refund_rate"->{
                    bargainItemBean.link_urls?.tuikuan_info?.let {
                        startActivity(WebActivity.buildIntent(requireContext(), it))
                    }
                }
                "confirm"->{
                    // Confirm, cancel and delete report back through orderOperator.tip and
                    // operatorResult, which are observed in initObserver.
                    orderOperator.confirmOrder(requireContext(),bargainItemBean.order_id)
                }
                "cancel"->{
                    orderOperator.cancelOrder(requireContext(),bargainItemBean.order_id)
                }
                "del"->{
                    orderOperator.deleteOrder(requireContext(),bargainItemBean.order_id)
                }
                "pay"->{
                    startActivity(
                        MallPayActivity.buildIntent(
                            requireContext(),
                            bargainItemBean.order_id,
                            bargainItemBean.amount.toDoubleValue(),
                            bargainItemBean.endPayTime
                        )
                    )
                }
                "goShop"->{
                    val intent = Intent(context, MallShopHomeActivity::class.java)
                    intent.putExtra("shopId", bargainItemBean.shop_id)
                    startActivity(intent)
                }
                "tijiao_order"->{
                    startActivity(
                        OrderSubmitActivity.buildIntent(
                            requireContext(),
                            bargainItemBean.product_id,
                            bargainItemBean.stock_id,
                            bargainItemBean.number.toIntValue()
                        )
                    )
                }
            }
        }
        // Tapping a whole row opens the cut_detail link whenever link_urls is non-null.
        adapter.setOnItemClickListener { _, bargainItemBean ->
            bargainItemBean.link_urls?.let {
                startActivity(WebActivity.buildIntent(requireContext(), it.cut_detail))
            }

        }

        // Starts over at page 1; the page 1 response clears the adapter in the pageData observer.
        requireView().content_view.setOnRefreshListener {
            currentPage = 1
            viewModel.requestPageData(requireContext(), currentPage, viewType)
        }
        // The page is advanced before the request, so the STATE_ERROR branch can step it back.
        // Example: on page 2, load-more asks for 3; if that fails, currentPage returns to 2 and
        // the next load-more asks for 3 again.
        requireView().content_view.setOnLoadMoreListener {
            currentPage += 1
            viewModel.requestPageData(requireContext(), currentPage, viewType)
        }
        // All observers are registered together, so checking viewState alone keeps every LiveData
        // from being observed twice when this method runs again on the same view models.
        if (!viewModel.viewState.hasObservers()) initObserver()
        // Starts a refresh after a 500 ms delay, which goes through the refresh listener above and
        // so requests page 1.
        requireView().content_view.autoRefresh(500)



    }

    // Before onCreateView the view is null and no refresh starts, but the stored flag still lets
    // onResume refresh later.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        view?.content_view?.let {
            if (isVisibleToUser) {
                it.autoRefresh()
            }
        }
        isVisiable =isVisibleToUser
    }

    override fun onResume() {
        super.onResume()
        view?.content_view?.let {
            if (isVisiable) {
                it.autoRefresh()
            }
        }
    }

    // The observers are bound to the fragment's lifecycle and call requireView, so they expect the
    // view to exist whenever they fire.
    private fun initObserver() {
        viewModel.viewState.observe(this, Observer {
            requireView().msvMultiple.apply {
                when (it) {
                    ViewState.STATE_EMPTY -> {
                        showEmpty()
                    }
                    ViewState.STATE_ERROR -> {
                        showError()
                        // A failed later page is requested again on the next load-more.
                        if (currentPage > 1) {
                            currentPage -= 1
                        }
                        // Both are finished because the failure could come from either a refresh
                        // or a load-more.
                        requireView().content_view.finishRefresh()
                        requireView().content_view.finishLoadMore()
                    }
                    ViewState.STATE_CONTENT -> {
                        showContent()
                    }
                    else -> {
                        showError()
                    }
                }

            }
        })
        viewModel.tip.observe(this, Observer {
            context?.let { ctx ->
                Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()

            }
        })
        // Page 1 replaces the list and ends the refresh; any later page is appended and ends the
        // load-more. Example: after loading pages 1 to 3, a pull-to-refresh clears all three and
        // shows only the new page 1.
        viewModel.pageData.observe(this, Observer {
            it?.apply {
                if (page == 1) {
                    adapter.clearData()
                    requireView().content_view.finishRefresh()
                }else{
                    requireView().content_view.finishLoadMore()
                }
                adapter.addData(data)
                // The whole list is rebound on every page, whether it is a first page or an
                // appended one.
                adapter.notifyDataSetChanged()
            }
        })
        orderOperator.tip.observe(this, Observer {
            context?.let { ctx ->
                Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()

            }
        })
        // A successful order operation reloads from page 1, so changed or deleted orders show up;
        // false or null results are ignored.
        orderOperator.operatorResult.observe(this, Observer {
            if (it==true){
                requireView().content_view.autoRefresh()
            }
        })
    }
}
