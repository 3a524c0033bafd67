/*
 * Shows a paged list of orders of one order type, loading pages through PintuanListViewModel and
 * running row actions through OrderOperatorViewModel. Pull-to-refresh and load-more call
 * requestOrderList with currentPage, and the observers feed the results back into the multi-state
 * view, toasts and the adapter. Row actions open activities, open WebActivity on the row's
 * link_urls, show dialogs, or call the operator model. A true operatorResult triggers a fresh
 * reload, and a pintuanInfo result opens a share dialog with a QR code. Both view models must
 * exist before initView runs, because the listeners and observers use them.
 */
package com.dorronor.mall.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.adapter.PintuanListAdapter
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.mall.viewmodel.PintuanListViewModel
import com.dorronor.mall.viewmodel.ViewState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zhy.view.flowlayout.FlowLayout
import kotlinx.android.synthetic.main.pintuan_list_fragment.*

class PintuanListFragment : Fragment() {

    // Holds the list's view state, toast tips and the pages returned for each request.
    private lateinit var viewModel: PintuanListViewModel
    // Runs cancel, confirm, delete and share-info requests for a single order.
    private lateinit var orderOprator: OrderOperatorViewModel

    private lateinit var adapter: PintuanListAdapter

    val TAG = PintuanListFragment::class.java.simpleName

    // Sent with every list request; set once in onCreate.
    private var orderType: Int = 1;

    // Last value given to setUserVisibleHint; onResume refreshes only when it is true.
    private var isVisiable = false

