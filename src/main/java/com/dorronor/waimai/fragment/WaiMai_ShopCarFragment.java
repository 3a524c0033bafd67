/*
 * Shows the locally stored cart as one row per shop that has goods, and lets the user open a shop
 * or empty one or all carts. initData sets the title texts, the buttons and the list, and wires
 * each change to loadShopCar, which rebuilds the rows from SaveCommodityUtils each time. onResume,
 * showing the fragment again, pull-to-refresh, retry and both clear actions all end in that same
 * reload.
 */
package com.dorronor.waimai.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.adapter.ShopCarAdapter;
import com.dorronor.waimai.dialog.CallDialog;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.ShopCarInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart page of all shops: one row per shop that has goods in the local cart (LitePal Shop and
 * Commodity), with its goods; a row opens the shop, its delete icon empties that shop's cart and
 * "清空" empties every cart. Views are bound by the checked-in WaiMai_ShopCarFragment_ViewBinding.
 */
public class WaiMai_ShopCarFragment extends WaiMai_BaseFragment {

    LinearLayout llRoot;
    ImageView ivBack;
    LRecyclerView shopcarList;
    TextView tvTitle;
    TextView tvSubTitle;
    MultipleStatusView statusview;

    private Unbinder unbinder;
    private ShopCarAdapter shopCarAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_waimai_shopcar, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        tvTitle.setText("购物车");
        tvSubTitle.setText("清空");
        // In the main screen's tab bar there is nothing to go back to.
        ivBack.setVisibility(getActivity() instanceof MainActivity ? View.GONE : View.VISIBLE);
        // This only happens when the back icon is shown, which is outside MainActivity.
        ivBack.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        tvSubTitle.setOnClickListener(v -> {
            // With no rows, the clear text does nothing and no dialog opens.
            if (shopCarAdapter.getItemCount() == 0) {
                return;
            }
            new CallDialog(getActivity())
                    .setMessage(getString(R.string.是否清空已选商品))
                    .setNegativeButton(getString(R.string.取消), null)
                    .setPositiveButton(getString(R.string.清空), view -> {
                        // All carts are removed, then the rows are read again so the list falls to
                        // the empty state.
                        SaveCommodityUtils.clearAllShopCart();
                        loadShopCar();
                    })
                    .show();
        });

        // The clear listener above reads shopCarAdapter only on a tap, after this line has run.
        shopCarAdapter = new ShopCarAdapter(getActivity());
        shopCarAdapter.setOnShopItemClickListener(new ShopCarAdapter.OnShopItemClickListener() {
            @Override
            public void deteleComm(ShopCarInfoBean shopCarInfoBean, int position) {
                new CallDialog(getActivity())
                        .setMessage(getString(R.string.是否清空已选商品))
                        .setNegativeButton(getString(R.string.取消), null)
                        .setPositiveButton(getString(R.string.清空), view -> {
                            // Only this row's shop is cleared, by shop id; the row position is not
                            // needed because the reload rebuilds every row.
                            SaveCommodityUtils.clearShopCart(shopCarInfoBean.getShop().getShop_id());
                            loadShopCar();
                        })
                        .show();
            }

            @Override
            public void goShop(String shopId, int position) {
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                intent.putExtra(ShopActivity.SHOP_ID, shopId);
                startActivity(intent);
            }
        });
        lRecyclerViewAdapter = new LRecyclerViewAdapter(shopCarAdapter);
        shopcarList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity()));
        shopcarList.setAdapter(lRecyclerViewAdapter);
        shopcarList.setPullRefreshEnabled(true);
        // Pull-to-refresh reads the local carts again; load-more stays off because all rows come
        // from one read.
        shopcarList.setLoadMoreEnabled(false);
        shopcarList.setOnRefreshListener(this::loadShopCar);
        statusview.setOnRetryClickListener(v -> loadShopCar());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carts change on the shop pages, so the list is read again whenever it shows.
        loadShopCar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadShopCar();
        }
    }

    /**
     * Reads the stored carts; a shop row whose goods are all gone is left out.
     */
    private void loadShopCar() {
        // Returns when initData has not yet built the adapter and the list.
        if (shopCarAdapter == null || shopcarList == null) {
            return;
        }
        // For example, stored shops A with two goods and B with none give one row, for A.
        List<ShopCarInfoBean> data = new ArrayList<>();
        List<Shop> shops = SaveCommodityUtils.getShopList();
        if (shops != null) {
            for (Shop shop : shops) {
                List<Commodity> commodities = SaveCommodityUtils.getCommodityList(shop.getShop_id());
                if (commodities == null || commodities.isEmpty()) {
                    continue;
                }
                data.add(new ShopCarInfoBean(shop, commodities));
            }
        }
        shopCarAdapter.setDataList(data);
        // The wrapper, not shopCarAdapter, is notified after the new rows are set.
        lRecyclerViewAdapter.notifyDataSetChanged();
        // Stops a pull-to-refresh that led here.
        shopcarList.refreshComplete(data.size());
        // The empty state shows when no shop kept any goods.
        if (data.isEmpty()) {
            statusview.showEmpty();
        } else {
            statusview.showContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder from initView is released together with the view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
