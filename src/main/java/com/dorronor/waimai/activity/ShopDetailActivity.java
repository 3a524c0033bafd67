/*
 * Shows one product of a shop and lets the user change how many of it are in the cart. It reads
 * the shop, the goods item, the ordering person and a shared static goods list from the intent,
 * then posts the product id to the server. On success, onSuccess fills a list header with the
 * banner, prices, stock, minimum purchase, spec button and rating. Every cart change goes through
 * SaveCommodityUtils and then updateCommodity, which asks ShopCarOperator for totals and has
 * dealWith redraw the bottom bar. Two bottom sheets, the cart and the "凑一凑" top-up list, share
 * flags that decide when the self-pickup button and bottom tip are hidden.
 */
package com.dorronor.waimai.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JzvdStd;

import com.classic.common.MultipleStatusView;
import com.coorchice.library.SuperTextView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.heshi.waimai.R;
import com.dorronor.common.listener.PermissionListener;
import com.dorronor.common.model.Data_WaiMai_ShopDetail_new;
import com.dorronor.common.model.Response_WaiMai_ShopDetail_new;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.DividerListItemDecoration;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.adapter.GoodsPhotoAdapter;
import com.dorronor.waimai.adapter.MinatoAdapter;
import com.dorronor.waimai.adapter.ShopCarListAdapter;
import com.dorronor.waimai.dialog.CallDialog;
import com.dorronor.waimai.dialog.GuiGeDialog;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.loader.GlideImageLoader;
import com.dorronor.waimai.loader.IjkVideoLoader;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.utils.FlyAnimUtil;
import com.scrat.app.richtext.RichEditText;
import com.zk.banner.Banner;
import com.zk.banner.listener.OnBannerListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the product request result through OnRequestSuccessCallback. Receives the top-up button
 * state and the price gap through OnShopCarInfoChangeListener, called from the cart info's
 * bottom-tip builder. Receives banner taps through OnBannerListener.
 */
public class ShopDetailActivity extends SwipeBaseActivity implements OnRequestSuccessCallback, OnShopCarInfoChangeListener, OnBannerListener {


    /**
     * Key of a boolean extra; buildIntent writes the same text as a literal, so the two must stay
     * equal.
     */
    public static final String INTENT_PARAM_MARKET_TYPE = "marketType";
    public static final String INTENT_PARAM_ORDERING_PERSON_INFO = "orderPersonInfo";
    /**
     * The whole parsed response of the last successful request; only its detail part is used
     * afterwards.
     */
    private Response_WaiMai_ShopDetail_new productDetail;


    /**
     * Photo rows shown below the header; it is handed to GoodsPhotoAdapter in initView and again
     * after each successful load.
     */
    List<Data_WaiMai_ShopDetail_new.DetailEntity.Section> info_image = new ArrayList<>();
    /**
     * Created on the first showShopCart call and reused; the top-up sheet's PEEKED handler re-adds
     * it to the cart sheet.
     */
    private BottomSheetLayout.OnSheetStateChangeListener shopCarListener;
    /**
     * Created on the first showMinato call and reused; the cart sheet's PEEKED handler re-adds it
     * to the top-up sheet.
     */
    private BottomSheetLayout.OnSheetStateChangeListener couyicouListener;
    /**
     * Null until the first successful response, yet the plus, minus and minimum-buy handlers and
     * updateCommodity read it, so they rely on that load having finished.
     */
    private Data_WaiMai_ShopDetail_new.DetailEntity detail;

    /**
     * Taken from the intent's goods item and sent both in the first request and on retry.
     */
    private String product_id;
    private ShopCarListAdapter shopCarListAdapter;
    /**
     * Shared formatter from NumberFormatUtils, used for every amount drawn on this screen.
     */
    private NumberFormat nf;
    /**
     * Number of items in the whole cart, set by each ShopCarOperator callback; drives the cart
     * badge and the 0 versus 0.01 price floor.
     */
    private int comCount;
    /**
     * Cart goods total without packaging, set by each ShopCarOperator callback; compared with the
     * shop's minimum amount.
     */
    private double totalAmount;
    /**
     * Quantity of this product for the current ordering person; below 1 it hides the minus button
     * and the counters.
     */
    private int countById;

    private MinatoAdapter minatoAdapter;

    /**
     * Event text that makes this screen refresh its cart figures when received in onMessageEvent.
     */
    public static String REFRESH_COMMODITY = "DETAIL_REFRESH_COMMODITY";

    public static String GOODS_ITEM = "GOODS_ITEM";
    public static String SHOP_DETAIL = "SHOP_DETAIL";
    public static String SHOP_MINATO = "SHOP_MINATO";

    /**
     * The photo list whose first row is the header view built in initView, so all product info
     * scrolls together with the photos.
     */
    @BindView(R.id.list)
    LRecyclerView list;
    LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Inflated in initView; every header field below is looked up from it there, not bound by
     * ButterKnife.
     */
    View header;
    Banner banner;
    TextView tvCommTitle;
    TextView tvCommentPrice;
    TextView tvOriginalPrice;
    LinearLayout llNormal;
    TextView tvMinus;
    TextView count;
    TextView tvAdd;
    TextView qigou;
    LinearLayout llSoldOut;
    LinearLayout llActivity;
    TextView tvActivitySymbol;
    TextView tvXiangou;
    TextView tvShenyu;
    SuperTextView tvGuige;
    SuperTextView tvGuigeNum;

