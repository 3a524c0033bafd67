/*
 * Shows one delivery order loaded by its id and lets the user act on it. initView finds the views
 * through the overridable getLayoutId and bindViews, registers with EventBus, and wires
 * pull-to-refresh and retry to requestDetail; initData reads the id and starts the first load.
 * Each successful load replaces detail, and bindDetail redraws every section from it, so the
 * screen's data lives only in orderId and detail. Which buttons appear depends only on show_btn
 * flags. A click either posts through confirmThen and dealWithOrder, which reload on success, or
 * opens another screen with fields taken from detail.
 */
package com.dorronor.waimai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.classic.common.MultipleStatusView;
import com.coorchice.library.SuperTextView;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.ListViewForListView;
import com.dorronor.mall.ToastUtil;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.CallDialog;
import com.dorronor.waimai.dialog.CallPhoneDialog;
import com.dorronor.waimai.dialog.ComplainDialog;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.model.ShareItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.iwgang.countdownview.CountdownView;

/**
 * Delivery order details (extra ORDER_ID) from client/waimai/order/detail: status and its log,
 * pay countdown, rider, shop and products, fees and discounts, delivery and order info, and the
 * action buttons the server's show_btn map switches on (pay, cancel, hurry, confirm, refund,
 * customer service, evaluate, refund progress, order again). Actions call the same order
 * endpoints as the order list and reload the details. This screen has no map; the Google-map
 * variant OrderDetailsGMSActivity adds the rider's position.
 */
public class OrderDetailsActivity extends SwipeBaseActivity {

    /**
     * Request code for ApplyForRefundActivity; onActivityResult posts the returned reason to the
     * payback endpoint.
     */
    private static final int REQUEST_CODE_APPLY_REFUND = 18;
    /**
     * pei_type of a self pick-up order. It switches the confirm label, hides the address, allows
     * the pick-code button and sets the delivery mode text.
     */
    private static final String PEI_TYPE_ZITI = "3";

    TextView tvTitle;
    Toolbar toolbar;
    TextView tvOrderStatus;
    LinearLayout mLayOrderDescription;
    SuperTextView stvFour;
    SuperTextView stvThree;
    SuperTextView stvTwo;
    SuperTextView stvOne;
    TextView tvStaff;
    ImageView ivStaffCall;
    RelativeLayout rlStaffInfo;
    TextView tvShopName;
    LinearLayout llShopName;
    LinearLayout llAllcomm;
    TextView tvDeliveryPrices;
    TextView tvPackingPrices;
    ListViewForListView mYouhuiListview;
    TextView tvDeliveryTime;
    TextView tvDeliveryAddress;
    TextView tvDeliveryMode;
    LinearLayout llDelivery;
    TextView tvOrderNum;
    TextView tvOrderPayway;
    TextView tvOrderTime;
    TextView tvOrderNote;
    ImageView ivSaoma;
    ImageView ivRedbag;
    ImageView ivCall;
    ImageView ivComplain;
    SuperTextView StvSeven;
    SuperTextView StvEight;
    SuperTextView STvFive;
    SuperTextView mStvSix;
    SuperTextView mTvagain;
    MultipleStatusView multiplestatusview;
    CountdownView countdownView;
    LinearLayout lat_delivery_address;
    TextView persongUser;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView tvYouhui;
    TextView tvTotalPrice;

    /**
     * Read from the intent in initData and sent with every detail request.
     */
    protected String orderId;
    /**
     * The last loaded details; null before the first success, and onClick ignores every click
     * until then.
     */
    protected OrderDetail detail;

