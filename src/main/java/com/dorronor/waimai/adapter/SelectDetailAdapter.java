/*
 * Shows the selected cart commodities, each row with name, total price, current quantity and, for
 * discounted items, a struck-through original price. Quantities are read and changed through
 * SaveCommodityUtils rather than the Commodity fields. Each change that goes through posts the
 * refresh codes of ShopActivity, InStoreSearchActivity and ShopDetailActivity on the default
 * EventBus. setData only stores the list, so the caller must notify the adapter afterwards.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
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
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.MessageEvent;

import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDetailAdapter extends RecyclerView.Adapter<SelectDetailAdapter.ViewHolder> {

    private List<Commodity> dataList;

    private LayoutInflater mInflater;
    /**
     * One formatter shared by every row's price texts.
     */
    private NumberFormat nf = NumberFormatUtils.getInstance();


    public SelectDetailAdapter(Context context) {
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
        // A list that has not been set yet counts as empty.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * Stores the reference without calling notifyDataSetChanged.
     */
    public void setData(List<Commodity> data) {
        this.dataList = data;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName, tvCount, tvCost, tvMinus, tvAdd, tvOriginalPrice;

        private Commodity item;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(com.heshi.waimai.R.id.tvName);
            tvCost = (TextView) itemView.findViewById(R.id.tvCost);
            tvCount = (TextView) itemView.findViewById(R.id.count);
            tvMinus = itemView.findViewById(R.id.tvMinus);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            // setFlags replaces the paint's flags with strike-through and anti-aliasing, so the
            // original price is drawn crossed out.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            tvMinus.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // item is the Commodity from the last bindData on this holder.
            switch (v.getId()) {
                case R.id.tvMinus:
                    SaveCommodityUtils.removeExistedCommodity(item);
                    break;
                case R.id.tvAdd:
                    LogUtil.i("item.getShop_id()--" + item.getShop_id() + "--item.getProduct_id()--" + item.getProduct_id());
                    // Blocks the add when the new quantity would exceed sale_sku. With sale_sku 3
                    // and 3 already selected, 3 < 4, so a toast is shown and the return skips the
                    // refresh events.
                    if (item.getSale_sku() < SaveCommodityUtils.getGoodsNum(item.getShop_id(), item.getProduct_id()) + 1) {
                        ToastUtil.show("库存不足");
                        return;
                    }
                    SaveCommodityUtils.addExistedCommodity(item);
                    break;
            }

            // Reached after a removal or a successful addition, so both post all three refresh
            // events.
            EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
            EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
            EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));

        }

        public void bindData(Commodity item) {

            this.item = item;

            tvName.setText(item.getShopcart_name());

            tvCost.setText(nf.format(item.getTotalPrice()));

            // The quantity comes from the stored cart, looked up by shop and product id, not from
            // the Commodity object.
            tvCount.setText(String.valueOf(SaveCommodityUtils.getGoodsNum(item.getShop_id(), item.getProduct_id())));

            if ("1".equals(item.getIs_discount())) {
                // A discounted item hides the original price when it equals the total, so the
                // struck-through price appears only when there is an actual reduction.
                if (item.getOldTotalPrice() == item.getTotalPrice()) {
                    tvOriginalPrice.setVisibility(View.GONE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setText(nf.format(item.getOldTotalPrice()));
                }

            } else {
                tvOriginalPrice.setVisibility(View.GONE);
            }

        }
    }

}
