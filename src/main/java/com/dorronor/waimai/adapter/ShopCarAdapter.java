/*
 * Lists the shops in the shopping car, one row per ShopCarInfoBean. Each bind builds a new
 * ShopCarProductAdapter for that shop's commodities, shown in a nested RecyclerView. The rows keep
 * their expanded state in selectedMap, keyed by shop id. A row shows the sum of its commodity
 * counts. The delete icon, a tap on the row and a tap on a nested product are passed to
 * OnShopItemClickListener.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.widget.RecycleViewBaseAdapter;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.ShopCarInfoBean;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车商店列表
 */

public class ShopCarAdapter extends RecycleViewBaseAdapter<ShopCarInfoBean> {

    /**
     * Expanded state for each shop id. It lives in this adapter because each bind creates a new
     * product adapter, and it is written back through setChangeListener(selectedMap::put).
     */
    private HashMap<String,Boolean> selectedMap = new HashMap<>();
    private OnShopItemClickListener clickListener;
    /**
     * These are reassigned on every bind, so they always hold the views of the row bound most
     * recently.
     */
    private TextView tvShopName, tvCommNum;
    private ImageView ivDelete;
    private RecyclerView rvShopCarItem;

    public ShopCarAdapter(Context context) {
        super(context);
    }

    public void setOnShopItemClickListener(OnShopItemClickListener listener){
        clickListener = listener;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, final int position) {
        final ShopCarInfoBean shopCarInfoBean = mDataList.get(position);

        final Shop shopBean = shopCarInfoBean.getShop();
        List<Commodity> commodityList = shopCarInfoBean.getProducts();

        ShopCarProductAdapter shopCarProductAdapter = new ShopCarProductAdapter(mContext,shopBean.getShop_id());
        shopCarProductAdapter.setOnItemClickListener((position1, data) -> {
            if(clickListener != null) {
                clickListener.goShop(data.getShop_id(),position);
            }
        });
        Boolean temp = selectedMap.get(shopBean.getShop_id());
        // A shop with no entry yet starts collapsed.
        shopCarProductAdapter.setExpand(temp == null ? false : temp);
        shopCarProductAdapter.clearData();
        shopCarProductAdapter.addData(commodityList);
        shopCarProductAdapter.setChangeListener(selectedMap::put);
        tvShopName = (TextView) superViewHolder.getView(R.id.tv_shop_name);
        tvCommNum = (TextView) superViewHolder.getView(R.id.tv_comm_num);
        ivDelete = (ImageView) superViewHolder.getView(R.id.iv_delete);
        rvShopCarItem = (RecyclerView) superViewHolder.getView(R.id.rv_shop_car_item);
        rvShopCarItem.setNestedScrollingEnabled(true);
        rvShopCarItem.setFocusable(false);
        rvShopCarItem.setAdapter(shopCarProductAdapter);
        rvShopCarItem.setLayoutManager(new LinearLayoutManager(mContext));

        // Sums the counts of the shop's commodities. Example: counts 2 and 3 give num 5; a null
        // list gives 0.
        int num = 0;
        if (commodityList != null) {
            for (Commodity commodity : commodityList) {
                int count = commodity.getCount();
                num += count;
            }
        }
        tvCommNum.setText("共" + num + "件");
        tvShopName.setText(shopBean.getShop_name());
        // Both lambdas capture the position from bind time and pass it to the listener.
        ivDelete.setOnClickListener(v -> {
            clickListener.deteleComm(shopCarInfoBean,position);
        });
        superViewHolder.itemView.setOnClickListener(v -> {
            clickListener.goShop(shopCarInfoBean.getShop().getShop_id(),position);
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_shop_car_item;
    }

    public interface OnShopItemClickListener{
        void deteleComm(ShopCarInfoBean shopCarInfoBean,int position);

        void goShop(String shopId,int position);

    }

}
