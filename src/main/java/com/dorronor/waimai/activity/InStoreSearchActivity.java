/*
 * In-shop product search screen that also carries the shop's cart bar and two bottom sheets: the
 * cart list and a list of suggested goods to reach the minimum order. Searching hits one of two
 * sources. Non-market shops use a local LitePal table that a background task fills from
 * Api.GOOD_LIST. Market shops use a paged remote endpoint. Cart state is fetched by
 * updateCommodity into shared fields (totalAmount, pagePrice, discountAmount, comCount,
 * allCommodity), and bindShopCarInfo pushes those into the bottom bar, tips, sheets and adapters.
 * buildIntent must run before the activity starts, because it fills the static goods list that
 * initData reads.
 */
package com.dorronor.waimai.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.BaseItems;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.InStoreSearchAdapter;
import com.dorronor.waimai.adapter.MinatoAdapter;
import com.dorronor.waimai.adapter.ShopCarListAdapter;
import com.dorronor.waimai.dialog.CallDialog;
import com.dorronor.waimai.dialog.GuiGeDialog;
import com.dorronor.waimai.fragment.SuperMarketFragmentKt;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Product;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.utils.FlyAnimUtil;
import com.dorronor.common.utils.GsonConvertForRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * updateCommodity hands this activity to getBottomTip as its listener, which is how showCouYiCou
 * and updateCouData get wired to the cart result.
 */
