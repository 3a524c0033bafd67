/*
 * Shows a shop's ad page: a banner image over a two-column goods grid, with a bottom cart bar, a
 * cart bottom sheet and a minato (凑一凑) suggestion sheet. onCreate reads the shop, ad id and
 * ordering-person info from the intent, and reads goods from the static goodsList that buildIntent
 * fills, so the activity must be started through buildIntent. requestData posts shop_id and
 * adv_id, converts the returned items to Goods and fills the grid. Every cart change goes through
 * updateCommodity, which reloads the totals and redraws the bar through bindShopCarInfo. The two
 * sheets' listeners share isExpand, isShowShopCart, isShowCou and isHindeCou, and park the pickup
 * and tip views' visibility in those views' tags.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.heshi.waimai.R;
import com.dorronor.common.adapter.WrapperHeaderFooterAdapter;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.adapter.MinatoAdapter;
import com.dorronor.waimai.adapter.ShopAdAdapter;
import com.dorronor.waimai.adapter.ShopCarListAdapter;
import com.dorronor.waimai.dialog.CallDialog;
import com.dorronor.waimai.dialog.GuiGeDialog;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.ShopAdInfoBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShopAdActivity extends AppCompatActivity implements OnShopCarInfoChangeListener {
    /**
     * Request code for ShopDetailActivity; an OK result for it makes this screen return HAVE_MUST
     * to its own caller and finish (see onActivityResult).
     */
    public static final int REQUEST_CODE_DETAIL = 18;
    /**
     * A RESULT_CODE_CANCLE result for this request code reloads the cart through updateCommodity.
     */
    public static final int REQUEST_CODE_MULTI_PERSON_ORDERING = 20;//多人点餐

    public static final String SHOP_DETAIL = "SHOP_DETAIL";
    /**
     * Message that makes onMessageEvent reload the cart; any other message text is ignored there.
     */
    public static final String REFRESH_GOODS = "REFRESH_GOODS";
    public static final String SHOP_MINATO = "SHOP_MINATO";
    public static final String INTENT_PARAM_ADV_ID = "advId";
    public static final String INTENT_PARAM_MARKET_TYPE = "marketType";
    public static final String INTENT_PARAM_ORDERING_PERSON_INFO = "orderingPersonInfo";//点餐信息
    private NumberFormat nf;
    /**
     * Cart figures copied from the latest ShopCarOperator result in updateCommodity; goods total
     * and packaging (pagePrice) are kept apart, and every minimum-amount check adds the two
     * together.
     */
    private double totalAmount;
    private List<Commodity> allCommodity;
    private int comCount;
    private double pagePrice;
    /**
     * tvPagePrice and coucou belong to the cart sheet and stay null until showShopCartBottomSheet
     * first inflates it, which is why later uses check them for null.
     */
    private TextView tvPagePrice;
    private ImageView coucou;
    private MinatoAdapter minatoAdapter;
    /**
     * True while the cart sheet is peeked; judgeZiti keeps the pickup button hidden while this or
     * isShowCou is set.
     */
    private boolean isShowShopCart;
    /**
     * Set when either sheet reaches EXPANDED so the PEEKED state that follows a collapse skips the
     * first-show work; both listeners clear it after each PEEKED and HIDDEN.
     */
    private boolean isExpand;
    private GuiGeDialog dialog;
    private ShopDetail shopDetail;
    private double discountAmount;
    private OrderingPersonBean orderingPersonBean;
    private boolean isMarketType;
    private String advId; // 广告ID

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_view)
    RecyclerView contentView;
    @BindView(R.id.statusview)
    MultipleStatusView statusview;
    private WrapperHeaderFooterAdapter adapter;
    private ShopAdAdapter shopAdAdapter;
    private ImageView headImage;
    /**
     * Static so buildIntent can hand the shop's whole goods list over without putting it in the
     * intent; it feeds the minato candidates and is passed on to ShopDetailActivity.
     */
    private static ArrayList<Goods> goodsList;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_bottom_tip)
    TextView tvBottomTip;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.iv_coucou)
    ImageView ivCoucou;
    @BindView(R.id.tv_ziti)
    TextView tvZiti;
    @BindView(R.id.rl_shopCart)
    RelativeLayout rlShopCart;
    @BindView(R.id.tv_old_cost)
    TextView tvOldCost;
    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.imgCart)
    ImageView imgCart;
    /**
     * Copied from shopDetail.can_zero_ziti; judgeZiti shows the pickup button only when it is "1".
     */
    private String canZeroZiti;

    @BindView(R.id.bottomShopCartSheetLayout)
    BottomSheetLayout bottomShopCartSheetLayout;//购物车详情

    @BindView(R.id.bottomFormatSheetLayout)
    BottomSheetLayout bottomFormatSheetLayout;

    @BindView(R.id.minatoSheetLayout)
    BottomSheetLayout minatoSheetLayout;//凑一凑

    /**
     * Set when one sheet is dismissed to make room for the other; each sheet's HIDDEN handler
     * clears it.
     */
    private boolean isHindeCou;
    private boolean isShowCou;

    private RecyclerView rvSelected;
    private ShopCarListAdapter shopCarListAdapter;

    private RecyclerView rvMinato;
    /**
     * Created lazily once and reused; each sheet's PEEKED handler re-adds the other sheet's
     * listener so both keep reporting state.
     */
    private BottomSheetLayout.OnSheetStateChangeListener couyicouListener;
    private BottomSheetLayout.OnSheetStateChangeListener shopCarListener;
    /**
     * Inflated on first show and cached, so later shows reuse the same views and adapters.
     */
    private View shopCartView;
    private View minatoSheet;
    /**
     * Candidates built once in onCreate for half the minimum amount; updateCouData falls back to
     * them when the shortfall is negative.
     */
    private ArrayList<Goods> defaultCouYiCouData;
    /**
     * Backing list handed to MinatoAdapter; it is refilled in place with clear/addAll so the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<Goods> couGoodsList = new ArrayList<>();
    private int currentPage = 1;

    /**
     * Puts the shop, market flag, ad id and ordering-person info in the intent, while the goods
     * list goes to the static goodsList, which is replaced on every call by a new list that is
     * empty when commodityGoodsList is null or empty.
     */
    public static Intent buildIntent(Context context, ShopDetail shopDetail, ArrayList<Goods> commodityGoodsList, OrderingPersonBean orderingPersonBean, boolean isMarketType, String advId) {
        Intent intent = new Intent(context, ShopAdActivity.class);
        intent.putExtra(SHOP_DETAIL, shopDetail);
        intent.putExtra(INTENT_PARAM_MARKET_TYPE, isMarketType);
        intent.putExtra(INTENT_PARAM_ADV_ID, advId);
        goodsList = new ArrayList<>();
        if (commodityGoodsList != null && commodityGoodsList.size() > 0) {
            goodsList.addAll(commodityGoodsList);
        }
        intent.putExtra(INTENT_PARAM_ORDERING_PERSON_INFO, orderingPersonBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_ad);

        ButterKnife.bind(this);
        // Registration is needed for REFRESH_GOODS messages and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        isMarketType = intent.getBooleanExtra(INTENT_PARAM_MARKET_TYPE, false);
        shopDetail = (ShopDetail) intent.getSerializableExtra(SHOP_DETAIL);
        advId = intent.getStringExtra(INTENT_PARAM_ADV_ID);
        orderingPersonBean = (OrderingPersonBean) getIntent().getSerializableExtra(INTENT_PARAM_ORDERING_PERSON_INFO);
        // Minato candidates start from half the shop's minimum order; for example, min_amount "20"
        // gives 10.0. updateCouData later replaces them based on the actual shortfall.
        double dis = Double.parseDouble(shopDetail.min_amount) / 2;
        defaultCouYiCouData = ShopActivity.initCouYiCouData(goodsList, dis);
        couGoodsList.addAll(defaultCouYiCouData);
        canZeroZiti = shopDetail.can_zero_ziti;

        backIv.setOnClickListener(view -> finish());

        nf = NumberFormatUtils.getInstance();

        dialog = new GuiGeDialog(this);
        // Position 0 spans both columns so the banner header fills a row; every other cell takes
        // one of the two columns.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //返回1说明占一个
                return position == 0 ? 2 : 1;
            }
        });
        contentView.setLayoutManager(manager);

        shopAdAdapter = new ShopAdAdapter(this, orderingPersonBean);
        // A tap opens ShopDetailActivity for that goods, ignoring fast repeated taps; its result
        // is handled in onActivityResult.
        shopAdAdapter.setOnItemClickListener((position, data) -> {
            if (!Utils.isFastDoubleClick()) {
                Intent intent1 = ShopDetailActivity.buildIntent(ShopAdActivity.this, shopDetail, goodsList, data, orderingPersonBean, isMarketType);
                startActivityForResult(intent1, REQUEST_CODE_DETAIL);
            }
        });
        // A spec event opens the spec dialog for that goods; a count change reloads the cart
        // totals so the bottom bar follows.
        shopAdAdapter.setOnItemEventListener((position, data, event) -> {
            int type = event.getEvent();
            if (type == ShopAdAdapter.RecommendEvent.EVENT_SPECIFICATION) {
                dialog.setData(data, orderingPersonBean);
                dialog.show();
            } else if (type == ShopAdAdapter.RecommendEvent.EVENT_COUNT_MODIFY) {
                updateCommodity();
            }
        });
        adapter = new WrapperHeaderFooterAdapter(shopAdAdapter);
        headImage = new ImageView(this);
        headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Banner height is screen width divided by 3.75, a fixed 3.75:1 ratio; for example, a 1080
        // px wide screen gives a 288 px banner.
        float size = getResources().getDisplayMetrics().widthPixels / 3.75f;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) size);
        headImage.setLayoutParams(lp);
        adapter.addHeader(1, headImage);
        contentView.setAdapter(adapter);
        // Drawing the stored cart before the network request lets the bottom bar show the current
        // totals while the page loads.
        updateCommodity();

        requestData();
    }

    /**
     * Builds a JSON body of shop_id and adv_id and posts it. On success it loads the banner and
     * title, appends the converted items to ShopAdAdapter and refreshes the wrapper adapter so
     * header and items redraw; on failure it only prints the exception.
     */
    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", shopDetail.shop_id);
            jsonObject.put("adv_id", advId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/adv", jsonObject.toString(), true, new OnRequestSuccess<BaseResponse<ShopAdInfoBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<ShopAdInfoBean> response) {
                super.onSuccess(url, response);
                ShopAdInfoBean shopAdInfoBean = response.getData();
                Utils.LoadStrPicture(ShopAdActivity.this, shopAdInfoBean.getPhoto(), headImage);
                titleTv.setText(shopAdInfoBean.getTitle());

                // Items are added to the inner adapter, but the wrapper is notified, because the
                // wrapper is the adapter the RecyclerView holds.
                shopAdAdapter.addData(processShopAdData(shopAdInfoBean.getItems()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Converts each ad item into a Goods in the shape the cart uses, keeping input order; null or
     * empty input gives an empty list.
     */
    private List<Goods> processShopAdData(List<Data_WaiMai_ShopDetail.DetailEntity> shopAdInfoBeans) {
        List<Goods> goods = new ArrayList<>();
        if (shopAdInfoBeans == null || shopAdInfoBeans.isEmpty()) {
            return goods;
        }

        for (int i = 0; i < shopAdInfoBeans.size(); i++) {
            Data_WaiMai_ShopDetail.DetailEntity detailEntity = shopAdInfoBeans.get(i);
            Goods good = new Goods(detailEntity, detailEntity.product_id, detailEntity.title, -1);
            good.setIs_spec(detailEntity.is_spec);
            good.setPrice(detailEntity.price);
            // Items on this page are taken without a spec, so the cart key becomes "id:0"; for
            // example, product "123" becomes "123:0", while productId keeps plain "123" and
            // spec_id is "0".
            String product_id = detailEntity.product_id;
            String spec_id = "0";
            product_id += ":" + spec_id;
            good.setProduct_id(product_id);
            good.setProductId(detailEntity.product_id);
            good.setSale_sku(detailEntity.sale_sku);
            good.setShop_id(detailEntity.shop_id);
            good.setSpec_id(spec_id);
            good.setPagePrice(detailEntity.package_price);
            good.setName(detailEntity.title);
            good.setTitle(detailEntity.title);
            good.setLogo(detailEntity.photo);
            good.setTypeId(detailEntity.cate_str);
            good.setIs_must(detailEntity.is_must);
            // The shop name comes from the opened shopDetail rather than from the item.
            good.setShop_name(shopDetail.title);
            good.setIs_discount(detailEntity.is_discount);
            good.setOldprice(detailEntity.oldprice);
            good.setDiffprice(detailEntity.diffprice);
            good.setSales(detailEntity.sales);
            good.setGood(detailEntity.good);
            goods.add(good);
        }

        return goods;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with register in onCreate; goodsList is cleared because it is
        // static and would otherwise outlive the activity, but not on a recreation, whose new
        // instance still reads it.
        EventBus.getDefault().unregister(this);
        if (isFinishing()) {
            goodsList = null;
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Only REFRESH_GOODS triggers a reload; any other message is ignored.
        if (event.message.equals(REFRESH_GOODS)) {
            updateCommodity();
        }
    }

    @OnClick({R.id.rl_shopCart, R.id.tv_ziti, R.id.tvSubmit, R.id.tvTips, R.id.ll_bottom, R.id.tv_bottom_tip, R.id.tv_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bottom:
            case R.id.rl_shopCart:
//                点击购物车
                if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {
                    minatoSheetLayout.dismissSheet();
                    isHindeCou = true;
                }
                showShopCart();

                break;
            case R.id.tv_selected:
                selected();
                break;
            case R.id.tv_ziti:
                // Pickup and submit both require a login token; otherwise they go to login. Both
                // open ConfirmOrderActivity, with 1 for pickup and 0 for a normal order, plus
                // whether the minimum is met.
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    Utils.GoLogin(this);
                } else {
                    ConfirmOrderActivity.start(this, shopDetail.shop_id, shopDetail.pei_type, 1, isStartingPrice());
                }
                break;
            case R.id.tvSubmit:
                if (TextUtils.isEmpty(Api.TOKEN)) {
                    Utils.GoLogin(this);
                } else {
                    ConfirmOrderActivity.start(this, shopDetail.shop_id, shopDetail.pei_type, 0, isStartingPrice());
                }
                break;
            case R.id.tvTips:
                // For shops with must-order goods, once goods plus packaging reach the minimum
                // (e.g. min 20, goods 18 plus packaging 2), this returns HAVE_MUST to the caller
                // and closes; below that the tap does nothing.
                if ("1".equals(shopDetail.have_must)) {
                    if (totalAmount > 0 && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                        Intent intent = new Intent();
                        intent.putExtra("HAVE_MUST", "HAVE_MUST");
                        this.setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
                break;
            case R.id.tv_bottom_tip:
                // The bottom tip opens or closes the minato sheet.
                showMinato();
                break;
        }
    }

    /**
     * 多人点餐，确定选择的商品
     */
    private void selected() {

        // The cart sheet is closed first if it is showing; only otherwise is the minato sheet
        // checked. Then the ordering-person info goes back to the caller with RESULT_OK.
        if (bottomShopCartSheetLayout != null && bottomShopCartSheetLayout.isSheetShowing()) {
            bottomShopCartSheetLayout.dismissSheet();
        } else {
            if (minatoSheetLayout != null && minatoSheetLayout.isSheetShowing()) {
                minatoSheetLayout.dismissSheet();
            }
        }

        Intent intent = new Intent();
        intent.putExtra("orderingPerson", orderingPersonBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 显示购物车
     */
    private void showShopCart() {

        // The listener is built once. HIDDEN restores the pickup and tip views unless in
        // multi-person mode. PEEKED that is not a collapse from EXPANDED refreshes the packaging
        // price, decides coucou and hides the pickup and tip views.
        if (shopCarListener == null) {
            shopCarListener = state -> {
                if (state == BottomSheetLayout.State.HIDDEN) {
                    isShowShopCart = false;

                    // In multi-person mode the handler stops here, leaving the bottom views and
                    // isExpand as they are.
                    if (ignoreCouSetting()) return;

                    if (isHindeCou) {
                        isHindeCou = false;
                    }
                    shouldHideBottomView(false);
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.PEEKED) {
                    // Re-adds the minato listener so that sheet keeps reporting state after the
                    // cart sheet has been used.
                    if (couyicouListener != null) {
                        minatoSheetLayout.addOnSheetStateChangeListener(couyicouListener);
                    }
                    isShowShopCart = true;
                    if (!isExpand) {
                        dealWithPagePrice();
                        if (ignoreCouSetting()) return;

                        // coucou shows only when isShowCouCou returns false, meaning the cart is
                        // between half the minimum and the minimum.
                        if (isShowCouCou()) {
                            coucou.setVisibility(View.GONE);
                        } else {
                            coucou.setVisibility(View.VISIBLE);
                        }
                        shouldHideBottomView(true);
                    }
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.EXPANDED) {
                    isExpand = true;
                }
            };
        }

        if (shopCartView == null) {
            shopCartView = showShopCartBottomSheet();
        }

        // Toggles the sheet. It opens only when the cart has items, and the state listener is
        // added on each open.
        if (bottomShopCartSheetLayout.isSheetShowing()) {
            bottomShopCartSheetLayout.dismissSheet();
        } else {
            if (allCommodity.size() != 0) {
                bottomShopCartSheetLayout.showWithSheetView(shopCartView);
                bottomShopCartSheetLayout.addOnSheetStateChangeListener(shopCarListener);
            }
        }
    }

    private View showShopCartBottomSheet() {
        // Inflated against the decor view for layout params but not attached (false), because the
        // bottom sheet layout attaches it when shown.
        View shopCartSheetView = LayoutInflater.from(this).inflate(R.layout.layout_shopcart_sheet2, (ViewGroup) getWindow().getDecorView(), false);
        rvSelected = (RecyclerView) shopCartSheetView.findViewById(R.id.selectRecyclerView);
        rvSelected.setLayoutManager(new LinearLayoutManager(this));
        rvSelected.addItemDecoration(Utils.setDivider(this, R.dimen.dp_1, R.color.background));

        TextView clear = (TextView) shopCartSheetView.findViewById(R.id.clear);
        tvPagePrice = (TextView) shopCartSheetView.findViewById(R.id.tv_pageprice);
        tvPagePrice.setText(nf.format(pagePrice));
        coucou = (ImageView) shopCartSheetView.findViewById(R.id.iv_coucou);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing asks for confirmation first; only the positive button runs clearCart.
                new CallDialog(ShopAdActivity.this).setMessage(getString(R.string.是否清空已选商品)).setNegativeButton(getString(R.string.取消), null).setPositiveButton(getString(R.string.清空), view -> clearCart()).show();
            }
        });
        // Swaps the cart sheet for the minato sheet, marking the swap in isHindeCou.
        coucou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomShopCartSheetLayout.dismissSheet();
                isHindeCou = true;
                showMinato();
            }
        });

        // Multi-person ordering gets the shop's fields in a ShopInfo; it counts as open only when
        // both yysj_status and yy_status are "1".
        shopCartSheetView.findViewById(R.id.fl_mutil_person_ordering).setOnClickListener(view -> {
            ShopActivity.ShopInfo shopInfo = new ShopActivity.ShopInfo();
            shopInfo.canZeroZiti = shopDetail.can_zero_ziti;
            shopInfo.isMust = shopDetail.have_must;
            shopInfo.minAmount = shopDetail.min_amount;
            shopInfo.shopId = shopDetail.shop_id;
            shopInfo.peiType = shopDetail.pei_type;
            shopInfo.isOpen = "1".equals(shopDetail.yysj_status) && "1".equals(shopDetail.yy_status);

            Intent intent = MultiPersonOrderingActivity.buildIntent(ShopAdActivity.this, shopInfo);
            bottomShopCartSheetLayout.dismissSheet();
            startActivityForResult(intent, REQUEST_CODE_MULTI_PERSON_ORDERING);
        });

        // The multi-person entry is hidden when this screen is already in multi-person mode.
        boolean multiPersonOrdering = orderingPersonBean.isMutiPersonOrdering();
        if (multiPersonOrdering) {
            shopCartSheetView.findViewById(R.id.fl_mutil_person_ordering).setVisibility(View.GONE);
        }

        // The adapter starts with the current commodities and packaging price; later changes
        // arrive through bindShopCarInfo.
        shopCarListAdapter = new ShopCarListAdapter(this, orderingPersonBean);
        shopCarListAdapter.setData(allCommodity);
        shopCarListAdapter.setTotalPackagePrice(pagePrice);
        rvSelected.setAdapter(shopCarListAdapter);

        return shopCartSheetView;
    }

    /**
     * Passing true saves the current visibility of the pickup and tip views in their tags and
     * hides both. Passing false restores each view from its tag, or uses GONE when no tag is set,
     * as after isShowZiTi(false) has cleared the pickup tag.
     */
    private void shouldHideBottomView(boolean isShow) {
        if (isShow) {
            tvZiti.setTag(tvZiti.getVisibility());
            tvBottomTip.setTag(tvBottomTip.getVisibility());
            tvZiti.setVisibility(View.GONE);
            tvBottomTip.setVisibility(View.GONE);
        } else {
            Integer zitiVisibility = (Integer) tvZiti.getTag();
            Integer bottomVisibility = (Integer) tvBottomTip.getTag();
            tvZiti.setVisibility(zitiVisibility == null ? View.GONE : zitiVisibility);
            tvBottomTip.setVisibility(bottomVisibility == null ? View.GONE : bottomVisibility);
        }
    }

    /**
     * 显示凑一凑界面
     */
    private void showMinato() {
        // Like showShopCart: the listener is built once and the sheet view is inflated once, then
        // the sheet is toggled. HIDDEN restores the bottom views, and the first PEEKED hides them
        // and re-adds the cart listener.
        if (couyicouListener == null) {
            couyicouListener = state -> {
                if (state == BottomSheetLayout.State.HIDDEN) {
                    isShowCou = false;
                    if (isHindeCou) {
                        isHindeCou = false;
                    }
                    shouldHideBottomView(false);
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.PEEKED) {
                    if (shopCarListener != null) {
                        bottomShopCartSheetLayout.addOnSheetStateChangeListener(shopCarListener);
                    }
                    if (!isExpand) {
                        isShowCou = true;
                        shouldHideBottomView(true);
                    }
                    isExpand = false;
                } else if (state == BottomSheetLayout.State.EXPANDED) {
                    isExpand = true;
                }
            };
        }

        // With no candidates there is nothing to suggest, so only a toast is shown and no sheet
        // opens.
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

    private View creatMinatoView() {
        View minatoView = LayoutInflater.from(this).inflate(R.layout.layout_minato_sheet, (ViewGroup) getWindow().getDecorView(), false);
        rvMinato = (RecyclerView) minatoView.findViewById(R.id.rv_minato);
        rvMinato.setLayoutManager(new LinearLayoutManager(this));
        rvMinato.addItemDecoration(Utils.setDivider(this, R.dimen.dp_1, R.color.background));

        // The adapter holds couGoodsList itself, so updateCouData's in-place refills appear after
        // notifyDataSetChanged.
        minatoAdapter = new MinatoAdapter(this, couGoodsList);
        rvMinato.setAdapter(minatoAdapter);

        return minatoView;
    }


    /**
     * 要更新底部套餐价格
     */
    private void dealWithPagePrice() {
        // Called only from the cart sheet's PEEKED handler, by which time tvPagePrice has been
        // inflated.
        tvPagePrice.setText(nf.format(pagePrice));
    }


    /**
     * Every cart refresh goes through here. It copies totals, count, packaging, commodities and
     * discount from the shop car info, redraws through bindShopCarInfo, then shows the bottom tip
     * or hides it when getBottomTip returns null.
     */
    public void updateCommodity() {
        ShopCarOperator.getInstance().getShopCarInfo(shopDetail, orderingPersonBean, shopCarInfo -> {
                totalAmount = shopCarInfo.getShopCarTotalAmount();
                comCount = shopCarInfo.getShopCarComodityCount();
                pagePrice = shopCarInfo.getShopCarTotalPackagePrice();
                allCommodity = shopCarInfo.getShopCarCommodities();
                discountAmount = shopCarInfo.getDiscountAmount();
                bindShopCarInfo();

                SpannableStringBuilder spannableStringBuilder = shopCarInfo.getBottomTip(ShopAdActivity.this, ShopAdActivity.this);
                if (spannableStringBuilder == null) {
                    tvBottomTip.setVisibility(View.GONE);
                } else {
                    tvBottomTip.setVisibility(View.VISIBLE);
                    tvBottomTip.setText(spannableStringBuilder);
                }
        });
    }

    /**
     * 更新购物车的信息
     */
    private void bindShopCarInfo() {
        // The struck-through original price appears only when a discount exists; for example,
        // goods 30, packaging 2 and discount 5 show 32 struck through and 27 as the cost.
        tvOldCost.setVisibility(discountAmount > 0 ? View.VISIBLE : View.GONE);
        if (tvOldCost.getVisibility() == View.VISIBLE) {
            SpannableString ss = new SpannableString(nf.format((totalAmount + pagePrice)));
            ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOldCost.setText(ss);
        }
        tvCost.setText(nf.format((totalAmount + pagePrice) - discountAmount));
        if (tvPagePrice != null) {
            tvPagePrice.setText(nf.format(pagePrice));
        }
        // The badge is hidden below one item, but its text is always updated.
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
        // The cart sheet closes on its own once the cart becomes empty.
        if (bottomShopCartSheetLayout.isSheetShowing() && allCommodity.size() < 1) {
            bottomShopCartSheetLayout.dismissSheet();
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Tells other screens the cart changed, using ShopActivity's REFRESH_COMMODITY message.
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
    }


    /**
     * Changes coucou only while the cart sheet is showing; multi-person mode hides it through
     * ignoreCouSetting.
     */
    private void couEnable() {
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
     * 如果检测到多人点餐模式，则不显示凑一凑界面
     *
     * @return 是否为多人点餐模式
     */
    private boolean ignoreCouSetting() {
        // Besides answering, this hides coucou in multi-person mode, so callers get that side
        // effect every time they check.
        boolean multiPersonOrdering = orderingPersonBean.isMutiPersonOrdering();
        if (multiPersonOrdering) {
            if (coucou != null) {
                coucou.setVisibility(View.GONE);
            }
        }
        return multiPersonOrdering;
    }

    /**
     * 要更新购物车底部按钮状态
     */
    private void updateShopCarButtonStatus() {
        // Button logic runs only when both yysj_status and yy_status are "1"; multi-person mode
        // returns early after multiPersonOrdering has set up its own button.
        if ("1".equals(shopDetail.yysj_status) && "1".equals(shopDetail.yy_status)) {
            boolean multiPersonOrdering = multiPersonOrdering();
            if (multiPersonOrdering) return;

            judgeZiti();
            // Must-order shop without the must item saved: submit stays hidden and the tip asks
            // for the must item once the minimum is met, otherwise it shows the minimum or the
            // shortfall.
            if ("1".equals(shopDetail.have_must) && !SaveCommodityUtils.getMustHaveProduct(shopDetail.shop_id)) {// 有必点菜品
                tvSubmit.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                if (totalAmount > 0 && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                    tvTips.setText(getString(R.string.请添加必点商品));
                } else {
                    // For an empty cart the tip shows the minimum; otherwise it shows the
                    // shortfall, e.g. min 20 with goods 12 and packaging 1 gives 7.
                    if (totalAmount + pagePrice == 0)
                        tvTips.setText(getString(R.string.起送价, nf.format(Double.parseDouble(shopDetail.min_amount))));
                    else
                        tvTips.setText(String.format(getString(R.string.差多少起送), nf.format(Double.parseDouble(shopDetail.min_amount) - totalAmount - pagePrice)));
                }
            } else {
                // Submit appears only with a non-zero goods total that, with packaging, reaches
                // the minimum.
                if (totalAmount > 0 && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
                    tvTips.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSubmit.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    if (totalAmount == 0 || Double.parseDouble(shopDetail.min_amount) <= (totalAmount + pagePrice))
                        tvTips.setText(String.format(getString(R.string.起送价), nf.format(Double.parseDouble(shopDetail.min_amount))));
                    else
                        tvTips.setText(String.format(getString(R.string.差多少起送), nf.format(Double.parseDouble(shopDetail.min_amount) - totalAmount - pagePrice)));
                }
            }
        } else {
            // A closed shop shows the closed text and hides pickup.
            tvTips.setText(R.string.已打烊);
            isShowZiTi(false);
        }
    }

    /**
     * 多人点餐模式
     *
     * @return 是否为多人点餐模式
     */
    private boolean multiPersonOrdering() {
        // In multi-person mode the pickup and tip views give way to tvSelected, which is clickable
        // and orange only when the cart has items, grey otherwise.
        boolean multiPersonOrdering = orderingPersonBean.isMutiPersonOrdering();
        if (!multiPersonOrdering) {
            return false;
        }

        isShowZiTi(false);
        tvTips.setVisibility(View.GONE);
        tvSelected.setVisibility(View.VISIBLE);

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
     * 是否显示凑一凑 CouCou
     */
    public boolean isShowCouCou() {
        // Returns false only when candidates exist, min_amount is not "0", and goods plus
        // packaging fall in [min/2, min); for example, min 20 with a total of 12 gives false, and
        // 8 gives true.
        if (couGoodsList != null && couGoodsList.size() > 0) {
            if (shopDetail.min_amount.equals("0")) {
                return true;
            }

            if (totalAmount + pagePrice < Double.parseDouble(shopDetail.min_amount) && totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount) / 2) {
                return false;
            }
        }
        return true;
    }

    private void isShowZiTi(boolean isShowZiTi) {
        // Hiding also clears the saved tag, so a later restore in shouldHideBottomView keeps
        // pickup GONE.
        tvZiti.setVisibility(isShowZiTi ? View.VISIBLE : View.GONE);
        if (!isShowZiTi) {
            tvZiti.setTag(null);
        }
    }

    /**
     * 是否显示自提按钮
     */
    private void judgeZiti() {
        // Pickup shows only when the must-order rule is met or none applies, the cart total is
        // above zero, canZeroZiti is "1", and neither sheet is showing.
        if (("1".equals(shopDetail.have_must) && SaveCommodityUtils.getMustHaveProduct(shopDetail.shop_id)) || "0".equals(shopDetail.have_must)) {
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
     * 是否已经达到起送价
     */
    private boolean isStartingPrice() {
        // The minimum counts goods plus packaging; reaching it exactly counts.
        if (totalAmount + pagePrice >= Double.parseDouble(shopDetail.min_amount)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen is passed up as HAVE_MUST and this screen finishes
        // too.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            Intent intent = new Intent();
            intent.putExtra("HAVE_MUST", "HAVE_MUST");
            this.setResult(RESULT_OK, intent);
            this.finish();
        }

        if (resultCode == MultiPersonOrderingActivity.RESULT_CODE_CANCLE && requestCode == REQUEST_CODE_MULTI_PERSON_ORDERING) {
            updateCommodity();
        }
    }

    /**
     * 清空购物车
     */
    public void clearCart() {
        // Clears the stored cart for this shop and ordering person, then reloads so the bar and
        // sheets empty.
        SaveCommodityUtils.clearShopCart(shopDetail.shop_id, orderingPersonBean);
        updateCommodity();
    }

    @Override
    public void showCouYiCou(boolean show) {
        // Makes the bottom tip clickable, routed to onViewClicked's tip case, only when show is
        // true.
        tvBottomTip.setOnClickListener(show ? this::onViewClicked : null);
    }

    @Override
    public void updateCouData(double chajia) {
        // Market-type pages keep their candidates unchanged. Otherwise a negative shortfall
        // restores the defaults, a non-negative one rebuilds the list for that amount, and the
        // sheet refreshes if it has been built.
        if (isMarketType) return;

        couGoodsList.clear();
        if (chajia < 0) {
            couGoodsList.addAll(defaultCouYiCouData);
        } else {
            ArrayList<Goods> couYiCouData = ShopActivity.initCouYiCouData(goodsList, chajia);
            couGoodsList.addAll(couYiCouData);
        }
        if (minatoAdapter != null) {
            minatoAdapter.notifyDataSetChanged();
        }
    }

}
