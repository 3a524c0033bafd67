/*
 * Loads one shop, flattens its categories into a goods list and runs the local cart of one
 * ordering person. After a valid answer, onShopLoaded sets the market flag, builds the goods and
 * top-up lists, binds the header, replays web or reorder items into the cart, creates the pages
 * once and recalculates totals. Every cart change returns through updateCommodity, which asks
 * ShopCarOperator for totals and redraws the bar, the tip and any open sheet. The two sheets share
 * isExpand and hide the bar extras while shown, restoring them from view tags. shopDetail stays
 * null until a valid answer, and most entry points return early while it is.
 */
package com.dorronor.waimai.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MinatoAdapter;
import com.dorronor.waimai.adapter.ShopCarListAdapter;
import com.dorronor.waimai.dialog.CallDialog;
import com.dorronor.waimai.dialog.CollectTipDialog;
import com.dorronor.waimai.dialog.ShopShareDialog;
import com.dorronor.waimai.fragment.ShopDetailsFragment;
import com.dorronor.waimai.fragment.ShopGoodsFragment;
import com.dorronor.waimai.fragment.SuperMarketFragment;
import com.dorronor.waimai.fragment.WaiMai_HomeFragment;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.ShareItem;
import com.dorronor.waimai.utils.FlyAnimUtil;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The delivery shop page: loads the shop (client/waimai/shop/detail {shop_id}), shows its header,
 * a goods tab (ShopGoodsFragment, or SuperMarketFragment for market-type shops) and a shop-detail
 * tab, and runs the local cart of one ordering person through SaveCommodityUtils and
 * ShopCarOperator with the cart bar, the cart sheet and the "凑一凑" sheet. Checkout goes to
 * ConfirmOrderActivity; in multi-person ordering the bar returns the ordering person instead.
 * Views are bound by the checked-in ShopActivity_ViewBinding.
 */
public class ShopActivity extends SwipeBaseActivity implements OnShopCarInfoChangeListener {
    public static final String SHOP_ID = "shop_id";
    /**
     * Product the goods page should show; initData turns a bare id into the "<id>:0" key the goods
     * list uses.
     */
    public static final String PRODUCT_ID = "product_id";
    /**
     * An ArrayList of ProductModle from an earlier order, put into the cart again once the shop
     * has loaded.
     */
    public static final String ORDER_AGAIN = "order_again";
    /**
     * EventBus message: the cart changed, refresh the cart bar and the goods counts.
     */
    public static final String REFRESH_COMMODITY = "SHOP_REFRESH_COMMODITY";

    private static final String INTENT_PARAM_COMMODITY = "commodity";
    private static final String INTENT_PARAM_ORDERING_PERSON_INFO = "orderingPersonInfo";
    private static final String API_SHOP_DETAIL = "client/waimai/shop/detail";
    private static final String API_COLLECT = "mall/collect/collect";
    private static final int REQUEST_CODE_DETAIL = 19;
    /**
     * Results for these codes arrive in onActivityResult; every result there ends in a cart
     * recalculation.
     */
    private static final int REQUEST_CODE_SEARCH = 18;
    private static final int REQUEST_CODE_MULTI_PERSON_ORDERING = 20;

    /**
     * Product ids of the shop's "hot" category, which lists goods that also sit in their own
     * category; SaveCommodityUtils resolves their category through Api.GOOD_LIST.
     */
    private static List<String> hotComm = new ArrayList<>();

    /**
     * All bound by ButterKnife.bind in initView; they are null before it runs.
     */
    ImageView ivShopLogo;
    Toolbar toolbar;
    TabLayout toolbarTab;
    ViewPager mainVpContainer;
    CoordinatorLayout rootLayout;
    ImageView imgCart;
    TextView tvCount;
    RelativeLayout rlShopCart;
    TextView tvCost;
    TextView tvTips;
    TextView tvSubmit;
    LinearLayout llBottom;
    LinearLayout rlBottom;
    ViewGroup anim_mask_layout;
    BottomSheetLayout shopCartLayout;
    BottomSheetLayout minatoLayout;
    BottomSheetLayout formatLayout;
    FrameLayout contentLayout;
    MultipleStatusView statusView;
    TextView tvSelected;
    TextView tvOldCost;
    TextView tvZiti;
    TextView tvBottomTip;
    TextView tvDeliverPrice;
    TextView tvPindan;
    TextView setting_word1;
    TextView setting_word2;
    TextView tvCouponPrice;
    LinearLayout clCoupons;
    ImageView ivHeaderBg;
    TextView tvShopName;
    TextView tvAnnouncement;
    TextView tvDeliveryInfo;
    TextView tvActivityCount;
    LinearLayout clActivities;
    LinearLayout llActivityTagContainer;
    TextView tvActivityCount2;
    LinearLayout clYouhui;
    TextView tvDeliveryTime;
    LinearLayout clDeliveryInfo;
    TextView tvAnnouncementDetail;
    LinearLayout clAnnouncement;
    NestedScrollView nsvDetail;
    FrameLayout head;
    FrameLayout fmBehavior;
    View vForegroundLayer;
    FrameLayout fmBottomArrow;
    ImageView ivRating;
    TextView tvScore;
    TextView tvSellCount;
    TextView ordersWord;
    LinearLayout llActivity;
    LinearLayout shopInfoLayout;
    LinearLayout shopCouponBuyLayout;
    TextView tvRefund;
    TextView shopCouponBuy;
    TextView tv_duihuan;
    RelativeLayout rlFeatures;
    ImageView ivNearbyArrow;
    RelativeLayout rlActivityCount;
    TextView tag1;
    TextView tag2;
    TextView tag3;
    TextView ll_bottom_to;
    TextView haveMustTv;
    TextView reducePei;
    ImageView ivCoucou;
    FrameLayout flPlaceholder;
    TextView ivSearch;
    ImageView ivShare;
    ImageView ivCollect;

    /**
     * Set by SheetDismissedListener when the cart sheet is closed to open the "凑一凑" sheet.
     */
    public boolean isHindeCou;

    /**
     * Read from the intent in initData and sent as shop_id with every detail request, including
     * retries.
     */
    private String shopId;
    private String productId;
    /**
     * Null until a detail answer parses; click handlers, updateCommodity, showMinato and clearCart
     * return early while it is.
     */
    private ShopDetail shopDetail;
    private ShopHead shopHead;
    /**
     * The "share" object of the shop answer; without it the share icon is hidden.
     */
    private ShareItem shareItem;
    /**
     * Chooses SuperMarketFragment or ShopGoodsFragment in initPages, adds the first-page and
     * recommended goods in buildGoodsList, and makes updateCouData do nothing.
     */
    private boolean isMarketType;
    /**
     * Never null after initData, which puts in a new bean when the intent carries none, so later
     * code calls it without checks.
     */
    private OrderingPersonBean orderingPersonBean;
    /**
     * Cleared and refilled in place by buildGoodsList, so callers of getGoodsList holding this
     * reference see the current goods.
     */
    private final ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * Top-up candidates for half the minimum, worked out once per load; updateCouData falls back
     * to them when it gets a negative gap.
     */
    private ArrayList<Goods> defaultCouYiCouData = new ArrayList<>();
    /**
     * Kept as one instance and refilled in place, because MinatoAdapter and ShopGoodsFragment
     * receive this very list.
     */
    private final ArrayList<Goods> couGoodsList = new ArrayList<>();

