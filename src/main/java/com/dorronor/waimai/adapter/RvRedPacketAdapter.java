/*
 * Shows ShopHongBao items with a title, an amount, a minimum-spend line and an expiry date, and
 * uses Butter Knife to bind each row's views. ButterKnife.bind in the holder constructor fills the
 * @BindView fields through the matching generated binder. The items list and the type string come
 * from the constructor.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.common.model.ShopHongBao;
import com.dorronor.waimai.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RvRedPacketAdapter extends RecyclerView.Adapter<RvRedPacketAdapter.ViewHolder> {
    private Context mContext;
    private String mType;
    private List<ShopHongBao.ItemsEntity> mItems;

    public RvRedPacketAdapter(Context context, String type, List<ShopHongBao.ItemsEntity> items) {
        this.mContext = context;
        this.mType = type;
        this.mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so the layout's root
        // params are resolved for the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_redpacket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvType.setText(mItems.get(position).title);
        holder.tvMoney.setText(mItems.get(position).amount);
        // The min_amount string is substituted into the format resource through String.format.
        holder.tvScale.setText(String.format(mContext.getString(R.string.满X元可用), mItems.get(position).min_amount));
        // The string resource is used as the SimpleDateFormat pattern itself, so it must be a
        // valid pattern, with any ASCII letters meant as text quoted.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mContext.getString(R.string.有效期至), Locale.CHINESE);
        // dateline is read as seconds and multiplied by 1000 for Date, so "86400" becomes 86400000
        // ms; a null or non-numeric value throws NumberFormatException.
        String format = simpleDateFormat.format(new Date(Long.parseLong(mItems.get(position).dateline) * 1000));
        holder.tvDate.setText(format);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(com.heshi.waimai.R.id.tvType)
        TextView tvType;
        @BindView(com.heshi.waimai.R.id.tvScale)
        TextView tvScale;
        @BindView(com.heshi.waimai.R.id.tvDate)
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
