/*
 * Binds a list of zones owned by the caller to small two-line cards for a horizontal RecyclerView.
 * It has no click handling. The list is held by reference, so callers must notify the adapter
 * after changing it.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.model.FastdenewhorModel;

import java.util.List;

/**
 * Horizontal strip of zhixuan zones, each with a top and a bottom line.
 */
public class FastDeliveryNewHorAdapter extends RecyclerView.Adapter<FastDeliveryNewHorAdapter.MyViewHolder> {

    private final LayoutInflater mInflater;
    private final List<FastdenewhorModel> mDatas;

    public FastDeliveryNewHorAdapter(Context context, List<FastdenewhorModel> datas) {
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_fast_delivery_new_hor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each bind sets both lines, so a reused card never keeps the previous zone's text.
        FastdenewhorModel item = mDatas.get(position);
        holder.tvTitleTop.setText(item.getTitle_top());
        holder.tvTitleBottom.setText(item.getTitle_bottom());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitleTop;
        final TextView tvTitleBottom;

        /**
         * Views are looked up once here, not on every bind.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            tvTitleTop = itemView.findViewById(R.id.tv_title_top);
            tvTitleBottom = itemView.findViewById(R.id.tv_title_bottom);
        }
    }
}
