/*
 * Every price change follows one loop: a choice updates a field (address, red packet, coupon, card
 * flags, red packet package, pick-up, first-order switch or exchange-buy counts), requestPreInfo
 * sends the state that buildParams collects, and bindPreInfo redraws the screen and takes the
 * server's chosen ids back as the current state. preInfo stays null until the first good answer;
 * onClick ignores taps until then, and a failed answer shows the error page only in that state.
 * The time sheet keeps leftPosition and rightPosition across reloads, and showServiceTimeLabel
 * turns them into peiTime, which createOrder alone sends with the note, the privacy flag and
 * online payment.
 */
package com.dorronor.waimai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.dialog.PriceInfoDialog;
import com.dorronor.common.model.PriceInfoModel;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.HuangouAdapter;
import com.dorronor.waimai.adapter.RedEnvelopAdapter;
import com.dorronor.waimai.adapter.ServerTimeLeftAdapter;
import com.dorronor.waimai.adapter.ServerTimeRightAdapter;
import com.dorronor.waimai.dialog.VipCardSelectDialog;
import com.dorronor.waimai.dialog.VipCardSelectUseDialog;
import com.dorronor.waimai.fragment.WaiMai_HomeFragment;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;
import com.dorronor.waimai.model.BuyDeliveryVipCardBean;
import com.dorronor.waimai.model.HongbaoBean;
import com.dorronor.waimai.model.HuangouBean;
import com.dorronor.waimai.model.MessageEvent;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Delivery checkout. The goods come from the shop's local cart, or as a ready-made cart string
 * (extra "commodityStr": multi-person ordering, web activity orders); a blind-box order names only
 * its box. The screen asks client/waimai/order/preinfo for the priced order — goods, packing and
 * delivery fees, discounts, red packets, coupons, exchange-buy goods, delivery vip cards, delivery
 * times and the default address — and asks again whenever a choice changes the price. "去支付"
 * creates the order with client/waimai/order/create and opens ToPayNewActivity.
 */
public class ConfirmOrderActivity extends SwipeBaseActivity {