    // Page number of the next or latest list request, starting at 1.
    private var currentPage: Int = 1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when a bundle exists without the key; the fallback of 1 applies only
        // when there are no arguments at all.
        orderType = arguments?.getInt(ORDER_TYPE) ?: 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.pintuan_list_fragment, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so repeated calls return the same instance while the fragment's
        // store lives.
        viewModel = ViewModelProviders.of(this).get(PintuanListViewModel::class.java)
        orderOprator = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        // Runs after onCreateView, because initView uses the synthetic views rvList, content_view
        // and msvMultiple, which need the inflated layout.
        initView()
    }

    private fun initView() {
        rvList.layoutManager = LinearLayoutManager(context)
        // context!! throws if the fragment is detached, as do the other context!! calls below.
        adapter = PintuanListAdapter(context!!)
        rvList.adapter = adapter

        // Unknown action names fall through and do nothing. The link_urls cases do nothing when
        // the URL is null. Cancel, confirm and delete report through operatorResult, which reloads
        // the list. Share reports through pintuanInfo. show_code marks the pick code as used only
        // when order_status is the string "8".
        adapter.onActionClickListener = setOnActionClickListener@{ actionName, orderBean ->
            when (actionName) {

                "pay" -> {
                    // The amount string is parsed to a Double before it is passed on with the
                    // order id and the pay deadline.
                    startActivity(
                        MallPayActivity.buildIntent(
                            this.context!!,
                            orderBean.order_id,
                            orderBean.amount.toDoubleValue(),
                            orderBean.endPayTime
                        )
                    )
                }

                "cancel" -> {
                    orderOprator.cancelOrder(
                        this.context!!,
                        orderBean.order_id
                    );
                }

                "goShop" -> {
                    val intent = Intent(context, MallShopHomeActivity::class.java)
                    // The shop screen reads the shop id from the "shopId" extra.
                    intent.putExtra("shopId", orderBean.shop_id)
                    startActivity(intent)
                }
                "confirm" -> {
                    orderOprator.confirmOrder(this.context!!, orderBean.order_id)
                }

                "comment" -> {
                    //评价
                    orderBean.link_urls?.pingjia?.let { url ->
                        startActivity(
                            WebActivity.buildIntent(
                                context!!,
                                url
                            )
                        )
                    }
                }

                "show_comment" -> {
                    //查看评价
                    orderBean.link_urls?.cha_pingjia?.let { url ->
                        startActivity(
                            WebActivity.buildIntent(
                                context!!,
                                url
                            )
                        )
                    }
                }

                "del" -> {
                    //删除订单
                    orderOprator.deleteOrder(
                        this.context!!,
                        orderBean.order_id
                    )
                }

                "refund" -> {
                    //申请退款
                    orderBean.link_urls?.tuikuan?.let { url ->
                        startActivity(WebActivity.buildIntent(context!!, url))
                    }
                }

                "refund_rate" -> {
                    //申请进度
                    orderBean.link_urls?.tuikuan_info?.let { url ->
                        startActivity(WebActivity.buildIntent(context!!, url))
                    }
                }

                "share" -> {
                    //拼团分享
                    orderOprator.getPintuanInfo(
                        this.context!!,
                        orderBean.order_id
                    )
                }

                "show_code" -> {
                    //显示提货码
                    PickCodeDialog(
                        this.context!!,
                        PickCodeInfo(
                            orderBean.product_name,
                            orderBean.product_number.toIntValue(),
                            orderBean.stock_name,
                            orderBean.pick_end_time.toLongValue(),
                            orderBean.pick_code,
                            "8" == orderBean.order_status
                        )
                    ).show()
                }
            }
        }
        // Opens order_detail only when the row has link_urls; the position argument is unused.
        adapter.setOnItemClickListener { i, bean ->
            bean.link_urls?.let {
                startActivity(WebActivity.buildIntent(context!!, it.order_detail))
            }
        }


        content_view.setOnRefreshListener {
            // A refresh always reloads from page 1, and the page-1 result clears the adapter in
            // the pageData observer.
            currentPage = 1
            viewModel.requestOrderList(this.context!!, orderType, currentPage)
        }

        content_view.setOnLoadMoreListener {
            // The page counter goes up before the request. A refresh resets it to 1, and a failed
            // load-more steps it back. The observer branches on the page returned in pageData, not
            // on this counter.
            currentPage++
            viewModel.requestOrderList(this.context!!, orderType, currentPage)
        }

        // initObserver attaches every observer at once, so checking state alone keeps them from
        // being registered twice on the same view model.
        if (!viewModel.state.hasObservers()) initObserver()

        // Starts the refresh animation after 500 ms, which fires the refresh listener and loads
        // page 1.
        content_view.autoRefresh(500)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; view is then null and only the flag is
        // stored.
        view?.findViewById<SmartRefreshLayout>(R.id.content_view)
            ?.apply {
                if (isVisibleToUser)
                    autoRefresh()
            }
        isVisiable = isVisibleToUser
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, but only while the fragment was last reported visible.
        view?.findViewById<SmartRefreshLayout>(R.id.content_view)
            ?.apply {
                if (isVisiable)
                    autoRefresh()
            }
    }


    private fun initObserver() {
        viewModel.apply {
            // Observers are bound to the fragment's lifecycle, so they stop delivering once it is
            // destroyed.
            state.observe(this@PintuanListFragment, Observer {
                when (it) {
                    // Content and empty states leave the refresh and load-more animations running;
                    // the pageData observer finishes them.
                    ViewState.STATE_CONTENT -> {
                        msvMultiple.showContent()
                    }

                    ViewState.STATE_EMPTY -> {
                        msvMultiple.showEmpty()
                    }

                    ViewState.STATE_ERROR -> {
                        msvMultiple.showError()
                        content_view.finishRefresh()
                        content_view.finishLoadMore()
                        // Example: a load-more from page 2 sets currentPage to 3; on error it
                        // drops back to 2, so the next load-more asks for page 3 again.
                        if (currentPage > 1) currentPage--
                    }

                    else -> {
                        // Other states show the error view without finishing the refresh or
                        // load-more animation.
                        msvMultiple.showError()
                    }
                }
            })


            tip.observe(this@PintuanListFragment, Observer {
                context?.let { it1 -> Toast.makeText(it1, it, Toast.LENGTH_SHORT).show() }
            })

            pageData.observe(this@PintuanListFragment, Observer {
                if (it != null) {
                    it.page.apply {
                        // Page 1 replaces the list; any other page is appended. For example, page
                        // 2 rows are added after the existing page 1 rows.
                        if (this == 1) {
                            adapter.clearData()
                            content_view.finishRefresh()
                        } else {
                            content_view.finishLoadMore()
                        }
                        adapter.addData(it.data)
                        // Redraws the whole list, since addData alone is followed by no narrower
                        // change notice here.
                        adapter.notifyDataSetChanged()
                    }
                }
            })
        }

        orderOprator.apply {
            tip.observe(this@PintuanListFragment, Observer {
                context?.let { it1 -> Toast.makeText(it1, it, Toast.LENGTH_SHORT).show() }
            })
            operatorResult.observe(this@PintuanListFragment, Observer {
                // Only a true result reloads the list; false or null leaves it unchanged.
                if (
                    it != null &&
                    it
                )
                    content_view.autoRefresh()
            })

            pintuanInfo.observe(this@PintuanListFragment, Observer {
                // it!! throws if null is ever posted to pintuanInfo.
                showPintuanInfoDialog(it!!)
            })
        }
    }

    private fun showPintuanInfoDialog(it: PintuanDetailInfoBean) {
        ActivityDetailDialog(
            context as Activity,
            getPintuanInfoContentView(it),
            it.items.share_info
        ).apply {
            // Touching outside the dialog does not dismiss it.
            setCanceledOnTouchOutside(false)
        }.show()
    }

    // Returns a builder that the dialog calls with its parent. The builder captures the bean and
    // reads context only when it is called.
    private fun getPintuanInfoContentView(it: PintuanDetailInfoBean): (ViewGroup) -> View {
        return fun(parentView: ViewGroup): View {
            val pintuan = it.items

            val view = LayoutInflater.from(context!!).inflate(
                R.layout.mall_goods_dtail_share_layout,
                parentView,
                false
            )
            Utils.LoadStrPicture(
                context!!,
                pintuan.photo,
                view.findViewById<ImageView>(R.id.ivGoodsPic)
            )
            view.findViewById<TextView>(R.id.tv_goods_name).text = pintuan.title
            view.findViewById<TextView>(R.id.tv_shop_name).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_goods_price).text =
                pintuan.huodong_price.moneyFormat()

            val spannableString = SpannableStringBuilder()
            // Applies the strikethrough to the whole formatted original price.
            spannableString.append(
                pintuan.max_price.moneyFormat(),
                StrikethroughSpan(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.findViewById<TextView>(R.id.tv_original_price).text = spannableString
            // share_link is a var-like property, so it is read again with !! after the null check.
            if (pintuan.share_link != null) {
                //生成二维码
                var baseHost = Api.ROUTE_URL
                var url = pintuan.share_link!!
                //去除重复的斜杠
                if (baseHost.endsWith("/") && url.startsWith("/")) {
                    baseHost = baseHost.substring(0, baseHost.length - 1);
                }
                // Links that already start with "http" are used as they are, without the host.
                if (!url.startsWith("http")) {
                    url = baseHost + url
                }
                val qrcode =
                    CodeUtils.createImage(url, 400, 400, null)
                view.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(qrcode)
            }

            //活动标签
            val tag = getString(R.string.mall_拼团活动).toString()
            val tagContainer = view.findViewById<FlowLayout>(R.id.fl_title)
            val tagView = TextView(context!!)
            tagView.text = tag
            tagView.setTextColor(Color.WHITE)
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
            tagView.setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
            // Adds exactly one tag view each time the builder runs.
            tagContainer.addView(
                tagView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The avatar and nickname are filled only when userinfo is present; otherwise the
            // layout's defaults stay.
            pintuan.userinfo?.let { userinfo ->
                Utils.LoadCircslPicture(
                    context!!,
                    userinfo.face,
                    view.findViewById<ImageView>(R.id.ivCustomerPic)
                )
                view.findViewById<TextView>(R.id.tv_customer_name).text = userinfo.nickname
            }

            return view
        }
    }

    companion object {

        /**
         * 订单页面类型
         */
        private const val ORDER_TYPE = "orderType"

        /**
         * Stores orderType under the same key that onCreate reads, so onCreate never needs its
         * fallback of 1.
         */
        fun newInstance(orderType: Int): Fragment {
            val fragment = PintuanListFragment();
            val bundle = Bundle();
            bundle.putInt(ORDER_TYPE, orderType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
