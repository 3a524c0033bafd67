/*
 * Shows selected goods with minus and add buttons. Their counts live in the shared
 * SaveCommodityUtils store, keyed by shop and product id, not in this adapter. Each row reads its
 * count from the store on bind. A tap changes the store and then posts a refresh event chosen by
 * the host activity's class, so that screen can rebind rows.
 */
package com.dorronor.waimai.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.utils.SharedPreferencesUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MinatoAdapter extends RecyclerView.Adapter<MinatoAdapter.ViewHolder> {

    /**
     * The caller's list, used as is; getItemCount treats null as empty.
     */
    private ArrayList<Goods> dataList;
    private LayoutInflater mInflater;
    private Activity activity;
    private NumberFormat nf;

    public MinatoAdapter(Activity context, ArrayList<Goods> dataList) {
        this.activity = context;
        this.dataList = dataList;
        nf = NumberFormatUtils.getInstance();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_selected_goods_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private TextView tvCost;
        private TextView tvOriginalPrice;
        private TextView tvMinus;
        private TextView tvCount;
        private TextView tvAdd;
        /**
         * Goods bound to this row by bindData; clicks act on whichever item was bound last.
         */
        private Goods item;


        @Override
        public void onClick(View v) {
            int goods_num = 0;
            String product_quota = "";
            switch (v.getId()) {
                case R.id.tvMinus:
                    goods_num = SaveCommodityUtils.getGoodsNum(item.shop_id, item.getProduct_id());
                    // Quota saved for the product as text; an empty value or "0" means none
                    // applies.
                    product_quota = (String) SharedPreferencesUtils.getParam(activity, item.productId, "");
                    if (!product_quota.equals("")&&
                            !product_quota.equals("0")) {
                        // If the quota exceeds count minus one, the product is flagged in
                        // MyApplication and removeCommodity runs quota times. For example, quota 2
                        // and count 2 give 2 > 1 and two removals, while quota 2 and count 4 fall
                        // through to a single decrement.
                        if (Integer.valueOf(product_quota)> goods_num - 1) {
                            MyApplication.putData(item.productId,"true");
                            for (int i = 0; i < Integer.valueOf(product_quota); i++) {
                                SaveCommodityUtils.removeCommodity(item, item.name);
                            }
                        }else {
                            // A failed decrement returns before any refresh event is posted.
                            if (!SaveCommodityUtils.minusCommodity(item, item.name,"-1")) {
                                return;
                            }
                        }
                    }else {
                        if (!SaveCommodityUtils.minusCommodity(item, item.name,"-1")) {
                            return;
                        }
                    }

                    break;
                case R.id.tvAdd:
                    // Stock is compared with the stored count plus one. For example, stock 3 with
                    // 3 already added shows the out-of-stock toast and stops.
                    goods_num = item.sale_sku;
                    int temnum =  SaveCommodityUtils.getGoodsNum(item.shop_id, item.getProduct_id());
                    if (goods_num < temnum + 1) {
                        ToastUtil.show("库存不足");
                        LogUtil.i("tvAdd1");
                        return;
                    }


                    // A rejected add also returns without posting a refresh event.
                    if (!SaveCommodityUtils.addCommodity(item, "", item.name,"-1")) {
                        return;
                    }
                    LogUtil.i("tvAdd--akfnk->"+ SaveCommodityUtils.getGoodsNum(item.shop_id, item.getProduct_id()));
                    LogUtil.i("tvAdd--akfnkitem.getProduct_id()->"+ item.getProduct_id());
                    break;
            }
            // Only these three hosts get a message. Elsewhere the store still changes, but the
            // row's count text stays as it was until the row is bound again.
            if (activity instanceof ShopActivity) {
                EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
            } else if (activity instanceof ShopDetailActivity) {
                EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
            } else if (activity instanceof InStoreSearchActivity) {
                EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
            }
        }


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(com.heshi.waimai.R.id.tvName);
            tvCost = (TextView) itemView.findViewById(R.id.tvCost);
            tvCount = (TextView) itemView.findViewById(R.id.count);
            tvMinus = (TextView) itemView.findViewById(R.id.tvMinus);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
            tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            // The original price is always drawn struck through.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvMinus.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
        }

        /**
         * The count comes from the store at bind time. The price text must parse as a double, or
         * Double.parseDouble throws.
         */
        public void bindData(Goods item) {
            this.item = item;

            tvName.setText(item.name);
            LogUtil.i("tvAdd--->bindData--->"+ SaveCommodityUtils.getGoodsNum(item.shop_id, item.getProduct_id()));
            LogUtil.i("tvAdd--->bindData-getProduct_id-->"+ item.getProduct_id());
            int goods_num = SaveCommodityUtils.getGoodsNum(item.shop_id, item.getProduct_id());
            tvCount.setText(String.valueOf(goods_num));
            tvCost.setText(nf.format(Double.parseDouble(item.price)));
        }


    }
}