    /**
     * Subclasses may return another layout; bindViews then still needs the same ids to be present
     * in it.
     */
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    /**
     * Finds the views and routes the action views to onClick.
     */
    protected void bindViews() {
        tvTitle = findViewById(R.id.tv_title);
        toolbar = findViewById(R.id.toolbar);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        mLayOrderDescription = findViewById(R.id.order_description);
        stvFour = findViewById(R.id.stv_four);
        stvThree = findViewById(R.id.stv_three);
        stvTwo = findViewById(R.id.stv_two);
        stvOne = findViewById(R.id.stv_one);
        tvStaff = findViewById(R.id.tv_staff);
        ivStaffCall = findViewById(R.id.iv_staff_call);
        rlStaffInfo = findViewById(R.id.rl_staff_info);
        tvShopName = findViewById(R.id.tv_shop_name);
        llShopName = findViewById(R.id.ll_shop_name);
        llAllcomm = findViewById(R.id.ll_allcomm);
        tvDeliveryPrices = findViewById(R.id.tv_delivery_prices);
        tvPackingPrices = findViewById(R.id.tv_packing_prices);
        mYouhuiListview = findViewById(R.id.youhui);
        tvDeliveryTime = findViewById(R.id.tv_delivery_time);
        tvDeliveryAddress = findViewById(R.id.tv_delivery_address);
        tvDeliveryMode = findViewById(R.id.tv_delivery_mode);
        llDelivery = findViewById(R.id.ll_delivery);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvOrderPayway = findViewById(R.id.tv_order_payway);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvOrderNote = findViewById(R.id.tv_order_note);
        ivSaoma = findViewById(R.id.iv_saoma);
        ivRedbag = findViewById(R.id.iv_redbag);
        ivCall = findViewById(R.id.iv_call);
        ivComplain = findViewById(R.id.iv_complain);
        StvSeven = findViewById(R.id.StvSeven);
        StvEight = findViewById(R.id.StvEight);
        STvFive = findViewById(R.id.Stvfive);
        mStvSix = findViewById(R.id.StvSix);
        mTvagain = findViewById(R.id.again);
        multiplestatusview = findViewById(R.id.multiplestatusview);
        countdownView = findViewById(R.id.countdown);
        lat_delivery_address = findViewById(R.id.lat_delivery_address);
        persongUser = findViewById(R.id.personguser);
        mSwipeRefreshLayout = findViewById(R.id.SwipeRefreshLayout);
        tvYouhui = findViewById(R.id.tv_youhui);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        // Every view listed here must exist in the layout. findViewById returns null for a missing
        // id, and setOnClickListener would then throw.
        View[] clickable = {tvOrderStatus, stvFour, stvThree, stvTwo, stvOne, ivStaffCall, llShopName,
                ivSaoma, ivRedbag, ivCall, ivComplain, StvSeven, StvEight, STvFive, mStvSix, mTvagain};
        for (View view : clickable) {
            // All these views share one handler, which dispatches on the view id.
            view.setOnClickListener(this::onClick);
        }
    }

