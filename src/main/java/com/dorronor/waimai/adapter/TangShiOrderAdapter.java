/*
 * Fills the dine-in order list from ListBaseAdapter's data, with one ShopOrderModel per row. Taps
 * go to a single OnClickListener, together with a text tag that tells which part of the row was
 * tapped.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorronor.common.model.ShopOrderModel;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;

/**
 * Rows of the dine-in order list. A tap on the row reports "all", a tap on the shop part reports
 * "goShop", each with the row position.
 */
public class TangShiOrderAdapter extends ListBaseAdapter<ShopOrderModel> {

    private OnClickListener onClickListener;

    public TangShiOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_tangshi_order_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The row shows the order number, shop title, time placed, status label and amount, taken
        // straight from the model.
        ShopOrderModel item = mDataList.get(position);
        TextView orderCommodity = holder.getView(R.id.order_commodity);
        // The id is prefixed with "订单号：", so an order id "123" shows as "订单号：123".
        orderCommodity.setText(String.format("订单号：%s", item.getOrder_id()));
        ((TextView) holder.getView(R.id.tv_shop_name)).setText(item.shop_title);
        ((TextView) holder.getView(R.id.tv_order_time)).setText(Utils.convertDate(Long.parseLong(item.dateline), null));
        ((TextView) holder.getView(R.id.tv_order_status)).setText(item.order_status_label);
        ((TextView) holder.getView(R.id.tv_order_price)).setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(item.amount)));
        // The countdown and button rows belong to unpaid delivery orders; dine-in rows hide them.
        holder.getView(R.id.laytime).setVisibility(View.GONE);
        holder.getView(R.id.bottom_lay).setVisibility(View.GONE);
        // The position passed on is the one captured at bind time, not re-read when the row is
        // tapped.
        holder.getView(R.id.all_rlay).setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.OnClick("all", position);
            }
        });
        // The shop part reports its own tag, so the caller can tell a tap on the shop from a tap
        // on the row.
        holder.getView(R.id.layshop).setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.OnClick("goShop", position);
            }
        });
    }

    /**
     * One listener serves both tags; setting a new one replaces the previous one.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * tag is "all" or "goShop", and postion is the row index in the data list.
     */
    public interface OnClickListener {
        void OnClick(String tag, int postion);
    }
}