    private NumberFormat nf;
    /**
     * These cart figures are copied from the latest ShopCarOperator answer and read by the button
     * state, the top-up entry and the sheets until the next answer.
     */
    private double totalAmount;
    private int comCount;
    private double pagePrice;
    private double discountAmount;
    private double originTotalPrice;
    private List<Commodity> allCommodity = new ArrayList<>();

    /**
     * True while the cart sheet is peeked; while set the self-pickup button, the bottom tip and
     * the floating top-up icon stay hidden.
     */
    private boolean isShowShopCart;
    private boolean isShowCou;
    /**
     * Shared by both sheet listeners: set on EXPANDED, so the PEEKED that follows a collapse is
     * not taken for a new opening.
     */
    private boolean isExpand;
    /**
     * Written by showCouYiCou; a bottom-tip tap opens the top-up sheet only while it is true.
     */
    private boolean canCouYiCou;
    /**
     * Inflated once on first use and reused for every later opening.
     */
    private View shopCartView;
    private View minatoSheet;
    private TextView tvPagePrice;
    private ImageView coucou;
    /**
     * Null until the cart sheet is first built, so bindShopCarInfo checks it before feeding data.
     */
    private ShopCarListAdapter shopCarListAdapter;
    private MinatoAdapter minatoAdapter;
    /**
     * Each listener is made and registered once; the null checks in showShopCart and showMinato
     * keep it from being added again on every opening.
     */
    private BottomSheetLayout.OnSheetStateChangeListener shopCarListener;
    private BottomSheetLayout.OnSheetStateChangeListener couyicouListener;