    /**
     * Extra keys read in initData; callers that omit one get null, which buildParams sends as an
     * empty string.
     */
    public static final String SHOP_ID = "shop_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String PEI_TYPE = "pei_type";
    public static final String IS_ZITI = "is_ziti";
    public static final String IS_STARTING_PRICE = "is_starting_price";
    public static final String HUODONG_ID = "huodong_id";
    public static final String PINTUAN_ID = "pintuan_id";
    public static final String HDP_ID = "hdp_id";
    public static final String BOX_ID = "box_id";
    private static final String COMMODITY_STR = "commodityStr";
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 0x21;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tobePaid)
    TextView tvTobePaid;
    @BindView(R.id.tv_toPay)
    TextView tvToPay;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.ll_service_time)
    LinearLayout llServiceTime;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.ll_payment_method)
    LinearLayout llPaymentMethod;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.ll_red)
    LinearLayout llRed;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_allcomm)
    LinearLayout llAllcomm;
    @BindView(R.id.ll_delivery_fee)
    LinearLayout llDeliveryFee;
    @BindView(R.id.tv_delivery_fee)
    TextView tvDeliveryFee;
    @BindView(R.id.tv_original_delivery_fee)
    TextView tvOrginalDelvceryFee;
    @BindView(R.id.ll_packing_fee)
    LinearLayout llPackingFee;
    @BindView(R.id.tv_packing_fee)
    TextView tvPackingFee;
    @BindView(R.id.tv_number_products)
    TextView tvNumberProducts;
    @BindView(R.id.tv_reduced)
    TextView tvReduced;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.ll_shop_name)
    LinearLayout llShopName;
    @BindView(R.id.bottomsheet)
    BottomSheetLayout bottomsheet;
    @BindView(R.id.tv_timeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView statusView;
    @BindView(R.id.tv_huangou_total_price)
    TextView tvHuangouTotalPrice;
    @BindView(R.id.tv_huangou_count)
    TextView tvHuangouCount;
    @BindView(R.id.rv_huangou)
    RecyclerView rvHuangou;
    @BindView(R.id.ll_huangou)
    LinearLayout llHuangou;
    @BindView(R.id.tv_card_price)
    TextView tvCardPrice;
    @BindView(R.id.tv_valid_day)
    TextView tvValidDay;
    @BindView(R.id.tv_vip_card_name)
    TextView tvVipCardName;
    @BindView(R.id.rl_vip_card_container)
    LinearLayout rlVipCardContainer;
    @BindView(R.id.ll_delivery_vip_card_info)
    LinearLayout llDeliveryVipCardInfo;
    @BindView(R.id.tv_delivery_vip_card)
    TextView tvDeliveryVipCard;
    @BindView(R.id.ll_first_order)
    LinearLayout llFirstOrder;
    @BindView(R.id.sc_first_order)
    SwitchCompat scFirstOrder;
    @BindView(R.id.tv_waimai)
    TextView tvWaimai;
    @BindView(R.id.v_waimai)
    View vWaimai;
    @BindView(R.id.tv_ziti_tag)
    TextView tvZitiTag;
    @BindView(R.id.v_ziti)
    View vZiti;
    @BindView(R.id.cl_address)
    ConstraintLayout clAddress;
    @BindView(R.id.cl_shop_address)
    ConstraintLayout clShopAddress;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_hongbao_name)
    TextView tvHongbaoName;
    @BindView(R.id.tv_hongbao_tip)
    TextView tvHongbaoTip;
    @BindView(R.id.tv_hongbao_package)
    TextView tvHongbaoPackage;
    @BindView(R.id.rl_hongbao_container)
    LinearLayout rlHongbaoContainer;
    @BindView(R.id.ll_huangou_bottom)
    LinearLayout llHuangouBottom;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;
    @BindView(R.id.group_title)
    Group groupTitle;
    @BindView(R.id.sc_button)
    TextView scButton;
    @BindView(R.id.ll_baohu)
    LinearLayout llBaohu;
    @BindView(R.id.tv_threshold)
    TextView tvThreshold;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.tag1)
    TextView tag1;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_manjian)
    TextView tvManjian;
    @BindView(R.id.layout_man)
    LinearLayout layoutMan;
    @BindView(R.id.tv_jiangjin)
    TextView tvJiangjin;
    @BindView(R.id.layout_jiangjin)
    LinearLayout layoutJiangjin;
    @BindView(R.id.content_view)
    RelativeLayout contentView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_rule)
    LinearLayout layoutRule;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.layout_huangou_package_price)
    LinearLayout layout_huangou_package_price;
    @BindView(R.id.tv_huangou_package_price)
    TextView tv_huangou_package_price;

    @BindView(com.heshi.waimai.R.id.tv_address)
    TextView tvAddress;

    /**
     * May be replaced by the shop_id of an answer, so later requests and clearing the cart use the
     * server's id.
     */
    private String shopId;
    private String peiType;
    /**
     * True for pick-up at the shop; it hides the address, delivery fee and card rows and is sent
     * as is_ziti 1.
     */
    private boolean isZiti;
    private boolean isStartingPrice;
    private String productId;
    private String huodongId;
    private String pintuanId;
    private String hdpId;
    private String boxId;
    /**
     * The cart handed over by the caller; empty means the shop's local cart is used.
     */
    private String commodityStr;

    /**
     * The latest successful preinfo answer; null until the first one arrives, and the screen's
     * taps and error page depend on that.
     */
    private PreInfo preInfo;
    /**
     * Set from the server's default address only while empty, or from the address picker; once
     * set, a new answer never replaces it.
     */
    private String addrId;
    /**
     * Taken back from each answer; when the user picks "none" they become "0", which is sent
     * instead of an empty value.
     */
    private String hongbaoId;
    private String couponId;
    /**
     * Delivery vip card bought with this order, and the owned card used for it.
     */
    private String buyCardId;
    /**
     * buyCardId always names the card shown in the buy row, but only buyCard decides whether
     * buildParams sends it.
     */
    private boolean buyCard;
    private String useCardId;
    private boolean buyHongbaoPackage;
    /**
     * "1" asks for the number-protection (privacy) call relay, as the button starts selected.
     */
    private String numberProtect = "1";
    /**
     * "0" means as soon as possible; otherwise the seconds value made by showServiceTimeLabel.
     */
    private String peiTime = "0";

    private HuangouAdapter huangouAdapter;
    private View serviceTimeView;
    private ServerTimeLeftAdapter leftAdapter;
    private ServerTimeRightAdapter rightAdapter;
    /**
     * Index of the chosen day in day_dates and of the chosen slot in getRightTime(leftPosition);
     * both are clamped back to 0 when a new answer no longer has them.
     */
    private int leftPosition = 0;
    private int rightPosition = 0;

    /**
     * isZiti is an int because initData treats only 1 as pick-up.
     */
    public static void start(Context context, String shop_id, String pei_type, int isZiti, boolean isStartingPrice) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(SHOP_ID, shop_id);
        intent.putExtra(PEI_TYPE, pei_type);
        intent.putExtra(IS_ZITI, isZiti);
        intent.putExtra(IS_STARTING_PRICE, isStartingPrice);
        context.startActivity(intent);
    }

    /**
     * The group order of multi-person ordering: commodityStr lists "person-product:count&attr"
     * entries joined by commas.
     */
    public static Intent buindIntentForMultiPerson(Context context, String commodityStr, String shopId,
                                                   String peiType, int isZiti, boolean isStartingPrice) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(COMMODITY_STR, commodityStr);
        intent.putExtra(SHOP_ID, shopId);
        intent.putExtra(PEI_TYPE, peiType);
        intent.putExtra(IS_ZITI, isZiti);
        intent.putExtra(IS_STARTING_PRICE, isStartingPrice);
        return intent;
    }

    @Override
    protected void initView() {
        Utils.setStatusBarTextColor(getWindow());
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        tvTitle.setText("确认订单");
        tvPaymentMethod.setText("在线支付");
        // The privacy button starts selected to match the initial numberProtect "1".
        scButton.setSelected(true);
        scButton.setOnClickListener(v -> {
            scButton.setSelected(!scButton.isSelected());
            numberProtect = scButton.isSelected() ? "1" : "0";
        });
        tvWaimai.setOnClickListener(v -> switchZiti(false));
        tvZitiTag.setOnClickListener(v -> switchZiti(true));
        llDeliveryFee.setOnClickListener(v -> showPriceInfo());
        // Flips the package purchase and asks for a new price; bindHongbaoPackage shows the
        // result.
        rlHongbaoContainer.setOnClickListener(v -> {
            buyHongbaoPackage = !buyHongbaoPackage;
            requestPreInfo();
        });
        // A tap has already flipped the switch when the listener runs.
        scFirstOrder.setOnClickListener(v -> requestPreInfo());
        huangouAdapter = new HuangouAdapter(this);
        // The exchange-buy adapter calls back here whenever a picked count changes, so the totals
        // are repriced by the server.
        huangouAdapter.setInfoChangeListener(this::requestPreInfo);
        rvHuangou.setLayoutManager(new LinearLayoutManager(this));
        rvHuangou.setNestedScrollingEnabled(false);
        rvHuangou.setAdapter(huangouAdapter);
        // Retry on the error page repeats the request with the current choices.
        statusView.setOnRetryClickListener(v -> requestPreInfo());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        shopId = intent.getStringExtra(SHOP_ID);
        // Callers put the delivery type as an int or as a string.
        Object pei = intent.getExtras() == null ? null : intent.getExtras().get(PEI_TYPE);
        peiType = pei == null ? "" : String.valueOf(pei);
        // Any value other than 1, including a missing extra, means delivery.
        isZiti = intent.getIntExtra(IS_ZITI, 0) == 1;
        // Without the extra the starting price counts as required (sent as 1).
        isStartingPrice = intent.getBooleanExtra(IS_STARTING_PRICE, true);
        productId = intent.getStringExtra(PRODUCT_ID);
        huodongId = intent.getStringExtra(HUODONG_ID);
        pintuanId = intent.getStringExtra(PINTUAN_ID);
        hdpId = intent.getStringExtra(HDP_ID);
        boxId = intent.getStringExtra(BOX_ID);
        commodityStr = intent.getStringExtra(COMMODITY_STR);
        // Placeholder total until the first answer is bound.
        tvTobePaid.setText("￥0");
        // Before any answer the tabs stay hidden, because can_ziti is not yet known.
        showZitiTabs();
        requestPreInfo();
    }

    /**
     * The shop's local cart as "product:count&attr" entries joined by commas.
     */
    private String getProductsStr() {
        // A passed cart always wins; without one and without a shop id there is nothing to read,
        // and an empty string is returned.
        if (!TextUtils.isEmpty(commodityStr) || TextUtils.isEmpty(shopId)) {
            return commodityStr == null ? "" : commodityStr;
        }
        List<Commodity> commodities = SaveCommodityUtils.getCommodityList(shopId);
        StringBuilder sb = new StringBuilder();
        if (commodities != null) {
            for (Commodity commodity : commodities) {
                // Zero-count entries are skipped. For example, product 12 with count 2 and
                // attribute 大份 plus product 15 with count 1 and no attribute give "12:2&大份,15:1&".
                if (commodity.getCount() <= 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(commodity.getProduct_id()).append(":").append(commodity.getCount())
                        .append("&").append(commodity.getAttr_name() == null ? "" : commodity.getAttr_name());
            }
        }
        return sb.toString();
    }

    /**
     * The order choices both preinfo and create send.
     */
    private JSONObject buildParams() throws Exception {
        // Built fresh from the fields each time, so the request always reflects the latest
        // choices; null ids go out as empty strings.
        JSONObject json = new JSONObject();
        json.put("shop_id", shopId);
        json.put("products", getProductsStr());
        json.put("pei_type", peiType);
        json.put("is_ziti", isZiti ? 1 : 0);
        json.put("is_starting_price", isStartingPrice ? 1 : 0);
        json.put("addr_id", addrId == null ? "" : addrId);
        json.put("hongbao_id", hongbaoId == null ? "" : hongbaoId);
        json.put("coupon_id", couponId == null ? "" : couponId);
        json.put("huangou", huangouAdapter.getFormatHuangouStr());
        // A card is bought only when the buy row is toggled on or a card was picked in
        // chooseCardToBuy; the default card shown by bindVipCards alone sends an empty id.
        json.put("buy_card_id", buyCard && buyCardId != null ? buyCardId : "");
        json.put("use_card_id", useCardId == null ? "" : useCardId);
        json.put("buy_hongbao_package", buyHongbaoPackage ? 1 : 0);
        json.put("use_first", scFirstOrder.isChecked() ? 1 : 0);
        json.put("product_id", productId == null ? "" : productId);
        json.put("huodong_id", huodongId == null ? "" : huodongId);
        json.put("pintuan_id", pintuanId == null ? "" : pintuanId);
        json.put("hdp_id", hdpId == null ? "" : hdpId);
        json.put("box_id", boxId == null ? "" : boxId);
        return json;
    }

    private void requestPreInfo() {
        try {
            HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/preinfo", buildParams().toString(), true,
                    new OnRequestSuccess<BaseResponse<PreInfo>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<PreInfo> data) {
                            // An answer counts only with error 0 and data. On failure the message
                            // is shown; a screen that was already priced keeps its last state,
                            // while a first load shows the error page.
                            if (data == null || data.error != 0 || data.data == null) {
                                Utils.exit(ConfirmOrderActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                if (preInfo == null) {
                                    statusView.showError();
                                }
                                return;
                            }
                            statusView.showContent();
                            bindPreInfo(data.data);
                        }

                        @Override
                        public void onErrorAnimate() {
                            // A failed request after a successful one keeps the priced screen
                            // instead of the error page.
                            if (preInfo == null) {
                                statusView.showError();
                            }
                        }
                    });
        } catch (Exception e) {
            Utils.saveCrashInfo2File(e);
        }
    }

    private void bindPreInfo(PreInfo info) {
        // Read before preInfo is replaced, so the block below runs for the first answer only.
        boolean first = preInfo == null;
        preInfo = info;
        if (!TextUtils.isEmpty(info.shop_id)) {
            shopId = info.shop_id;
        }
        // The server's picks (best red packet, default address) are taken as the current choice.
        hongbaoId = info.hongbao_id;
        couponId = info.coupon_id;
        useCardId = info.use_card_id;
        tvShopName.setText(info.shop_title);
        tvShopAddress.setText(info.shop_addr);
        // The server's default address is adopted only when none is chosen and its id parses above
        // 0; otherwise the prompt text stays until the user picks one.
        if (TextUtils.isEmpty(addrId) && info.m_addr != null && Utils.parseInt(info.m_addr.addr_id) > 0) {
            addrId = info.m_addr.addr_id;
            showAddress(info.m_addr.addr, info.m_addr.house, info.m_addr.contact, info.m_addr.mobile);
        } else if (TextUtils.isEmpty(addrId)) {
            tvAddress.setText("请选择收货地址");
            tvContact.setText("");
        }
        // Called again because can_ziti and pei_type_label come from the new answer.
        showZitiTabs();
        bindProducts(info.products);
        tvNumberProducts.setText(String.format("共%s件商品", info.product_number));
        llPackingFee.setVisibility(Utils.parseDouble(info.package_price) > 0 ? View.VISIBLE : View.GONE);
        tvPackingFee.setText(money(info.package_price));
        llDeliveryFee.setVisibility(isZiti ? View.GONE : View.VISIBLE);
        tvDeliveryFee.setText(money(info.freight));
        // The old fee shows struck through only when it exceeds the current one, e.g. original "6"
        // and freight "3" shows ￥6 struck beside ￥3.
        boolean freightReduced = Utils.parseDouble(info.original_freight) > Utils.parseDouble(info.freight);
        tvOrginalDelvceryFee.setVisibility(freightReduced ? View.VISIBLE : View.GONE);
        tvOrginalDelvceryFee.setText(money(info.original_freight));
        tvOrginalDelvceryFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        layoutMan.setVisibility(Utils.parseDouble(info.manjian) > 0 ? View.VISIBLE : View.GONE);
        tvManjian.setText("-" + money(info.manjian));
        layoutJiangjin.setVisibility(Utils.parseDouble(info.jiangjin) > 0 ? View.VISIBLE : View.GONE);
        tvJiangjin.setText("-" + money(info.jiangjin));
        llFirstOrder.setVisibility(Utils.parseDouble(info.first_amount) > 0 ? View.VISIBLE : View.GONE);
        scFirstOrder.setText(String.format("首单立减%s", money(info.first_amount)));
        // The follow-up request sees preInfo already set, so it is not treated as first and this
        // extra round happens once.
        if (first) {
            scFirstOrder.setChecked(Utils.parseDouble(info.first_amount) > 0);
            // The first answer was priced with the switch still off: price again with it on.
            if (scFirstOrder.isChecked()) {
                requestPreInfo();
            }
        }
        bindRedPackets(info);
        bindCoupons(info);
        bindHuangou(info);
        bindVipCards(info);
        bindHongbaoPackage(info);
        layoutRule.setVisibility(TextUtils.isEmpty(info.rule) ? View.GONE : View.VISIBLE);
        tvRule.setText(info.rule);
        tvThreshold.setVisibility(TextUtils.isEmpty(info.threshold_tip) ? View.GONE : View.VISIBLE);
        tvThreshold.setText(info.threshold_tip);
        tvReduced.setText(String.format("已优惠%s", money(info.youhui)));
        tvYouhui.setText(String.format("已优惠%s", money(info.youhui)));
        tvTotal.setText(money(info.amount));
        tvTobePaid.setText(money(info.amount));
        llBaohu.setVisibility("1".equals(info.can_privacy) ? View.VISIBLE : View.GONE);
        // The sheet's lists follow the new days and slots; the old choice is kept while it fits.
        if (info.day_dates == null || info.day_dates.isEmpty()) {
            leftPosition = 0;
            rightPosition = 0;
        } else {
            if (leftPosition >= info.day_dates.size()) {
                leftPosition = 0;
            }
            // For example, slot 5 chosen on a day that now has 3 slots falls back to slot 0; the
            // day is checked first so getRightTime gets a valid index.
            if (rightPosition >= getRightTime(leftPosition).size()) {
                rightPosition = 0;
            }
        }
        // Dropping the cached sheet makes the next opening build its lists from this answer.
        serviceTimeView = null;
        showServiceTimeLabel();
    }

    private void showAddress(String addr, String house, String contact, String mobile) {
        tvAddress.setText(String.format("%s%s", addr == null ? "" : addr, house == null ? "" : house));
        tvContact.setText(String.format("%s %s", contact == null ? "" : contact, mobile == null ? "" : mobile));
    }

    /**
     * The delivery / pick-up tabs show only when the shop allows pick-up; the address part
     * follows the chosen way.
     */
    private void showZitiTabs() {
        // False before the first answer, which hides the tabs.
        boolean canZiti = preInfo != null && "1".equals(preInfo.can_ziti);
        groupTitle.setVisibility(canZiti ? View.VISIBLE : View.GONE);
        tvWaimai.setVisibility(canZiti ? View.VISIBLE : View.GONE);
        tvZitiTag.setVisibility(canZiti ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the tab layout steady while the underline moves.
        vWaimai.setVisibility(canZiti && !isZiti ? View.VISIBLE : View.INVISIBLE);
        vZiti.setVisibility(canZiti && isZiti ? View.VISIBLE : View.INVISIBLE);
        clAddress.setVisibility(isZiti ? View.GONE : View.VISIBLE);
        clShopAddress.setVisibility(isZiti ? View.VISIBLE : View.GONE);
        tvTimeInfo.setText(isZiti ? "自提时间" : "送达时间");
        tvTag.setText(isZiti ? "到店自提" : preInfo == null ? null : preInfo.pei_type_label);
    }

    /**
     * Tapping the tab already chosen does nothing and sends no request.
     */
    private void switchZiti(boolean ziti) {
        if (isZiti == ziti) {
            return;
        }
        isZiti = ziti;
        showZitiTabs();
        requestPreInfo();
    }

    /**
     * Rows are rebuilt from scratch on each answer; a null list leaves the section empty.
     */
    private void bindProducts(List<Product> products) {
        llAllcomm.removeAllViews();
        if (products == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Product product : products) {
            View row = inflater.inflate(R.layout.item_product_layout, llAllcomm, false);
            Utils.LoadStrPicture(this, "" + product.photo, (ImageView) row.findViewById(R.id.iv_product_phonto));
            ((TextView) row.findViewById(R.id.tv_name)).setText(product.title);
            ((TextView) row.findViewById(R.id.tv_count)).setText(String.format("x%s", product.num));
            ((TextView) row.findViewById(R.id.tv_price)).setText(money(product.price));
            TextView original = row.findViewById(R.id.tv_original_price);
            boolean discounted = Utils.parseDouble(product.oldprice) > Utils.parseDouble(product.price);
            original.setVisibility(discounted ? View.VISIBLE : View.GONE);
            original.setText(money(product.oldprice));
            original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            llAllcomm.addView(row);
        }
    }

    /**
     * Counts the usable packets and finds the one matching hongbaoId. With "0" or an unknown id
     * nothing matches, so the row shows the usable count, or 暂无可用红包 when none is usable.
     */
    private void bindRedPackets(PreInfo info) {
        int usable = 0;
        HongbaoBean chosen = null;
        if (info.hongbaos != null) {
            for (HongbaoBean hongbao : info.hongbaos) {
                if ("1".equals(hongbao.is_canuse)) {
                    usable++;
                }
                if (hongbao.hongbao_id != null && hongbao.hongbao_id.equals(hongbaoId)) {
                    chosen = hongbao;
                }
            }
        }
        if (chosen != null) {
            tvRed.setText("-" + money(chosen.amount));
        } else {
            tvRed.setText(usable > 0 ? usable + "个可用" : "暂无可用红包");
        }
    }

    private void bindCoupons(PreInfo info) {
        // Hiding the row when the list is absent or empty means showCoupons is reached only with
        // coupons present.
        boolean hasCoupons = info.coupons != null && !info.coupons.isEmpty();
        llCoupon.setVisibility(hasCoupons ? View.VISIBLE : View.GONE);
        if (!hasCoupons) {
            return;
        }
        Coupon chosen = null;
        for (Coupon coupon : info.coupons) {
            if (coupon.coupon_id != null && coupon.coupon_id.equals(couponId)) {
                chosen = coupon;
            }
        }
        // With no match, three coupons show "3张可用"; a matched one shows its amount as a discount.
        tvCoupon.setText(chosen != null ? "-" + money(chosen.amount) : info.coupons.size() + "张可用");
    }

    private void bindHuangou(PreInfo info) {
        boolean hasHuangou = info.huangou != null && !info.huangou.isEmpty();
        llHuangou.setVisibility(hasHuangou ? View.VISIBLE : View.GONE);
        llHuangouBottom.setVisibility(hasHuangou ? View.VISIBLE : View.GONE);
        // Picked counts are kept by the adapter per product, so a reload keeps them.
        huangouAdapter.clearData();
        if (hasHuangou) {
            huangouAdapter.addData(info.huangou);
        }
        int count = 0;
        double total = 0;
        if (hasHuangou) {
            for (HuangouBean bean : info.huangou) {
                // The adapter keeps counts per bean; for example 2 picked at 4.5 gives "已选2件" and
                // a total of 9.
                Integer picked = huangouAdapter.commodityCount.get(bean);
                if (picked != null && picked > 0) {
                    count += picked;
                    total += picked * Utils.parseDouble(bean.getPrice());
                }
            }
        }
        tvHuangouCount.setText(String.format("已选%d件", count));
        tvHuangouTotalPrice.setText(money(String.valueOf(total)));
        layout_huangou_package_price.setVisibility(Utils.parseDouble(info.huangou_package_price) > 0 ? View.VISIBLE : View.GONE);
        tv_huangou_package_price.setText(money(info.huangou_package_price));
    }

    private void bindVipCards(PreInfo info) {
        boolean canBuy = info.buy_cards != null && !info.buy_cards.isEmpty();
        rlVipCardContainer.setVisibility(canBuy && !isZiti ? View.VISIBLE : View.GONE);
        if (canBuy) {
            // Falls back to the first buyable card when the current id is not offered, without
            // turning the purchase on; the selected state mirrors buyCard.
            VipCard card = findCard(info.buy_cards, buyCardId);
            if (card == null) {
                card = info.buy_cards.get(0);
                buyCardId = card.card_id;
            }
            tvVipCardName.setText(card.title);
            tvCardPrice.setText(money(card.price));
            tvValidDay.setText(String.format("%s天有效", card.days));
            rlVipCardContainer.setSelected(buyCard);
            ivArrow.setSelected(buyCard);
        }
        boolean hasOwn = info.my_cards != null && !info.my_cards.isEmpty();
        // Card rows are delivery-only, so pick-up hides both even when cards are offered.
        llDeliveryVipCardInfo.setVisibility(hasOwn && !isZiti ? View.VISIBLE : View.GONE);
        if (hasOwn) {
            VipCard used = findCard(info.my_cards, useCardId);
            // "0" or an id missing from my_cards shows 不使用.
            tvDeliveryVipCard.setText(used == null ? "不使用" : used.title);
        }
    }

    private static VipCard findCard(List<VipCard> cards, String cardId) {
        if (cards == null || cardId == null) {
            return null;
        }
        for (VipCard card : cards) {
            if (cardId.equals(card.card_id)) {
                return card;
            }
        }
        return null;
    }

    private void bindHongbaoPackage(PreInfo info) {
        boolean offered = info.hongbao_package != null && !TextUtils.isEmpty(info.hongbao_package.title);
        rlHongbaoContainer.setVisibility(offered ? View.VISIBLE : View.GONE);
        if (offered) {
            tvHongbaoName.setText(info.hongbao_package.title);
            tvHongbaoTip.setText(info.hongbao_package.tip);
            // The 已选 prefix marks a package that is being bought.
            tvHongbaoPackage.setText(buyHongbaoPackage
                    ? "已选 " + money(info.hongbao_package.price) : money(info.hongbao_package.price));
            rlHongbaoContainer.setSelected(buyHongbaoPackage);
        }
    }

    /**
     * Gson serialises each card and reads it back, so fields with the same names are copied into
     * the dialog's bean type.
     */
    private static List<BuyDeliveryVipCardBean> toBeans(List<VipCard> cards) {
        Gson gson = new Gson();
        List<BuyDeliveryVipCardBean> beans = new ArrayList<>();
        for (VipCard card : cards) {
            beans.add(gson.fromJson(gson.toJson(card), BuyDeliveryVipCardBean.class));
        }
        return beans;
    }

    /**
     * Every price on the screen goes through here: the value is parsed, formatted with the shared
     * number format and prefixed with ￥.
     */
    private static String money(String value) {
        return "￥" + NumberFormatUtils.getNumberFormat().format(Utils.parseDouble(value));
    }

    @OnClick({R.id.tv_toPay, R.id.ll_service_time, R.id.ll_payment_method, R.id.ll_red, R.id.ll_coupon,
            R.id.ll_shop_name, R.id.tv_vip_card_name, R.id.rl_vip_card_container,
            R.id.ll_delivery_vip_card_info, R.id.cl_address, R.id.cl_shop_address})
    public void onClick(View view) {
        int id = view.getId();
        // Taps do nothing until the first answer is bound, because every branch reads preInfo.
        if (preInfo == null) {
            return;
        }
        if (id == R.id.tv_toPay) {
            createOrder();
        } else if (id == R.id.ll_service_time) {
            showServiceTime();
        } else if (id == R.id.ll_payment_method) {
            ToastUtil.show("仅支持在线支付");
        } else if (id == R.id.ll_red) {
            showRedPackets();
        } else if (id == R.id.ll_coupon) {
            showCoupons();
        } else if (id == R.id.ll_shop_name) {
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra(ShopActivity.SHOP_ID, shopId);
            startActivity(intent);
        } else if (id == R.id.tv_vip_card_name) {
            chooseCardToBuy();
        } else if (id == R.id.rl_vip_card_container) {
            // Toggles buying the card shown in the row; bindVipCards redraws the selected state
            // from the new answer.
            buyCard = !buyCard;
            requestPreInfo();
        } else if (id == R.id.ll_delivery_vip_card_info) {
            chooseCardToUse();
        } else if (id == R.id.cl_address) {
            Intent intent = new Intent(this, ReceiveAddressActivity.class);
            // The picker gets the current address and the shop, and answers through
            // REQUEST_ADDRESS.
            intent.putExtra("addr_id", addrId);
            intent.putExtra("is_mine", false);
            intent.putExtra("shop_id", shopId);
            startActivityForResult(intent, REQUEST_ADDRESS);
        } else if (id == R.id.cl_shop_address) {
            if (!TextUtils.isEmpty(preInfo.shop_addr)) {
                // A geo query with the shop address opens any map app that handles it; without
                // one, the address is shown as a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(preInfo.shop_addr)));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.show(preInfo.shop_addr);
                }
            }
        }
    }

    @OnClick(com.heshi.waimai.R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void showPriceInfo() {
        // Nothing opens until an answer with a price breakdown has arrived.
        if (preInfo == null || preInfo.price_info == null) {
            return;
        }
        PriceInfoDialog dialog = new PriceInfoDialog();
        dialog.setData(preInfo.price_info, money(preInfo.freight), null, null);
        dialog.show(getSupportFragmentManager(), "price_info");
    }

    private void showRedPackets() {
        if (preInfo.hongbaos == null || preInfo.hongbaos.isEmpty()) {
            ToastUtil.show("暂无可用红包");
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RedEnvelopAdapter adapter = new RedEnvelopAdapter(this, true);
        // The sheet starts with the current packet marked and reprices after a pick.
        adapter.setSlelcetdRedEnvelopId(hongbaoId);
        adapter.addData(preInfo.hongbaos);
        adapter.setOnItemClickListener((position, item) -> {
            // A null item is the "no red packet" row.
            hongbaoId = item == null ? "0" : item.hongbao_id;
            dialog.dismiss();
            requestPreInfo();
        });
        recyclerView.setAdapter(adapter);
        dialog.setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private void showCoupons() {
        List<Coupon> coupons = preInfo.coupons;
        // Labels are offset by one because index 0 is 不使用优惠券. With coupons [A, B] and couponId
        // equal to B's id, checked is 2.
        String[] labels = new String[coupons.size() + 1];
        labels[0] = "不使用优惠券";
        int checked = 0;
        for (int i = 0; i < coupons.size(); i++) {
            Coupon coupon = coupons.get(i);
            labels[i + 1] = String.format("%s  满%s减%s", coupon.title,
                    NumberFormatUtils.getNumberFormat().format(Utils.parseDouble(coupon.min_amount)),
                    NumberFormatUtils.getNumberFormat().format(Utils.parseDouble(coupon.amount)));
            if (coupon.coupon_id != null && coupon.coupon_id.equals(couponId)) {
                checked = i + 1;
            }
        }
        new AlertDialog.Builder(this).setTitle("选择优惠券")
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // which - 1 maps a label back to its coupon; the first label stores "0".
                    couponId = which == 0 ? "0" : coupons.get(which - 1).coupon_id;
                    dialog.dismiss();
                    requestPreInfo();
                }).show();
    }

    private void chooseCardToBuy() {
        if (preInfo.buy_cards == null || preInfo.buy_cards.isEmpty()) {
            return;
        }
        List<BuyDeliveryVipCardBean> beans = toBeans(preInfo.buy_cards);
        BuyDeliveryVipCardBean selected = null;
        for (BuyDeliveryVipCardBean bean : beans) {
            if (bean.getCard_id() != null && bean.getCard_id().equals(buyCardId)) {
                selected = bean;
            }
        }
        VipCardSelectDialog dialog = new VipCardSelectDialog(this, beans, selected);
        // The sheet reports nothing itself; its choice is read when it closes.
        dialog.setOnDismissListener(d -> {
            BuyDeliveryVipCardBean card = dialog.getSelectCard();
            // Only a card different from the current one triggers a request, and picking one also
            // turns the purchase on.
            if (card != null && !card.getCard_id().equals(buyCardId)) {
                buyCardId = card.getCard_id();
                buyCard = true;
                requestPreInfo();
            }
        });
        dialog.show();
    }

    private void chooseCardToUse() {
        if (preInfo.my_cards == null || preInfo.my_cards.isEmpty()) {
            return;
        }
        VipCardSelectUseDialog dialog = new VipCardSelectUseDialog(this, toBeans(preInfo.my_cards), useCardId);
        dialog.setOnVipCardSelectedListener(value -> {
            // Null is "cancel": no owned card is used.
            useCardId = value == null ? "0" : value.getCard_id();
            requestPreInfo();
        });
        dialog.show();
    }

    private void showServiceTime() {
        if (preInfo.day_dates == null || preInfo.day_dates.isEmpty()) {
            ToastUtil.show("暂无可选时间");
            return;
        }
        // A second tap while the sheet is open closes it.
        if (bottomsheet.isSheetShowing()) {
            bottomsheet.dismissSheet();
            return;
        }
        // The view is built once per answer and reused; bindPreInfo clears it when a new answer
        // arrives.
        if (serviceTimeView == null) {
            serviceTimeView = createServiceTimeView();
        }
        bottomsheet.showWithSheetView(serviceTimeView);
    }

    private View createServiceTimeView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_srvice_time_sheet,
                (ViewGroup) getWindow().getDecorView(), false);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ListView leftList = view.findViewById(R.id.left_list);
        ListView rightList = view.findViewById(R.id.right_list);
        ivClose.setOnClickListener(v -> bottomsheet.dismissSheet());
        List<String> days = new ArrayList<>();
        for (DayDate day : preInfo.day_dates) {
            days.add(day.day);
        }
        leftAdapter = new ServerTimeLeftAdapter(this);
        rightAdapter = new ServerTimeRightAdapter(this);
        leftList.setAdapter(leftAdapter);
        leftAdapter.setData(days);
        // The saved indexes restore the earlier choice when the sheet is rebuilt.
        leftAdapter.setPosition(leftPosition);
        rightList.setAdapter(rightAdapter);
        rightAdapter.setData(getRightTime(leftPosition));
        rightAdapter.setPosition(rightPosition);
        leftList.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) -> {
            // The slot is reset first: another day's list can be shorter.
            leftPosition = position;
            rightPosition = 0;
            leftAdapter.setPosition(position);
            rightAdapter.setData(getRightTime(position));
            rightAdapter.setPosition(0);
            rightList.setSelection(0);
        });
        rightList.setOnItemClickListener((parent, itemView, position, id) -> {
            // Choosing a slot updates the label and peiTime immediately and closes the sheet.
            rightPosition = position;
            rightAdapter.setPosition(position);
            showServiceTimeLabel();
            bottomsheet.dismissSheet();
        });
        return view;
    }

    /**
     * Slots of a day: the first day uses set_time (where "0" is "as soon as possible") when it
     * has any, every other day nomal_time.
     */
    private List<String> getRightTime(int dayIndex) {
        List<String> slots = new ArrayList<>();
        SetTimeDate times = preInfo == null ? null : preInfo.set_time_date;
        if (times == null) {
            return slots;
        }
        if (dayIndex == 0 && times.set_time != null && !times.set_time.isEmpty()) {
            for (String slot : times.set_time) {
                // A "0" slot is shown as 尽快送达, which showServiceTimeLabel turns back into peiTime
                // "0".
                slots.add("0".equals(slot) ? "尽快送达" : slot);
            }
        } else if (times.nomal_time != null) {
            slots.addAll(times.nomal_time);
        }
        return slots;
    }

    /**
     * Shows the chosen day and slot and works out pei_time: "0" for as soon as possible, else
     * the slot's moment in seconds.
     */
    private void showServiceTimeLabel() {
        List<String> slots = getRightTime(leftPosition);
        // Without days or slots the label falls back to as soon as possible.
        if (preInfo == null || preInfo.day_dates == null || preInfo.day_dates.isEmpty() || slots.isEmpty()) {
            tvServiceTime.setText("尽快送达");
            peiTime = "0";
            return;
        }
        DayDate day = preInfo.day_dates.get(leftPosition);
        String slot = slots.get(rightPosition);
        // The first day's label is dropped when it contains 今天, so a slot shows alone; another day
        // shows as day, space, slot.
        tvServiceTime.setText(leftPosition == 0 && day.day != null && day.day.contains("今天") ? slot : day.day + " " + slot);
        if ("尽快送达".equals(slot)) {
            peiTime = "0";
        } else {
            // The day's date plus the slot, for example the date and "12:30", is converted to
            // seconds; a null conversion falls back to "0".
            String seconds = Utils.convertTime(day.date + " " + slot);
            peiTime = seconds == null ? "0" : seconds;
        }
    }

    private void createOrder() {
        // An address is required only for delivery; pick-up orders skip the check.
        if (!isZiti && TextUtils.isEmpty(addrId)) {
            ToastUtil.show("请选择收货地址");
            return;
        }
        if (preInfo.products == null || preInfo.products.isEmpty()) {
            ToastUtil.show("请选择商品");
            return;
        }
        try {
            // The order sends the same choices as the last price request plus time, note, privacy
            // flag and online payment.
            JSONObject json = buildParams();
            json.put("pei_time", peiTime);
            json.put("intro", etMessage.getText().toString().trim());
            json.put("is_privacy", numberProtect);
            json.put("online_pay", 1);
            HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/create", json.toString(), true,
                    new OnRequestSuccess<BaseResponse<CreateResult>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<CreateResult> data) {
                            if (data == null || data.error != 0 || data.data == null) {
                                Utils.exit(ConfirmOrderActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                return;
                            }
                            // The local cart (a group order's too) has become the order.
                            if (!TextUtils.isEmpty(shopId)) {
                                SaveCommodityUtils.clearShopCart(shopId);
                            }
                            // These events, named for the home list, the shop screen and the quick
                            // checkout, are posted before this screen moves on to payment.
                            EventBus.getDefault().post(new MessageEvent(WaiMai_HomeFragment.REFRESH_SHOPITEM));
                            EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
                            EventBus.getDefault().post(new MessageEvent(FastConfirmOrderActivity.EVENT_BUS_ORDER_SUBMITTED));
                            ToPayNewActivity.startActivity(ConfirmOrderActivity.this, data.data.order_id,
                                    Utils.parseDouble(data.data.amount), ToPayNewActivity.TO_WAIMAI);
                            // RESULT_OK lets a caller that started this screen for a result learn
                            // the order was placed.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } catch (Exception e) {
            Utils.saveCrashInfo2File(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            String id = data.getStringExtra("addr_id");
            // An empty or "0" id keeps the current address.
            if (TextUtils.isEmpty(id) || "0".equals(id)) {
                return;
            }
            addrId = id;
            showAddress(data.getStringExtra("address"), data.getStringExtra("house"),
                    data.getStringExtra("contact"), data.getStringExtra("mobile"));
            // The delivery fee depends on the address.
            requestPreInfo();
        }
    }

    /** data of client/waimai/order/preinfo. */
    public static class PreInfo {
        public String shop_id;
        public String shop_title;
        public String shop_addr;
        public String can_ziti;
        public String pei_type_label;
        public String can_privacy;
        public MAddr m_addr;
        public List<Product> products;
        public String product_number;
        public String product_price;
        public String package_price;
        public String freight;
        public String original_freight;
        public PriceInfoModel price_info;
        public String manjian;
        public String jiangjin;
        public String first_amount;
        public List<HongbaoBean> hongbaos;
        public String hongbao_id;
        public List<Coupon> coupons;
        public String coupon_id;
        public List<HuangouBean> huangou;
        public String huangou_package_price;
        public List<VipCard> buy_cards;
        public List<VipCard> my_cards;
        public String use_card_id;
        public HongbaoPackage hongbao_package;
        public String rule;
        public String threshold_tip;
        public String youhui;
        public String amount;
        public SetTimeDate set_time_date;
        public List<DayDate> day_dates;
    }

    public static class MAddr {
        public String addr_id;
        public String addr;
        public String house;
        public String contact;
        public String mobile;
    }

    public static class Product {
        public String product_id;
        public String title;
        public String photo;
        public String num;
        public String price;
        public String oldprice;
    }

    public static class Coupon {
        public String coupon_id;
        public String title;
        public String amount;
        public String min_amount;
    }

    public static class VipCard {
        public String card_id;
        public String title;
        public String price;
        public String days;
    }

    public static class HongbaoPackage {
        public String title;
        public String tip;
        public String price;
    }

    public static class SetTimeDate {
        public List<String> set_time;
        public List<String> nomal_time;
    }

    public static class DayDate {
        /**
         * Label shown in the day list; the first day may contain 今天, which showServiceTimeLabel
         * drops.
         */
        public String day;
        /**
         * yyyy-MM-dd
         */
        public String date;
    }

    /** data of client/waimai/order/create. */
    public static class CreateResult {
        /**
         * The order id and amount passed on to the payment screen.
         */
        public String order_id;
        public String amount;
    }
}