public class InStoreSearchActivity extends SwipeBaseActivity implements OnShopCarInfoChangeListener {
    public static String SHOP_DETAIL = "SHOP_DETAIL";
    public static String SHOP_MINATO = "SHOP_MINATO";
    /**
     * Message text that makes onMessageEvent reload the cart totals.
     */
    public static String REFRESH_GOODS = "REFRESH_GOODS";
    /**
     * A RESULT_OK from the detail screen under this code makes this screen finish with a HAVE_MUST
     * result as well.
     */
    public static final int REQUEST_CODE_DETAIL = 18;
    public static final int REQUEST_CODE_MULTI_PERSON_ORDERING = 20;
    public static final String INTENT_PARAM_ORDERING_PERSON_INFO = "orderingPersonInfo";
    public static final String INTENT_PARAM_MARKET_TYPE = "marketType";
    /**
     * Static so buildIntent can hand the shop's goods over without putting them in the Intent;
     * initData, updateCouData and the item click all read it, and it stays null if the activity is
     * started without buildIntent.
     */
    private static ArrayList<Goods> goodsList;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.cl_title)
    ConstraintLayout clTitle;
    @BindView(R.id.content_view)
    RecyclerView rvSearch;
    @BindView(R.id.statusview)
    MultipleStatusView statusView;
    @BindView(R.id.tv_bottom_tip)
    TextView tvBottomTip;
    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.bottomFormatSheetLayout)
    BottomSheetLayout formatLayout;
    @BindView(R.id.imgCart)
    ImageView imgCart;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.minatoSheetLayout)
    BottomSheetLayout minatoSheetLayout;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rl_shopCart)
    RelativeLayout rlShopCart;
    @BindView(R.id.bottomShopCartSheetLayout)
    BottomSheetLayout shopCartLayout;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tv_old_cost)
    TextView tvOldCost;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tv_ziti)
    TextView tvZiti;
    /**
     * start is the title layout as inflated and end is the one from search_title_animator; animate
     * switches between them on focus changes.
     */
    private ConstraintSet start;
    private ConstraintSet end;
    private InStoreSearchAdapter adapter;
    private List<Goods> searchGood;
    /**
     * Picks remote or local search, and also turns updateCouData into a no-op.
     */
    private boolean isMarketType;
    private OrderingPersonBean orderingPersonBean;

    /**
     * Replaces the static list with a fresh one on each call; a null or empty goods argument
     * leaves it empty rather than null.
     */
    public static Intent buildIntent(Context context, ShopDetail shopDetail, ArrayList<Goods> goods, OrderingPersonBean orderingPersonBean, boolean isMarketType) {
        Intent intent = new Intent(context, InStoreSearchActivity.class);
        intent.putExtra(InStoreSearchActivity.SHOP_DETAIL, shopDetail);
        intent.putExtra(INTENT_PARAM_MARKET_TYPE, isMarketType);
        goodsList = new ArrayList<>();
        if (goods != null && goods.size() > 0) {
            goodsList.addAll(goods);
        }
        intent.putExtra(InStoreSearchActivity.INTENT_PARAM_ORDERING_PERSON_INFO, orderingPersonBean);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_in_store_search);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initAnimator();
        // The button tag records whether the box has text: with text the button searches, and when
        // empty it acts as cancel.
        RxTextView.textChanges(etSearch)
                .map(charSequence -> charSequence != null && charSequence.length() > 0)
                .subscribe(aBoolean -> {
                    tvBtn.setText(aBoolean ? R.string.搜索 : R.string.取消);
                    tvBtn.setTag(aBoolean);
                });
        // A tag that was never set counts as false, so the click then behaves as cancel.
        RxView.clicks(tvBtn)
                .map(ignored -> tvBtn.getTag() == null ? false : (boolean) tvBtn.getTag())
                .subscribe(this::onRightBtnClick);
        // Focus is requested before focusChanges is subscribed; RxBinding emits the current focus
        // on subscribe, so the title starts in the focused layout.
        etSearch.requestFocus();
        RxView.focusChanges(etSearch)
                .subscribe(this::animate);

        // Kept GONE until a search runs; ShopAsyncTask.onPostExecute uses its visibility to tell
        // whether a search is already pending.
        statusView.setVisibility(View.GONE);
    }

    /**
     * Either branch ends by clearing focus, which through the focus subscription animates the
     * title back to its start layout; an empty query returns early and keeps focus.
     */
    private void onRightBtnClick(boolean canSearch) {
        if (canSearch) {
            // Every new search restarts paging, so the remote result replaces the list instead of
            // being appended.
            currentPage = 1;
            String search = etSearch.getText().toString();
            if (TextUtils.isEmpty(search)) {
                ToastUtil.show(getString(R.string.请输入商品名称));
                return;
            }
            if (isMarketType) {
                searchGoodsByRemoteService(search);
            } else {
                searchGood(search);
            }
        }
        etSearch.clearFocus();
    }

    /**
     * Needs clTitle bound already, since start copies its current constraints.
     */
    private void initAnimator() {
        start = new ConstraintSet();
        end = new ConstraintSet();
        start.clone(clTitle);
        end.clone(this, R.layout.search_title_animator);
    }

    private void animate(boolean isFocus) {
        ConstraintSet constraintSet = isFocus ? end : start;
        // beginDelayedTransition must come before applyTo so the constraint change is animated
        // rather than applied at once.
        TransitionManager.beginDelayedTransition(clTitle);
        constraintSet.applyTo(clTitle);
    }

    @Override
    protected void initData() {
        // For non-market shops the Product table is wiped and rebuilt in the background, so local
        // search only sees the goods from Api.GOOD_LIST.
        isMarketType = getIntent().getBooleanExtra(INTENT_PARAM_MARKET_TYPE, false);
        if (!isMarketType) {
            DataSupport.deleteAll(Product.class);
            task = new ShopAsyncTask();
            task.execute();
        }

        mHanlder = new Handler(this.getMainLooper());
        // shopDetail has to be read before the suggestion list is built, since the threshold comes
        // from its min_amount.
        shopDetail = (ShopDetail) getIntent().getSerializableExtra(SHOP_DETAIL);
        orderingPersonBean = (OrderingPersonBean) getIntent().getSerializableExtra(INTENT_PARAM_ORDERING_PERSON_INFO);
        // The default suggestions use half the minimum order; a min_amount of "20" passes 10.0.
        defaultCouYiCouData = ShopActivity.initCouYiCouData(goodsList, Double.parseDouble(shopDetail.min_amount) / 2);
        // couGoodsList is the list the suggestion adapter shows; updateCouData refills it in
        // place.
        couGoodsList.addAll(defaultCouYiCouData);
        canZeroZiti = shopDetail.can_zero_ziti;
        nf = NumberFormatUtils.getInstance();
        dialog = new GuiGeDialog(InStoreSearchActivity.this);
        adapter = new InStoreSearchAdapter(InStoreSearchActivity.this, orderingPersonBean);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(adapter);
        rvSearch.addItemDecoration(Utils.setDivider(this, R.dimen.dp_050, R.color.view_color));
        adapter.setOnItemClickListener(new InStoreSearchAdapter.OnItemClickListener() {
            @Override
            public void itemClick(Goods goods) {
                // Double taps are ignored so the detail screen is not opened twice.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = ShopDetailActivity.buildIntent(InStoreSearchActivity.this, shopDetail, goodsList, goods, orderingPersonBean, isMarketType);
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            }
        });

        adapter.setOnGuiGeClickListener(new InStoreSearchAdapter.onGuiGeClickListener() {
            @Override
            public void guiGeClick(Goods goods) {
                dialog.setData(goods, orderingPersonBean);
                dialog.show();
            }
        });
        // The cart totals have to be loaded before isShowCouCou, since it compares them with
        // min_amount.
        updateCommodity();
        if (isShowCouCou()) {
            imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_cart_to));
        } else {
            imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_carts));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            Intent intent = new Intent();
            intent.putExtra("HAVE_MUST", "HAVE_MUST");
            this.setResult(RESULT_OK, intent);
            finish();
        }

        if (resultCode == MultiPersonOrderingActivity.RESULT_CODE_CANCLE && requestCode == REQUEST_CODE_MULTI_PERSON_ORDERING)
        {
            updateCommodity();
        }
    }


    private BottomSheetLayout.OnSheetStateChangeListener shopCarListener;
    private BottomSheetLayout.OnSheetStateChangeListener couyicouListener;
    private View shopCartView;
    private RecyclerView rvSelected;
    private TextView tvPagePrice;
    /**
     * Packaging fee total; it is added to totalAmount in every threshold and price check.
     */
    private double pagePrice;
    private NumberFormat nf;
    private ShopCarListAdapter shopCarListAdapter;
    private double totalAmount;
    private int comCount;
    private List<Commodity> allCommodity;
    private ImageView coucou;
    private double discountAmount;
    private GuiGeDialog dialog;
    private MinatoAdapter minatoAdapter;
    /**
     * isShowShopCart and isShowCou record which sheet is open; judgeZiti hides the self-pickup
     * button while either is true.
     */
    private boolean isShowShopCart = false;
    private boolean isShowCou = false;
    /**
     * Set when a sheet is expanded, so the PEEKED state that follows a collapse skips the
     * show-time work.
     */
    private boolean isExpand;
    private String canZeroZiti;

    /**
     * Closes whichever sheet is open, the cart first, then returns the ordering person to the
     * caller and finishes.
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
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.message.equals(REFRESH_GOODS)) {
            updateCommodity();
        }
    }


    /**
     * tv_bottom_tip is also routed here by showCouYiCou, so the bottom tip opens the suggestion
     * sheet too.
     */
    @OnClick({R.id.iv_back, R.id.iv_coucou, R.id.ll_bottom, R.id.rl_shopCart, R.id.tvSubmit, R.id.tvTips, R.id.tv_ziti, R.id.tv_bottom_tip, R.id.tv_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_bottom:
            case R.id.rl_shopCart:
                // The suggestion sheet is closed first so only one sheet is ever up; isHindeCou
                // marks that it was closed to make room.
                if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {
                    minatoSheetLayout.dismissSheet();
                    isHindeCou = true;
                }
                showShopCart();
                break;
            case R.id.iv_coucou:
                showMinato();
                break;
            case R.id.tv_ziti:
                // With no token the user is sent to login; otherwise an order starts with mode 1
                // for self-pickup, where tvSubmit uses 0.
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    Utils.GoLogin(this);
                } else {
                    ConfirmOrderActivity.start(this, shopDetail.shop_id, shopDetail.pei_type, 1, isStartingPrice());
                }
                break;
            case R.id.tvTips:
                // Only acts when the shop has a must-have item and the cart reaches the minimum:
                // min 20 with total 15 and packaging 5 gives 20, so this screen returns HAVE_MUST.
                if ("1".equals(shopDetail.have_must)) {
                    if (totalAmount > 0 && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                        Intent intent = new Intent();
                        intent.putExtra("HAVE_MUST", "HAVE_MUST");
                        this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                break;
            case R.id.tv_bottom_tip:
                showMinato();
                break;
            case R.id.tvSubmit:
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    Utils.GoLogin(this);
                } else {
                    ConfirmOrderActivity.start(this, shopDetail.shop_id, shopDetail.pei_type, 0, isStartingPrice());
                }
                break;
            case R.id.tv_selected:
                selected();
                break;
        }
    }

    /**
     * The listener and the sheet view are built once on first use and reused; each call toggles
     * the sheet, and an empty cart never opens it.
     */
    private void showShopCart() {
        if (shopCarListener == null) {
            shopCarListener = new BottomSheetLayout.OnSheetStateChangeListener() {
                @Override
                public void onSheetStateChanged(BottomSheetLayout.State state) {
                    // On hide, the self-pickup and tip views get their saved visibility back,
                    // except in multi-person mode, where ignoreCouSetting returns early.
                    if (state == BottomSheetLayout.State.HIDDEN) {
                        isShowShopCart = false;
                        if (ignoreCouSetting()) return;
                        if (isHindeCou) {
                            isHindeCou = false;
                        }
                        shouldHideBottomView(false);
                        isExpand = false;
                    } else if (state == BottomSheetLayout.State.PEEKED) {
                        if (couyicouListener != null) {
                            minatoSheetLayout.addOnSheetStateChangeListener(couyicouListener);
                        }
                        isShowShopCart = true;
                        if (!isExpand) {
                            dealWithPagePrice();
                            if (ignoreCouSetting()) return;
                            if (isShowCouCou()) {
                                coucou.setVisibility(View.GONE);
                                imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_cart_to));
                            } else {
                                coucou.setVisibility(View.VISIBLE);
                                imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_carts));
                            }
                            shouldHideBottomView(true);
                        }
                        isExpand = false;
                    } else if (state == BottomSheetLayout.State.EXPANDED) {
                        isExpand = true;
                    }
                }
            };
        }
        if (shopCartView == null) {
            shopCartView = showShopCartBottomSheet();
        }
        if (shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else {
            if (allCommodity.size() == 0) {
            } else {
                shopCartLayout.showWithSheetView(shopCartView);
                shopCartLayout.addOnSheetStateChangeListener(shopCarListener);
            }
        }
    }

    /**
     * tvPagePrice only exists once showShopCartBottomSheet has run, so this is only called from
     * the cart sheet's listener.
     */
    private void dealWithPagePrice() {
        tvPagePrice.setText(nf.format(pagePrice));
    }

    /**
     * 创建底部购物车的视图
     */
    private View showShopCartBottomSheet() {
        // Inflated against the decor view for layout params but not attached; showWithSheetView
        // attaches it later.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_shopcart_sheet2, (ViewGroup) getWindow().getDecorView(), false);
        rvSelected = inflate.findViewById(R.id.selectRecyclerView);
        rvSelected.setLayoutManager(new LinearLayoutManager(this));
        rvSelected.addItemDecoration(Utils.setDivider(this, R.dimen.dp_1, R.color.background));
        TextView clear = inflate.findViewById(R.id.clear);
        tvPagePrice = inflate.findViewById(R.id.tv_pageprice);
        tvPagePrice.setText(nf.format(pagePrice));
        coucou = inflate.findViewById(R.id.iv_coucou);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing runs only after the user confirms in the dialog.
                new CallDialog(InStoreSearchActivity.this)
                        .setMessage(getString(R.string.是否清空已选商品))
                        .setNegativeButton(getString(R.string.取消), null)
                        .setPositiveButton(getString(R.string.清空), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clearCart();

                            }
                        })
                        .show();
            }
        });

        // Swaps the cart sheet for the suggestion sheet, flagging isHindeCou the same way the
        // bottom bar click does.
        coucou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shopCartLayout.dismissSheet();
                isHindeCou = true;
                showMinato();
            }
        });

        // Opens multi-person ordering with a ShopInfo copied from shopDetail; the shop counts as
        // open only when both yysj_status and yy_status are "1".
        inflate.findViewById(R.id.fl_mutil_person_ordering).setOnClickListener(
                view -> {
                    ShopActivity.ShopInfo shopInfo = new ShopActivity.ShopInfo();
                    shopInfo.canZeroZiti = shopDetail.can_zero_ziti;
                    shopInfo.isMust = shopDetail.have_must;
                    shopInfo.minAmount = shopDetail.min_amount;
                    shopInfo.shopId = shopDetail.shop_id;
                    shopInfo.peiType = shopDetail.pei_type;
                    shopInfo.isOpen = "1".equals(shopDetail.yysj_status) && "1".equals(shopDetail.yy_status);
                    Intent intent = MultiPersonOrderingActivity.buildIntent(InStoreSearchActivity.this, shopInfo);
                    shopCartLayout.dismissSheet();
                    startActivityForResult(intent, REQUEST_CODE_MULTI_PERSON_ORDERING);
                }
        );
        // Already in multi-person mode, so the entry to start one is hidden.
        if (orderingPersonBean.isMutiPersonOrdering()) {
            inflate.findViewById(R.id.fl_mutil_person_ordering).setVisibility(View.GONE);
        }
        // The adapter gets the same allCommodity list; bindShopCarInfo resets and refreshes it
        // after each reload.
        shopCarListAdapter = new ShopCarListAdapter(InStoreSearchActivity.this, orderingPersonBean);
        shopCarListAdapter.setData(allCommodity);
        shopCarListAdapter.setTotalPackagePrice(pagePrice);
        rvSelected.setAdapter(shopCarListAdapter);
        return inflate;
    }

    /**
     * Set when one sheet is dismissed so the other can open; each sheet listener clears it on
     * HIDDEN.
     */
    private boolean isHindeCou = false;

    /**
     * Same lazy-create-then-toggle pattern as showShopCart; an empty suggestion list shows a toast
     * and opens nothing.
     */
    private void showMinato() {
        if (couyicouListener == null) {
            couyicouListener = new BottomSheetLayout.OnSheetStateChangeListener() {
                @Override
                public void onSheetStateChanged(BottomSheetLayout.State state) {
                    if (state == BottomSheetLayout.State.HIDDEN) {
                        isShowCou = false;
                        if (isHindeCou) {
                            isHindeCou = false;
                        }
                        shouldHideBottomView(false);
                        isExpand = false;
                    } else if (state == BottomSheetLayout.State.PEEKED) {
                        if (shopCarListener != null) {
                            shopCartLayout.addOnSheetStateChangeListener(shopCarListener);
                        }
                        if (!isExpand) {
                            isShowCou = true;
                            shouldHideBottomView(true);
                        }
                        isExpand = false;
                    } else if (state == BottomSheetLayout.State.EXPANDED) {
                        isExpand = true;
                    }
                }
            };
        }
        if (couGoodsList.isEmpty()) {
            ToastUtil.show(R.string.cou_tip);
            return;
        }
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
     * Back first closes the cart sheet, or else the suggestion sheet, and finishes only when
     * neither is showing.
     */
    private void closeActivity() {
        if (shopCartLayout != null && shopCartLayout.isSheetShowing()) {
            shopCartLayout.dismissSheet();
        } else {
            if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {
                minatoSheetLayout.dismissSheet();
            } else {
                finish();
            }
        }
    }


    private View minatoSheet;

    /**
     * The adapter holds couGoodsList itself, so the in-place clear and addAll in updateCouData
     * show up after notifyDataSetChanged.
     */
    private View creatMinatoView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_minato_sheet, (ViewGroup) getWindow().getDecorView(), false);
        rvMinato = inflate.findViewById(R.id.rv_minato);
        rvMinato.setLayoutManager(new LinearLayoutManager(this));
        rvMinato.addItemDecoration(Utils.setDivider(this, R.dimen.dp_1, R.color.background));
        minatoAdapter = new MinatoAdapter(InStoreSearchActivity.this, couGoodsList);
        rvMinato.setAdapter(minatoAdapter);
        return inflate;
    }


    public void clearCart() {
        // Removes this shop's saved items for the current ordering person, then reloads so totals
        // and sheets follow.
        SaveCommodityUtils.clearShopCart(shopDetail.shop_id, orderingPersonBean);
        updateCommodity();
    }

    public void updateCommodity() {
        Utils.parseInt(shopDetail.quota);
        ShopCarOperator instance = ShopCarOperator.getInstance();
        // The callback fills all five cart fields before bindShopCarInfo runs, since that method
        // reads every one of them; a null bottom tip hides the tip view.
        instance.getShopCarInfo(shopDetail, orderingPersonBean, (shopCarInfo) -> {
            totalAmount = shopCarInfo.getShopCarTotalAmount();
            comCount = shopCarInfo.getShopCarComodityCount();
            pagePrice = shopCarInfo.getShopCarTotalPackagePrice();
            allCommodity = shopCarInfo.getShopCarCommodities();
            discountAmount = shopCarInfo.getDiscountAmount();
            bindShopCarInfo();
            SpannableStringBuilder bottomTip = shopCarInfo.getBottomTip(InStoreSearchActivity.this, this);
            if (bottomTip == null) {
                tvBottomTip.setVisibility(View.GONE);
            } else {
                tvBottomTip.setVisibility(View.VISIBLE);
                tvBottomTip.setText(bottomTip);
            }
        });
    }

    @Override
    public void showCouYiCou(boolean show) {
        // The tip is tappable only while suggestions are offered; a null listener turns the tap
        // off.
        tvBottomTip.setOnClickListener(show ? this::onViewClicked : null);
    }

    private ArrayList<Goods> couGoodsList = new ArrayList<>();
    private RecyclerView rvMinato;
    private ArrayList<Goods> defaultCouYiCouData;

    /**
     * 重写这个方法,外边商品更改价格,要重置凑一凑列表
     *
     * @param chajia 还差多少钱
     */
    @Override
    public void updateCouData(double chajia) {
        // Market shops keep no suggestion list here.
        if (isMarketType) {
            return;
        }
        couGoodsList.clear();
        // A negative difference falls back to the default list built from half the minimum; a
        // difference of 8 instead rebuilds it from the static goods for 8.
        if (chajia < 0) {
            couGoodsList.addAll(defaultCouYiCouData);
        } else {
            // This local name shadows the static field, hence the explicit class prefix on the
            // argument.
            ArrayList<Goods> goodsList = ShopActivity.initCouYiCouData(InStoreSearchActivity.goodsList, chajia);
            couGoodsList.addAll(goodsList);
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hiding stores each view's current visibility in its tag so the restore can put it back; a
     * tag of null, as left by isShowZiTi(false), restores as GONE.
     */
    private void shouldHideBottomView(boolean hide) {
        if (hide) {
            tvZiti.setTag(tvZiti.getVisibility());
            tvBottomTip.setTag(tvBottomTip.getVisibility());
            tvZiti.setVisibility(View.GONE);
            tvBottomTip.setVisibility(View.GONE);
        } else {
            Integer ziti = (Integer) tvZiti.getTag();
            Integer tip = (Integer) tvBottomTip.getTag();
            tvZiti.setVisibility(ziti == null ? View.GONE : ziti);
            tvBottomTip.setVisibility(tip == null ? View.GONE : tip);
        }
    }

    /**
     * The struck-out price is the undiscounted sum and tvCost has the discount removed: total 30,
     * packaging 2, discount 5 shows 32 struck and 27.
     */
    private void bindShopCarInfo() {
        tvOldCost.setVisibility(discountAmount > 0 ? View.VISIBLE : View.GONE);
        if (tvOldCost.getVisibility() == View.VISIBLE) {
            SpannableString spannableString = new SpannableString(nf.format(totalAmount + pagePrice));
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOldCost.setText(spannableString);
        }
        tvCost.setText(nf.format(totalAmount + pagePrice - discountAmount));
        if (tvPagePrice != null) {
            tvPagePrice.setText(nf.format(pagePrice));
        }
        if (comCount < 1) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
        }
        tvCount.setText(String.valueOf(comCount));
        updateShopCarButtonStatus();
        couEnable();
        if (shopCarListAdapter != null) {
            shopCarListAdapter.setData(allCommodity);
            shopCarListAdapter.notifyDataSetChanged();
        }
        // An open cart sheet closes on its own once the cart becomes empty.
        if (shopCartLayout.isSheetShowing()) {
            if (allCommodity.size() < 1) {
                shopCartLayout.dismissSheet();
            }
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Tells other screens that the cart changed.
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
    }

    /**
     * 根据是否弹出了购物车或凑一凑来设置是否显示凑凑凑
     */
    private void couEnable() {
        // Only touches the suggestion button while the cart sheet is open, and multi-person mode
        // keeps it hidden.
        if (ignoreCouSetting()) return;
        if (isShowShopCart && coucou != null) {
            if (isShowCouCou()) {
                coucou.setVisibility(View.GONE);
            } else {
                coucou.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 如果是多人点餐就不需要去凑一凑
     */
    private boolean ignoreCouSetting() {
        // Besides answering, this hides the suggestion button as a side effect whenever
        // multi-person mode is on.
        if (orderingPersonBean.isMutiPersonOrdering()) {
            if (coucou != null) {
                coucou.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    private void updateShopCarButtonStatus() {
            // A closed shop only changes the tip text and hides self-pickup; the visibility of
            // tvTips and tvSubmit is left as it was.
            if (!"1".equals(shopDetail.yysj_status) || !"1".equals(shopDetail.yy_status)) {
            tvTips.setText(R.string.已打烊);
            isShowZiTi(false);
        } else {
            if (multiPersonOrdering()) {
                return;
            }
            judgeZiti();
            // While a required item is missing, submit stays hidden whatever the total: with min
            // 20, total 12 and packaging 1 the tip shows a difference of 7.
            if ("1".equals(shopDetail.have_must) && !SaveCommodityUtils.getMustHaveProduct(shopDetail.shop_id)) {
                tvSubmit.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                if (totalAmount > 0 && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                    tvTips.setText(getString(R.string.请添加必点商品));
                } else {
                    if ((totalAmount + pagePrice) == 0) {
                        tvTips.setText(getString(R.string.起送价, nf.format(Double.parseDouble(shopDetail.min_amount))));
                    } else {
                        tvTips.setText(String.format(getString(R.string.差多少起送), nf.format(Double.parseDouble(shopDetail.min_amount) - totalAmount - pagePrice)));
                    }
                }
            } else {
                // Submit appears only when goods are in the cart and goods plus packaging reach
                // the minimum.
                if (totalAmount > 0 && (totalAmount + pagePrice) >= Double.parseDouble(shopDetail.min_amount)) {
                    tvTips.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSubmit.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    // Reaching here with an empty cart shows the plain minimum; otherwise the
                    // shortfall min minus goods minus packaging is shown.
                    if (totalAmount == 0 || Double.parseDouble(shopDetail.min_amount) <= totalAmount + pagePrice) {
                        tvTips.setText(String.format(getString(R.string.起送价), nf.format(Double.parseDouble(shopDetail.min_amount))));
                    } else {
                        tvTips.setText(String.format(getString(R.string.差多少起送), nf.format(Double.parseDouble(shopDetail.min_amount) - totalAmount - pagePrice)));
                    }
                }
            }
        }
    }

    /**
     * 多人点餐时隐藏自提和提示,显示"选好了"按钮,购物车为空时不可点
     */
    private boolean multiPersonOrdering() {
        // Returns true only in multi-person mode, which tells the caller to skip the normal tip
        // and submit logic.
        if (orderingPersonBean.isMutiPersonOrdering()) {
            isShowZiTi(false);
            tvTips.setVisibility(View.GONE);
            tvSelected.setVisibility(View.VISIBLE);
        } else {
            return false;
        }
        if (allCommodity != null && allCommodity.size() > 0) {
            tvSelected.setClickable(true);
            tvSelected.setBackgroundResource(R.color.color_FF725C);
        } else {
            tvSelected.setClickable(false);
            tvSelected.setBackgroundResource(R.color.color_AAAAAA);
        }


        return true;
    }

    /**
     * 金额介于起送价一半和起送价之间时返回false,此时需要显示凑一凑
     */
    public boolean isShowCouCou() {
        // True means the suggestion button is hidden and the cart icon uses icon_btn_cart_to; an
        // empty suggestion list or a min_amount of "0" always gives true.
        if (couGoodsList == null || couGoodsList.size() <= 0) {
            return true;
        } else {
            if (shopDetail.min_amount.equals("0")) {
                return true;
            }
            // With min 20: a sum of 12 lies in [10, 20) and gives false, while 8 or 20 gives true.
            if ((totalAmount + pagePrice) >= Double.parseDouble(shopDetail.min_amount)) {
                return true;
            } else if ((totalAmount + pagePrice) < Double.parseDouble(shopDetail.min_amount) && (totalAmount + pagePrice) >= Double.parseDouble(shopDetail.min_amount) / 2) {
                return false;
            } else {
                return true;
            }
        }
    }

    public void searchGood(String search) {
        // The query is bound as a parameter and wrapped in %, so it matches the text anywhere in
        // the title; SQL LIKE treats % or _ typed by the user as wildcards.
        List<Product> find = DataSupport.where("title like ?", "%" + search + "%").find(Product.class);
        Gson gson = new Gson();
        if (find != null && find.size() > 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showContent();
            searchGood = new ArrayList<>();
            for (int i = 0; i < find.size(); i++) {
                // Each row stores its whole Goods as JSON in goodInfo, written by ShopAsyncTask,
                // and the row is rebuilt from that.
                Goods goods = gson.fromJson(find.get(i).getGoodInfo(), Goods.class);
                searchGood.add(goods);
            }
            adapter.setData(searchGood, search);
        } else {
            ToastUtil.show(getString(R.string.没有搜索到相关商品));
            statusView.setVisibility(View.VISIBLE);
            statusView.showEmpty();
        }
    }


    /**
     * onRightBtnClick resets this to 1 before each search; a value above 1 would append results
     * instead of replacing them.
     */
    private int currentPage = 1;

    /**
     * Posts page, keyword and shop_id; items that are null or empty yield an empty list, which is
     * still shown as content. Errors are only printed.
     */
    public void searchGoodsByRemoteService(String search) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", currentPage);
            jsonObject.put("keyword", search);
            jsonObject.put("shop_id", shopDetail.shop_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.postWithObserver("client/waimai/shop/shop_so", jsonObject.toString())
                .map(new GsonConvertForRx<BaseResponse<BaseItems<Data_WaiMai_ShopDetail.DetailEntity>>>() {
                })
                .map(data -> {
                    List<Data_WaiMai_ShopDetail.DetailEntity> items = data.data.getItems();
                    ArrayList<Goods> goodsList = new ArrayList<>();
                    if (items != null && items.size() > 0) {
                        for (Data_WaiMai_ShopDetail.DetailEntity entity : items) {
                            // Each entity is turned into a Goods the same way the market fragment
                            // does it, tagged with this shop's title.
                            Goods goods = SuperMarketFragmentKt.convertProductForMarket(entity, "", shopDetail.title);
                            goodsList.add(goods);
                        }
                    }
                    return goodsList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodsList -> {
                            statusView.setVisibility(View.VISIBLE);
                            statusView.showContent();
                            if (currentPage == 1) {
                                adapter.setData(goodsList, search);
                            } else {
                                adapter.addData(goodsList);
                            }
                        },
                        e -> {
                            e.printStackTrace();
                        });
    }


    private ShopAsyncTask task;
    private Handler mHanlder;
    private ShopDetail shopDetail;

    /**
     * 把商品列表存入本地数据库,供店内搜索使用
     */
    public class ShopAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (statusView.getVisibility() == View.VISIBLE && etSearch.length() > 0) {
                searchGood(etSearch.getText().toString());
            } else {
                statusView.showEmpty();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Gson gson = new Gson();
            for (int i = 0; i < Api.GOOD_LIST.size(); i++) {
                Goods goods = Api.GOOD_LIST.get(i);
                String goodsJsonStr = gson.toJson(goods);
                Product product = new Product();
                product.setTitle(goods.name);
                product.setShopId(goods.shop_id);
                product.setGoodInfo(goodsJsonStr);
                product.save();

            }
            return true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Scales the cart icon on both axes from 0.8 to 1 together over 600 ms, then picks its icon
     * again from the current totals.
     */
    public void playCartAnimation() {
        //弹性动画
        new ObjectAnimator();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imgCart, "scaleX", 0.8f, 1.0f);

        new ObjectAnimator();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imgCart, "scaleY", 0.8f, 1.0f);

        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(600);
        animatorSet.start();
        if (isShowCouCou()) {
            imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_cart_to));
        } else {
            imgCart.setImageDrawable(getDrawable(R.mipmap.icon_btn_carts));
        }

    }

    /**
     * Flies a yellow dot from the tapped view to the count badge and pulses the cart once it
     * lands.
     */
    public void playAnimation(TextView startView) {
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.circle_yellow);
        WindowManager.LayoutParams activityLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        activityLayoutParams.width = Utils.dip2px(this, 10);
        activityLayoutParams.height = Utils.dip2px(this, 10);
        imageView.setLayoutParams(activityLayoutParams);
        FlyAnimUtil mAnimUtil = new FlyAnimUtil(this)
                .setFromView(startView)
                .setToView(tvCount)
                .setDrawableId(R.drawable.circle_yellow);
        mAnimUtil.playAnimation(new FlyAnimUtil.OnAfterAnimListener() {
            @Override
            public void afterAnim() {
                playCartAnimation();
            }
        });


    }


    /**
     * location is in window coordinates; x is used as is, while y is made relative to vg: location
     * (100, 500) with vg's top at 80 places the view at (100, 420).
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
     * Horizontal motion is linear and vertical motion accelerates, which gives a curved path
     * toward the cart, fading to half opacity over 350 ms; a start at (50, 300) with the cart at
     * (20, 1200) moves by -30 and 900.
     */
    private Animation createAnim(int startX, int startY) {
        int[] des = new int[2];
        imgCart.getLocationInWindow(des);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);

        Animation translationX = new TranslateAnimation(0, des[0] - startX, 0, 0);
        translationX.setInterpolator(new LinearInterpolator());
        Animation translationY = new TranslateAnimation(0, 0, 0, des[1] - startY);
        translationY.setInterpolator(new AccelerateInterpolator());
        Animation alpha = new AlphaAnimation(1, 0.5f);

        set.addAnimation(translationX);
        set.addAnimation(translationY);
        set.addAnimation(alpha);
        set.setDuration(350);
        return set;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through the sheet-first closing order.
        closeActivity();
    }

    /**
     * Hiding also clears the tag, so a later shouldHideBottomView(false) keeps self-pickup hidden
     * instead of bringing back an old state.
     */
    private void isShowZiTi(boolean isShow) {
        tvZiti.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            tvZiti.setTag(null);
        }
    }

    private void judgeZiti() {
        // Self-pickup shows only when the must-have rule is met (have_must "0", or "1" with the
        // must-have product in the cart), the cart total is above 0, the shop allows it, and no
        // sheet is open.
        if (("1".equals(shopDetail.have_must) && SaveCommodityUtils.getMustHaveProduct(shopDetail.shop_id)) || "0".equals(shopDetail.have_must)) {
            if ((totalAmount + pagePrice) > 0 && "1".equals(canZeroZiti)) {
                if (!isShowShopCart && !isShowCou) {
                    isShowZiTi(true);
                } else {
                    isShowZiTi(false);
                }
            } else {
                isShowZiTi(false);
            }
        } else {
            isShowZiTi(false);
        }
    }

    private boolean isStartingPrice() {
        // Goods plus packaging against the minimum: 15 plus 5 against 20 is true, and this is
        // handed to ConfirmOrderActivity.
        return (totalAmount + pagePrice) >= Double.parseDouble(shopDetail.min_amount);
    }
}