    /**
     * At most one of these two is set, matching isMarketType.
     */
    private ShopGoodsFragment goodsFragment;
    private SuperMarketFragment marketFragment;
    /**
     * Hands shop data to the goods page when its activity-created callback fires, so the page
     * receives data only after its own set-up.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            // Both goods pages are ready for their data only once their own set-up has run
            // (ShopGoodsFragment in onViewCreated, SuperMarketFragment in onActivityCreated).
            if (shopDetail == null) {
                return;
            }
            // ShopDetailsFragment takes its data through newInstance and is not handled here.
            if (f instanceof ShopGoodsFragment) {
                ((ShopGoodsFragment) f).setData(shopDetail, couGoodsList, productId, orderingPersonBean);
            } else if (f instanceof SuperMarketFragment) {
                ((SuperMarketFragment) f).setData(shopDetail);
            }
        }
    };

    /**
     * Opens the shop with an activity product from a web page; the product goes into the cart of
     * the single-person order once the shop has loaded.
     */
    public static Intent buildCommodityIntent(Context context, String shopId, Commodity commodity) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        intent.putExtra(INTENT_PARAM_COMMODITY, commodity);
        return intent;
    }

    /**
     * Opens the shop to pick goods for one ordering person; with a multi-person ordering person
     * the bar shows "选好了" and hands the person back as the result "orderingPerson".
     */
    public static Intent buildMultiPersonOrderingIntent(Context context, String shopId, OrderingPersonBean orderingPersonBean) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra(SHOP_ID, shopId);
        intent.putExtra(INTENT_PARAM_ORDERING_PERSON_INFO, orderingPersonBean);
        return intent;
    }

    /**
     * The goods offered to top up the cart by at most chajia: in stock, without specs or a minimum
     * purchase, priced above 0 and not above chajia, one per product, dearest first (closest to the
     * gap). For example, a gap of 10 with goods at 3, 8 and 12 gives 8 and 3.
     */
    public static ArrayList<Goods> initCouYiCouData(List<Goods> goodsList, double chajia) {
        // A null or empty list, or a gap of 0 or less, gives an empty list; in updateCouData a gap
        // of exactly 0 therefore empties the top-up goods.
        ArrayList<Goods> result = new ArrayList<>();
        if (goodsList == null || goodsList.isEmpty() || chajia <= 0) {
            return result;
        }
        Set<String> productIds = new HashSet<>();
        for (Goods goods : goodsList) {
            if (goods == null || goods.cateNodeInfo != null) {
                continue;
            }
            // Goods that need a spec choice or have no stock left are skipped.
            if ("1".equals(goods.is_spec) || goods.sale_sku <= 0) {
                continue;
            }
            // The product entity's minimum wins over the goods' own when an entity is present; a
            // minimum above 1 would add more than one unit.
            String minbuyNum = goods.productsEntity == null ? goods.minbuy_num : goods.productsEntity.minbuy_num;
            if (Utils.parseInt(minbuyNum) > 1) {
                continue;
            }
            double price = Utils.parseDouble(goods.price);
            if (price <= 0 || price > chajia) {
                continue;
            }
            // Duplicates are dropped by productId, or by the "<id>:0" key when productId is null;
            // the first entry in list order is kept, before sorting.
            String key = goods.productId == null ? goods.product_id : goods.productId;
            if (!productIds.add(key)) {
                continue;
            }
            result.add(goods);
        }
        // Sorts by price from high to low; the sort is stable, so two goods at 5 keep their list
        // order after an 8.
        Collections.sort(result, (o1, o2) -> Double.compare(Utils.parseDouble(o2.price), Utils.parseDouble(o1.price)));
        return result;
    }

    /**
     * Returns the live list; buildGoodsList replaces it with a new one, so a reference taken
     * earlier keeps the previous shop's ids.
     */
    public static List<String> getHotComm() {
        return hotComm;
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife binds; EventBus and the fragment callbacks are
        // registered here and released in onDestroy.
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // false limits the callbacks to fragments of this manager, not their child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
        nf = NumberFormatUtils.getInstance();
        // The cart extras start hidden until the first cart calculation decides them.
        tvCount.setVisibility(View.GONE);
        tvOldCost.setVisibility(View.GONE);
        tvSelected.setVisibility(View.GONE);
        tvZiti.setVisibility(View.GONE);
        tvBottomTip.setVisibility(View.GONE);
        ivCoucou.setVisibility(View.GONE);
        fmBottomArrow.setOnClickListener(v -> backToMiddle());
        rlActivityCount.setOnClickListener(v -> expandHead());
        clAnnouncement.setOnClickListener(v -> expandHead());
        tvPindan.setOnClickListener(v -> goMultiPersonOrdering());
        // The cart icon opens the cart sheet like the rest of the bar.
        rlShopCart.setOnClickListener(v -> onBindClick(llBottom));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        shopId = intent.getStringExtra(SHOP_ID);
        productId = intent.getStringExtra(PRODUCT_ID);
        // The goods list keys goods by "<id>:<spec>", with spec "0" for the listed product.
        if (!TextUtils.isEmpty(productId) && !productId.contains(":")) {
            // For example "123" becomes "123:0", while "123:5" stays as it is.
            productId = productId + ":0";
        }
        orderingPersonBean = (OrderingPersonBean) intent.getSerializableExtra(INTENT_PARAM_ORDERING_PERSON_INFO);
        if (orderingPersonBean == null) {
            orderingPersonBean = new OrderingPersonBean();
        }
        // The retry button ignores fast double taps so one tap sends one request.
        statusView.setOnRetryClickListener(v -> {
            if (!Utils.isFastDoubleClick()) {
                requestShop();
            }
        });
        // Without a shop id no request is made and shopDetail stays null, so the empty state is
        // final.
        if (TextUtils.isEmpty(shopId)) {
            statusView.showEmpty();
            return;
        }
        requestShop();
    }

    private void requestShop() {
        JSONObject object = new JSONObject();
        try {
            object.put("shop_id", shopId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The answer goes to onShopResponse; a failed request shows the error view only when no
        // shop has loaded yet.
        HttpUtils.postUrl(this, API_SHOP_DETAIL, object.toString(), true, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String json) {
                onShopResponse(json);
            }

            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onErrorAnimate() {
                if (shopDetail == null) {
                    statusView.showError();
                }
            }
        });
    }

    private void onShopResponse(String json) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            // A missing "error" field counts as failure, since "" is not "0".
            String error = root.has("error") ? root.get("error").getAsString() : "";
            if (!"0".equals(error)) {
                Utils.exit(this, error);
                // The server's message is shown when present and not null, otherwise the generic
                // interface-error text.
                ToastUtil.show(root.has("message") && !root.get("message").isJsonNull() ? root.get("message").getAsString() : getString(R.string.接口异常));
                statusView.showError();
                return;
            }
            // A missing "data" object throws inside this try, and a missing or non-object detail
            // throws explicitly; both end in the error view below.
            JsonElement detail = root.getAsJsonObject("data").get("detail");
            if (detail == null || !detail.isJsonObject()) {
                throw new IllegalStateException("no shop detail in the answer");
            }
            Gson gson = new Gson();
            ShopDetail detailBean = gson.fromJson(detail, ShopDetail.class);
            // The same detail object is parsed into two classes, each keeping only the fields it
            // declares.
            ShopHead headBean = gson.fromJson(detail, ShopHead.class);
            JsonElement share = detail.getAsJsonObject().get("share");
            // A missing or non-object "share" leaves shareItem null, which hides the share icon.
            shareItem = share == null || !share.isJsonObject() ? null : gson.fromJson(share, ShareItem.class);
            // Defaults: the intent's shop id when the answer has none, and "0" for a missing
            // minimum so it parses to 0.
            if (TextUtils.isEmpty(detailBean.shop_id)) {
                detailBean.shop_id = shopId;
            }
            if (TextUtils.isEmpty(detailBean.min_amount)) {
                detailBean.min_amount = "0";
            }
            // Both fields are set only after every parse succeeded, so a failed answer leaves a
            // shop loaded earlier in place.
            shopHead = headBean;
            shopDetail = detailBean;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.saveCrashInfo2File(e);
            ToastUtil.show(R.string.接口异常);
            statusView.showError();
            return;
        }
        // Called outside the try, so an exception while binding is not reported as a bad answer.
        onShopLoaded();
    }

    private void onShopLoaded() {
        // Must be set before buildGoodsList and initPages, which both read it.
        isMarketType = "1".equals(shopHead.is_market);
        SaveCommodityUtils.addShopInfo(shopDetail);
        buildGoodsList();
        // Candidates use half the minimum as the gap; for a minimum of 20 that offers goods priced
        // up to 10.
        defaultCouYiCouData = initCouYiCouData(goodsList, Utils.parseDouble(shopDetail.min_amount) / 2);
        couGoodsList.clear();
        couGoodsList.addAll(defaultCouYiCouData);

        bindShopHead();
        // These run after buildGoodsList because putOrderAgain looks products up in goodsList;
        // both drop their extra, so a later reload adds nothing twice.
        putCommodityFromWeb();
        putOrderAgain();

        statusView.showContent();
        // The pages are made on the first load only; later loads reuse the existing pager.
        if (mainVpContainer.getAdapter() == null) {
            initPages();
        }
        // false because the pages just got their data through the fragment callbacks.
        updateCommodity(false);
    }

    /**
     * All goods of the shop as cart goods, in category order; also fills Api.GOOD_LIST and the hot
     * list. Market-type shops load most goods per category, so only the first page and the
     * recommended goods are known here.
     */
    private void buildGoodsList() {
        goodsList.clear();
        // A new list rather than clear(), so lists handed out through getHotComm before keep their
        // contents.
        hotComm = new ArrayList<>();
        Set<String> productIds = new HashSet<>();
        List<ShopDetail.ItemsEntity> items = shopDetail.items;
        if (items != null) {
            // The category index i becomes each goods' typePosition.
            for (int i = 0; i < items.size(); i++) {
                ShopDetail.ItemsEntity itemsEntity = items.get(i);
                if (itemsEntity.products == null) {
                    continue;
                }
                for (com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity product : itemsEntity.products) {
                    // Hot ids are recorded even when the product is skipped below as a duplicate.
                    if ("hot".equals(itemsEntity.cate_id)) {
                        hotComm.add(product.product_id);
                    }
                    // A product listed in the hot or must category and again in its own category
                    // is kept once.
                    if (productIds.add(product.product_id)) {
                        goodsList.add(toGoods(product, itemsEntity.title, i));
                    }
                }
            }
        }
        // Market first-page and recommended goods have no category index, so they get typePosition
        // -1.
        if (isMarketType) {
            if (shopDetail.firstgroup_items != null) {
                for (com.dorronor.waimai.model.MarketProductsInfoBean info : shopDetail.firstgroup_items) {
                    if (info.products == null) {
                        continue;
                    }
                    for (com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity product : info.products) {
                        if (productIds.add(product.product_id)) {
                            goodsList.add(toGoods(product, info.title, -1));
                        }
                    }
                }
            }
            if (shopDetail.tj_items != null && shopDetail.tj_items.products != null) {
                for (com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity product : shopDetail.tj_items.products) {
                    if (productIds.add(product.product_id)) {
                        goodsList.add(toGoods(product, shopDetail.tj_items.title, -1));
                    }
                }
            }
        }
        // Api.GOOD_LIST gets its own copy of the goods list.
        Api.GOOD_LIST = new ArrayList<>(goodsList);
    }

    /**
     * Same conversion as the goods list of ShopGoodsFragment: the cart key is "<id>:0" for the
     * default spec.
     */
    private Goods toGoods(com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity product, String cateTitle, int typePosition) {
        Goods goods = new Goods(product, product.product_id, cateTitle, typePosition);
        goods.setIs_spec(product.is_spec);
        goods.setPrice(product.price);
        // The cart key is "<id>:0"; productId keeps the bare id, which putOrderAgain and
        // initCouYiCouData match on.
        goods.setProduct_id(product.product_id + ":0");
        goods.setProductId(product.product_id);
        goods.setSale_sku(product.sale_sku);
        // Goods without a shop id fall back to the loaded shop's id.
        goods.setShop_id(TextUtils.isEmpty(product.shop_id) ? shopDetail.shop_id : product.shop_id);
        goods.setSpec_id("0");
        // A missing package price becomes "0" so cart sums parse it as zero.
        goods.setPagePrice(TextUtils.isEmpty(product.package_price) ? "0" : product.package_price);
        goods.setName(product.title);
        goods.setTitle(cateTitle);
        goods.setLogo(product.photo);
        goods.setTypeId(product.cate_str);
        goods.setIs_must(product.is_must);
        goods.setShop_name(shopDetail.title);
        goods.setIs_discount(product.is_discount);
        goods.setOldprice(product.oldprice);
        goods.setDiffprice(product.diffprice);
        goods.setIntro(product.intro);
        goods.setUnit(product.unit);
        goods.setSales(product.sales);
        goods.setGood(product.good);
        goods.cate_id = product.cate_id;
        goods.cat_id = product.cat_id;
        goods.minbuy_num = product.minbuy_num;
        return goods;
    }

    private void initPages() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (isMarketType) {
            marketFragment = new SuperMarketFragment(this, orderingPersonBean);
            fragments.add(marketFragment);
        } else {
            goodsFragment = new ShopGoodsFragment();
            fragments.add(goodsFragment);
        }
        titles.add("商品");
        // The shop-detail page is always second and gets its data through newInstance.
        fragments.add(ShopDetailsFragment.newInstance(shopHead, shopDetail));
        titles.add("商家");
        // With this behaviour only the page on screen is resumed; the other stays started.
        mainVpContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        toolbarTab.setupWithViewPager(mainVpContainer);
        // The pages are added at once, so the goods page gets its data without waiting for a
        // layout pass.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void bindShopHead() {
        tvShopName.setText(shopDetail.title);
        Utils.LoadStrPicture(this, shopHead.logo, ivShopLogo);
        Utils.LoadStrPicture(this, TextUtils.isEmpty(shopHead.banner) ? shopHead.logo : shopHead.banner, ivHeaderBg);
        tvScore.setText(TextUtils.isEmpty(shopHead.score) ? "0" : shopHead.score);
        ordersWord.setText("月售");
        tvSellCount.setText(TextUtils.isEmpty(shopHead.orders) ? "0" : shopHead.orders);

        String minAmount = nf.format(Utils.parseDouble(shopDetail.min_amount));
        String freight = nf.format(Utils.parseDouble(shopHead.freight));
        String peiTime = TextUtils.isEmpty(shopHead.pei_time) ? "" : shopHead.pei_time + "分钟";
        // For example minimum 20, freight 3 and pei_time "30" give "起送20 | 配送3 | 约30分钟", with nf
        // formatting both numbers; without a time the last part is dropped.
        tvDeliveryInfo.setText("起送" + minAmount + " | 配送" + freight + (TextUtils.isEmpty(peiTime) ? "" : " | 约" + peiTime));
        tvDeliveryTime.setText(TextUtils.isEmpty(peiTime) ? "" : "配送时间：约" + peiTime);
        tvDeliverPrice.setText("配送费：" + freight);

        // A blank notice falls back to a fixed welcome text in both the header and the detail.
        String notice = TextUtils.isEmpty(shopHead.notice) ? "欢迎光临本店" : shopHead.notice;
        tvAnnouncement.setText("公告：" + notice);
        tvAnnouncementDetail.setText(notice);

        boolean reduce = "1".equals(shopHead.is_reduce_pei);
        reducePei.setVisibility(reduce ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden.
        reducePei.setText("配送费减" + nf.format(Utils.parseDouble(shopHead.reduce_freight)));
        haveMustTv.setVisibility("1".equals(shopDetail.have_must) ? View.VISIBLE : View.GONE);
        haveMustTv.setText("本店有必点商品，请先选择必点商品");
        setting_word1.setText("营业时间：" + (TextUtils.isEmpty(shopHead.yy_peitime) ? "" : shopHead.yy_peitime));
        setting_word2.setText("商家地址：" + (TextUtils.isEmpty(shopHead.addr) ? "" : shopHead.addr));

        tvRefund.setVisibility("1".equals(shopHead.is_refund) ? View.VISIBLE : View.GONE);
        // At most three tags are shown; further tags are ignored and unused slots hidden.
        TextView[] tags = {tag1, tag2, tag3};
        for (int i = 0; i < tags.length; i++) {
            if (shopHead.tags != null && i < shopHead.tags.size()) {
                tags[i].setVisibility(View.VISIBLE);
                tags[i].setText(shopHead.tags.get(i));
            } else {
                tags[i].setVisibility(View.GONE);
            }
        }
        // No coupons come with the shop, so the coupon row stays hidden.
        clCoupons.setVisibility(View.GONE);

        bindActivities();

        // The group-order button is hidden when this page already serves one person of a
        // multi-person order.
        tvPindan.setVisibility(orderingPersonBean.isMutiPersonOrdering() ? View.GONE : View.VISIBLE);
        bindCollect();
        ivShare.setVisibility(shareItem == null || TextUtils.isEmpty(shareItem.url) ? View.GONE : View.VISIBLE);
        // The rest notice shows unless both open flags are "1".
        boolean open = isOpen();
        ll_bottom_to.setVisibility(open ? View.GONE : View.VISIBLE);
        ll_bottom_to.setText("商家休息中，暂不接单");
    }

    private void bindActivities() {
        llActivityTagContainer.removeAllViews();
        llActivity.removeAllViews();
        List<ShopDetail.HuodongEntity> huodong = shopDetail.huodong;
        int count = huodong == null ? 0 : huodong.size();
        clActivities.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        clYouhui.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        tvActivityCount.setText(count + "个优惠");
        tvActivityCount2.setText(count + "个优惠");
        // 4 dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // Every activity adds a detail line, the first three also a tag; five activities give
        // three tags, five lines and "5个优惠".
        for (int i = 0; i < count; i++) {
            ShopDetail.HuodongEntity entity = huodong.get(i);
            if (i < 3) {
                TextView tag = new TextView(this);
                tag.setText(entity.title);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tag.setTextColor(0xFFFF4D5B);
                tag.setPadding(padding, 0, padding, 0);
                llActivityTagContainer.addView(tag);
            }
            TextView line = new TextView(this);
            line.setText((TextUtils.isEmpty(entity.word) ? "" : entity.word + "  ") + entity.title);
            line.setPadding(0, padding, 0, padding);
            llActivity.addView(line);
        }
    }

    private void bindCollect() {
        // Only "1" counts as collected; null or any other value shows the empty star.
        boolean collected = "1".equals(shopHead.collect);
        ivCollect.setSelected(collected);
        ivCollect.setImageResource(collected ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    /**
     * A web activity product: any earlier activity product of this shop is replaced by it.
     */
    private void putCommodityFromWeb() {
        Commodity commodity = (Commodity) getIntent().getSerializableExtra(INTENT_PARAM_COMMODITY);
        if (commodity == null) {
            return;
        }
        // The extra is removed so a reload of the shop does not put the product in again.
        getIntent().removeExtra(INTENT_PARAM_COMMODITY);
        // Any earlier activity product of this shop and person is deleted first, so at most one
        // stays in the cart.
        SaveCommodityUtils.deleteActivityCommodity(shopDetail.shop_id, orderingPersonBean.getOrderingPersonId());
        Goods shop = new Goods();
        shop.setShop_id(shopDetail.shop_id);
        shop.setShop_name(shopDetail.title);
        // The shop is registered with a Goods carrying only its id and name.
        SaveCommodityUtils.addShopInfo(shop);
        // A copy is saved, carrying the activity id, this shop's id and the ordering person; a
        // null type becomes an empty string.
        Commodity copy = commodity.copy();
        copy.setHuoDongId(commodity.getHuoDongId());
        copy.setShop_id(shopDetail.shop_id);
        copy.setOrderingPersonId(orderingPersonBean.getOrderingPersonId());
        copy.setTypeId(TextUtils.isEmpty(copy.getTypeId()) ? "" : copy.getTypeId());
        copy.save();
    }

    /**
     * "再来一单": every product of the earlier order that the shop still lists goes into the cart
     * again, as many units as the order had, with its default spec.
     */
    @SuppressWarnings("unchecked")
    private void putOrderAgain() {
        Serializable extra = getIntent().getSerializableExtra(ORDER_AGAIN);
        if (!(extra instanceof List)) {
            return;
        }
        // Removed for the same reason as the web product: a reload must not add the order again.
        getIntent().removeExtra(ORDER_AGAIN);
        for (Object item : (List<Object>) extra) {
            if (!(item instanceof ProductModle)) {
                continue;
            }
            ProductModle productModle = (ProductModle) item;
            if (TextUtils.isEmpty(productModle.product_id)) {
                continue;
            }
            // Drops the spec part, so "123:5" matches product "123" and goes in with its default
            // spec.
            String id = productModle.product_id.split(":")[0];
            for (Goods listed : goodsList) {
                if (id.equals(listed.productId)) {
                    // The cart goods are rebuilt from the listed goods' product entity; only the
                    // first match per ordered product is added.
                    Goods goods = toGoods(listed.productsEntity, listed.title, listed.typePosition);
                    // At least one unit: a count of "0" adds 1, a count of "3" adds 3.
                    goods.count = Math.max(1, Utils.parseInt(productModle.product_number));
                    SaveCommodityUtils.addAgainCommodity(goods, "", goods.name, orderingPersonBean.getOrderingPersonId());
                    break;
                }
            }
        }
    }

    public ArrayList<Goods> getGoodsList() {
        return goodsList;
    }

    public boolean isMarketType() {
        return isMarketType;
    }

    /**
     * Reloads the cart totals into the bar and the sheets; with refreshGoods the goods page also
     * redraws its counts. The home page's cart badge follows.
     */
    public void updateCommodity(boolean refreshGoods) {
        if (shopDetail == null) {
            return;
        }
        // The home page refresh is posted before the cart query, on every call.
        EventBus.getDefault().post(new MessageEvent(WaiMai_HomeFragment.REFRESH_SHOPITEM));
        ShopCarOperator.getInstance().getShopCarInfo(shopDetail, orderingPersonBean, shopCarInfo -> {
            // The callback checks the page is still alive and bound before it touches any view.
            if (isFinishing() || tvCost == null) {
                return;
            }
            totalAmount = shopCarInfo.getShopCarTotalAmount();
            comCount = shopCarInfo.getShopCarComodityCount();
            pagePrice = shopCarInfo.getShopCarTotalPackagePrice();
            allCommodity = shopCarInfo.getShopCarCommodities();
            discountAmount = shopCarInfo.getDiscountAmount();
            originTotalPrice = shopCarInfo.getOriginTotalPrice();
            // The tip is worked out first: it also updates the "凑一凑" goods that the bar reads.
            SpannableStringBuilder tip = shopCarInfo.getBottomTip(ShopActivity.this, ShopActivity.this);
            bindShopCarInfo();
            int tipVisibility = tip == null ? View.GONE : View.VISIBLE;
            tvBottomTip.setText(tip);
            if (isShowShopCart || isShowCou) {
                // Hidden under an open sheet; shown again from the tag when the sheet closes.
                tvBottomTip.setTag(tipVisibility);
                tvBottomTip.setVisibility(View.GONE);
            } else {
                tvBottomTip.setVisibility(tipVisibility);
            }
        });
        // The goods page redraws at once, without waiting for the cart answer.
        if (refreshGoods) {
            refreshGoods();
        }
    }

    private void refreshGoods() {
        if (goodsFragment != null) {
            goodsFragment.setMyAdapterDataChanged();
            goodsFragment.setTypeAdapterDataChanged();
            goodsFragment.setShopRecommendAdapteChanged();
        }
        // Called directly, not posted: a post would come back to this page's own subscriber.
        if (marketFragment != null && marketFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            marketFragment.onMessageEvent(new MessageEvent(REFRESH_COMMODITY));
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // The cart rows and other screens post this after a change; only this page is refreshed
        // here, nothing is posted again.
        if (REFRESH_COMMODITY.equals(event.message)) {
            updateCommodity(true);
        }
    }

    private void bindShopCarInfo() {
        if (allCommodity == null) {
            allCommodity = new ArrayList<>();
        }
        // For example goods 30, packing 2 and discount 5 give 27.
        double realPrice = totalAmount + pagePrice - discountAmount;
        boolean showOld = discountAmount > 0 && comCount > 0;
        tvOldCost.setVisibility(showOld ? View.VISIBLE : View.GONE);
        if (showOld) {
            // The struck-out price is the larger of the original and current goods total, plus
            // packing.
            SpannableString ss = new SpannableString(nf.format(Math.max(originTotalPrice, totalAmount) + pagePrice));
            ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOldCost.setText(ss);
        }
        if (realPrice <= 0) {
            // A total of 0 or less shows 0.01 while there are goods, and 0 for an empty cart.
            tvCost.setText(nf.format(comCount <= 0 ? 0 : 0.01));
        } else {
            tvCost.setText(nf.format(realPrice));
        }
        if (tvPagePrice != null) {
            tvPagePrice.setText(nf.format(pagePrice));
        }
        tvCount.setVisibility(comCount < 1 ? View.GONE : View.VISIBLE);
        tvCount.setText(String.valueOf(comCount));
        // The cart icon switches to its filled image once there is at least one item.
        imgCart.setImageResource(comCount < 1 ? R.mipmap.icon_btn_carts : R.mipmap.icon_btn_cart_to);
        updateShopCarButtonStatus();
        couEnable();

        if (shopCarListAdapter != null) {
            shopCarListAdapter.setData(allCommodity);
            shopCarListAdapter.setTotalPackagePrice(pagePrice);
            shopCarListAdapter.notifyDataSetChanged();
        }
        // The cart sheet closes by itself once the last item is gone.
        if (shopCartLayout.isSheetShowing() && allCommodity.size() < 1) {
            shopCartLayout.dismissSheet();
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
    }

    private boolean isOpen() {
        // Open only when both the business-hours status and the open status are "1".
        return "1".equals(shopDetail.yysj_status) && "1".equals(shopDetail.yy_status);
    }

    /**
     * Order of checks: a closed shop wins, then multi-person ordering, then the must-order rule,
     * then the minimum amount.
     */
    private void updateShopCarButtonStatus() {
        double minAmount = Utils.parseDouble(shopDetail.min_amount);
        if (!isOpen()) {
            tvSubmit.setVisibility(View.GONE);
            tvSelected.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.已打烊);
            isShowZiTi(false);
            return;
        }
        if (multiPersonOrdering()) {
            return;
        }
        judgeZiti();
        if ("1".equals(shopDetail.have_must) && !SaveCommodityUtils.getMustHaveProduct(shopDetail.shop_id)) {
            // A must-order item is missing: the tip replaces the checkout button.
            tvSubmit.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            // For example minimum 20, must-order missing, cart 22: asks for the must-order item;
            // cart 0 shows the minimum; cart 8 shows the 12 still missing.
            if (totalAmount > 0 && totalAmount + pagePrice >= minAmount) {
                tvTips.setText(getString(R.string.请添加必点商品));
            } else if (totalAmount + pagePrice == 0) {
                tvTips.setText(getString(R.string.起送价, nf.format(minAmount)));
            } else {
                tvTips.setText(getString(R.string.差多少起送, nf.format(minAmount - totalAmount - pagePrice)));
            }
        } else if (totalAmount > 0 && totalAmount + pagePrice >= minAmount) {
            tvTips.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            // For example, minimum 20 with goods 12 and packing 1 shows "还差¥7起送".
            if (totalAmount == 0) {
                tvTips.setText(getString(R.string.起送价, nf.format(minAmount)));
            } else {
                tvTips.setText(getString(R.string.差多少起送, nf.format(minAmount - totalAmount - pagePrice)));
            }
        }
    }

    /**
     * In multi-person ordering "选好了" replaces checkout; it is enabled once the person has goods.
     */
    private boolean multiPersonOrdering() {
        if (!orderingPersonBean.isMutiPersonOrdering()) {
            tvSelected.setVisibility(View.GONE);
            return false;
        }
        isShowZiTi(false);
        tvTips.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.GONE);
        tvSelected.setVisibility(View.VISIBLE);
        tvSelected.setText("选好了");
        // An empty or missing cart list leaves "选好了" unclickable and grey.
        boolean hasGoods = allCommodity != null && allCommodity.size() > 0;
        tvSelected.setClickable(hasGoods);
        tvSelected.setBackgroundResource(hasGoods ? R.color.color_FF725C : R.color.color_AAAAAA);
        return true;
    }

    private void judgeZiti() {
        // Self-pickup shows when the must-order rule is met, the cart is not empty, the shop
        // allows it and no sheet is open.
        boolean mustOk = !"1".equals(shopDetail.have_must) || SaveCommodityUtils.getMustHaveProduct(shopDetail.shop_id);
        isShowZiTi(mustOk && totalAmount + pagePrice > 0 && "1".equals(shopDetail.can_zero_ziti)
                && !isShowShopCart && !isShowCou);
    }

    private void isShowZiTi(boolean show) {
        tvZiti.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // Clearing the tag means a later restore in shouldHideBottomView leaves the button
            // hidden.
            tvZiti.setTag(null);
        }
    }

    /**
     * Goods plus packing at or above the minimum; passed on to ConfirmOrderActivity.
     */
    private boolean isStartingPrice() {
        return totalAmount + pagePrice >= Utils.parseDouble(shopDetail.min_amount);
    }

    /**
     * true when the "凑一凑" entry stays hidden: no candidates, no minimum, or the cart is below
     * half the minimum or already at it.
     */
    private boolean isShowCouCou() {
        if (couGoodsList.isEmpty()) {
            return true;
        }
        double minAmount = Utils.parseDouble(shopDetail.min_amount);
        if (minAmount <= 0) {
            return true;
        }
        double amount = totalAmount + pagePrice;
        // Returns true to hide; with minimum 20 the entry shows for a cart from 10 up to just
        // below 20, and hides at 9 or 20.
        return !(amount < minAmount && amount >= minAmount / 2);
    }

    /**
     * In multi-person ordering both top-up icons are hidden and couEnable stops here.
     */
    private boolean ignoreCouSetting() {
        boolean multi = orderingPersonBean.isMutiPersonOrdering();
        if (multi) {
            ivCoucou.setVisibility(View.GONE);
            if (coucou != null) {
                coucou.setVisibility(View.GONE);
            }
        }
        return multi;
    }

    private void couEnable() {
        if (ignoreCouSetting()) {
            return;
        }
        int visibility = isShowCouCou() ? View.GONE : View.VISIBLE;
        // The floating icon stays hidden while a sheet is open; the icon inside the cart sheet
        // follows the rule alone.
        ivCoucou.setVisibility(isShowShopCart || isShowCou ? View.GONE : visibility);
        if (coucou != null) {
            coucou.setVisibility(visibility);
        }
    }

    @Override
    public void showCouYiCou(boolean show) {
        // The tip opens the "凑一凑" sheet only while the cart is below the minimum.
        canCouYiCou = show;
    }

    @Override
    public void updateCouData(double chajia) {
        // Market shops keep the top-up list made at load time.
        if (isMarketType) {
            return;
        }
        couGoodsList.clear();
        // A negative gap restores the load-time candidates; any other gap rebuilds them, so 0
        // empties the list.
        if (chajia < 0) {
            couGoodsList.addAll(defaultCouYiCouData);
        } else {
            couGoodsList.addAll(initCouYiCouData(goodsList, chajia));
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
    }

    public void onBindClick(View view) {
        if (shopDetail == null) {
            return;
        }
        int id = view.getId();
        // One handler for every bar and toolbar view, chosen by view id; the cart sheet and the
        // top-up sheet are closed before the other opens.
        if (id == R.id.ll_bottom) {
            if (minatoLayout.isSheetShowing()) {
                minatoLayout.dismissSheet();
            }
            showShopCart();
        } else if (id == R.id.tv_selected) {
            selected();
        } else if (id == com.heshi.waimai.R.id.tvSubmit) {
            goConfirmOrder(0);
        } else if (id == R.id.tv_ziti) {
            goConfirmOrder(1);
        } else if (id == R.id.tvTips) {
            // With the minimum reached but a must-order item missing, the goods list jumps to the
            // must-order category.
            if ("1".equals(shopDetail.have_must) && totalAmount > 0
                    && totalAmount + pagePrice >= Utils.parseDouble(shopDetail.min_amount)) {
                showMustCategory();
            }
        } else if (id == R.id.tv_bottom_tip && !canCouYiCou) {
            // A bottom-tip tap does nothing while the tip does not offer the top-up.
            return;
        } else if (id == R.id.tv_bottom_tip || id == R.id.iv_coucou) {
            if (shopCartLayout.isSheetShowing()) {
                shopCartLayout.dismissSheet();
            }
            showMinato();
        } else if (id == com.heshi.waimai.R.id.iv_search) {
            // Search gets the shop, the goods, the person and the market flag; its result comes
            // back through onActivityResult.
            Intent intent = InStoreSearchActivity.buildIntent(this, shopDetail, goodsList, orderingPersonBean, isMarketType);
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        } else if (id == R.id.iv_share) {
            share();
        } else if (id == R.id.iv_collect) {
            collect();
        }
    }

    private void goConfirmOrder(int isZiti) {
        // Checkout needs a login token; without one the login screen opens instead.
        if (TextUtils.isEmpty(Api.TOKEN)) {
            Utils.GoLogin(this);
            return;
        }
        ConfirmOrderActivity.start(this, shopDetail.shop_id, shopDetail.pei_type, isZiti, isStartingPrice());
    }

    private void showMustCategory() {
        if (goodsFragment == null || shopDetail.items == null) {
            return;
        }
        // Jumps to the first "must" category by its index; market shops have no goodsFragment, so
        // nothing happens.
        for (int i = 0; i < shopDetail.items.size(); i++) {
            if ("must".equals(shopDetail.items.get(i).cate_id)) {
                goodsFragment.typeAdapterClick(i);
                closeAppBar();
                return;
            }
        }
    }

    /**
     * Multi-person ordering: hands the ordering person back to the caller.
     */
    private void selected() {
        // An open sheet is closed before the result is set and the page finishes.
        if (shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else if (minatoLayout.isSheetShowing()) {
            minatoLayout.dismissSheet();
        }
        Intent intent = new Intent();
        intent.putExtra("orderingPerson", orderingPersonBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goMultiPersonOrdering() {
        if (shopDetail == null) {
            return;
        }
        // Carries the shop flags as strings plus the current open state.
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.canZeroZiti = shopDetail.can_zero_ziti;
        shopInfo.isMust = shopDetail.have_must;
        shopInfo.minAmount = shopDetail.min_amount;
        shopInfo.shopId = shopDetail.shop_id;
        shopInfo.peiType = shopDetail.pei_type;
        shopInfo.isOpen = isOpen();
        if (shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        }
        startActivityForResult(MultiPersonOrderingActivity.buildIntent(this, shopInfo), REQUEST_CODE_MULTI_PERSON_ORDERING);
    }

    private void shouldHideBottomView(boolean hide) {
        if (hide) {
            // Current visibilities are saved in the view tags before hiding, and the restore
            // branch reads them back; a missing tag restores as hidden.
            tvZiti.setTag(tvZiti.getVisibility());
            tvBottomTip.setTag(tvBottomTip.getVisibility());
            tvZiti.setVisibility(View.GONE);
            tvBottomTip.setVisibility(View.GONE);
            ivCoucou.setVisibility(View.GONE);
        } else {
            Integer zitiVisibility = (Integer) tvZiti.getTag();
            Integer tipVisibility = (Integer) tvBottomTip.getTag();
            tvZiti.setVisibility(zitiVisibility == null ? View.GONE : zitiVisibility);
            tvBottomTip.setVisibility(tipVisibility == null ? View.GONE : tipVisibility);
            if (shopDetail != null) {
                // After a restore the buttons and top-up icons are worked out again from the
                // current totals.
                updateShopCarButtonStatus();
            }
            couEnable();
        }
    }

    private void showShopCart() {
        if (shopCarListener == null) {
            shopCarListener = state -> {
                if (state == BottomSheetLayout.State.HIDDEN) {
                    // A HIDDEN without a matching opening is ignored, so the restore runs once per
                    // opening.
                    if (!isShowShopCart) {
                        return;
                    }
                    isShowShopCart = false;
                    if (isHindeCou) {
                        isHindeCou = false;
                    }
                    shouldHideBottomView(false);
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.PEEKED) {
                    // A PEEKED after an expand is a collapse, not an opening; the check keeps it
                    // from hiding the bar again and overwriting the saved tags.
                    if (!isExpand && !isShowShopCart) {
                        isShowShopCart = true;
                        if (tvPagePrice != null) {
                            tvPagePrice.setText(nf.format(pagePrice));
                        }
                        couEnable();
                        shouldHideBottomView(true);
                    }
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.EXPANDED) {
                    isExpand = true;
                }
            };
            shopCartLayout.addOnSheetStateChangeListener(shopCarListener);
        }
        if (shopCartView == null) {
            shopCartView = createShopCartView();
        }
        // The bar toggles the sheet; with an empty cart nothing opens.
        if (shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else if (allCommodity != null && allCommodity.size() > 0) {
            shopCarListAdapter.setData(allCommodity);
            shopCarListAdapter.setTotalPackagePrice(pagePrice);
            shopCarListAdapter.notifyDataSetChanged();
            shopCartLayout.showWithSheetView(shopCartView);
        }
    }

    private View createShopCartView() {
        // The decor view supplies layout parameters only; the view is not attached to it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shopcart_sheet2, (ViewGroup) getWindow().getDecorView(), false);
        RecyclerView rvSelected = view.findViewById(R.id.selectRecyclerView);
        rvSelected.setLayoutManager(new LinearLayoutManager(this));
        rvSelected.addItemDecoration(Utils.setDivider(this, R.dimen.dp_1, R.color.background));
        tvPagePrice = view.findViewById(R.id.tv_pageprice);
        tvPagePrice.setText(nf.format(pagePrice));
        coucou = view.findViewById(R.id.iv_coucou);
        TextView clear = view.findViewById(R.id.clear);
        // Clearing asks first; the confirm listener gets this page.
        clear.setOnClickListener(v -> new CallDialog(ShopActivity.this)
                .setMessage(getString(R.string.是否清空已选商品))
                .setNegativeButton(getString(R.string.取消), null)
                .setPositiveButton(getString(R.string.清空), new ClearCartClickListener(ShopActivity.this))
                .show());
        coucou.setOnClickListener(v -> {
            // Closing the cart sheet this way opens the "凑一凑" sheet in its place.
            shopCartLayout.dismissSheet();
            // The listener is called by hand with the cart sheet, which then opens the top-up
            // sheet.
            new SheetDismissedListener(ShopActivity.this).onDismissed(shopCartLayout);
        });
        View multiPerson = view.findViewById(R.id.fl_mutil_person_ordering);
        multiPerson.setOnClickListener(v -> goMultiPersonOrdering());
        // The group-order entry is hidden when this page already serves a multi-person order.
        if (orderingPersonBean.isMutiPersonOrdering()) {
            multiPerson.setVisibility(View.GONE);
        }
        shopCarListAdapter = new ShopCarListAdapter(this, orderingPersonBean);
        shopCarListAdapter.setData(allCommodity);
        shopCarListAdapter.setTotalPackagePrice(pagePrice);
        rvSelected.setAdapter(shopCarListAdapter);
        return view;
    }

    /**
     * Opens the "凑一凑" sheet, or closes it when it is showing.
     */
    public void showMinato() {
        if (shopDetail == null) {
            return;
        }
        if (couyicouListener == null) {
            couyicouListener = state -> {
                if (state == BottomSheetLayout.State.HIDDEN) {
                    if (!isShowCou) {
                        return;
                    }
                    isShowCou = false;
                    if (isHindeCou) {
                        isHindeCou = false;
                    }
                    shouldHideBottomView(false);
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.PEEKED) {
                    if (!isExpand && !isShowCou) {
                        isShowCou = true;
                        shouldHideBottomView(true);
                    }
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.EXPANDED) {
                    isExpand = true;
                }
            };
            minatoLayout.addOnSheetStateChangeListener(couyicouListener);
        }
        // With no candidates a toast shows and no sheet opens; the listener stays registered for
        // later.
        if (couGoodsList.isEmpty()) {
            ToastUtil.show(R.string.cou_tip);
            return;
        }
        if (minatoSheet == null) {
            minatoSheet = LayoutInflater.from(this).inflate(R.layout.layout_minato_sheet, (ViewGroup) getWindow().getDecorView(), false);
            RecyclerView rvMinato = minatoSheet.findViewById(R.id.rv_minato);
            rvMinato.setLayoutManager(new LinearLayoutManager(this));
            rvMinato.addItemDecoration(Utils.setDivider(this, R.dimen.dp_1, R.color.background));
            // The adapter gets couGoodsList itself, which is why that list is refilled in place.
            minatoAdapter = new MinatoAdapter(this, couGoodsList);
            rvMinato.setAdapter(minatoAdapter);
        }
        if (minatoLayout.isSheetShowing()) {
            minatoLayout.dismissSheet();
        } else {
            minatoAdapter.notifyDataSetChanged();
            minatoLayout.showWithSheetView(minatoSheet);
        }
    }

    /**
     * Empties this ordering person's cart of the shop (the whole shop cart outside multi-person
     * ordering).
     */
    public void clearCart() {
        if (shopDetail == null) {
            return;
        }
        // The person is passed along so only their part of the cart is cleared, then every view
        // redraws.
        SaveCommodityUtils.clearShopCart(shopDetail.shop_id, orderingPersonBean);
        updateCommodity(true);
    }

    /**
     * A dot flies from the tapped add button to the cart count, then the cart icon pulses.
     */
    public void playAnimation(TextView startView) {
        if (startView == null || tvCount == null) {
            return;
        }
        // The flight ends on the cart count and then runs the cart-icon pulse.
        new FlyAnimUtil(this).setFromView(startView).setToView(tvCount)
                .setDrawableId(R.drawable.circle_yellow)
                .playAnimation(this::playCartAnimation);
    }

    private void playCartAnimation() {
        if (imgCart == null) {
            return;
        }
        // The icon scales from 0.8 back to 1 on both axes over 600 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imgCart, "scaleX", 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imgCart, "scaleY", 0.8f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    /**
     * Moves the goods page up over the shop header (the closed state of the header behaviour), so
     * the list gets the whole page.
     */
    public void closeAppBar() {
        if (fmBehavior == null) {
            return;
        }
        float firstFloor = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        // Moves up by the page's top minus 90 dp, never down; at 3x density with a top of 400 px
        // this gives -130 px, and it animates only from below that point.
        float closed = -Math.max(0, fmBehavior.getTop() - firstFloor);
        if (fmBehavior.getTranslationY() > closed) {
            ObjectAnimator.ofFloat(fmBehavior, "translationY", fmBehavior.getTranslationY(), closed)
                    .setDuration(300)
                    .start();
        }
        vForegroundLayer.setVisibility(View.GONE);
    }

    /**
     * Pulls the goods page down to show the whole shop information.
     */
    private void expandHead() {
        if (fmBehavior == null || head == null) {
            return;
        }
        float bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // For example header 900 px, top 400 px and 60 dp of 180 px give 320 px; the result is
        // never negative.
        float expanded = Math.max(0, head.getMeasuredHeight() - fmBehavior.getTop() - bottomMargin);
        ObjectAnimator.ofFloat(fmBehavior, "translationY", fmBehavior.getTranslationY(), expanded)
                .setDuration(300)
                .start();
    }

    private void backToMiddle() {
        if (fmBehavior == null) {
            return;
        }
        // Returns the goods page to its laid-out position.
        ObjectAnimator.ofFloat(fmBehavior, "translationY", fmBehavior.getTranslationY(), 0f)
                .setDuration(300)
                .start();
    }

    private void share() {
        if (shopHead == null || shareItem == null) {
            return;
        }
        // Every value is non-null; missing numbers become "0" and missing texts "".
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("shopName", shopDetail.title == null ? "" : shopDetail.title);
        valueMap.put("shopLogoUrl", shopHead.logo == null ? "" : shopHead.logo);
        valueMap.put("qiSong", shopDetail.min_amount == null ? "0" : shopDetail.min_amount);
        valueMap.put("timeLabel", shopHead.pei_time == null ? "" : shopHead.pei_time);
        valueMap.put("deliveryPrice", shopHead.freight == null ? "0" : shopHead.freight);
        valueMap.put("isReducePei", shopHead.is_reduce_pei == null ? "0" : shopHead.is_reduce_pei);
        valueMap.put("reduceDeliveryPrice", shopHead.reduce_freight == null ? "0" : shopHead.reduce_freight);
        valueMap.put("isZiti", shopDetail.can_zero_ziti == null ? "0" : shopDetail.can_zero_ziti);
        valueMap.put("isRefund", shopHead.is_refund == null ? "0" : shopHead.is_refund);
        // Blank share fields are filled from the shop and stay on shareItem for later shares.
        if (TextUtils.isEmpty(shareItem.title)) {
            shareItem.setTitle(shopDetail.title);
        }
        if (TextUtils.isEmpty(shareItem.description)) {
            shareItem.setDescription(shopHead.notice);
        }
        if (TextUtils.isEmpty(shareItem.logo)) {
            shareItem.logo = shopHead.logo;
        }
        new ShopShareDialog(this, new ShopShareDialog.ShopShareModel(valueMap, shopDetail.huodong, shareItem)).show();
    }

    /**
     * Collects or uncollects the shop (the same request the yellow page makes for its takeaway
     * shop); a login is needed.
     */
    private void collect() {
        if (TextUtils.isEmpty(Api.TOKEN)) {
            Utils.GoLogin(this);
            return;
        }
        // Sends status 0 to uncollect and 1 to collect, based on the flag at tap time.
        final boolean collected = "1".equals(shopHead.collect);
        JSONObject object = new JSONObject();
        try {
            object.put("can_id", shopDetail.shop_id);
            object.put("type", "waimai");
            object.put("status", collected ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.postUrl(this, API_COLLECT, object.toString(), true, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String json) {
                try {
                    BaseResponse<Object> response = new Gson().fromJson(json, new TypeToken<BaseResponse<Object>>() {
                    }.getType());
                    if (response.error != 0) {
                        ToastUtil.show(response.message);
                        return;
                    }
                    // The local flag flips only after the server answers with error 0.
                    shopHead.collect = collected ? "0" : "1";
                    bindCollect();
                    new CollectTipDialog(ShopActivity.this, !collected).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.接口异常);
                }
            }

            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onErrorAnimate() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from group ordering always recalculates the cart, whatever its result code.
        if (requestCode == REQUEST_CODE_MULTI_PERSON_ORDERING) {
            updateCommodity(true);
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            // A result carrying an ordering person, in multi-person mode, finishes this page with
            // that person.
            if (data.hasExtra("orderingPerson") && orderingPersonBean.isMutiPersonOrdering()) {
                selected();
                return;
            }
            if ("HAVE_MUST".equals(data.getStringExtra("HAVE_MUST"))) {
                showMustCategory();
            }
        }
        updateCommodity(true);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open sheet first, in this order, before it leaves the page.
        if (shopCartLayout != null && shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else if (minatoLayout != null && minatoLayout.isSheetShowing()) {
            minatoLayout.dismissSheet();
        } else if (formatLayout != null && formatLayout.isSheetShowing()) {
            formatLayout.dismissSheet();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus and the fragment callbacks are released after super.onDestroy.
        EventBus.getDefault().unregister(this);
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
    }

    /**
     * What the shop pages hand to MultiPersonOrderingActivity.
     */
    public static class ShopInfo implements Serializable {
        /**
         * Values are copied from shopDetail in goMultiPersonOrdering, flags kept as their raw
         * strings.
         */
        public String shopId;
        public String minAmount;
        public String peiType;
        public String isMust;
        public String canZeroZiti;
        public boolean isOpen;
    }

    /**
     * The header fields of the shop answer besides those of ShopDetail (same JSON object
     * data.detail).
     */
    public static class ShopHead implements Serializable {
        /**
         * Parsed from the same detail object as ShopDetail; missing fields stay null, and the
         * binding code defaults them.
         */
        public String logo;
        public String banner;
        public String notice;
        public String score;
        /**
         * Orders of the month.
         */
        public String orders;
        /**
         * Delivery time in minutes.
         */
        public String pei_time;
        public String freight;
        public String is_reduce_pei;
        public String reduce_freight;
        public String is_refund;
        /**
         * "1": a market-type shop (SuperMarketFragment).
         */
        public String is_market;
        /**
         * "1": the user has collected the shop.
         */
        public String collect;
        public String phone;
        public String addr;
        public String yy_peitime;
        public String pei_type_label;
        public List<String> tags;
        public List<String> photos;
        public List<String> licences;
    }

    /**
     * The shop's more-actions popup: search, share and collect.
     */
    public static class CustomBubblePopup extends Dialog {
        /**
         * Bound by ButterKnife in onCreate; each row closes the popup and calls onBindClick with
         * the matching activity view, so that view's id picks the branch.
         */
        RelativeLayout rlSearch;
        RelativeLayout rlShare;
        ImageView ivCollect;
        TextView tvCollect;
        RelativeLayout rlCollect;
        private final ShopActivity activity;

        public CustomBubblePopup(@NonNull ShopActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_custom_bubble_popup);
            ButterKnife.bind(this);
            boolean collected = activity.shopHead != null && "1".equals(activity.shopHead.collect);
            tvCollect.setText(collected ? "取消收藏" : "收藏");
            ivCollect.setImageResource(collected ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            rlSearch.setOnClickListener(v -> {
                dismiss();
                activity.onBindClick(activity.ivSearch);
            });
            rlShare.setOnClickListener(v -> {
                dismiss();
                activity.onBindClick(activity.ivShare);
            });
            rlCollect.setOnClickListener(v -> {
                dismiss();
                activity.onBindClick(activity.ivCollect);
            });
        }
    }
}