    @Override
    protected void initView() {
        // The status bar text color is set before the content view is inflated.
        Utils.setStatusBarTextColor(getWindow());
        setContentView(getLayoutId());
        bindViews();
        // Registered here and unregistered in onDestroy, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().register(this);
        tvTitle.setText("订单详情");
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The status log starts collapsed; a tap on the status shows or hides it.
        mLayOrderDescription.setVisibility(View.GONE);
        // Both a pull and the error view's retry reload the full details.
        mSwipeRefreshLayout.setOnRefreshListener(this::requestDetail);
        multiplestatusview.setOnRetryClickListener(v -> requestDetail());
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra(ORDER_ID);
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A WeChat payment finished elsewhere; the status has changed.
     */
    @Subscribe
    public void onMessageEvent(RefreshEvent event) {
        // Only this message triggers a reload; any other RefreshEvent is ignored.
        if ("weixin_pay_success".equals(event.getmMsg())) {
            requestDetail();
        }
    }

    protected void requestDetail() {
        try {
            JSONObject json = new JSONObject();
            json.put("order_id", orderId);
            HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/detail", json.toString(), false,
                    new OnRequestSuccess<BaseResponse<OrderDetail>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<OrderDetail> data) {
                            // The refresh spinner stops on both the success path and the error
                            // path.
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A response without data counts as a failure too, and the error view
                            // with its retry is shown.
                            if (data == null || data.error != 0 || data.data == null) {
                                Utils.exit(OrderDetailsActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                multiplestatusview.showError();
                                return;
                            }
                            // detail is replaced before binding, so clicks from now on act on the
                            // fresh data.
                            detail = data.data;
                            multiplestatusview.showContent();
                            bindDetail(detail);
                        }

                        @Override
                        public void onErrorAnimate() {
                            // A request failure shows the error view, so the user can retry.
                            mSwipeRefreshLayout.setRefreshing(false);
                            multiplestatusview.showError();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindDetail(OrderDetail d) {
        tvOrderStatus.setText(d.order_status_label);
        bindStatusLog(d);
        bindCountdown(d);
        bindButtons(d);
        boolean ziti = PEI_TYPE_ZITI.equals(d.pei_type);
        // The rider part shows once a rider has taken the order.
        boolean hasStaff = d.staff != null && !TextUtils.isEmpty(d.staff.name);
        rlStaffInfo.setVisibility(hasStaff ? View.VISIBLE : View.GONE);
        tvStaff.setVisibility(hasStaff ? View.VISIBLE : View.GONE);
        ivStaffCall.setVisibility(hasStaff ? View.VISIBLE : View.GONE);
        if (hasStaff) {
            tvStaff.setText(String.format("骑手：%s  %s", d.staff.name, d.staff.mobile == null ? "" : d.staff.mobile));
        }
        tvShopName.setText(d.shop_title);
        bindProducts(d.products);
        tvDeliveryPrices.setText(formatMoney(d.freight));
        tvPackingPrices.setText(formatMoney(d.package_price));
        // Each discount becomes one row: its title, two spaces, a minus sign and its formatted
        // amount.
        List<String> youhuiRows = new ArrayList<>();
        if (d.youhui != null) {
            for (Youhui youhui : d.youhui) {
                youhuiRows.add(String.format("%s  -%s", youhui.title, formatMoney(youhui.amount)));
            }
        }
        mYouhuiListview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, youhuiRows));
        // The discount list is hidden when the order has no discounts.
        mYouhuiListview.setVisibility(youhuiRows.isEmpty() ? View.GONE : View.VISIBLE);
        tvYouhui.setText(String.format("已优惠%s", formatMoney(d.youhui_total)));
        tvTotalPrice.setText(String.format("实付%s", formatMoney(d.amount)));
        tvDeliveryTime.setText(TextUtils.isEmpty(d.pei_time_label) ? "尽快送达" : d.pei_time_label);
        tvDeliveryMode.setText(ziti ? "到店自提" : d.pei_type_label);
        // A self pick-up order has no address or receiver to show.
        lat_delivery_address.setVisibility(ziti ? View.GONE : View.VISIBLE);
        tvDeliveryAddress.setText(String.format("%s%s", nonNull(d.addr), nonNull(d.house)));
        persongUser.setText(String.format("%s  %s", nonNull(d.contact), nonNull(d.mobile)));
        tvOrderNum.setText(d.order_id);
        tvOrderPayway.setText(d.pay_label);
        // dateline is in seconds and may come as a decimal string. It is parsed, then truncated,
        // and a value of 0 or less leaves the time blank.
        long dateline = (long) Utils.parseDouble(d.dateline);
        tvOrderTime.setText(dateline > 0 ? Utils.convertDate(dateline, null) : "");
        tvOrderNote.setText(TextUtils.isEmpty(d.intro) ? "无" : d.intro);
        // The pick-code button needs both a self pick-up order and a non-empty code.
        ivSaoma.setVisibility(ziti && !TextUtils.isEmpty(d.pick_code) ? View.VISIBLE : View.GONE);
        // The button shows only when hongbao_share is non-null and has a link, which the iv_redbag
        // click relies on when it reads its fields.
        ivRedbag.setVisibility(d.hongbao_share != null && !TextUtils.isEmpty(d.hongbao_share.link) ? View.VISIBLE : View.GONE);
    }

    /**
     * The status history, newest first; it opens and closes with a tap on the status.
     */
    private void bindStatusLog(OrderDetail d) {
        // Old rows are removed first, so a reload does not append a second copy of the log.
        mLayOrderDescription.removeAllViews();
        if (d.order_log == null) {
            return;
        }
        for (OrderLog log : d.order_log) {
            TextView row = new TextView(this);
            long time = (long) Utils.parseDouble(log.dateline);
            row.setText(String.format("%s  %s", time > 0 ? Utils.convertDate(time, null) : "", log.log));
            row.setTextSize(13);
            // Padding given in raw pixels, not dp.
            row.setPadding(0, 6, 0, 6);
            mLayOrderDescription.addView(row);
        }
    }

    /**
     * An unpaid order counts down pay_ltime minutes from its dateline; at zero the details reload.
     */
    private void bindCountdown(OrderDetail d) {
        long leftMs = 0;
        // The countdown only runs when the pay button flag is on. For example, pay_ltime 15, a
        // dateline 300 s in the past: 15 × 60 × 1000 − 300 × 1000 = 600000 ms, so 10 minutes are
        // left. Past the limit the value is negative and the view is hidden.
        if (isOn(d.show_btn, "endtime")) {
            long minutes = Utils.parseInt(d.pay_ltime);
            long dateline = (long) Utils.parseDouble(d.dateline);
            leftMs = minutes * 60 * 1000 - (new Date().getTime() - dateline * 1000);
        }
        if (leftMs > 0) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.start(leftMs);
            // At zero the details reload and are redrawn with the status the server then reports.
            countdownView.setOnCountdownEndListener(cv -> requestDetail());
        } else {
            // Stopping first keeps a countdown started by an earlier bind from firing a reload
            // after it has been hidden.
            countdownView.stop();
            countdownView.setVisibility(View.GONE);
        }
    }

    private void bindButtons(OrderDetail d) {
        HashMap<String, String> btn = d.show_btn;
        // Keyed by "endtime", the same flag that starts the countdown, so paying and the timer
        // appear together.
        showButton(stvOne, "去支付", isOn(btn, "endtime"));
        showButton(stvTwo, "取消订单", isOn(btn, "canel"));
        showButton(stvThree, "催单", isOn(btn, "cui"));
        // The flag is the same for both kinds of order; only the label depends on self pick-up.
        showButton(stvFour, PEI_TYPE_ZITI.equals(d.pei_type) ? "确认自提" : "确认送达", isOn(btn, "confirm"));
        showButton(STvFive, "申请退款", isOn(btn, "payback"));
        showButton(mStvSix, "申请客服介入", isOn(btn, "admin"));
        showButton(StvSeven, "评价", isOn(btn, "comment"));
        showButton(StvEight, "退款进度", isOn(btn, "refund_detail"));
        showButton(mTvagain, "再来一单", isOn(btn, "again"));
    }

    /**
     * The text is set even when the button is hidden, so every button is refreshed on each bind.
     */
    private static void showButton(TextView button, String text, boolean visible) {
        button.setText(text);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the exact string "1" switches a button on.
     */
    private static boolean isOn(HashMap<String, String> btn, String key) {
        return btn != null && "1".equals(btn.get(key));
    }

    private void bindProducts(List<Product> products) {
        // Rows are cleared first, for the same reason as the status log.
        llAllcomm.removeAllViews();
        if (products == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Product product : products) {
            View row = inflater.inflate(R.layout.item_product_layout, llAllcomm, false);
            Utils.LoadStrPicture(this, "" + product.photo, (ImageView) row.findViewById(R.id.iv_product_phonto));
            ((TextView) row.findViewById(R.id.tv_name)).setText(product.product_name);
            ((TextView) row.findViewById(R.id.tv_count)).setText(String.format("x%s", product.product_number));
            ((TextView) row.findViewById(R.id.tv_price)).setText(formatMoney(product.product_price));
            TextView original = row.findViewById(R.id.tv_original_price);
            // The struck-through old price shows only when oldprice parses higher than the price,
            // for example 20 against 15.
            boolean discounted = Utils.parseDouble(product.oldprice) > Utils.parseDouble(product.product_price);
            original.setVisibility(discounted ? View.VISIBLE : View.GONE);
            original.setText(formatMoney(product.oldprice));
            // setFlags replaces all paint flags with strike-through plus anti-aliasing.
            original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            llAllcomm.addView(row);
        }
    }

    private static String formatMoney(String value) {
        // The amount string is parsed to a double, formatted by the shared number format and
        // prefixed with the yuan sign.
        return "￥" + NumberFormatUtils.getNumberFormat().format(Utils.parseDouble(value));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public void onClick(View view) {
        // Clicks before the first successful load do nothing, including the status log toggle.
        if (detail == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_order_status) {
            mLayOrderDescription.setVisibility(mLayOrderDescription.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.stv_one) {
            // The amount is parsed from its string and passed with the delivery order type.
            ToPayNewActivity.startActivity(this, detail.order_id, Utils.parseDouble(detail.amount),
                    ToPayNewActivity.TO_WAIMAI);
            // The pay screen opens the details again when it is left.
            finish();
        } else if (id == R.id.stv_two) {
            // The endpoint is posted only after the positive button of the confirmation dialog.
            confirmThen("取消订单", "是否确定取消订单", "client/waimai/order/chargeback");
        } else if (id == R.id.stv_three) {
            confirmThen("催单", "确认催单", "client/waimai/order/remind");
        } else if (id == R.id.stv_four) {
            confirmThen(PEI_TYPE_ZITI.equals(detail.pei_type) ? "确认自提" : "确认送达", "确认已收到商品", "client/waimai/order/confirm");
        } else if (id == R.id.Stvfive) {
            // The refund screen gets the order id and the shop phone, with a missing phone turned
            // into an empty string; its reason comes back through onActivityResult.
            startActivityForResult(ApplyForRefundActivity.buildIntent(this, detail.order_id, nonNull(detail.shop_phone)),
                    REQUEST_CODE_APPLY_REFUND);
        } else if (id == R.id.StvSix) {
            confirmThen("申请客服介入", "确认申请客服介入", "client/waimai/order/kefu");
        } else if (id == R.id.StvSeven) {
            goToEvaluation();
        } else if (id == R.id.StvEight) {
            // Nothing happens when the server gave no refund URL.
            if (!TextUtils.isEmpty(detail.refund_url)) {
                startActivity(WebActivity.buildIntent(this, detail.refund_url));
            }
        } else if (id == R.id.again) {
            orderAgain();
        } else if (id == R.id.ll_shop_name) {
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra(ShopActivity.SHOP_ID, detail.shop_id);
            startActivity(intent);
        } else if (id == R.id.iv_staff_call) {
            if (detail.staff != null && !TextUtils.isEmpty(detail.staff.mobile)) {
                // The dialog shows the rider's number, and its positive button opens the dialer
                // with it.
                new CallDialog(this).setTipTitle("联系骑手").setMessage(detail.staff.mobile)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("呼叫", v -> dial(detail.staff.mobile)).show();
            }
        } else if (id == R.id.iv_call) {
            // The rider's phone is passed as null when no rider is assigned.
            new CallPhoneDialog(this, detail.shop_phone, detail.staff == null ? null : detail.staff.mobile,
                    detail.kefu_phone).show();
        } else if (id == R.id.iv_complain) {
            ComplainDialog complainDialog = new ComplainDialog(this);
            // The dialog's "compainstaff" type becomes a staff complaint; any other type becomes a
            // shop complaint.
            complainDialog.setOnCallPhoneListener(type -> complain("compainstaff".equals(type) ? "staff" : "shop"));
            complainDialog.show();
        } else if (id == R.id.iv_saoma) {
            new AlertDialog.Builder(this).setTitle("取餐码").setMessage(detail.pick_code)
                    .setPositiveButton("知道了", null).show();
        } else if (id == R.id.iv_redbag) {
            ShareItem item = new ShareItem();
            item.setTitle(detail.hongbao_share.title);
            item.setDescription(detail.hongbao_share.desc);
            item.setUrl(detail.hongbao_share.link);
            item.logo = detail.hongbao_share.logo;
            item.setREImageRocs(R.mipmap.ic_launcher);
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setItem(item);
            shareDialog.show();
        }
    }

    private void dial(String phone) {
        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }

    private void confirmThen(String title, String message, String api) {
        new CallDialog(this).setTipTitle(title).setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", v -> dealWithOrder(api, null))
                .show();
    }

    /**
     * Posts one of the order actions, then shows the server's message and reloads.
     */
    private void dealWithOrder(String api, JSONObject extra) {
        try {
            // A passed-in object is reused, and order_id is added to it.
            JSONObject json = extra == null ? new JSONObject() : extra;
            json.put("order_id", detail.order_id);
            HttpUtils.postUrlWithBaseResponse(this, api, json.toString(), true,
                    new OnRequestSuccess<BaseResponse<Object>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<Object> data) {
                            if (data == null || data.error != 0) {
                                Utils.exit(OrderDetailsActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                return;
                            }
                            // An empty message shows no toast, but the details still reload.
                            if (!TextUtils.isEmpty(data.message)) {
                                ToastUtil.show(data.message);
                            }
                            // Reloading brings the buttons and status in line with the new server
                            // state.
                            requestDetail();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void complain(String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            // The complaint body carries the type and, added by dealWithOrder, the order id.
            dealWithOrder("client/waimai/order/complaint", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the evaluation with the order's products, each product once.
     */
    private void goToEvaluation() {
        ArrayList<ProductModle> products = new ArrayList<>();
        // LinkedHashSet keeps the first occurrence in order. For example, product ids 5, 8, 5 give
        // two rows, 5 then 8.
        Set<String> seen = new LinkedHashSet<>();
        if (detail.products != null) {
            for (Product product : detail.products) {
                if (seen.add(product.product_id)) {
                    ProductModle modle = new ProductModle();
                    modle.product_id = product.product_id;
                    modle.product_name = product.product_name;
                    modle.huangou_id = product.huangou_id;
                    products.add(modle);
                }
            }
        }
        MerchantEvaluationActivity.OrderInfoBean info = new MerchantEvaluationActivity.OrderInfoBean();
        info.shop_logo = detail.shop_logo;
        info.shop_title = detail.shop_title;
        info.products = products;
        info.time = detail.dateline;
        info.order_id = detail.order_id;
        info.spend_number = detail.spend_number;
        info.jifen_total = detail.jifen_total;
        info.pei_type = detail.pei_type;
        Intent intent = new Intent(this, MerchantEvaluationActivity.class);
        // The cast picks the Serializable overload of putExtra.
        intent.putExtra("model", (Serializable) info);
        startActivity(intent);
    }

    /**
     * Clears the shop's cart and opens the shop with the order's products (exchange-buy items
     * left out) to add them again.
     */
    private void orderAgain() {
        // The shop's cart is cleared before the shop opens, and the product list goes along under
        // ORDER_AGAIN.
        SaveCommodityUtils.clearShopCart(detail.shop_id);
        ArrayList<ProductModle> model = new ArrayList<>();
        if (detail.products != null) {
            for (Product product : detail.products) {
                // A huangou_id that parses to 3 is skipped; one that parses to 0 is kept.
                if (Utils.parseInt(product.huangou_id) > 0) {
                    continue;
                }
                ProductModle modle = new ProductModle();
                modle.product_id = product.product_id;
                modle.product_name = product.product_name;
                modle.huangou_id = product.huangou_id;
                modle.product_number = product.product_number;
                model.add(modle);
            }
        }
        Intent intent = new Intent(this, ShopActivity.class);
        intent.putExtra(ShopActivity.SHOP_ID, detail.shop_id);
        intent.putExtra(ShopActivity.ORDER_AGAIN, (Serializable) model);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // detail is required because dealWithOrder reads its order_id.
        if (requestCode == REQUEST_CODE_APPLY_REFUND && resultCode == RESULT_OK && data != null && detail != null) {
            String reason = data.getStringExtra("reason");
            // An empty reason shows a toast, and nothing is posted.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.show("理由不能为空！");
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("reason", reason);
                dealWithOrder("client/waimai/order/payback", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** data of client/waimai/order/detail. */
    public static class OrderDetail {
        public String order_id;
        public String order_status;
        public String order_status_label;
        public List<OrderLog> order_log;
        public String shop_id;
        public String shop_title;
        public String shop_logo;
        public String shop_phone;
        public String kefu_phone;
        public List<Product> products;
        public String freight;
        public String package_price;
        public List<Youhui> youhui;
        public String youhui_total;
        public String amount;
        public String pei_type;
        public String pei_type_label;
        public String pei_time_label;
        public String contact;
        public String mobile;
        public String addr;
        public String house;
        public String pay_label;
        public String dateline;
        public String pay_ltime;
        public String intro;
        public String pick_code;
        public String refund_url;
        public String spend_number;
        public String jifen_total;
        public Staff staff;
        /**
         * Maps a button key to its flag; isOn treats only "1" as on.
         */
        public HashMap<String, String> show_btn;
        public HongbaoShare hongbao_share;
    }

    public static class OrderLog {
        public String log;
        public String dateline;
    }

    public static class Product {
        public String product_id;
        public String product_name;
        public String product_number;
        public String product_price;
        public String oldprice;
        public String photo;
        public String huangou_id;
    }

    public static class Youhui {
        public String title;
        public String amount;
    }

    public static class Staff {
        public String name;
        public String mobile;
        public String lat;
        public String lng;
    }

    public static class HongbaoShare {
        public String title;
        public String desc;
        public String link;
        public String logo;
    }
}
