/*
 * Shows the user's orders of several kinds in one paged list and turns each row button into an
 * action on that order. requestData posts a page number to "client/order/index" and fills
 * CommonOrderListAdapter. A refresh gesture or autoRefresh reloads page 1, and a load-more gesture
 * appends the next page. The adapter reports each button press as a string tag plus its order
 * item, and the handler in initView maps that tag to a screen, a dialog, an OrderOperatorViewModel
 * call, or a direct POST. Replies to direct POSTs come back to this fragment's onSuccess, which
 * tells them apart by URL. Most successful actions end in autoRefresh, so the list reloads from
 * page 1.
 */
package com.dorronor.common.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.heshi.waimai.R
import com.dorronor.common.activity.CommonOrderListActivity
import com.dorronor.common.activity.RunOrderDetailsActivity
import com.dorronor.common.activity.RunOrderEvaluationActivity
import com.dorronor.common.adapter.CommonOrderListAdapter
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.model.ProductModle
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.activity.MallPayActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.dialog.ActivityDetailDialog
import com.dorronor.mall.dialog.PickCodeDialog
import com.dorronor.mall.dialog.PickCodeInfo
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.waimai.MyApplication
import com.dorronor.waimai.activity.ApplyForRefundActivity
import com.dorronor.waimai.activity.LookMerchantEvaluationActivity
import com.dorronor.waimai.activity.MerchantEvaluationActivity
import com.dorronor.waimai.activity.OrderDetailsActivity
import com.dorronor.waimai.activity.OrderDetailsGMSActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ToPayNewActivity
import com.dorronor.waimai.dialog.CallDialog
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.ScreenUtils
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zhy.view.flowlayout.FlowLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CommonOrderListFragment : Fragment(), OnRequestSuccessCallback {
    /**
     * Page number of the most recently requested page. A refresh resets it to 1, and load-more
     * increments it before requesting, so successive load-mores after a refresh request pages 2, 3
     * and so on.
     */
    private var currentPage = 1
    /**
     * Assigned in initView and read by the requestData callbacks, which clear it, append rows to
     * it and notify it.
     */
    lateinit var adapter: CommonOrderListAdapter
    /**
     * Obtained in onActivityCreated. The action handler reads it only when a button is tapped, and
     * initObserver subscribes to its tip, operatorResult and pintuanInfo streams.
     */
    private lateinit var orderOperator: OrderOperatorViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first page is requested before the layout is inflated. The response callback then
        // works on the adapter and the refresh layout that onActivityCreated sets up.
        requestData(1)
        return inflater.inflate(R.layout.fragment_common_order_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // The view model must exist before initObserver runs, because initObserver observes its
        // LiveData fields.
        orderOperator = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        initObserver()
        // Applies ScreenUtils' immersive handling to the llTitle header view.
        ScreenUtils.setImmersive(context, view?.findViewById<View>(R.id.llTitle))
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh fires the refresh listener set in initView, which resets currentPage and
        // requests page 1, so the list reloads every time the fragment resumes.
        view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.autoRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    private fun initView() {
        // Pull-to-refresh starts over from page 1. The page-1 branch of the response clears the
        // adapter before adding rows.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener { _ ->
            currentPage = 1
            requestData(1)
        }

        // The pre-increment means that after page 1, the first load-more asks for page 2 and
        // currentPage holds 2 before the reply arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnLoadMoreListener { _ ->
            requestData(++currentPage)
        }

        requireView().findViewById<TextView>(R.id.tvRun).setOnClickListener {
            // The link comes from Hawk storage under "runOrderLink". If it is missing or empty,
            // the tap does nothing.
            val runOrderLink = Hawk.get<String>("runOrderLink")
            if (!TextUtils.isEmpty(runOrderLink)) {
                startActivity(WebActivity.buildIntent(requireContext(), runOrderLink))
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context)
        adapter = CommonOrderListAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // The adapter passes a tag string and the row's item, and tags not listed below are
        // ignored. Because this is an anonymous function, each `return` inside it only ends this
        // one tap's handling, for example when a needed id is null.
        adapter.onActionClickListener = (fun(tag, itemBean) {
            when (tag) {
                "waimai_topay" -> {
                    // payForWaimai converts the item's amount and payment-time fields into the
                    // extras that ToPayNewActivity reads.
                    payForWaimai(itemBean)
                }
                "pay" -> {
                    startActivity(
                        MallPayActivity.buildIntent(
                            requireContext(),
                            itemBean.order_id,
                            itemBean.amount.toDoubleValue(),
                            itemBean.endPayTime
                        )
                    )
                }
                "run_detail" -> {
                    // A null order_id skips opening the detail screen.
                    RunOrderDetailsActivity.startActivity(activity, itemBean.order_id ?: return)
                }
                "cancel" -> {
                    // The view model reports the outcome through tip and operatorResult. The
                    // observers in initObserver show the message and refresh the list on success.
                    orderOperator.cancelOrder(requireContext(), itemBean.order_id)
                }
                "tang_shi_all" -> {
                    val link = itemBean.link
                    startActivity(WebActivity.buildIntent(requireContext(), link))
                }
                "mall_order_list" -> {
                    startActivity(
                        CommonOrderListActivity.buildIntent(
                            requireContext(),
                            CommonOrderListActivity.ORDER_TYPE_MALL
                        )
                    )
                }
                "confirm" -> {
                    orderOperator.confirmOrder(requireContext(), itemBean.order_id)
                }
                "del" -> {
                    orderOperator.deleteOrder(requireContext(), itemBean.order_id)
                }
                "run_order_list" -> {
                    startActivity(
                        CommonOrderListActivity.buildIntent(
                            requireContext(),
                            CommonOrderListActivity.ORDER_TYPE_RUN
                        )
                    )
                }
                "goShop" -> {
                    val intent = Intent(context, MallShopHomeActivity::class.java)
                    intent.putExtra("shopId", itemBean.shop_id)
                    startActivity(intent)
                }
                "tang_shi_order_list" -> {
                    startActivity(
                        CommonOrderListActivity.buildIntent(
                            requireContext(),
                            CommonOrderListActivity.ORDER_TYPE_TANG_SHI
                        )
                    )
                }
                "waimai_CancleOrder" -> {// 取消订单
                    val order_id = itemBean.order_id ?: return
                    // A non-empty title makes orderConfirm ask for confirmation in a TipDialog
                    // before posting. The reply is handled by the chargeback branch of onSuccess.
                    orderConfirm("取消订单", "client/waimai/order/chargeback", order_id)
                }
                "waimai_CancleOrder2" -> {
                    // 与取消订单共用 chargeback 接口，不弹确认框
                    val order_id = itemBean.order_id ?: return
                    // An empty title makes orderConfirm skip the dialog and post straight to the
                    // same chargeback endpoint.
                    orderConfirm("", "client/waimai/order/chargeback", order_id)
                }
                "waimai_lookevaluate" -> {// 查看外卖评价
                    // A null comment_id means the button does nothing. The delivery type is passed
                    // along with it.
                    val comment_id = itemBean.comment_id ?: return
                    val intent = Intent(context, LookMerchantEvaluationActivity::class.java)
                    intent.putExtra("comment_id", comment_id)
                    intent.putExtra("peitype", itemBean.pei_type)
                    startActivity(intent)
                }
                "run_comment" -> { //跑腿订单的评价不是WEB
                    RunOrderEvaluationActivity.startActivity(activity, itemBean.order_id)
                }
                "run_confirm" -> { //确认收货
                    val order_id = itemBean.order_id
                    // dealWithOrder posts order_id with this fragment as the callback. The
                    // matching onSuccess branch only refreshes the list and does not inspect the
                    // reply body.
                    dealWithOrder("client/paotui/order/confirm", order_id)

                }
                "run_cui" -> {//催单
                    val order_id = itemBean.order_id
                    dealWithOrder("client/paotui/order/cui", order_id)
                }
                "run_cancel" -> {//取消订单
                    // The cancel request is sent only after the dialog's positive button. The
                    // endpoint string here must match the one onSuccess compares against, or the
                    // list will not refresh after cancelling.
                    CallDialog(activity).setMessage("是否确定取消订单")
                        .setTipTitle("取消订单")
                        .setPositiveButton("确定") {
                            val order_id = itemBean.order_id
                            dealWithOrder("client/paotui/order/canel", order_id)
                        }
                        .setNegativeButton("取消", null)
                        .show()
                }
                "run_pay" -> {//去支付
                    // Utils.parseDouble converts the delivery fee text into the amount passed to
                    // ToPayNewActivity for a TO_PAOTUI payment.
                    ToPayNewActivity.startActivity(
                        activity,
                        itemBean.order_id,
                        Utils.parseDouble(itemBean.pei_amount),
                        ToPayNewActivity.TO_PAOTUI
                    )
                }


                "waimai_again" -> {//再来一单
                    // Order of checks: "zhixuan" only posts an EventBus event. "blindbox" routes
                    // to the blind-box page unless order_status is "8". Everything else, including
                    // a blindbox order in status "8", goes to shopCreatOrder.
                    if (itemBean.huodong_type == "zhixuan") {
                        EventBus.getDefault().post(MessageEvent("step_zhixuan_default"))
                    } else if (!itemBean.order_status.equals("8") && itemBean.huodong_type.equals("blindbox")) {
                        //盲盒活动
                        JHRoute.route("${Api.ROUTE_URL}life/waimai/pages/blindBox/index")
                    } else {
                        shopCreatOrder(itemBean)
                    }
                }
                "waimai_confirm" -> {//确认收货
                    val order_id = itemBean.order_id ?: return
                    orderConfirm("确认收货", "client/waimai/order/confirm", order_id)
                }

                "waimai_toevaluate" -> {//评价订单
                    // Evaluation opens only after getDistinctedProducts has built a deduplicated
                    // product list on a background thread.
                    getDistinctedProducts(itemBean)
                }
                "waimai_reminder" -> {//确认催单
                    val order_id = itemBean.order_id ?: return
                    // Confirmed through a TipDialog. On success, onSuccess shows a toast and
                    // refreshes the list.
                    orderConfirm("确认催单", "client/waimai/order/remind", order_id)
                }

                "waimai_kefu" -> {//申请客服
                    val order_id = itemBean.order_id ?: return
                    // Unlike the other waimai branches, a failed reply here only shows the server
                    // message and does not call Utils.exit.
                    orderConfirm("申请客服介入", "client/waimai/order/kefu", order_id)
                }

                "waimai_refundorder" -> {//申请退款
                    val order_id = itemBean.order_id
                    val phone = itemBean.phone
                    // The result returns to onActivityResult under REQUEST_CODE_APPLY_REFUND,
                    // which then calls requsetRefund with the reason the user entered.
                    startActivityForResult(
                        ApplyForRefundActivity.buildIntent(requireContext(), order_id, phone),
                        REQUEST_CODE_APPLY_REFUND
                    )
                }
                "waimai_refund_detail" -> {//跳转退款详情
                    requireContext().startActivity(
                        WebActivity.buildIntent(requireContext(), itemBean.refund_url)
                    )
                }
                "waimai_all", "waimai_order_list" -> {
                    val intent = Intent()
                    // The detail screen depends on MyApplication.MAP: GAODE opens
                    // OrderDetailsActivity and GOOGLE opens OrderDetailsGMSActivity. Both are
                    // given the order id under OrderDetailsActivity.ORDER_ID.
                    if (MyApplication.MAP == Api.GAODE) {
                        intent.setClass(requireContext(), OrderDetailsActivity::class.java)
                    } else if (MyApplication.MAP == Api.GOOGLE) {
                        intent.setClass(requireContext(), OrderDetailsGMSActivity::class.java)
                    }

                    intent.putExtra(OrderDetailsActivity.ORDER_ID, itemBean.order_id)
                    requireContext().startActivity(intent)
                }
                "mall_Detail" -> {
                    // Without link_urls there is no detail page to open, so the tap is ignored.
                    // The same null check guards each link_urls branch below.
                    val linkUrls = itemBean.link_urls ?: return
                    startActivity(
                        WebActivity.buildIntent(requireContext(), linkUrls.order_detail)
                    )
                }
                "comment" -> {
                    val comment_url = itemBean.link_urls?.pingjia ?: return
                    startActivity(
                        WebActivity.buildIntent(requireContext(), comment_url)
                    )
                }
                "refund" -> {
                    val refund_url = itemBean.link_urls?.tuikuan ?: return
                    startActivity(
                        WebActivity.buildIntent(requireContext(), refund_url)
                    )
                }
                "show_code" -> {
                    // The last argument is true only when order_status is "8". number and
                    // pick_end_time are converted from text with the toIntValue and toLongValue
                    // helpers.
                    PickCodeDialog(
                        requireContext(), PickCodeInfo(
                            itemBean.product_name,
                            itemBean.number.toIntValue(),
                            itemBean.stock_name,
                            itemBean.pick_end_time.toLongValue(),
                            itemBean.pick_code,
                            "8" == itemBean.order_status
                        )
                    ).show()
                }
                "show_comment" -> {
                    val evaluation_url = itemBean.link_urls?.cha_pingjia ?: return
                    startActivity(
                        WebActivity.buildIntent(requireContext(), evaluation_url)
                    )
                }
                "refund_rate" -> {
                    //查看退款进度
                    val refund_rate_url = itemBean.link_urls?.tuikuan_info ?: return
                    startActivity(
                        WebActivity.buildIntent(requireContext(), refund_rate_url)
                    )
                }
                "share" -> {
                    // Bargain ("cut") orders open their detail page. Every other order asks the
                    // view model for group-buy data, which arrives through the pintuanInfo
                    // observer and opens showPintuanInfoDialog.
                    if ("cut" == itemBean.from) {
                        val cut_detail_url = itemBean.link_urls?.cut_detail ?: return
                        startActivity(
                            WebActivity.buildIntent(
                                requireContext(),
                                cut_detail_url
                            )
                        )
                    } else {
                        orderOperator.getPintuanInfo(requireContext(), itemBean.order_id)
                    }
                }
                "run_again" -> {
                    //跳转跑腿首页
                    JHRoute.route("${Api.BASE_URL_LZD}shop.example/paotui/pages/index/index")
                }
                "waimai_goShop" -> {
                    // Order-status "8" always opens the shop. In any other status the shop opens
                    // only if the order is not a blindbox one, so a blindbox order in status "3"
                    // does nothing.
                    if (itemBean.shop_id == null) return
                    val intent = Intent(context, ShopActivity::class.java)
                    intent.putExtra(ShopActivity.SHOP_ID, itemBean.shop_id)
                    //盲盒订单仅在状态为 8 时跳转店铺
                    if (itemBean.order_status.equals("8")) {
                        startActivity(intent)
                        return
                    }
                    if (!itemBean.huodong_type.equals("blindbox"))
                        startActivity(intent)
                }
            }
        })
    }

    private fun initObserver() {
        // Observers use the view lifecycle as owner, so they stop once the view is destroyed.
        orderOperator.tip.observe(viewLifecycleOwner, Observer {
            // Skips the toast when the fragment has no context, for example after it has been
            // detached.
            context?.let { it1 -> Toast.makeText(it1, it, Toast.LENGTH_SHORT).show() }
        })
        orderOperator.operatorResult.observe(viewLifecycleOwner, Observer {
            // The comparison with true also treats a null value as no refresh.
            if (it == true) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                    .autoRefresh()
            }
        })
        // Each pintuan value posted by getPintuanInfo opens a new share dialog.
        orderOperator.pintuanInfo.observe(viewLifecycleOwner, {
            showPintuanInfoDialog(it)
        })
    }

    private fun showPintuanInfoDialog(it: PintuanDetailInfoBean) {

        // Casts the context to Activity, which assumes the fragment is hosted by an Activity.
        val activity = context as Activity
        // This is a factory lambda, not a view. ActivityDetailDialog calls it with its own parent
        // so the card is inflated into that container.
        val shareView = getPintuanInfoContentView(it)
        val shareInfo = it.items.share_info
        val dialog = ActivityDetailDialog(activity, shareView, shareInfo)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Returns a builder that inflates the group-buy share card and fills in the picture, title,
     * prices, QR code, activity tag and sharer details from the response items.
     */
    private fun getPintuanInfoContentView(it: PintuanDetailInfoBean): (parent: ViewGroup) -> View =
        { parent ->
            val detailInfoBean = it.items
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.mall_goods_dtail_share_layout, parent, false)
            //设置商品图片
            Utils.LoadStrPicture(
                requireContext(),
                detailInfoBean.photo,
                view.findViewById(R.id.ivGoodsPic)
            )
            //设置商品名称
            view.findViewById<TextView>(R.id.tv_goods_name).text = detailInfoBean.title
            //隐藏商店名称
            view.findViewById<TextView>(R.id.tv_shop_name).visibility = View.GONE

            //设置现价
            view.findViewById<TextView>(R.id.tv_goods_price).text =
                detailInfoBean.huodong_price.moneyFormat()

            //设置原价
            view.findViewById<TextView>(R.id.tv_original_price).text = SpannableStringBuilder().run {
                // The original (max) price gets a strikethrough span, so it appears crossed out
                // next to the activity price.
                append(detailInfoBean.max_price.moneyFormat(), StrikethroughSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            //设置二维码
            detailInfoBean.share_link?.let { shareLink ->
                var shareCodeUrl = shareLink
                // A relative share link is prefixed with Api.ROUTE_URL. When the base ends with
                // "/" and the link starts with "/", one slash is dropped, so "base/" plus "/p"
                // becomes "base/p".
                if (!shareCodeUrl.startsWith("http")) {
                    shareCodeUrl = Api.ROUTE_URL.let {
                        if (it.endsWith("/") && shareCodeUrl.startsWith("/"))
                            it.substring(0, it.length - 1) else it
                    } + shareCodeUrl
                }
                // The full link is encoded as a 400 by 400 QR bitmap. If share_link is null, the
                // QR view is left unchanged.
                view.findViewById<ImageView>(R.id.ivQrCode)
                    .setImageBitmap(CodeUtils.createImage(shareCodeUrl, 400, 400, null))
            }
            //活动类型
            val activityType = getString(R.string.mall_拼团活动)
            view.findViewById<FlowLayout>(R.id.fl_title).apply {
                // Each call of the builder adds a new tag TextView to fl_title in the freshly
                // inflated view.
                TextView(requireContext()).also { textView ->
                    textView.text = activityType
                    textView.setTextColor(Color.WHITE)
                    textView.textSize = 8F
                    textView.setBackgroundResource(R.drawable.mall_bg_activity_tag_shape)
                    addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            //分享的人信息
            detailInfoBean.userinfo?.let { userInfo ->
                //头像
                Utils.LoadCircslPicture(
                    requireContext(),
                    userInfo.face,
                    view.findViewById(R.id.ivCustomerPic)
                )
                //姓名
                view.findViewById<TextView>(R.id.tv_customer_name).text = userInfo.nickname
            }
            view
        }



    @SuppressLint("CheckResult")
    private fun requestData(page: Int) {
        // The request body is only {"page": n}. json.put would only throw for an invalid value,
        // and an Int is always valid.
        val json = JSONObject()
        try {
            json.put("page", page)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtils.postUrlWithBaseResponse(
            context,
            "client/order/index",
            json.toString(),
            true,
            object :
                OnRequestSuccess<BaseResponse<BaseItems<CommonOrderItemBean>>>() {
                override fun onSuccess(
                    url: String?,
                    data: BaseResponse<BaseItems<CommonOrderItemBean>>?
                ) {
                    super.onSuccess(url, data)
                    // Page 1 replaces the list and ends the refresh animation. Any later page
                    // appends to it and ends the load-more animation.
                    if (page == 1) {
                        adapter.clearData()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                            .finishRefresh()
                    } else {

                        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                            .finishLoadMore()
                    }

                    // If the reply has no items, nothing is added, but the adapter is still
                    // notified, so a page-1 reply with no items leaves the list empty.
                    data?.data?.items?.let {
                        adapter.addData(it)
                    }
                    adapter.notifyDataSetChanged()
                }

                // Ends both animations because a failure can follow either gesture. currentPage
                // keeps its incremented value.
                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    e?.printStackTrace()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                        .finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                        .finishLoadMore()
                }
            })
    }

    private fun payForWaimai(itemBean: CommonOrderItemBean) {
        val intent = Intent(activity, ToPayNewActivity::class.java)
        intent.putExtra(ToPayNewActivity.MONEY, itemBean.amount.toDouble())
        intent.putExtra(ToPayNewActivity.ORDER_ID, itemBean.order_id)
        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI)
        // (pay_ltime * 60 + dateline) * 1000, which treats pay_ltime as minutes and dateline as
        // seconds and gives milliseconds. pay_ltime "15" and dateline 1000 give (900 + 1000) *
        // 1000 = 1,900,000.
        intent.putExtra(
            "countdownTime",
            (Utils.parseInt(itemBean.pay_ltime) * 60 + Utils.parseLong(itemBean.dateline)) * 1000
        )
        startActivity(intent)
    }

    /**
     * 点击在来一单  下单
     */
    private fun shopCreatOrder(itemBean: CommonOrderItemBean) {
        // Group-buy orders are not rebuilt into a cart. They open a fixed group-buying page
        // instead.
        if (itemBean.huodong_type == "pintuan") { //拼团活动跳转到拼团页
            requireContext().startActivity(
                WebActivity.buildIntent(
                    requireContext(), "https://shop.example/life/waimai/pages/groupBooking/groupBooking"
                )
            )

        } else {
            // The shop's saved cart is cleared first, so the reorder replaces any earlier
            // selection rather than adding to it.
            SaveCommodityUtils.clearShopCart(itemBean.shop_id)
            val products = itemBean.products
            // Reordering requires exactly one product group. An empty list, a null list or several
            // groups show an error toast and stop.
            if (products == null || products.size != 1) {
                Toast.makeText(context, R.string.mall_程序出错, Toast.LENGTH_SHORT).show()
                return
            }
            val model = ArrayList<ProductModle>()
            // Only products whose huangou_id parses to 0 or less are copied into the reorder list.
            for (product in products[0].product) {
                //跳过换购商品
                if (Utils.parseInt(product.huangou_id) > 0) continue
                model.add(product)
            }
            val intent = Intent(activity, ShopActivity::class.java)
            intent.putExtra(ShopActivity.SHOP_ID, itemBean.shop_id)
            // ShopActivity receives the filtered products under ORDER_AGAIN as a Serializable
            // ArrayList.
            intent.putExtra(ShopActivity.ORDER_AGAIN, model as Serializable)
            startActivity(intent)
        }

    }

    /**
     * 进入评论页面
     */
    @SuppressLint("CheckResult")
    private fun getDistinctedProducts(itemBean: CommonOrderItemBean) {

        // Orders with no product groups do nothing.
        if (itemBean.products == null || itemBean.products.size == 0) return
        // Flattens every non-empty group into a single stream and keeps the first product for each
        // product_id. Groups [A,B] and [B,C] give [A,B,C]. The work runs on the io scheduler, and
        // the result is delivered on the main thread.
        Observable.fromIterable(itemBean.products)
            .filter { it.product != null && it.product.size > 0 }
            .flatMap { Observable.fromIterable(it.product) }
            .distinct { t ->
                t.product_id
            }.toList { ArrayList<ProductModle>() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { products ->
                goToEvaluation(products, itemBean)
            }
    }

    private fun goToEvaluation(
        productModles: ArrayList<ProductModle>,
        itemBean: CommonOrderItemBean
    ) {
        // Logs each product name under the "TAG" tag at error level.
        productModles.forEach {
            Log.e("TAG", "goToEvaluation: ${it.product_name}")
        }

        // Copies the shop, time, point and delivery fields from the order item into the bean, with
        // the deduplicated products in place of the item's own list.
        var evaluation = MerchantEvaluationActivity.OrderInfoBean().let {
            it.shop_logo = itemBean.shop_logo
            it.shop_title = itemBean.shop_title
            it.products = productModles
            it.time = itemBean.time
            it.order_id = itemBean.order_id
            it.spend_number = itemBean.spend_number
            it.jifen_total = itemBean.jifen_total
            it.pei_type = itemBean.pei_type
            it
        }
        val intent = Intent(context, MerchantEvaluationActivity::class.java)
        // MerchantEvaluationActivity reads this bean under the "model" key.
        intent.putExtra("model", evaluation as Serializable)
        startActivity(intent)

    }

    /**
     * Posts order_id and reason to the payback endpoint through its own callback, not through this
     * fragment's onSuccess. A null reason shows a toast and sends nothing.
     */
    private fun requsetRefund(orderId: String, reason: String?) {
        if (reason == null) {
            ToastUtil.show("理由不能为空！")
            return
        }
        try {
            val json = JSONObject()
            json.put("order_id", orderId)
            json.put("reason", reason)
            HttpUtils.postUrl(
                activity,
                "client/waimai/order/payback",
                json.toString(),
                true,
                object : OnRequestSuccessCallback {
                    override fun onSuccess(url: String, s: String) {
                        // An error code of "0" means success: the server message is shown and the
                        // list refreshed. Any other code only shows the message.
                        val sharedResponse = Gson().fromJson(s, SharedResponse::class.java)
                        if ("0" == sharedResponse.error) {
                            ToastUtil.show(sharedResponse.message)
                            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                                .autoRefresh()
                        } else {
                            ToastUtil.show(sharedResponse.message)
                        }
                    }

                    override fun onBeforeAnimate() {}
                    override fun onErrorAnimate() {}
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A cancelled refund screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_APPLY_REFUND -> {
                    data ?: return
                    val reason = data.getStringExtra("reason")
                    // The refund screen must return both "orderId" and "reason". If either is
                    // missing, no request is made.
                    val orderId = data.getStringExtra("orderId") ?: return
                    reason ?: return
                    requsetRefund(orderId, reason)
                }
                else -> {
                    //非此Fragment请求 不处理
                }
            }
        }
    }

    /**
     * An empty title posts at once. Otherwise the title becomes the TipDialog message, and only
     * the positive button sends the request. The negative button just closes the dialog.
     */
    private fun orderConfirm(title: String, api: String, orderId: String) {
        if (TextUtils.isEmpty(title)) {
            dealWithOrder(api, orderId)
            return
        }
        val tipDialog =
            TipDialog(context, object : TipDialog.setTipDialogCilck {
                override fun setPositiveListener() {
                    dealWithOrder(api, orderId)

                }

                override fun setNegativeListener() {
                }
            })
        tipDialog.setMessage(title)
        // The callback receives the dialog's two button TextViews and sets their labels to confirm
        // and cancel.
        tipDialog.setSettextcolor { t, t1 ->
            t.text = "确认"
            t1.text = "取消"
        }
        tipDialog.show()
    }


    /**
     * Sends {"order_id": id} to the given endpoint with this fragment as the callback, so the
     * reply reaches onSuccess below with the same URL string.
     */
    private fun dealWithOrder(api: String, orderId: String) {
        try {
            val json = JSONObject()
            json.put("order_id", orderId)
            val s = json.toString()
            HttpUtils.postUrl(activity, api, s, true, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Required by OnRequestSuccessCallback. No loading animation is shown for these requests.
     */
    override fun onBeforeAnimate() {
    }

    override fun onErrorAnimate() {
    }

    /**
     * Each branch matches an exact endpoint string passed to dealWithOrder. For the waimai
     * branches, an error code of "0" means success. A non-zero code calls Utils.exit with that
     * code and shows the server message, except in the kefu branch, which only shows the message.
     */
    override fun onSuccess(url: String, s: String?) {
        val gson = Gson()
        // Cancellation replies refresh the list on success without a toast.
        if ("client/waimai/order/chargeback" == url) {
            //取消订单
            val sharedResponse = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == sharedResponse.error) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                    .autoRefresh()
            } else {
                Utils.exit(activity, sharedResponse.error)
                ToastUtil.show(sharedResponse.message)
            }
        }
        if ("client/waimai/order/remind" == url) { //确认催单
            val sharedResponse = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == sharedResponse.error) {
                ToastUtil.show("催单成功")
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                    .autoRefresh()
            } else {
                Utils.exit(activity, sharedResponse.error)
                ToastUtil.show(sharedResponse.message)
            }
        }
        if ("client/waimai/order/confirm" == url) { //确认收货
            val sharedResponse = gson.fromJson(s, SharedResponse::class.java)
            if ("0" == sharedResponse.error) {
                ToastUtil.show(sharedResponse.message)
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                    .autoRefresh()

            } else {
                Utils.exit(activity, sharedResponse.error)
                ToastUtil.show(sharedResponse.message)
            }
        }
        if ("client/waimai/order/kefu" == url) { // 申请客服
            val sharedResponse =
                gson.fromJson(s, SharedResponse::class.java)
            if ("0" == sharedResponse.error) {
                ToastUtil.show("申请成功耐心等待！")
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                    .autoRefresh()
            } else {
                ToastUtil.show(sharedResponse.message)
            }
        }

        // The run-order branches refresh the list on any reply, without parsing the body.
        if ("client/paotui/order/confirm" == url) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
        if ("client/paotui/order/canel" == url) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
        if ("client/paotui/order/cui" == url) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
    }

    companion object {
        /**
         * Request code shared by startActivityForResult in the refund action and the check in
         * onActivityResult.
         */
        const val REQUEST_CODE_APPLY_REFUND = 18
    }
}
