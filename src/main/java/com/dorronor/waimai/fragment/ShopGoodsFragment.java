/*
 * Hosts a shop's goods menu inside ShopActivity: a left category list, a right sectioned goods
 * list, an ad banner with a dot indicator, and a horizontal recommendation strip. The calls must
 * come in order: initView binds the views, initData builds both list adapters and the banner
 * adapter, and only then may setData turn the ShopDetail groups into Type and Goods objects for
 * those adapters. The two lists stay in step through the shared isScroll flag and the section
 * arithmetic in getSelectedPosition. Item taps open ShopDetailActivity or ShopAdActivity, and taps
 * on goods with specifications open the shared GuiGeDialog.
 */
package com.dorronor.waimai.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.coorchice.library.SuperTextView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.NestedScrollViewIntercept;
import com.dorronor.common.widget.PinnedHeaderListView;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopAdActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.adapter.AdBannerAdapter;
import com.dorronor.waimai.adapter.BannerSnapHelper;
import com.dorronor.waimai.adapter.Goods2Adapter;
import com.dorronor.waimai.adapter.GoodsTypeAdapter;
import com.dorronor.waimai.adapter.ShopRecommendAdapter;
import com.dorronor.waimai.dialog.GuiGeDialog;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;
import com.dorronor.waimai.widget.ScaleCircleNavigator;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopGoodsFragment extends CustomerBaseFragment {
    public static final String TAG = "ShopGoodsFragment";

    private Goods2Adapter myAdapter;
    private GoodsTypeAdapter typeAdapter;
    private boolean isScroll = false;
    private Unbinder unbinder;

    /**
     * Filled by setData with one entry per category; the key is the category's index in
     * shopDetail.items, which also matches the index of its Type in types.
     */
    private HashMap<Integer, ArrayList<Goods>> goodsMap;//所有商品,key值为分组序号


    /**
     * Reassigned for every category in the setData loop, so after setData it holds the goods of
     * the last category only; findProduct and goProductDetail read it in that state.
     */
    private ArrayList<Goods> goodsList;//存放某一组的商品集合
    private ArrayList<Goods> couGoodsList;
    private List<ShopDetail.ItemsEntity> data;//分组商品
    private List<Type> types;//存放分组集合
    private String shop_id;
    private OrderingPersonBean orderingPersonBean;
    @BindView(R.id.left_listView)
    RecyclerView leftListView;

    @BindView(R.id.right_listview)
    PinnedHeaderListView rightListview;
    @BindView(com.heshi.waimai.R.id.content_view)
    NestedScrollViewIntercept contentView;
    private int visibleItem;
    private LinearLayout adHeader;
    private LinearLayout llYouhui;
    private TextView tvYouhuiMan;
    private TextView tvYouhuiPrices;
    private SuperTextView tvYouhui;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    private GuiGeDialog dialog;
    @BindView(R.id.main_multiplestatusview)
    MultipleStatusView statusview;
    @BindView(R.id.bottomFormatSheetLayout)
    BottomSheetLayout bottomFormatSheetLayout;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    private ShopRecommendAdapter shopRecommendAdapter;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.tv_recommend_title)
    TextView tvRecommendTitle;
    private ShopDetail.ItemsEntity recommendData;
    private List<Goods> recommendGoods;
    @BindView(com.heshi.waimai.R.id.rvAd)
    RecyclerView rvAd;
    @BindView(com.heshi.waimai.R.id.miIndicator)
    MagicIndicator miIndicator;
    private AdBannerAdapter adAdapter;
    @BindView(R.id.fm_ad_container)
    FrameLayout fmAdContainer;
    private ShopDetail shopDetail;

    @Override
    protected View initView() {
        // Inflated with a null parent; the fragment base class receives the returned view as its
        // root.
        View inflate = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_waimai_shopgoods, null);
        unbinder = ButterKnife.bind(this, inflate);
        // Runs on every layout pass until two passes in a row report the same positive height. For
        // example, a first pass measuring 1200 only stores contentHeight = 1200, and a second pass
        // measuring 1200 sets llGoods to 1200 and removes the listener. The goods block then fills
        // exactly one viewport of contentView.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = contentView.getMeasuredHeight();
                if (measuredHeight > 0) {
                    if (contentHeight == measuredHeight) {
                        ViewGroup.LayoutParams layoutParams = llGoods.getLayoutParams();
                        layoutParams.height = measuredHeight;
                        llGoods.setLayoutParams(layoutParams);
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        contentHeight = measuredHeight;
                    }
                }
                Log.e(TAG, "top:" + llGoods.getTop());
                // Runs on every pass, including the last one, so the intercept height follows the
                // top of llGoods after each layout change.
                contentView.setInterceptHeight(llGoods.getTop());
            }
        });
        return inflate;
    }

    @Override
    protected void initData() {
        dialog = new GuiGeDialog(getActivity());
        // 第一步设置左边列表
        leftListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The casts here and in the click handlers need the host activity to be a ShopActivity;
        // any other host fails with a ClassCastException.
        typeAdapter = new GoodsTypeAdapter((ShopActivity) getActivity());
        leftListView.setAdapter(typeAdapter);
        leftListView.addItemDecoration(Utils.setDivider(getActivity(), R.dimen.dp_050, R.color.qing));
        typeAdapter.setOnClickListener(new GoodsTypeAdapter.onClickListener() {
            @Override
            public void onClick(int typeId) {
                typeAdapterClick(typeId);
            }
        });
        // 右边listview
        myAdapter = new Goods2Adapter((ShopActivity) getActivity());
        rightListview.setAdapter(myAdapter);
        // 禁止ListView获取焦点
        rightListview.setFocusable(false);
        // 允许嵌套滑动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rightListview.setNestedScrollingEnabled(true);
        }
        rightListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScroll) {
                    // 右边ListView滑动时，设置左边Item同步滑动
                    if (goodsList != null && goodsList.size() > 0) {
                        visibleItem = firstVisibleItem;
                        int sectionForPosition = myAdapter
                                .getSectionForPosition(firstVisibleItem);
                        // 左右保持同步
                        if (typeAdapter.getSelectTypeId() != sectionForPosition) {
                            leftListView.smoothScrollToPosition(sectionForPosition);
                            typeAdapter.setSelectTypeId(sectionForPosition);
                        }
                    }
                    isScroll = false;
                } else {
                    isScroll = true;
                }

            }
        });
        myAdapter.setOnItemClickListener(new Goods2Adapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, Goods goods) {
                // Debounces double taps so that two detail screens are not started.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = ShopDetailActivity.buildIntent(getContext(), shopDetail,
                        ((ShopActivity) getContext()).getGoodsList(), goods, orderingPersonBean,
                        ((ShopActivity) getContext()).isMarketType());
                // Started through the activity rather than the fragment, so the result for request
                // code 19 is delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 19);
            }
        });
        myAdapter.setOnGuiGeClickListener(new Goods2Adapter.OnGuiGeClickListener() {
            @Override
            public void guiGeClick(Goods goods) {

                dialog.setData(goods, orderingPersonBean);
                dialog.show();
            }
        });
        // Must run before setData, which writes to adAdapter.
        initAdBanner();
    }


    // 左边分类点击时选中该分类，并让右边列表跳到对应分组
    public void typeAdapterClick(int typeId) {
        // Cleared so that the scroll caused by setSelection does not run the sync logic and
        // override the category chosen here.
        isScroll = false;
        typeAdapter.setSelectTypeId(typeId);
        // 右边ListView跳到该分组
        rightListview.setSelection(getSelectedPosition(typeId));
    }


    /**
     * 左边的ListView选中时，右边显示的item与相同左边显示一致
     */
    private int getSelectedPosition(int typeId) {
        // Each section takes one header row plus its items, so the header of section typeId sits
        // after all earlier items and earlier headers. With section sizes 3 and 5 and typeId 2,
        // the result is 3 + 5 + 2 = 10: row 0 is a header, rows 1–3 are items, row 4 is a header,
        // rows 5–9 are items, and row 10 is the header of section 2.
        int rightSection = 0;
        for (int i = 0; i < typeId; i++) {
            rightSection = rightSection + myAdapter.getCountForSection(i);
        }
        rightSection = rightSection + typeId;
        LogUtil.i("rightSection" + rightSection);
        return rightSection;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks that run after this point would find them null.
        unbinder.unbind();
    }

    /**
     * Last positive height measured by the layout listener in initView; 0 until the first
     * measurement.
     */
    int contentHeight = 0;


    /**
     * Requires initView and initData to have run, because it writes to bound views, typeAdapter,
     * myAdapter and adAdapter. The recommendation block is hidden on every call; recommendData is
     * only stored, for setRecommendData to use.
     */
    public void setData(ShopDetail shopDetail, final ArrayList<Goods> couGoodsList, String product_id, OrderingPersonBean orderingPersonBean) {
        this.shop_id = shopDetail.shop_id;
        this.shopDetail = shopDetail;
        this.data = shopDetail.items;
        this.couGoodsList = couGoodsList;
        this.orderingPersonBean = orderingPersonBean;
        recommendData = shopDetail.tj_items;
        llRecommend.setVisibility(View.GONE);

        // On an empty or null item list, types and goodsMap keep whatever an earlier call built.
        if (shopDetail.items == null || shopDetail.items.size() == 0) {
            statusview.showEmpty();
        } else {
            statusview.showContent();
            types = new ArrayList<>();
            goodsMap = new HashMap<>();
            for (int i = 0; i < data.size(); i++) {
                goodsList = new ArrayList<>();
                // The index i serves as the Type's id, the Goods section number and the goodsMap
                // key, so these three stay aligned.
                Type type = new Type(data.get(i), i);
                types.add(type);
                for (int j = 0; j < data.get(i).products.size(); j++) {
                    Goods goods = new Goods(data.get(i).products.get(j),
                            data.get(i).products.get(j).product_id, data.get(i).title, i);
                    goods.setIs_spec(data.get(i).products.get(j).is_spec);
                    goods.setPrice(data.get(i).products.get(j).price);
                    // The cart id is the product id plus ":0", and the spec id is "0", so every
                    // goods item starts out as the default specification. For example, product 57
                    // gets the cart id "57:0" while getProductId still returns "57".
                    goods.setProduct_id(data.get(i).products.get(j).product_id + ":0");//多规格的product_id
                    goods.setProductId(data.get(i).products.get(j).product_id);//商品的product_id
                    goods.setSale_sku(data.get(i).products.get(j).sale_sku);
                    goods.setShop_id(data.get(i).products.get(j).shop_id);
                    goods.setSpec_id("0");//规格id
                    goods.setPagePrice(data.get(i).products.get(j).package_price);
                    goods.setName(data.get(i).products.get(j).title);
                    goods.setTitle(data.get(i).title);
                    goods.setLogo(data.get(i).products.get(j).photo);
                    goods.setTypeId(data.get(i).products.get(j).cate_str);
                    goods.setIs_must(data.get(i).products.get(j).is_must);
                    goods.setShop_name(shopDetail.title);
                    goods.setIs_discount(data.get(i).products.get(j).is_discount);//特惠商品
                    goods.setOldprice(data.get(i).products.get(j).oldprice);
                    goods.setDiffprice(data.get(i).products.get(j).diffprice);
                    goods.setIntro(data.get(i).products.get(j).intro);
                    goods.setUnit(data.get(i).products.get(j).unit);
                    goodsList.add(goods);
                }
                goodsMap.put(i, goodsList);
            }
            typeAdapter.setData(types, orderingPersonBean);
            ArrayList<ShopDetail.AdBean> advs = shopDetail.advs;
            // The banner is shown only when the shop has ads; otherwise the whole container is
            // hidden.
            if ((advs != null) && (!advs.isEmpty())) {
                fmAdContainer.setVisibility(View.VISIBLE);
                adAdapter.addData(advs);
                adAdapter.notifyDataSetChanged();
            } else {
                fmAdContainer.setVisibility(View.GONE);
            }
            myAdapter.setOrderingPersonBean(orderingPersonBean);
            myAdapter.setData(types, goodsMap);
            // Only the first category is searched. Row i + 1 is the right-hand row of item i,
            // because row 0 is the header of section 0, and the method returns as soon as it finds
            // the first match.
            if (!TextUtils.isEmpty(product_id)) {
                for (int i = 0; i < goodsMap.get(0).size(); i++) {
                    if (product_id.equals(goodsMap.get(0).get(i).getProductId())) {
                        rightListview.setSelection(i + 1);
                        myAdapter.setHotProductId(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds the horizontal banner: a snap helper stops it on whole pages, and a
     * ScaleCircleNavigator drives miIndicator.
     */
    private void initAdBanner() {
        adAdapter = new AdBannerAdapter(getContext());
        adAdapter.setOnItemClickListener((position, itemData) -> {
            if (Utils.isFastDoubleClick()) {

                return;
            }
            // Ads of type "1" open the shop's ad page, identified by adv_id. Any other type opens
            // its link in WebActivity, but only when the link is non-empty, so an ad with no link
            // does nothing.
            if ("1".equals(itemData.getType())) {
                Intent intent = ShopAdActivity.buildIntent(getContext(), shopDetail, ((ShopActivity) getContext()).getGoodsList(), orderingPersonBean, ((ShopActivity) getContext()).isMarketType(), itemData.getAdv_id());
                // The intent has already been built from getContext() at this point; this check
                // only stops startActivity from running once the fragment has lost its activity.
                if (getActivity() == null) {
                    return;
                }
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(itemData.getLink())) {
                    startActivity(WebActivity.buildIntent(getContext(), itemData.getLink()));
                }
            }
        });
        rvAd.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvAd.setAdapter(adAdapter);
        new BannerSnapHelper().attachToRecyclerView(rvAd);
        ScaleCircleNavigator navigator = new ScaleCircleNavigator(getContext());
        navigator.setFollowTouch(false);
        navigator.setNormalCircleColor(Color.parseColor("#999999"));
        navigator.setSelectedCircleColor(Color.parseColor("#FF9900"));
        miIndicator.setNavigator(navigator);
        // Each time notifyDataSetChanged runs (as in setData), the dot count is reset from
        // getdTrueItemCount and the first dot is selected.
        adAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                navigator.setCircleCount(adAdapter.getdTrueItemCount());
                navigator.notifyDataSetChanged();
                miIndicator.onPageSelected(0);
            }
        });
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The indicator is updated only once scrolling stops, from the first item that is
                // fully visible. That adapter position goes through getTruePosition so that it
                // lines up with the dot count set above.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((rvAd != null) && (rvAd.getAdapter() instanceof AdBannerAdapter) && (rvAd.getLayoutManager() instanceof LinearLayoutManager)) {
                        int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) rvAd.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        int truePosition = ((AdBannerAdapter) rvAd.getAdapter()).getTruePosition(firstCompletelyVisibleItemPosition);
                        miIndicator.onPageSelected(truePosition);

                    }
                }

            }
        });
    }

    private void goProductDetail(String product_id) {
        // Searches every category, not just goodsList, and opens the detail screen of the first
        // goods item whose plain product id matches. The goodsList check stops the lookup when the
        // last built category is empty. With no match, take(1) completes without emitting and
        // nothing opens.
        if (goodsMap != null) {
            if (goodsList.size() == 0) {
                return;
            }
            Flowable.fromIterable(goodsMap.values())
                    .filter(goodsArrayList -> goodsArrayList != null && goodsArrayList.size() > 0)
                    .flatMap(Flowable::fromIterable)
                    .filter(goods -> product_id.equals(goods.getProductId()))
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(goods -> {
                        Intent intent = ShopDetailActivity.buildIntent(getContext(), shopDetail,
                                ((ShopActivity) getContext()).getGoodsList(), goods, orderingPersonBean,
                                ((ShopActivity) getContext()).isMarketType());
                        getActivity().startActivityForResult(intent, 19);
                        Log.e(TAG, "goProductDetail: " + goods.getProductId() + ":" + goods.getShop_name());
                    });
        }

    }

    /**
     * 是否是商品链接，是则返回商品id
     */
    private String isProductLink(String link) {
        // find() matches anywhere in the link, and group 1 captures the digits after "detail-".
        // For example, a link containing waimai/product/detail-123 yields "123", while a link
        // without that pattern yields null.
        String pattern2 = "waimai/product/detail-(\\d+)";
        String product_id = null;
        Matcher matcher = Pattern.compile(pattern2).matcher(link);
        boolean find = matcher.find();
        if (find) {
            product_id = matcher.group(1);
            return product_id;
        } else {
            return null;
        }
    }

    /**
     * 从商品列表中查找product的data
     */
    private Goods findProduct(String product_id) {
        // Only goodsList is searched, which after setData is the last category, so a product from
        // any other category returns null.
        if (goodsList == null) {
            return null;
        }
        if (goodsList.size() == 0) {
            return null;
        }
        for (Goods goods : goodsList) {
            if (product_id.equals(goods.getProductId())) {
                return goods;
            }
        }
        return null;
    }

    private void setRecommendData() {
        // Lazily builds the strip the first time. The data is then cleared and added again, so the
        // strip holds exactly one copy of the current recommendations even on the first call, when
        // initRecommendList has already added them.
        if (shopRecommendAdapter == null) {
            initRecommendList();
        }
        recommendGoods = processRecommendData(this.recommendData);
        shopRecommendAdapter.clearData();
        shopRecommendAdapter.addData(recommendGoods);
    }


    private void initRecommendList() {
        // Requires recommendData to be non-null, since it reads its title and products.
        tvRecommendTitle.setText(recommendData.title);
        shopRecommendAdapter = new ShopRecommendAdapter(getContext(), orderingPersonBean);
        shopRecommendAdapter.addData(processRecommendData(recommendData));
        rvRecommend.setAdapter(shopRecommendAdapter);
        rvRecommend.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        shopRecommendAdapter.setOnItemClickListener((position, itemData) -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            Intent intent = ShopDetailActivity.buildIntent(getContext(), shopDetail,
                    ((ShopActivity) getContext()).getGoodsList(), itemData, orderingPersonBean,
                    ((ShopActivity) getContext()).isMarketType());
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.startActivityForResult(intent, 19);
        });
        shopRecommendAdapter.setOnItemEventListener((position, itemData, eventData) -> {
            // A count change makes ShopActivity recount the cart, and a specification event opens
            // the same GuiGeDialog that the main list uses. Other events are ignored.
            switch (eventData.getEvent()) {
                case ShopRecommendAdapter.RecommendEvent.EVENT_COUNT_MODIFY:
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    ((ShopActivity) activity).updateCommodity(true);

                    break;
                case EVENT_SPECIFICATION:
                    dialog.setData(itemData, orderingPersonBean);
                    dialog.show();
                default:
            }
        });
    }

    /**
     * Uses the same mapping as setData, with three differences: the section number is -1 because
     * these goods belong to no category, intro is not copied, and unit is not copied. It throws a
     * NullPointerException when products is null.
     */
    private List<Goods> processRecommendData(ShopDetail.ItemsEntity recommendData) {
        List<Goods> goodsList = new ArrayList<>();
        List<Data_WaiMai_ShopDetail.DetailEntity> products = recommendData.products;
        for (int i = 0; i < products.size(); i++) {
            Data_WaiMai_ShopDetail.DetailEntity detailEntity = products.get(i);
            Goods goods = new Goods(detailEntity, detailEntity.product_id, recommendData.title, -1);
            goods.setIs_spec(detailEntity.is_spec);
            goods.setPrice(detailEntity.price);
            goods.setProduct_id(detailEntity.product_id + ":0");
            goods.setProductId(detailEntity.product_id);
            goods.setSale_sku(detailEntity.sale_sku);
            goods.setShop_id(detailEntity.shop_id);
            goods.setSpec_id("0");
            goods.setPagePrice(detailEntity.package_price);
            goods.setName(detailEntity.title);
            goods.setTitle(recommendData.title);
            goods.setLogo(detailEntity.photo);
            goods.setTypeId(detailEntity.cate_str);
            goods.setIs_must(detailEntity.is_must);
            goods.setShop_name(shopDetail.title);
            goods.setIs_discount(detailEntity.is_discount);
            goods.setOldprice(detailEntity.oldprice);
            goods.setDiffprice(detailEntity.diffprice);
            goodsList.add(goods);
        }
        return goodsList;
    }

    /**
     * The three refresh methods below do nothing while the adapter has not been built yet, so the
     * host can call them before initData or setData has run.
     */
    public void setMyAdapterDataChanged() {
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    public void setTypeAdapterDataChanged() {
        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }
    }

    public void setShopRecommendAdapteChanged() {
        if (shopRecommendAdapter != null) {
            shopRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Event code compared in the recommendation event switch.
     */
    private static final int EVENT_SPECIFICATION = 18;

    @Override
    protected void lazyLoad() {

    }
}
