/*
 * Shows a paged list of shops inside a SmartRefreshLayout and lets the user narrow it through
 * category, sort and filter popups. Each path that changes the list (first load, pull-to-refresh,
 * load-more, or a popup choice) writes the shared query fields mCateId, mSort, mDelivery,
 * mCoupons, mFeatures and mPage, then calls requestNearbyBiz. That method posts the fields as JSON
 * and passes only the newest response to initNearbyBiz, where page 1 replaces the rows and later
 * pages append. initSort fills the popups with paired title and value lists and asks the server
 * for the category tree.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.mall.widget.WaiMaiShopCategoryPopWin;
import com.dorronor.mall.widget.WaiMaiShopFilterPopWin;
import com.dorronor.mall.widget.WaiMaiShopSortPopWin;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeCategory;
import com.dorronor.waimai.model.HomeShopItems;
import com.dorronor.common.utils.GsonConvertForRx;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class NewBusinessListActivity extends AppCompatActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_nearby)
    RecyclerView rvNearby;
    /**
     * Bound from a different R class than most views here, so this ID must exist in that package's
     * resources.
     */
    @BindView(com.heshi.waimai.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_floating_sort)
    LinearLayout llSort;
    @BindView(R.id.ll_floating_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_floating_all_categories)
    LinearLayout llCategories;
    @BindView(R.id.tv_floating_all_categories)
    TextView tvFloatingAllCategories;
    @BindView(R.id.tv_floating_sort)
    TextView tvFloatingSort;
    @BindView(com.heshi.waimai.R.id.empty)
    View empty;

    /**
     * Created near the end of onCreate, after the popup listeners that use it are set; those
     * listeners only run on later user action, when it is already assigned.
     */
    RvNearbyAdapter mNearbyAdapter;

    /**
     * 1-based page sent to the server; while it is 1, initNearbyBiz clears the adapter before
     * adding rows.
     */
    private int mPage = 1;
    /** Number of the latest shop-list request; responses from older requests are ignored. */
    private int mRequestSeq;

    /**
     * Intent extra key under which callers pass the starting category id.
     */
    public static final String CATE_ID = "cate_id";
    private String mCateId = "";
    private String mSort = "";
    private String mDelivery = "";
    private String mCoupons = "";
    private String mFeatures = "";
    WaiMaiShopCategoryPopWin mAllCategoryPopWin;
    WaiMaiShopSortPopWin mSortPopWin;
    WaiMaiShopFilterPopWin mFilterPopWin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_business_list);
        ButterKnife.bind(this);

        tvTitle.setText("商家列表");
        ivBack.setOnClickListener(v -> finish());
        // If the extra is absent this is null, and JSONObject.put then leaves cate_id out of the
        // request body.
        mCateId = getIntent().getStringExtra(CATE_ID);

        // The page is bumped before the request; a failed load-more steps it back so the next
        // load-more asks for that page again.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPage++;
            requestNearbyBiz();
        });
        // Back to page 1 so the response replaces the current rows instead of appending to them.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            requestNearbyBiz();
        });

        mAllCategoryPopWin = new WaiMaiShopCategoryPopWin(this);
        // The old rows are cleared at once so they don't stay on screen while the new request
        // runs; sort and filter values are kept, so choices from the three popups combine.
        mAllCategoryPopWin.setListener((title, cateId) -> {
            mCateId = cateId;
            mPage =1;
            tvFloatingAllCategories.setText(title);
            mNearbyAdapter.clear();
            requestNearbyBiz();
        });

        mSortPopWin = new WaiMaiShopSortPopWin(this);
        mSortPopWin.setListener((title, filter) -> {
            mSort = filter;
            mPage =1;
            tvFloatingSort.setText(title);
            mNearbyAdapter.clear();
            requestNearbyBiz();
        });

        mFilterPopWin = new WaiMaiShopFilterPopWin(this);
        // No label is updated here, unlike the category and sort popups; only the three filter
        // values and the list change.
        mFilterPopWin.setListener((delivery, coupons, features) -> {
            mDelivery = delivery;
            mCoupons = coupons;
            mFeatures = features;
            mPage =1;
            mNearbyAdapter.clear();
            requestNearbyBiz();
        });

        mNearbyAdapter = new RvNearbyAdapter(this, "detail");
        rvNearby.setHasFixedSize(true);
        rvNearby.setNestedScrollingEnabled(false);
        rvNearby.setLayoutManager(new LinearLayoutManager(this));
        rvNearby.setAdapter(mNearbyAdapter);
        // initSort's category request runs asynchronously, so the first shop request below does
        // not wait for the category tree or its label.
        initSort();
        requestNearbyBiz();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only redraws the rows the adapter already holds; no new request is made when the screen
        // comes back.
        mNearbyAdapter.notifyDataSetChanged();
    }

    private void initSort() {
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/cate/index", "", false, new OnRequestSuccess<BaseResponse<HomeCategory>>() {
            @Override
            public void onSuccess(String url, BaseResponse<HomeCategory> data) {
                super.onSuccess(url, data);
                mAllCategoryPopWin.setPrimaryDataList(data.getData().getItems());
                // The label is changed only when a matching category bean comes back; otherwise it
                // keeps its layout text.
                HomeCategory.CategoryBean bean = mAllCategoryPopWin.setSelectedCateId(mCateId);
                if (bean != null) {
                    tvFloatingAllCategories.setText(bean.getTitle());
                }
            }
        });

        // Titles and values are parallel lists matched by index, so the title at position 2 pairs
        // with the value at position 2; any new option must be added to both lists at the same
        // position.
        List<String> sortTitle = new ArrayList<>();
        List<String> sortData = new ArrayList<>();
        sortTitle.add(getString(R.string.智能排序));
        sortTitle.add(getString(R.string.距离最近));
        sortTitle.add(getString(R.string.评分最高));
        sortTitle.add(getString(R.string.销量最高));
        sortTitle.add(getString(R.string.最早送达));
        sortTitle.add(getString(R.string.起送最低价));

        sortData.add("default");
        sortData.add("juli");
        sortData.add("score");
        sortData.add("sales");
        sortData.add("ptime");
        sortData.add("price");
        mSortPopWin.setSortTitle(sortTitle);
        mSortPopWin.setSortDataList(sortData);

        // Same index pairing as the sort lists, here for the delivery part of the filter popup;
        // coupons and features below follow it too.
        List<String> deliveryTitle = new ArrayList<>();
        List<String> deliveryData = new ArrayList<>();

        deliveryTitle.add(getString(R.string.平台送));
        deliveryTitle.add(getString(R.string.商家送));
        deliveryTitle.add(getString(R.string.自提));

        deliveryData.add("roof_pei");
        deliveryData.add("shop_pei");
        deliveryData.add("is_ziti");

        mFilterPopWin.setFilterDeliveryTitle(deliveryTitle);
        mFilterPopWin.setFilterDelivery(deliveryData);

        List<String> couponsTitle = new ArrayList<>();
        List<String> couponsData = new ArrayList<>();
        couponsTitle.add(getString(R.string.满减优惠));
        couponsTitle.add(getString(R.string.满返优惠));
        couponsTitle.add(getString(R.string.首单优惠));
        couponsTitle.add(getString(R.string.进店领券));

        couponsData.add("manjian");
        couponsData.add("manfan");
        couponsData.add("youhui_first");
        couponsData.add("coupon");

        mFilterPopWin.setFilterCouponsTitle(couponsTitle);
        mFilterPopWin.setFilterCoupons(couponsData);

        List<String> featuresTitle = new ArrayList<>();
        List<String> featuresData = new ArrayList<>();
        featuresTitle.add(getString(R.string.新店开业));
        featuresTitle.add(getString(R.string.在线支付));
        featuresTitle.add(getString(R.string.到店支付));
        featuresTitle.add(getString(R.string.免费配送));
        featuresTitle.add(getString(R.string.零元起送));

        featuresData.add("is_new");
        featuresData.add("online_pay");
        featuresData.add("is_daofu");
        featuresData.add("free_pei");
        featuresData.add("zero_amount");

        mFilterPopWin.setFilterBizFeatureTitle(featuresTitle);
        mFilterPopWin.setFilterBizFeature(featuresData);
    }

    /**
     * Builds one shop-list request from the current state. It is also called on every refresh,
     * load-more and filter change, with no cancelling of earlier calls, so responses can arrive
     * out of order; only the latest request's response is applied.
     */
    private void requestNearbyBiz() {
        // Only the JSONObject.put calls can throw here; the network call itself reports failures
        // through onError.
        try {
            JSONObject params = new JSONObject();
            params.put("index", "0");
            // Coordinates are read from Api's static fields each time a request is built, so later
            // requests use whatever values those fields hold then.
            params.put("lng", Api.LON);
            params.put("lat", Api.LAT);
            params.put("cate_id", mCateId);
            params.put("page", mPage);
            params.put("order", mSort);
            params.put("pei_filter", mDelivery);
            params.put("youhui_filter", mCoupons);
            params.put("feature_filter", mFeatures);
            // Pre-increment makes the first request 1. Example: a refresh takes seq 3, then a
            // category change takes seq 4; if response 3 arrives after 4, onNext and onError see 3
            // != 4 and drop it.
            final int seq = ++mRequestSeq;

            HttpUtils.postWithObserver("client/waimai/shop/shoplist", params.toString())
                    .map(new GsonConvertForRx<BaseResponse<HomeShopItems>>() {
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<HomeShopItems>>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // Asks for every item at once, so the response is delivered without
                            // backpressure limits.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(BaseResponse<HomeShopItems> homeShopItemsBaseResponse) {
                            if (seq != mRequestSeq) {
                                return;
                            }
                            initNearbyBiz(homeShopItemsBaseResponse.getData());
                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            Log.e("initNearby", "onError");
                            // Undoes the load-more bump only for the newest request and only above
                            // page 1. Example: load-more raises the page from 2 to 3 and fails, so
                            // the page returns to 2 and the next load-more asks for 3 again; a
                            // failed refresh stays at 1.
                            if (seq == mRequestSeq && mPage > 1) {
                                mPage--;
                            }
                            // Both indicators are stopped because the request may have come from
                            // either a refresh or a load-more.
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onComplete() {
                            // Runs after onNext on success, so the rows are already in place when
                            // the indicators stop.
                            Log.e("initNearby", "successful");
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }
                    });
        } catch (JSONException e) {
            // No request is sent in this case; the error is only logged.
            Log.e("initNearbyBiz", "" + e.getMessage());

        }
    }

    /**
     * Expects items.getItems() to be non-null, since its size is read first.
     */
    private void initNearbyBiz(HomeShopItems items) {
        Log.e("size", "" + items.getItems().size());
        // Page 1 means a refresh or a new query, so the old rows go before the new ones are added.
        if (1 == mPage) {
            mNearbyAdapter.clear();
        }
        mNearbyAdapter.addItemDataList(items.getItems());
        // Checks the whole adapter, not this page. Example: 10 rows already shown and page 2
        // returns none, so the count is 10, the empty view stays hidden and no toast appears.
        if (mNearbyAdapter.getItemCount() == 0) {
            empty.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Resetting these fields does not reload the list; the change takes effect on the next
     * requestNearbyBiz.
     */
    private void clearAllCategory() {
        mCateId = "";
    }

    private void clearSort() {
        mSort = "";
    }

    private void clearFilter() {
        mDelivery = "";
        mCoupons = "";
        mFeatures = "";
    }

    /**
     * The three floating bars share one handler, selected by view ID.
     */
    @OnClick({R.id.ll_floating_all_categories, R.id.ll_floating_filter, R.id.ll_floating_sort})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_floating_all_categories:
                // A new builder is made on each click, but it shows the same popup instance, so
                // the popup keeps its earlier selection state.
                new XPopup.Builder(this)
                        .atView(llCategories)
                        .asCustom(mAllCategoryPopWin)
                        .show();
                break;

            case R.id.ll_floating_filter:
                new XPopup.Builder(this)
                        .atView(llCategories)
                        .atView(llCategories)
                        .asCustom(mFilterPopWin)
                        .show();
                break;

            case R.id.ll_floating_sort:
                new XPopup.Builder(this)
                        .atView(llCategories)
                        .asCustom(mSortPopWin)
                        .show();
                break;

            default:
                break;
        }
    }
}