    FrameLayout llGuige;
    TextView tvCommentSales;
    TextView tvCommIntro;
    RichEditText tvCommIntro1;
    TextView tvEvaluationCount;
    TextView tvGoodRate;
    ProgressBar progressBar;
    TextView tvShopName;
    ImageView ivShopCall;
    GoodsPhotoAdapter adapter;
    /**
     * Spec picker dialog, opened from the spec button with the current item and ordering person.
     */
    private GuiGeDialog dialog;
    private Handler mHanlder;
    /**
     * Shop phone from the loaded detail, shown in the call dialog and dialled with ACTION_CALL.
     */
    private String phone;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tv_ziti)
    TextView tvZiti;
    @BindView(R.id.tv_old_cost)
    TextView tvOldCost;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tv_bottom_tip)
    TextView tvBottomTip;
    /**
     * Sheet holding the cart list; closeActivity dismisses it before anything else.
     */
    @BindView(R.id.bottomShopCartSheetLayout)
    BottomSheetLayout shopCartLayout;
    /**
     * Sheet holding the top-up suggestions; it can be shown while the cart sheet is closed, and
     * the click handlers swap between the two.
     */
    @BindView(R.id.minatoSheetLayout)
    BottomSheetLayout minatoSheetLayout;
    @BindView(R.id.imgCart)
    ImageView imgCart;




    private ShopDetail shopDetail;
    private String canZeroZiti;
    /**
     * Cart list inside the cart sheet, built once in showShopCartBottomSheet.
     */
    private RecyclerView rvSelected;
    /**
     * Suggestion list inside the top-up sheet, built once in creatMinatoView.
     */
    private RecyclerView rvMinato;
    private View shopCartView;
    private View minatoSheet;
    /**
     * True while the top-up sheet is peeked or shown; judgeZiti keeps the pickup button hidden
     * then.
     */
    private boolean isShowCou = false;
    private ImageView coucou;
    /**
     * Set when one sheet is closed to open the other; both HIDDEN handlers clear it.
     */
    private boolean isHindeCou = false;
    /**
     * True while the cart sheet is peeked; judgeZiti keeps the pickup button hidden then.
     */
    private boolean isShowShopCart = false;
    private DisplayMetrics metric;
    /**
     * Discount taken off the cart total, subtracted from the payable price in dealWith.
     */
    private double discountAmount;
    /**
     * Total packaging fee of the cart; it is added to totalAmount in every minimum-amount test.
     */
    private double pagePrice;
    /**
     * Cart rows from the latest ShopCarOperator callback; null before the first one, which
     * showShopCart relies on having arrived.
     */
    private List<Commodity> allCommodity;
    private TextView tvPagePrice;
    /**
     * Top-up suggestions built in initData for half the shop's minimum amount; updateCouData falls
     * back to it when the gap is negative.
     */
    private ArrayList<Goods> defaultCouYiCouData;
    /**
     * When true, updateCouData leaves the top-up list untouched.
     */
    private boolean isMarketType;
    /**
     * Read without null checks throughout, so the intent must carry it; it decides multi-person
     * ordering mode and the per-person cart counts.
     */
    private OrderingPersonBean orderingPersonBean;
    /**
     * Request code for the multi-person ordering screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_MULTI_PERSON_ORDERING = 20;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView statusview;
    private String good;
    /**
     * Cart price before discounts; dealWith shows it plus packaging as the struck-through old
     * cost.
     */
    private double originTotalPrice;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_shopCart)
    RelativeLayout rlShopCart;
    RelativeLayout containerLayout;



    /**
     * Source goods for building top-up suggestions in initData and updateCouData.
     */
    private static ArrayList<Goods> goodsList;
    /**
     * Together with specsEntityList, a non-empty list makes the header show the spec button
     * instead of plus and minus.
     */
    private List<Data_WaiMai_ShopDetail_new.DetailEntity.SpecificationEntity> specification;
    private List<Data_WaiMai_ShopDetail_new.DetailEntity.SpecsEntity> specsEntityList;
    /**
     * One divider instance added to both the cart list and the top-up list.
     */
    private DividerListItemDecoration divider;
    /**
     * Goods entry from the intent; onSuccess reads it from the intent again, so it always matches
     * the extra.
     */
    private Goods item;
    /**
     * Set when a sheet reaches EXPANDED; the next PEEKED, which is the sheet collapsing back, then
     * skips re-hiding the bottom views and clears it.
     */
    private boolean isExpand = false;
    /**
     * Backs MinatoAdapter; updateCouData clears and refills this same list, then notifies the
     * adapter.
     */
    private ArrayList<Goods> couGoodsList = new ArrayList<>();

    /**
     * goodsList is a static field, so building an intent replaces the list for every live
     * instance; it is only filled when the given list is non-empty and is set to null again when
     * the screen finishes.
     */
    public static Intent buildIntent(Context context,
                                     ShopDetail shopDetail,
                                     ArrayList<Goods> list,Goods item, OrderingPersonBean orderingPersonBean, boolean isMarketType) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra(SHOP_DETAIL, shopDetail);
        intent.putExtra("marketType", isMarketType);
        // goodsList is replaced with a new list on every call, so it is empty rather than null
        // when no list is given.
        goodsList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            goodsList.addAll(list);
        }
        intent.putExtra(GOODS_ITEM, item);
        intent.putExtra(INTENT_PARAM_ORDERING_PERSON_INFO, orderingPersonBean);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy; without it onMessageEvent never
        // receives refresh events.
        EventBus.getDefault().register(this);
        titleTv.setText("商品详情");
        list.setLayoutManager(new LinearLayoutManager(ShopDetailActivity.this));
        adapter = new GoodsPhotoAdapter(ShopDetailActivity.this);
        adapter.setDataList(info_image);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        list.setAdapter(lRecyclerViewAdapter);
        // Pull refresh and load more are both off, so the list only changes when onSuccess
        // refreshes it.
        list.setPullRefreshEnabled(false);
        list.setLoadMoreEnabled(false);

        // The content view is passed only so the header's layout params resolve; attachToRoot is
        // false because addHeaderView places it.
        header = LayoutInflater.from(ShopDetailActivity.this).inflate(R.layout.shop_detail_header
                , (ViewGroup) findViewById(android.R.id.content), false);

        banner = header.findViewById(R.id.banner);

        tvCommTitle = header.findViewById(R.id.tv_comm_title);
        tvCommentPrice = header.findViewById(R.id.tv_comment_price);
        tvOriginalPrice = header.findViewById(R.id.tv_original_price);
        llNormal = header.findViewById(R.id.ll_normal);
        tvMinus = header.findViewById(R.id.tvMinus);
        count = header.findViewById(R.id.count);
        tvAdd = header.findViewById(R.id.tvAdd);
        qigou = header.findViewById(R.id.qigou);
        llGuige = header.findViewById(R.id.ll_guige);
        tvGuige = header.findViewById(R.id.tv_guige);
        tvGuigeNum = header.findViewById(R.id.tv_guige_num);
        llSoldOut = header.findViewById(R.id.ll_sold_out);
        llActivity = header.findViewById(R.id.ll_activity);
        tvActivitySymbol = header.findViewById(R.id.tv_activity_symbol);
        tvXiangou = header.findViewById(R.id.tv_xiangou);
        tvCommentSales = header.findViewById(R.id.tv_comment_sales);
        tvShenyu = header.findViewById(R.id.tv_shenyu);
        tvCommIntro = header.findViewById(R.id.tv_comm_intro);
        tvCommIntro1 = header.findViewById(R.id.tv_comm_intro1);
        tvEvaluationCount = header.findViewById(R.id.tv_evaluation_count);
        tvGoodRate = header.findViewById(R.id.tv_good_rate);
        progressBar = header.findViewById(R.id.progressBar);
        tvShopName = header.findViewById(R.id.tv_shop_name);
        ivShopCall = header.findViewById(R.id.iv_shop_call);

        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
        // The header becomes the first row above the photo rows.
        lRecyclerViewAdapter.addHeaderView(header);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate, so it is already on the
        // window when the base class runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        nf = NumberFormatUtils.getInstance();
        shopDetail = (ShopDetail) getIntent().getSerializableExtra(SHOP_DETAIL);
        isMarketType = getIntent().getBooleanExtra(INTENT_PARAM_MARKET_TYPE, false);
        orderingPersonBean = (OrderingPersonBean) getIntent().getSerializableExtra(INTENT_PARAM_ORDERING_PERSON_INFO);
        // shopDetail must be in the intent; its fields are read without null checks from here on.
        canZeroZiti = shopDetail.can_zero_ziti;
        item = (Goods) getIntent().getSerializableExtra(GOODS_ITEM);
        // Suggestions start from half the minimum amount, for example a min_amount of "20" asks
        // initCouYiCouData for 10.0.
        defaultCouYiCouData = ShopActivity.initCouYiCouData(goodsList, Double.parseDouble(shopDetail.min_amount) / 2);
        couGoodsList.addAll(defaultCouYiCouData);
        product_id = item.product_id;
        dialog = new GuiGeDialog(ShopDetailActivity.this);
        mHanlder = new Handler(getMainLooper());
        divider = new DividerListItemDecoration.Builder(ShopDetailActivity.this)
                .setHeight(R.dimen.dp_1)
                .setColorResource(R.color.background)
                .build();

        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts this product for the current ordering person only, so in multi-person
                // mode each person's share is separate.
                int totalGoodNum = SaveCommodityUtils.getTotalGoodNum(item.shop_id, item.productId, orderingPersonBean.getOrderingPersonId());
                // Removing one unit would drop below the minimum purchase. For a minimum of 3 and
                // 3 in the cart, 3 > 2 holds, so the loop removes 2 and the call below removes the
                // third, leaving 0. The map entry "true" makes updateCommodity show the
                // minimum-buy button again.
                if (!item.productsEntity.minbuy_num.equals("")
                        && Integer.valueOf(item.productsEntity.minbuy_num) > (totalGoodNum - 1)) {
                    // 低于起购数量时，把起购的整份一起减掉
                    MyApplication.putData(item.productId,"true");
                    int i = Integer.valueOf(item.productsEntity.minbuy_num) - 1;
                    for (int j = 0; j < i; j++) {
                        SaveCommodityUtils.minusCommodity(item,
                                item.name, orderingPersonBean.getOrderingPersonId());
                    }
                }
                // The cart is only refreshed when SaveCommodityUtils reports that it really
                // removed a unit.
                if (SaveCommodityUtils.minusCommodity(item,
                        detail.title, orderingPersonBean.getOrderingPersonId())) {
                    updateCommodity();
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused when stock cannot cover one more. With sale_sku 2 and 2
                // already in the cart, 2 < 3 holds and only the toast appears. This stock count is
                // taken without the ordering person id.
                if ((detail.sale_sku) < SaveCommodityUtils.getGoodsNum(detail.shop_id, (detail.product_id) + ":0") + 1) {
                    ToastUtil.show("库存不足");
                } else {

                    int totalGoodNum = SaveCommodityUtils.getGoodsNum(detail.shop_id, (detail.product_id) + ":0", orderingPersonBean.getOrderingPersonId());
                    // The first unit added slides the minus button in.
                    if (totalGoodNum < 1) {
                        tvMinus.setAnimation(getShowAnimation());
                    }
                    if (SaveCommodityUtils.addCommodity(item, "",
                            detail.title, orderingPersonBean.getOrderingPersonId())) {
                        updateCommodity();
                    }
                    int[] locations = new int[2];
                    v.getLocationInWindow(locations);
                    // Flies a dot from the plus button to the cart badge, then pulses the cart
                    // icon.
                    playAnimation(tvAdd);


                }
            }
        });
        qigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock check of the minimum-buy button; it uses the item's own fields and the
                // product id without the ":0" suffix used by the plus button.
                if (item.sale_sku < SaveCommodityUtils.getGoodsNum(item.shop_id, (item.product_id)) + 1) {
                    ToastUtil.show("库存不足");
                    LogUtil.i("tvAdd1");
                } else {
                    int totalGoodNum1 = SaveCommodityUtils.getGoodsNum(detail.shop_id, (detail.product_id) + ":0", orderingPersonBean.getOrderingPersonId());
                    if (totalGoodNum1 < 1) {
                        tvMinus.setAnimation(getShowAnimation());
                    }
                    if (SaveCommodityUtils.addCommodity(item, "",
                            detail.title, orderingPersonBean.getOrderingPersonId())) {
                        updateCommodity();
                        // Recording "false" for this product makes updateCommodity swap the
                        // minimum-buy button for plus and minus; it is only written when the add
                        // succeeded.
                        MyApplication.putData(item.productId,"false");
                    }
                    int[] locations = new int[2];
                    v.getLocationInWindow(locations);
                    playAnimation(qigou);

                }
            }
        });

        tvGuige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setData(item, orderingPersonBean);
                dialog.show();
            }
        });

        statusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // Retry after an error reloads the same product, with the double-click guard
                    // against repeated requests.
                    requestProduct("client/waimai/shop/product", product_id);
                }
            }
        });

        ivShopCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog only appears after CALL_PHONE is granted; a refusal shows the
                // missing-permission dialog instead.
                requestRuntimePermission(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        new CallDialog(ShopDetailActivity.this)
                                .setMessage(phone)
                                .setTipTitle("拨打商家电话")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        // ACTION_CALL needs the permission at the moment it
                                        // starts, so it is checked again here; if it has been
                                        // taken away meanwhile the tap does nothing.
                                        if (ActivityCompat.checkSelfPermission(ShopDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", null).show();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        showMissingPermissionDialog();
                    }
                });
            }
        });
        // First load; its result arrives in onSuccess or onErrorAnimate.
        requestProduct("client/waimai/shop/product", product_id);
    }

    /**
     * Sends {"product_id": id} as JSON through HttpUtils with this activity as the callback, so
     * the reply lands in onSuccess.
     */
    private void requestProduct(String url, String product_id) {
        final JSONObject object = new JSONObject();
        try {
            object.put("product_id", product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ObjectJson = object.toString();
        Log.d("test", ObjectJson);
        HttpUtils.postUrl(this, url, ObjectJson, false, this);

    }


    @OnClick({R.id.back_iv, R.id.iv_coucou, R.id.ll_bottom, R.id.tv_ziti, R.id.tvSubmit, R.id.rl_shopCart, R.id.tv_selected, R.id.tv_bottom_tip, R.id.tvTips})
    public void onClick(View view) {
        // One guard covers every bound view, so a quick second tap on any of them is ignored.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_iv:
                closeActivity();
                break;

            case R.id.iv_coucou:
            case R.id.tv_bottom_tip:
                showMinato();
                break;
            // The top-up sheet is closed first and isHindeCou is set, so its HIDDEN handler knows
            // the cart is taking its place; then the cart sheet is toggled.
            case R.id.ll_bottom:
            case R.id.rl_shopCart:
                if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {
                    minatoSheetLayout.dismissSheet();
                    isHindeCou = true;
                }
                showShopCart();
                break;
            case R.id.tvSubmit:
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    Utils.GoLogin(ShopDetailActivity.this);
                } else {
                    // Without a token the user is sent to log in. Otherwise the order screen opens
                    // with mode 0, while the pickup button below passes 1, plus whether the
                    // minimum amount is met.
                    ConfirmOrderActivity.start(ShopDetailActivity.this, detail.shop_id,
                            shopDetail.pei_type, 0, isStartingPrice());

                }

                break;

            case R.id.tvTips:
                // Only for shops with required items: once the cart meets the minimum, the tap
                // returns RESULT_OK with a "HAVE_MUST" extra and closes, for example min 20 with
                // 18 goods and 2 packaging. Below the minimum the tap does nothing.
                if ("1".equals(shopDetail.have_must)) {
                    if (totalAmount > 0 && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                        Intent intent = new Intent();
                        intent.putExtra("HAVE_MUST", "HAVE_MUST");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;

            case R.id.tv_ziti:
                //到店自提
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    Utils.GoLogin(ShopDetailActivity.this);
                } else {
                    ConfirmOrderActivity.start(ShopDetailActivity.this, detail.shop_id,
                            shopDetail.pei_type, 1, isStartingPrice());
                }
                break;
            case R.id.tv_selected:
                selected();
                break;
        }
    }

    /**
     * 控制自提和底部文案的显示或者隐藏
     *
     * @param shouldHide 是否隐藏
     */
    private void shouldHideBottomView(boolean shouldHide) {
        if (shouldHide) {
            tvZiti.setTag(tvZiti.getVisibility());
            tvBottomTip.setTag(tvBottomTip.getVisibility());
            tvZiti.setVisibility(View.GONE);
            tvBottomTip.setVisibility(View.GONE);
        } else {
            Integer ziTiVisibility = (Integer) tvZiti.getTag();
            Integer cuTipVisibility = (Integer) tvBottomTip.getTag();
            tvZiti.setVisibility(ziTiVisibility == null ? View.GONE : ziTiVisibility);
            tvBottomTip.setVisibility(cuTipVisibility == null ? View.GONE : cuTipVisibility);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cart is refreshed only when the multi-person screen started with
        // REQUEST_CODE_MULTI_PERSON_ORDERING returns its cancel code.
        super.onActivityResult(requestCode, resultCode, data);
        // 多人点餐返回的时候让购物车刷新
        if (resultCode == MultiPersonOrderingActivity.RESULT_CODE_CANCLE) {
            if (requestCode == REQUEST_CODE_MULTI_PERSON_ORDERING) {
                updateCommodity();
            }
        }
    }

    /**
     * Closes an open sheet, with the cart sheet taking priority, then returns the ordering person
     * as RESULT_OK and finishes.
     */
    private void selected() {
        if (shopCartLayout != null && shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else {
            if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {
                minatoSheetLayout.dismissSheet();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("orderingPerson", orderingPersonBean);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While toSet is true, CALL_PHONE is requested again on every resume with callbacks that
        // do nothing.
        if (toSet) {
            requestRuntimePermission(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }
            });
        }

    }


    private void showMinato() {
        if (couyicouListener == null) {
            // HIDDEN clears the shown flag and restores the bottom views. PEEKED re-adds the cart
            // listener and, unless the sheet is collapsing from EXPANDED, marks it shown and hides
            // the bottom views. EXPANDED only records the expansion.
            couyicouListener = newState -> {
                if (newState == BottomSheetLayout.State.HIDDEN) {
                    isShowCou = false;
                    if (isHindeCou) {
                        isHindeCou = false;
                    }
                    shouldHideBottomView(false);

                    isExpand = false;
                } else if (newState == BottomSheetLayout.State.PEEKED) {
                    if (shopCarListener != null) {
                        shopCartLayout.addOnSheetStateChangeListener(shopCarListener);
                    }
                    if (!isExpand) {
                        isShowCou = true;
                        shouldHideBottomView(true);
                    }
                    isExpand = false;
                } else if (newState == BottomSheetLayout.State.EXPANDED) {
                    isExpand = true;
                }
            };
        }
        // With no suggestions there is nothing to list, so only a toast is shown and no sheet
        // opens.
        if (couGoodsList.isEmpty()) {
            ToastUtil.show(R.string.cou_tip);
            return;
        }
        // The sheet view is built once; later calls only toggle it.
        if (minatoSheet == null) {
            minatoSheet = creatMinatoView();
        }
        if (minatoSheetLayout.isSheetShowing()) {
            minatoSheetLayout.dismissSheet();
            isShowCou = false;

        } else {
            minatoSheetLayout.showWithSheetView(minatoSheet);
            isShowCou = true;
            minatoSheetLayout.addOnSheetStateChangeListener(couyicouListener);
        }
    }

    /**
     * 湊一湊显示逻辑
     *
     * @return 返回false时显示湊一湊按钮  true时不显示
     */
    public boolean isShowCouCou() {
        if (couGoodsList != null && couGoodsList.size() > 0) {
            if (shopDetail.min_amount.equals("0")) {//起送价为0
                return true;
            }
            //起送价大于0
            if (totalAmount + pagePrice < Double.parseDouble(shopDetail.min_amount)
                    && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount) / 2) {
                return false;
            } else {
                return true;
            }
        }else {
            return true;
        }
    }

    /**
     * Inflated against the decor view only for layout params and not attached. The first child
     * must use LinearLayout params, and its top margin is set to 40dp in pixels, which is 120px at
     * density 3.
     */
    private View creatMinatoView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_minato_sheet,
                (ViewGroup) getWindow().getDecorView(), false);
        ViewGroup contentRoot = (ViewGroup) inflate;
        View indent = contentRoot.getChildAt(0);
        LinearLayout.LayoutParams indentLp = (LinearLayout.LayoutParams) indent.getLayoutParams();
        indentLp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        indent.setLayoutParams(indentLp);

        rvMinato = inflate.findViewById(R.id.rv_minato);

        rvMinato.setLayoutManager(new LinearLayoutManager(this));


        rvMinato.addItemDecoration(divider);
        minatoAdapter = new MinatoAdapter(this, couGoodsList);
        rvMinato.setAdapter(minatoAdapter);
        return inflate;
    }

    private void showShopCart() {
        if (shopCarListener == null) {
            // HIDDEN clears isShowShopCart and, outside multi-person mode, restores the bottom
            // views. PEEKED re-adds the top-up listener. Unless the sheet is collapsing from
            // EXPANDED, it refreshes the packaging price, sets the top-up button and hides the
            // bottom views. In multi-person mode it stops before those last two steps.
            shopCarListener = newState -> {
                if (newState == BottomSheetLayout.State.HIDDEN) {
                    isShowShopCart = false;
                    if (ignoreCouSetting()) {
                        return;
                    }
                    if (isHindeCou) {
                        isHindeCou = false;
                    }
                    shouldHideBottomView(false);

                    isExpand = false;
                } else if (newState == BottomSheetLayout.State.PEEKED) {
                    if (couyicouListener != null) {
                        minatoSheetLayout.addOnSheetStateChangeListener(couyicouListener);
                    }
                    if (!isExpand) {
                        isShowShopCart = true;
                        dealWithPagePrice();
                        if (ignoreCouSetting()) {
                            return;
                        }
                        if (isShowCouCou()) {
                            coucou.setVisibility(View.GONE);
                        }else {
                            coucou.setVisibility(View.VISIBLE);
                        }

                        shouldHideBottomView(true);
                    }
                    isExpand = false;
                } else if (newState == BottomSheetLayout.State.EXPANDED) {
                    isExpand = true;
                }
            };
        }
        // Built once; dealWith keeps its adapter data current afterwards.
        if (shopCartView == null) {
            shopCartView = showShopCartBottomSheet();
        }
        if (shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else {
            // allCommodity comes from the last cart callback; an empty cart keeps the sheet
            // closed.
            if (allCommodity.size() == 0) {
                return;
            }
            shopCartLayout.showWithSheetView(shopCartView);
            shopCartLayout.addOnSheetStateChangeListener(shopCarListener);
        }
    }

    private void dealWithPagePrice() {
        // tvPagePrice exists only after showShopCartBottomSheet has run, which holds because only
        // the cart sheet's listener calls this.
        tvPagePrice.setText(nf.format(pagePrice));
    }

    /**
     * 清空购物车
     */
    public void clearCart() {
        // Clears this shop's cart for the given ordering person, then redraws everything from the
        // new cart state.
        SaveCommodityUtils.clearShopCart(detail.shop_id, orderingPersonBean);
        updateCommodity();
    }

    /**
     * 底部sheet
     */
    private View showShopCartBottomSheet() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_shopcart_sheet2,
                (ViewGroup) getWindow().getDecorView(), false);

        rvSelected = inflate.findViewById(R.id.selectRecyclerView);

        rvSelected.setLayoutManager(new LinearLayoutManager(this));

        rvSelected.addItemDecoration(divider);

        TextView clearView = inflate.findViewById(R.id.clear);
        tvPagePrice = inflate.findViewById(R.id.tv_pageprice);
        tvPagePrice.setText(nf.format(pagePrice));
        coucou = inflate.findViewById(R.id.iv_coucou);
        clearView.setOnClickListener(v -> new CallDialog(ShopDetailActivity.this).setMessage("是否清空已选商品").setNegativeButton("取消", null)
                .setPositiveButton("清空", confirmView -> clearCart()).show());
        coucou.setOnClickListener(v -> {
            shopCartLayout.dismissSheet();
            isHindeCou = true;
            showMinato();
        });
        inflate.findViewById(R.id.fl_mutil_person_ordering).setOnClickListener(v -> {
            // The next screen gets the shop's minimum, required-item flag, pickup flag and
            // delivery type, and is marked open only when both status fields are "1".
            ShopActivity.ShopInfo shopInfo = new ShopActivity.ShopInfo();
            shopInfo.canZeroZiti = shopDetail.can_zero_ziti;
            shopInfo.isMust = shopDetail.have_must;
            shopInfo.minAmount = shopDetail.min_amount;
            shopInfo.shopId = shopDetail.shop_id;
            shopInfo.peiType = shopDetail.pei_type;
            shopInfo.isOpen = "1".equals(shopDetail.yysj_status) && "1".equals(shopDetail.yy_status);
            Intent buildIntent = MultiPersonOrderingActivity.buildIntent(
                    this, shopInfo);
            // The sheet is closed before the multi-person screen starts; its result comes back
            // through onActivityResult.
            shopCartLayout.dismissSheet();
            startActivityForResult(buildIntent, REQUEST_CODE_MULTI_PERSON_ORDERING);

        });
        if (orderingPersonBean.isMutiPersonOrdering()) {
            inflate.findViewById(R.id.fl_mutil_person_ordering).setVisibility(View.GONE);
        }
        // The adapter starts with the cart rows and packaging price known now; dealWith later
        // hands it fresh rows.
        shopCarListAdapter = new ShopCarListAdapter(this, orderingPersonBean);
        shopCarListAdapter.setData(allCommodity);

        shopCarListAdapter.setTotalPackagePrice(pagePrice);
        rvSelected.setAdapter(shopCarListAdapter);
        return inflate;
    }

    /**
     * Entry effect for the minus button over 300ms: two full turns about its centre, a slide in
     * from two of its own widths to the right, and a fade in. The shared interpolator applies to
     * all three.
     */
    public Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(translate);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(alpha);

        set.setDuration(300);

        return set;
    }

    /**
     * Mirror of getShowAnimation: turns, slides two widths to the right and fades out over 300ms,
     * played when the product count drops below 1.
     */
    private Animation getHiddenAnimation() {
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(translate);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);

        set.setDuration(300);

        return set;
    }


    /**
     * FlyAnimUtil moves a yellow circle drawable from the tapped view to the cart badge tvCount,
     * and when it lands playCartAnimation pulses the cart icon.
     */
    public void playAnimation(final TextView start_location) {
        ImageView goods = new ImageView(this);
        goods.setImageResource(R.drawable.circle_yellow);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.width = Utils.dip2px(this, 10);
        params.height = Utils.dip2px(this, 10);
        goods.setLayoutParams(params);
        FlyAnimUtil flyAnimUtil = new FlyAnimUtil(this);
        flyAnimUtil.setFromView(start_location).setToView(tvCount)
                .setDrawableId(R.drawable.circle_yellow)
                .playAnimation(new FlyAnimUtil.OnAfterAnimListener() {
                    @Override
                    public void afterAnim() {
                        playCartAnimation();
                    }

                });
    }

    /**
     * Scales the cart icon from 80% to full size on both axes together over 600ms with
     * acceleration, so it looks like it takes the item in.
     */
    public void playCartAnimation() {
        ObjectAnimator animatorX = new ObjectAnimator();
        animatorX = ObjectAnimator.ofFloat(imgCart, "scaleX", 0.8f, 1f);
        ObjectAnimator animatorY = new ObjectAnimator();
        animatorY = ObjectAnimator.ofFloat(imgCart, "scaleY", 0.8f, 1f);

        animatorX.setInterpolator(new AccelerateInterpolator());
        animatorY.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(600);
        animatorSet.start();

    }

    /**
     * Places the view at the given window position inside vg. Only y is shifted by vg's own top;
     * for example y 500 with vg at 80 gives 420, while x is used as given.
     */
    private void addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        int[] loc = new int[2];
        vg.getLocationInWindow(loc);
        view.setX(x);
        view.setY(y - loc[1]);
        vg.addView(view);
    }

    /**
     * AnimationSet(false) lets each part keep its own interpolator: linear sideways and
     * accelerating downwards, which together make a curved path to the cart icon. For a start of
     * (300,400) and the cart at (50,1800), it moves -250 by 1400 and fades to half over 300ms.
     */
    private Animation createAnim(int start_X, int start_Y) {
        int[] end_loc = new int[2];
        imgCart.getLocationInWindow(end_loc);
        AnimationSet set = new AnimationSet(false);
        Animation translateAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, end_loc[0] - start_X,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f);
        translateAnim.setInterpolator(new LinearInterpolator());

        Animation translateAnim1 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, end_loc[1] - start_Y);
        translateAnim1.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.5f);


        set.addAnimation(translateAnim);
        set.addAnimation(translateAnim1);
        set.addAnimation(alphaAnim);

        set.setDuration(300);
        return set;
    }


    @Override
    public void onBeforeAnimate() {
    }

    @Override
    public void onSuccess(String url, String response) {
        try {
            productDetail = new Gson().fromJson(response, Response_WaiMai_ShopDetail_new.class);
            // An error of "0" means success. Any other code goes to Utils.exit with that code, and
            // the server message is shown.
            if (productDetail.error.equals("0")) {
                detail = productDetail.data.detail;
                //活动商品
                if ("1".equals(detail.is_discount)) {
                    llActivity.setVisibility(View.VISIBLE);
                    tvActivitySymbol.setText(detail.disclabel);
                    tvXiangou.setText(detail.quotalabel);
                    //剩余x份
                    tvShenyu.setText(getString(R.string.剩余份, "" + detail.sale_sku));
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvOriginalPrice.setText(nf.format(Utils.parseDouble(detail.oldprice)));

                }
                List<String> imgList = new ArrayList<>();
                // A non-empty video goes first in the banner, followed by one image address per
                // photo entry, in the order the photo map yields its values.
                if (!detail.video.equals("")) {
                    imgList.add(detail.video);
                }
                for (Data_WaiMai_ShopDetail_new.DetailEntity.Section section : detail.photo.values()) {
                    imgList.add(
                            "https://img.shop-host.example/attachs/" + section.photo);
                }
                adapter.setDataList(info_image);
                list.refreshComplete(10);
                lRecyclerViewAdapter.notifyDataSetChanged();
                phone = detail.phone;
                tvCommTitle.setText(detail.title);
                tvShopName.setText(detail.shop_title);
                IjkVideoLoader videoLoader = new IjkVideoLoader();
                videoLoader.setCover(
                        detail.cover);
                banner.setImages(imgList)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(this)
                        .setVideoLoader(videoLoader)
                        .start();
                tvCommentPrice.setText(
                        getFomatPrice(detail.price));
                tvCommentSales.setText(String.format(getString(R.string.已售_), detail.sales, detail.unit));
                if (TextUtils.isEmpty(detail.info)) {
                    tvCommIntro1.fromHtml("商品暂无详情");
                } else {
                    tvCommIntro1.fromHtml(detail.info);
                }
                tvCommIntro.setText(TextUtils.isEmpty(detail.intro) ? getString(R.string.暂无商品信息) : detail.intro);
                // good_rate is a percentage: 85 sets the progress to 85 and the label's horizontal
                // bias to 0.85, so the label sits 85% along the bar.
                tvGoodRate.setText(getString(R.string.好评率f, detail.good_rate));
                progressBar.setProgress((int) Double.parseDouble(detail.good_rate));
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvGoodRate.getLayoutParams();
                params.horizontalBias = (float) (Utils.parseDouble(detail.good_rate) / 100);
                tvGoodRate.setLayoutParams(params);
                good = detail.good;
                specsEntityList = detail.specs;
                specification = detail.specification;
                // The goods item is read from the intent again, replacing the one kept from
                // initData.
                item = (Goods) getIntent().getSerializableExtra(GOODS_ITEM);
                // Zero stock shows only the sold-out row. Otherwise either spec list being
                // non-empty shows the spec button. Plain products show plus and minus, or the
                // minimum-buy button when minbuy_num is above 0: "3" shows "3份起购" and hides plus,
                // minus and the cart count.
                if (detail.sale_sku == 0) {/**没货*/
                    llNormal.setVisibility(View.GONE);
                    llSoldOut.setVisibility(View.VISIBLE);
                    llGuige.setVisibility(View.GONE);
                } else {
                    if (specsEntityList != null && specsEntityList.size() > 0) {
                        llNormal.setVisibility(View.GONE);
                        llSoldOut.setVisibility(View.GONE);
                        llGuige.setVisibility(View.VISIBLE);
                    } else if (specification != null && specification.size() > 0) {
                        llNormal.setVisibility(View.GONE);
                        llSoldOut.setVisibility(View.GONE);
                        llGuige.setVisibility(View.VISIBLE);
                    } else {
                        llNormal.setVisibility(View.VISIBLE);
                        if (item.productsEntity.minbuy_num.equals("")) {
                            llSoldOut.setVisibility(View.GONE);
                            llGuige.setVisibility(View.GONE);
                        } else {
                            if (Integer.valueOf(item.productsEntity.minbuy_num) > 0) {
                                qigou.setVisibility(View.VISIBLE);
                                qigou.setText(item.productsEntity.minbuy_num + "份起购");
                                tvAdd.setVisibility(View.GONE);
                                tvCount.setVisibility(View.GONE);
                                tvMinus.setVisibility(View.GONE);
                                llSoldOut.setVisibility(View.GONE);
                                llGuige.setVisibility(View.GONE);
                            } else {
                                llSoldOut.setVisibility(View.GONE);
                                llGuige.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                // The cart figures are drawn only once detail is set, since updateCommodity reads
                // it.
                updateCommodity();
                statusview.showContent();
            } else {
                Utils.exit(ShopDetailActivity.this, productDetail.error);
                ToastUtil.show(productDetail.message);
                statusview.showError();
            }
        } catch (Exception e) {
            ToastUtil.show(R.string.接口异常);
            statusview.showError();
            Utils.saveCrashInfo2File(e);
            e.printStackTrace();
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Formats the price with the shared formatter and draws its first character at 10dp, so that
     * character is smaller than the rest.
     */
    private SpannableString getFomatPrice(String price) {
        SpannableString spannableString = new SpannableString(NumberFormatUtils.getInstance().format(Double.parseDouble(price)));
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onErrorAnimate() {
        statusview.showError();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        // Videos are released first. Then back closes only the top sheet, the cart sheet before
        // the top-up sheet, and the screen finishes only when neither is showing.
        JzvdStd.releaseAllVideos();
        if (shopCartLayout != null && shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {
            minatoSheetLayout.dismissSheet();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static goods list is cleared so it does not keep the goods after this screen is
        // gone; a recreated screen still reads it, so it stays then.
        if (isFinishing()) {
            goodsList = null;
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals(REFRESH_COMMODITY)) {
            updateCommodity();
        }
    }

    private void updateCommodity() {
        // Tells the shop and in-store search screens to refresh before reading the cart, so they
        // reflect the same change.
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));

        Utils.parseInt(detail.quota);

        // The cart for this shop and ordering person is read through ShopCarOperator. The callback
        // stores every total in fields before dealWith runs, because dealWith and the sheets read
        // them from there.
        ShopCarOperator.getInstance().getShopCarInfo(shopDetail,
                orderingPersonBean, shopCarInfo -> {
                    totalAmount = shopCarInfo.getShopCarTotalAmount();
                    comCount = shopCarInfo.getShopCarComodityCount();
                    pagePrice = shopCarInfo.getShopCarTotalPackagePrice();
                    allCommodity = shopCarInfo.getShopCarCommodities();
                    countById =
                            SaveCommodityUtils.getTotalGoodNum(detail.shop_id, detail.product_id, orderingPersonBean.getOrderingPersonId());
                    discountAmount = shopCarInfo.getDiscountAmount();
                    originTotalPrice = shopCarInfo.getOriginTotalPrice();
                    dealWith();
                    SpannableStringBuilder tip = shopCarInfo.getBottomTip(this, this);
                    // A null tip from the cart info hides the bottom tip line completely.
                    if (tip == null) {
                        tvBottomTip.setVisibility(View.GONE);
                    } else {
                        tvBottomTip.setVisibility(View.VISIBLE);
                        tvBottomTip.setText(tip);
                    }

                    //键值对来遍历
                    for (String str : MyApplication.map.keySet()) {
                        System.out.println("键为 " + str + "     " + "值为 " + MyApplication.map.get(str));
                        // Only this product's entry in the shared map counts. "false" means the
                        // minimum purchase is done and plus and minus are shown. Any other value
                        // brings back the minimum-buy button.
                        if (str.equals( item.productId)){
                            if ((MyApplication.map.get(str).equals(("false")))){
                                qigou.setVisibility(View.GONE);
                                tvAdd.setVisibility(View.VISIBLE);
                                tvMinus.setVisibility(View.VISIBLE);
                                tvCount.setVisibility(View.VISIBLE);
                            }else {
                                qigou.setVisibility(View.VISIBLE);
                                tvAdd.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void showCouYiCou(boolean showCouYiCou) {
        // With the flag on, a tap on the tip goes through onClick to the tv_bottom_tip case, which
        // opens the top-up sheet; with it off, the click listener is removed.
        tvBottomTip.setOnClickListener(showCouYiCou ? this::onClick : null);
    }

    @Override
    public void updateCouData(double chaJia) {
        //咪店不需要凑一凑数据
        if (!isMarketType) {
            couGoodsList.clear();
            if (chaJia < 0) {
                couGoodsList.addAll(defaultCouYiCouData);
            } else {
                ArrayList<Goods> goods = ShopActivity.initCouYiCouData(goodsList, chaJia);
                couGoodsList.addAll(goods);
            }
            if (minatoAdapter != null) {
                minatoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void dealWith() {
        // The old cost is the undiscounted price plus packaging, struck through over its whole
        // length.
        SpannableString spannableString = new SpannableString(nf.format(originTotalPrice + pagePrice));
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOldCost.setText(spannableString);
        // Payable is total plus packaging minus discount: 30 + 2 - 5 gives 27. A result of zero or
        // less shows 0.01 when the cart has items and 0 when it is empty.
        double realPrice = totalAmount + pagePrice - discountAmount;
        if (realPrice <= 0) {
            if (comCount <= 0)
                tvCost.setText(nf.format(0));
            else
                tvCost.setText(nf.format(0.01));
        } else
            tvCost.setText(nf.format(realPrice));

        // The old cost is hidden when no discount lowered the price.
        if ((originTotalPrice + pagePrice) == realPrice) {
            tvOldCost.setVisibility(View.GONE);
        }
        // With none of this product in the cart, the minus button animates out and stops taking
        // taps, and both counters are hidden.
        if (countById < 1) {
            tvMinus.setAnimation(getHiddenAnimation());
            tvMinus.setVisibility(View.GONE);
            tvMinus.setClickable(false);

            count.setVisibility(View.GONE);
            tvGuigeNum.setVisibility(View.GONE);
        } else {
            tvMinus.setClickable(true);
            tvMinus.setVisibility(View.VISIBLE);
            count.setVisibility(View.VISIBLE);
            tvGuigeNum.setVisibility(View.VISIBLE);
        }
        count.setText(String.valueOf(countById));
        tvGuigeNum.setText(String.valueOf(countById));

        if (tvPagePrice != null) {
            tvPagePrice.setText(nf.format(pagePrice));
        }
        // The badge and the cart icon follow the whole cart count, not just this product.
        if (comCount < 1) {
            tvCount.setVisibility(View.GONE);
            imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_carts));
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(comCount));
            imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_cart_to));
        }
        // A cart emptied while its sheet is open closes the sheet.
        if (shopCartLayout.isSheetShowing() && allCommodity.size() < 1) {
            shopCartLayout.dismissSheet();
        }
        if (shopCarListAdapter != null) {
            shopCarListAdapter.setData(allCommodity);
            shopCarListAdapter.notifyDataSetChanged();
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
        // The top-up icon is updated only while the cart sheet is open and the screen is not in
        // multi-person mode.
        if (!ignoreCouSetting()) {
            if (shopCartLayout != null && shopCartLayout.isSheetShowing()) {
                if (isShowCouCou()) {
                    coucou.setVisibility(View.GONE);
                } else {
                    coucou.setVisibility(View.VISIBLE);
                }
            } else {
                if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {

                }
            }
        }
        // The shop counts as open only when both status fields are "1".
        if ("1".equals(shopDetail.yysj_status) && "1".equals(shopDetail.yy_status)) {
            // 开业
            if (multiPersonOrdering()) {
                return;
            }
            judgeZiti();
            // Required items are missing, so submit stays hidden. Tips asks for the required item
            // once the minimum is met, shows the minimum for an empty cart, or else the shortfall:
            // min 20 with 15 goods and 1 packaging shows 4.
            if ("1".equals(shopDetail.have_must) && !SaveCommodityUtils.getMustHaveProduct(detail.shop_id)) {
                //没添加必点商品
                tvSubmit.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                if (totalAmount > 0
                        && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                    //达到起送价 提示添加必点商品
                    tvTips.setText(getString(R.string.请添加必点商品));
                } else {
                    //未达到起送价
                    if (totalAmount + pagePrice == 0) {
                        //没添加商品
                        tvTips.setText(String.format(getString(R.string.起送价),
                                nf.format(Double.parseDouble(shopDetail.min_amount))));
                    } else {
                        //添加了商品未达到起送价
                        tvTips.setText(String.format(getString(R.string.差多少起送),
                                nf.format(Double.parseDouble(shopDetail.min_amount) - totalAmount - pagePrice)));
                    }
                }
            } else {
                // Submit appears only with goods in the cart and the minimum met; otherwise tips
                // shows the shortfall, or the minimum itself when the goods total is 0.
                if (totalAmount > 0 && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                    tvTips.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSubmit.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    if (totalAmount != 0 && Double.parseDouble(shopDetail.min_amount) > totalAmount + pagePrice) {
                        tvTips.setText(String.format(getString(R.string.差多少起送),
                                nf.format(Double.parseDouble(shopDetail.min_amount) - totalAmount - pagePrice)));
                    } else {
                        tvTips.setText(String.format(getString(R.string.起送价),
                                nf.format(Double.parseDouble(shopDetail.min_amount))));
                    }

                }
            }
        } else {
            // 打烊
            tvTips.setText(getString(R.string.已打烊));
            isShowZiTi(false);
        }
    }

    /**
     * Returns false outside multi-person mode. Inside it, pickup and tips are hidden and the
     * select button appears, clickable and orange only when this person has at least one of this
     * product.
     */
    private boolean multiPersonOrdering() {
        if (!orderingPersonBean.isMutiPersonOrdering()) {
            return false;
        }
        // 多人点餐 多人点餐不允许自提
        isShowZiTi(false);
        tvTips.setVisibility(View.GONE);
        tvSelected.setVisibility(View.VISIBLE);
        if (countById > 0) {
            tvSelected.setClickable(true);
            tvSelected.setBackgroundResource(
                    R.color.color_FF725C);
        } else {
            tvSelected.setClickable(false);
            tvSelected.setBackgroundResource(R.color.color_AAAAAA);
        }
        return true;
    }

    /**
     * True in multi-person mode, where the top-up icon is also hidden if the cart sheet has been
     * built.
     */
    private boolean ignoreCouSetting() {
        if (orderingPersonBean.isMutiPersonOrdering()) {
            if (coucou != null) {
                coucou.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    private void isShowZiTi(boolean shouldshow) {
        tvZiti.setVisibility(shouldshow ? View.VISIBLE : View.GONE);
        // Clearing the tag when hiding means a later restore in shouldHideBottomView keeps the
        // pickup button hidden.
        if (!shouldshow) {
            tvZiti.setTag(null);
        }
    }

    /**
     * 商铺购物车和凑一凑列表未显示并且 开启到店自提并且 商铺购物车中有商品则显示自提 否则不显示
     */
    private void judgeZiti() {
        // A have_must value that is neither "0" nor "1", or required items not yet in the cart,
        // keeps pickup hidden regardless of the total.
        if ((/*必点*/("1".equals(shopDetail.have_must)
                /*已选商品有必点*/
                && SaveCommodityUtils.getMustHaveProduct(shopDetail.shop_id))
                /*不必点*/
                || "0".equals(shopDetail.have_must))) {
            if (totalAmount + pagePrice > 0 && "1".equals(canZeroZiti)) {
                if (isShowShopCart || isShowCou) {
                    isShowZiTi(false);
                } else {
                    isShowZiTi(true);
                }
            } else {
                isShowZiTi(false);
            }
        } else {
            isShowZiTi(false);
        }
    }

    /**
     * Minimum check passed to the order screen, packaging included: min "20" with 18 goods and 2
     * packaging gives true.
     */
    private boolean isStartingPrice() {
        return totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount);
    }

}
