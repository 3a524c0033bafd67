/*
 * Drives the confirm screen for a quick delivery order, from loading the draft to handing payment
 * off to an order-details screen. requestOrder fetches the draft order, and its reply fills the
 * address, the delivery-time picker, the goods list and the totals; EventBus REFRESH_ADAPTER
 * messages recompute the totals from the shared static dataList as quantities change. Tapping pay
 * sends CreateOrder, and its reply opens PaymentDialog, whose choice posts a payment request. Both
 * replies come back through this activity's onSuccess, keyed by endpoint path. Every successful
 * path ends in enterOrderDetails, which picks a details screen by map provider and finishes this
 * one.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.model.Response_WaiMai_CreateOrder;
import com.dorronor.common.model.Response_WaiMai_PayOrder;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ProgressDialogUtil;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.common.widget.ClearEditText;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.FastDeliveryOrderGoodsAdapter;
import com.dorronor.waimai.adapter.ServerTimeLeftAdapter;
import com.dorronor.waimai.adapter.ServerTimeRightAdapter;
import com.dorronor.waimai.dialog.FastNewGuiGeDialog;
import com.dorronor.waimai.dialog.PaymentDialog;
import com.dorronor.waimai.fragment.WaiMai_HomeFragment;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;
import com.dorronor.waimai.model.FastDeliveryOrder;
import com.dorronor.waimai.model.MessageEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastConfirmOrderActivity extends PayActivity implements OnRequestSuccessCallback {

    /**
     * Message posted on EventBus after a friend-pay order is handed to the web page, alongside the
     * home fragment's shop refresh message.
     */
    public static final String EVENT_BUS_ORDER_SUBMITTED = "orderSubmitted";

    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;
    @BindView(R.id.tv_tobePaid)
    TextView tvTobePaid;
    @BindView(R.id.tv_toPay)
    TextView tvToPay;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    private FastDeliveryOrder confirmOrder;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Replaced wholesale with the server's product list in requestOrder; getFormatProducts builds
     * the order lines from it, so whatever quantities it holds at pay time are what gets
     * submitted.
     */
    public static List<FastDeliveryOrder.DataBean.ProductListsBean> dataList=new ArrayList<>();
    /**
     * An EventBus MessageEvent carrying exactly this text makes onMessageEvent recount the goods
     * and recompute every total.
     */
    public static String REFRESH_ADAPTER="REFRESH_ADAPTER";
    public static String REFRESH_DATA="REFRESH_DATA";


    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.ll_service_time)
    LinearLayout llServiceTime;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.et_message)
    ClearEditText etMessage;
    @BindView(R.id.ll_shop_name)
    LinearLayout llShopName;
    @BindView(R.id.layout_add_specs)
    LinearLayout layoutAddSpecs;
    @BindView(R.id.ll_baohu)
    LinearLayout llBaohu;
    @BindView(R.id.sc_button)
    TextView scButton;


    private List<FastDeliveryOrder.DataBean.DayDatesBean> day_dates;
    private FastDeliveryOrder.DataBean.SetTimeDateBean setTimeDate;
    private View serviceTimeView;
    @BindView(com.heshi.waimai.R.id.content_view)
    RelativeLayout contentView;
    @BindView(com.heshi.waimai.R.id.iv_back)
    ImageView ivBack;

    @BindView(com.heshi.waimai.R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.bottomsheet)
    BottomSheetLayout bottomsheet;
    private StringBuffer stringBuffer;
    @BindView(com.heshi.waimai.R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.cl_address)
    ConstraintLayout clAddress;
    @BindView(com.heshi.waimai.R.id.list_goods)
    LRecyclerView listGoods;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_subtotal)
    TextView tvSubtotal;
    @BindView(R.id.tv_delivery_fee)
    TextView tvDeliveryFee;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_timeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_bag)
    TextView tv_bag;


    private List<String> leftTime;
    private List<String> rightTime;
    private ImageView ivServerTimeClose;

    private ListView leftList;
    private ListView rightList;

    private ServerTimeLeftAdapter leftAdapter;
    private ServerTimeRightAdapter rightAdapter;


    /**
     * Payment method code chosen in PaymentDialog; the payment reply branches on it ("money",
     * "friend", or anything else goes to PayOrder).
     */
    private String code = "alipay";
    /**
     * Member balance as a string, overwritten from the create-order reply when it includes member
     * data, then parsed for the payment dialog.
     */
    private String ban = "0";
    private PaymentDialog paymentDialog;
    private Response_WaiMai_CreateOrder createOrder;
    private String order_id;
    private String amount;
    public FastDeliveryOrderGoodsAdapter adapter;
    private String addr_id;
    private String note;
    /**
     * Request code matched in onActivityResult to recognise the address picker's result.
     */
    private int REQUEST_ADDRESS=273;
    private FastNewGuiGeDialog dialog;
    /**
     * Per-unit packaging price parsed from the draft order; onMessageEvent multiplies it by each
     * line's quantity.
     */
    private double tv_bag_price;

    JSONArray array=new JSONArray();
    /**
     * Selected day and time indices in the picker; they persist between openings of the sheet and
     * default to the first day and first time.
     */
    private int leftPosition=0;
    private int rightPosition=0;
    /**
     * Delivery time sent as pei_time; "0" is kept whenever the picked entry is "0" or its
     * conversion yields null.
     */
    private String pei_time="0";
    /**
     * The pattern gives two decimals followed by a literal space, so 16 formats as "16.00 ".
     */
    DecimalFormat df  = new DecimalFormat("0.00 ");
    /**
     * Privacy flag sent as is_privacy; starts at "1" to match the toggle, which initView starts
     * out selected.
     */
    private String numberProtect="1";


    /**
     * Binds views, registers for EventBus and sets up the privacy toggle; registration is paired
     * with the unregister in onDestroy.
     */
    @Override
    protected void initView() {
        Utils.setStatusBarTextColor(getWindow());
        setContentView(R.layout.activity_fast_confirm_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The spec dialog is created once here and reused both for the automatic prompt after
        // loading and for the add-specs button.
        dialog=new FastNewGuiGeDialog(this);

        // Selected state of the toggle and numberProtect are kept in step: selected means "1",
        // unselected "0".
        scButton.setSelected(true);
        scButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scButton.isSelected()){
                    scButton.setSelected(false);
                    numberProtect="0";
                }else{
                    scButton.setSelected(true);
                    numberProtect="1";

                }
            }
        });
    }


    /**
     * Shows zero totals until the draft order arrives, then loads it.
     */
    @Override
    protected void initData() {
        tvSubtotal.setText(String.valueOf(0.0));
        tvTotal.setText(String.valueOf(0.0));
        // The amount due mirrors the total text, so it reads "￥0.0" until the server values
        // replace it.
        tvTobePaid.setText(String.format("￥%s", tvTotal.getText()));
        // a new quick order starts from the goods chosen, not from the count of the last one
        FastDeliveryOrderGoodsAdapter.goodsCount = 0;
        requestOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Address and spec actions read confirmOrder, so they rely on requestOrder having already
     * parsed a reply.
     */
    @OnClick({com.heshi.waimai.R.id.iv_back, R.id.ll_service_time, R.id.layout_add_specs, R.id.tv_toPay, R.id.cl_address})
    public void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.ll_service_time:
                showServiceTime();
                break;
            case com.heshi.waimai.R.id.iv_back:
                finish();
                break;
            case R.id.cl_address:
                intent.setClass(this, ReceiveAddressActivity.class);
                // Passes the current address and shop so the picker can preselect and filter; the
                // choice returns through onActivityResult.
                intent.putExtra("addr_id", confirmOrder.data.m_addr.addr_id);
                intent.putExtra("is_mine", false);
                intent.putExtra("shop_id",confirmOrder.data.shop_id);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;

            case R.id.tv_toPay:
                // With a time present, the trimmed note is read and the order is created; the
                // reply is handled in onSuccess.
                if (pei_time==null){
                    ToastUtil.show("请选择送达时间");
                    showServiceTime();
                }else{
                    note=etMessage.getText().toString().trim();
                    CreateOrder(note);
                }
                break;
            case R.id.layout_add_specs:
                // The specs dialog opens only when the product has specifications, the same
                // condition under which the button is made visible.
                if (confirmOrder.data.specification.size() > 0) {
                    dialog.setData(confirmOrder.data);
                    dialog.show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Toggles the time sheet: dismisses it if showing, otherwise shows the lazily built view and,
     * on hiding, writes the chosen day and time into the label and pei_time.
     */
    private void showServiceTime() {
        if (serviceTimeView == null) {
            serviceTimeView = createServiceTimeView();
        }
        if (bottomsheet.isSheetShowing()) {
            bottomsheet.setInterceptContentTouch(true);
            bottomsheet.dismissSheet();
        } else {
            bottomsheet.showWithSheetView(serviceTimeView);
            // Each time the sheet is shown, one more listener is added here.
            bottomsheet.addOnSheetStateChangeListener(new BottomSheetLayout.OnSheetStateChangeListener() {
                @Override
                public void onSheetStateChanged(BottomSheetLayout.State state) {
                    if (state.toString().equals("HIDDEN")) { // 选了时间再往下滑的时候把选择的时间显示在前面
                        if (leftPosition == 0 ) { // 选择的是第一个的时候需要对“今天”加以判断
                            if (leftTime.get(leftPosition).contains("今天")) {

                                tvServiceTime.setText(String.format("%s", getRightTime(leftPosition).get(rightPosition)));
                            } else {
                                tvServiceTime.setText(String.format("%s%s", leftTime.get(leftPosition), getRightTime(leftPosition).get(rightPosition)));
                            }
                        } else {
                            tvServiceTime.setText(String.format("%s%s", leftTime.get(leftPosition), getRightTime(leftPosition).get(rightPosition)));
                        }

                        // Example: picking a time "12:30" on a day with date D converts the string
                        // "D 12:30" through Utils.convertTime; a picked "0" stays "0" without
                        // conversion.
                        if("0".equals(getRightTime(leftPosition).get(rightPosition))){

                            pei_time="0";
                        }else{
                            pei_time= Utils.convertTime(day_dates.get(leftPosition).date+" "+getRightTime(leftPosition).get(rightPosition));
                            if (pei_time==null){
                                pei_time="0";
                            }
                        }


                    } else if (state.toString().equals("PEEKED")) {

                    }
                }
            });
        }
    }

    /**
     * Builds the two-column picker once and keeps it in serviceTimeView; it holds leftTime as it
     * was at build time.
     */
    private View createServiceTimeView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_srvice_time_sheet, (ViewGroup) getWindow().getDecorView(), false);
        ivServerTimeClose = (ImageView) view.findViewById(R.id.iv_close);
        leftList = (ListView) view.findViewById(R.id.left_list);
        rightList = (ListView) view.findViewById(R.id.right_list);

        ivServerTimeClose.setOnClickListener(v -> closeBottomsheet());

        leftAdapter = new ServerTimeLeftAdapter(this);
        rightAdapter = new ServerTimeRightAdapter(this);
        leftList.setAdapter(leftAdapter);
        leftAdapter.setData(leftTime);
        leftAdapter.setPosition(leftPosition);

        rightList.setAdapter(rightAdapter);
        rightAdapter.setData(getRightTime(leftPosition));
        rightAdapter.setPosition(rightPosition);

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the day resets the time to the first entry and reloads the right
                // column, since each day may offer a different time list.
                rightPosition = 0;
                rightAdapter.setPosition(0);
                leftPosition = position;
                leftAdapter.setPosition(leftPosition);
                rightAdapter.setData(getRightTime(position));
                rightList.setSelection(0);
            }
        });
        // Picking a time records it and closes the sheet; closing fires the HIDDEN branch that
        // applies the choice.
        rightList.setOnItemClickListener((parent, itemView, position, id) -> {
            rightPosition = position;
            rightAdapter.setPosition(position);
            closeBottomsheet();
        });
        return view;
    }


    /**
     * Builds the day labels and shows the default selection; setTimeDate must be set before this
     * call because getRightTime reads it.
     */
    private void initTime(List<FastDeliveryOrder.DataBean.DayDatesBean> day_dates) {
        leftTime = new ArrayList<>();
        // An empty day list leaves leftTime empty, so the get below throws and requestOrder's
        // catch shows the error view.
        for (int i = 0; i < day_dates.size(); i++) {
            leftTime.add(day_dates.get(i).day);
        }

        if (leftPosition == 0 ) { // 选择的是第一个的时候需要对“今天”加以判断
            if (leftTime.get(leftPosition).contains("今天")) {
                tvServiceTime.setText(String.format("%s", getRightTime(leftPosition).get(rightPosition)));
            } else {
                tvServiceTime.setText(String.format("%s%s", leftTime.get(leftPosition), getRightTime(leftPosition).get(rightPosition)));
            }
        } else {
            tvServiceTime.setText(String.format("%s%s", leftTime.get(leftPosition), getRightTime(leftPosition).get(rightPosition)));
        }

    }


    /**
     * Builds a fresh time list for a day index and also stores it in rightTime.
     */
    public List<String> getRightTime(int leftPosition) {
        rightTime = new ArrayList<>();
        // Only the first day uses set_time, with each "0" shown as "尽快送达"; later days, and a first
        // day with an empty set_time, get nomal_time.
        if (leftPosition == 0) {
            if (setTimeDate.set_time.size() > 0) { //如果里面放有东西就把集合内的东西全装进去
                for (int i = 0; i < setTimeDate.set_time.size(); i++) {
                    if ("0".equals(setTimeDate.set_time.get(i))){
                        rightTime.add("尽快送达");
                    }else{

                        rightTime.add(setTimeDate.set_time.get(i));
                    }
                }
            } else { // 否则就装入生成的集合
                rightTime.addAll(setTimeDate.nomal_time);
            }
        } else { // 其他的只要装入生成的集合就好了

            rightTime.addAll(setTimeDate.nomal_time);
        }
        return rightTime;

    }

    //关闭底部弹窗
    public void closeBottomsheet() {
        // Safe to call before the sheet was ever shown; it only dismisses a visible sheet.
        if (bottomsheet != null) {
            if (bottomsheet.isSheetShowing()) {
                bottomsheet.dismissSheet();
            }
        }
    }

    /**
     * Turns each line of dataList into one string of the form product_id:0:count followed by
     * specs.
     */
    private JSONArray getFormatProducts(){
        array = new JSONArray();
        for (int i = 0; i < dataList.size(); i++) {
            stringBuffer = new StringBuffer();
            // Example: product "12", count "2", empty specs gives "12:0:2&''".
            if (dataList.get(i).specs.equals("")){
                stringBuffer.append(confirmOrder.data.product_id + ":0:").append(dataList.get(i).count+"&''").append(dataList.get(i).specs);
                array.put(stringBuffer);
            }else {
                // A non-empty specs loses its first and last characters and its dashes become '&':
                // "[3-4]" with count "2" and product "12" gives "12:0:23&4".
                String substring = dataList.get(i).specs.substring(1, dataList.get(i).specs.length() - 1);
                String s1 = substring.replace('-', '&');
                stringBuffer.append(confirmOrder.data.product_id + ":0:").append(dataList.get(i).count).append(s1);
                array.put(stringBuffer);
            }
        }
        return array;
    }
    /**
     * Sends the order to the create endpoint; addr_id comes from the draft or the address picker
     * and pei_time from the time sheet.
     */
    private void CreateOrder(String note){
        JSONObject object = new JSONObject();
        try {
            object.put("products",getFormatProducts());
            object.put("pei_time",pei_time);
            object.put("product_id",confirmOrder.data.product_id);
            object.put("shop_id",confirmOrder.data.shop_id);
            // huodong_id comes from the launching intent, the same extra used to load the draft
            // order.
            object.put("huodong_id",getIntent().getExtras().getString("huodong_id"));
            object.put("addr_id",addr_id);
            object.put("pei_type",1);
            // Delivery type and online payment are sent as fixed values of 1.
            object.put("online_pay",1);
            object.put("intro",note);
            object.put("is_privacy",numberProtect);
            Log.d("test",object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, so whatever fields were added before it are still sent.
        String json=object.toString();
        Log.d("yant", "CreateOrder: 确认订单的请求参数==="+json);
        // The reply comes back to this activity's onSuccess under the same path string.
        HttpUtils.postUrl(this, "client/waimai/zhixuan/create",json,  true,this);

    }


    /**
     * Loads the draft order for the shop, activity and product given in the intent extras; num is
     * the goods count, which initData has just set to 0.
     */
    private void requestOrder() {
        JSONObject object = new JSONObject();
        try {
            object.put("shop_id", getIntent().getExtras().getString("shop_id"));
            object.put("huodong_id", getIntent().getExtras().getString("huodong_id"));
            object.put("product_id", getIntent().getExtras().getString("product_id"));
            object.put("num",FastDeliveryOrderGoodsAdapter.goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        Log.d("test", json);
        HttpUtils.postUrl(this, "client/waimai/zhixuan/order", json, false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String Json) {

                try {
                    Gson gson = new Gson();
                    confirmOrder = gson.fromJson(Json, FastDeliveryOrder.class);
                    // error "0" means success; any other code goes to Utils.exit with that code, a
                    // toast and the error view.
                    if (confirmOrder.error.equals("0")) {
                        // An addr_id of "0" means no saved address: the prompt is shown and
                        // addr_id keeps its previous value.
                        if (!confirmOrder.data.m_addr.addr_id.equals("0")){
                            tvAddress.setText(String.format("%s%s", confirmOrder.data.m_addr.addr, confirmOrder.data.m_addr.house));
                            tvContact.setText(String.format(getString(com.dorronor.waimai.R.string.收货人info2), confirmOrder.data.m_addr.contact, confirmOrder.data.m_addr.mobile));
                            addr_id = confirmOrder.data.m_addr.addr_id;

                        } else {
                            tvAddress.setText("请选择收货地址");
                        }
                        // setTimeDate must be assigned before initTime, which calls getRightTime
                        // on it.
                        setTimeDate = confirmOrder.data.set_time_date;
                        day_dates = confirmOrder.data.day_dates;
                        initTime(day_dates);
                        // When the product has specifications, the spec dialog opens at once and
                        // cannot be cancelled.
                        if (confirmOrder.data.specification.size()>0){
                            dialog.setData(confirmOrder.data);
                            dialog.setCancelable(false);
                            dialog.show();
                            layoutAddSpecs.setVisibility(View.VISIBLE);
                        }
                        tvShopName.setText(confirmOrder.data.shop_title);
                        // dataList is shared static state. The adapter (which counts it when built) and the totals in
                        // onMessageEvent both read this list.
                        dataList=confirmOrder.data.product_lists;
                        adapter = new FastDeliveryOrderGoodsAdapter(FastConfirmOrderActivity.this, confirmOrder.data);
                        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                        listGoods.setLayoutManager(new LinearLayoutManager(FastConfirmOrderActivity.this));
                        listGoods.setAdapter(lRecyclerViewAdapter);
                        listGoods.setLoadMoreEnabled(false);
                        listGoods.setPullRefreshEnabled(false);
                        adapter.setDataList(dataList);
                        lRecyclerViewAdapter.notifyDataSetChanged();
                        tvSubtotal.setText(confirmOrder.data.xiaoji);
                        tvTotal.setText(confirmOrder.data.amount);
                        tvTobePaid.setText(String.format("￥%s", confirmOrder.data.amount));
                        tvDeliveryFee.setText(String.format("￥%s", confirmOrder.data.freight_stage));
                        tv_bag.setText(confirmOrder.data.package_price);
                        // A non-numeric package_price throws here and lands in the catch, which
                        // shows the error view after the rest of the screen was already filled.
                        tv_bag_price = Double.valueOf(confirmOrder.data.package_price);

                        multiplestatusview.showContent();

                    } else {
                        Utils.exit(FastConfirmOrderActivity.this, confirmOrder.error);
                        ToastUtil.show(confirmOrder.message);
                        multiplestatusview.showError();

                    }
                } catch (Exception e) {
                    // Any parse or runtime failure shows a toast and the error view, and the
                    // exception is saved through Utils.saveCrashInfo2File.
                    ToastUtil.show(getString(R.string.数据解析异常));
                    multiplestatusview.showError();
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onErrorAnimate() {
                multiplestatusview.showError();
            }
        });
    }

    /**
     * Opens the payment choice for a created order, passing its amount and the member balance.
     */
    private void showPaymentDialog(String orderId, double tryAmount, double banlance) {
        paymentDialog = new PaymentDialog(this, orderId, tryAmount, banlance, (paymentParams, t) -> {
            Log.e("TAG", paymentParams);
            // The chosen method code is stored before posting, because the payment reply in
            // onSuccess branches on it.
            FastConfirmOrderActivity.this.code = t;
            HttpUtils.postUrl(FastConfirmOrderActivity.this, "client/payment/order", paymentParams, true, FastConfirmOrderActivity.this);
        });

        // Any dismissal of the dialog leads to the order details screen and finishes this
        // activity.
        paymentDialog.setOnDismissListener(dialog -> enterOrderDetails());
        paymentDialog.show();
    }


    /**
     * Picks the details screen by MyApplication.MAP: OrderDetailsActivity for Api.GAODE,
     * OrderDetailsGMSActivity for Api.GOOGLE, both keyed by order_id.
     */
    private void enterOrderDetails() {
        Intent intent = new Intent();
        // order_id is set from the create-order reply, so this screen is reached only after an
        // order exists.
        if (MyApplication.MAP.equals(Api.GAODE)){
            intent.setClass(FastConfirmOrderActivity.this, OrderDetailsActivity.class);
            intent.putExtra(com.dorronor.waimai.activity.OrderDetailsActivity.ORDER_ID, order_id);
        }else if (MyApplication.MAP.equals(Api.GOOGLE)){
            intent.setClass(FastConfirmOrderActivity.this, OrderDetailsGMSActivity.class);
            intent.putExtra(OrderDetailsGMSActivity.ORDER_ID, order_id);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorAnimate() {
    }

    /**
     * Handles the create-order and payment replies, told apart by endpoint path; each branch
     * dismisses the progress dialog in finally whatever the outcome.
     */
    @Override
    public void onSuccess(String url, String Json) {
        switch (url) {
            case "client/payment/order": // 支付订单
                try {
                    Response_WaiMai_PayOrder order = new Gson().fromJson(Json, Response_WaiMai_PayOrder.class);
                    if (order.error.equals("0")) {
                        // A go_order_detail of "1" skips any further payment step and goes
                        // straight to the details screen.
                        if (order.data != null && order.data.go_order_detail != null && order.data.go_order_detail.equals("1")) {
                            enterOrderDetails();
                        } else {
                            // The "money" method also goes straight to details, with no further
                            // payment step.
                            if (code.equals("money")) {
                                enterOrderDetails();
                            } else if ("friend".equals(code)) {
                                // Friend pay opens the returned link in a web page, posts the
                                // refresh and order-submitted messages and finishes, without going
                                // to order details.
                                startActivity(WebActivity.buildIntent(FastConfirmOrderActivity.this, order.data.friendpay_link));
                                EventBus.getDefault().post(new MessageEvent(WaiMai_HomeFragment.REFRESH_SHOPITEM));
                                EventBus.getDefault().post(new MessageEvent(EVENT_BUS_ORDER_SUBMITTED));
                                finish();
                            } else {
                                // Every other method hands the payment data to PayOrder.
                                PayOrder(code, order.data);
                            }
                        }
                    } else {
                        Utils.exit(FastConfirmOrderActivity.this, order.error);
                        ToastUtil.show(order.message);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getString(R.string.数据解析异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    ProgressDialogUtil.dismiss(this);
                }
                break;
            case "client/waimai/zhixuan/create":   // 创建订单   返回支付界面
                try {
                    createOrder = new Gson().fromJson(Json, Response_WaiMai_CreateOrder.class);
                    if (createOrder.error.equals("0")) {
                        // order_id is saved here for enterOrderDetails, which runs after the
                        // payment dialog closes.
                        order_id = createOrder.data.order_id;
                        // The balance stays at its previous value, "0" by default, when the reply
                        // has no member data.
                        if (createOrder.data.member != null)
                            ban = createOrder.data.member.money;
                        amount = createOrder.data.amount;
                        showPaymentDialog(createOrder.data.order_id, Utils.parseDouble(amount),
                                Utils.parseDouble(ban));
                    } else {
                        Utils.exit(FastConfirmOrderActivity.this, createOrder.error);
                        ToastUtil.show(createOrder.message);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getString(R.string.数据解析异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    ProgressDialogUtil.dismiss(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBeforeAnimate() {

    }

    /**
     * Only an OK result for REQUEST_ADDRESS with data updates the address; a returned addr_id of
     * "0" clears the display back to the prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADDRESS) {
                if (data != null) {
                    addr_id = data.getStringExtra("addr_id");
                    if (!addr_id.equals("0")) {
                        tvAddress.setText(data.getStringExtra("address") + data.getStringExtra("house"));
                        tvContact.setText(String.format(getString(R.string.收货人info2), data.getStringExtra("contact"), data.getStringExtra("mobile")));
                    } else {
                        tvAddress.setText("请选择收货地址");
                    }
                }
            }
        }
    }

    /**
     * Passes the payment data to the parent's DealWithPayOrder; when it finishes, whatever the
     * result, the details screen opens.
     */
    private void PayOrder(String code, Data_WaiMai_PayOrder data) {
        DealWithPayOrder(code, data,
                new WaiMaiPay.OnPayListener() {
                    @Override
                    public void onFinish(boolean result) {
                        enterOrderDetails();
                    }
                });
    }

    /**
     * Recomputes goods count, packaging fee, subtotal and total from dataList when the message is
     * REFRESH_ADAPTER.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        Double count=0.0;
        Double bagCount=0.0;
       if (event.message.equals(REFRESH_ADAPTER)){
           FastDeliveryOrderGoodsAdapter.goodsCount=0;
           // Example: lines (price 5, count 2) and (price 3, count 1) with a packaging price of 1
           // give goodsCount 3, count 13.0 and bagCount 3.0.
           for (int i=0;i<dataList.size();i++){
               FastDeliveryOrderGoodsAdapter.goodsCount+=Integer.parseInt(dataList.get(i).count);
               count+=Double.parseDouble(dataList.get(i).price)*Double.parseDouble(dataList.get(i).count);
               bagCount+=tv_bag_price*Double.parseDouble(dataList.get(i).count);
           }
           // The packaging fee is shown unformatted, such as "3.0", unlike the subtotal and total.
           tv_bag.setText(String.valueOf(bagCount));
           adapter.setDataList(dataList);
           adapter.notifyDataSetChanged();
           // Subtotal is goods plus packaging, 13.0 + 3.0 giving "16.00 ".
           tvSubtotal.setText(String.valueOf(df.format(count+bagCount)));
           // Total adds freight_stage from the draft order; a freight of 4 turns 16 into "20.00 ",
           // which the amount due then copies.
           tvTotal.setText(String.valueOf(df.format(count+bagCount+Double.parseDouble(confirmOrder.data.freight_stage))));
           tvTobePaid.setText(String.format("￥%s", tvTotal.getText()));

       }
    }
    /**
     * A RefreshEvent with "weixin_pay_success" also ends on the order details screen.
     */
    @Subscribe
    public void onMessageEvent(RefreshEvent event){
        if (event.getmMsg().equals("weixin_pay_success")){
            enterOrderDetails();
        }
    }


}
