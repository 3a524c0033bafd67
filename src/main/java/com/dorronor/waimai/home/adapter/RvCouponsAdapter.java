/*
 * Shows a list of Module5Bean coupon entries as image rows that open a link when tapped. The owner
 * builds the adapter with a Context and hands it the list through setContentBeans. RecyclerView
 * then inflates item_coupons rows, Glide loads each entry's photo as a bitmap into the bound
 * ImageView, and a tap passes that entry's link to JHRoute.route.
 */
package com.dorronor.waimai.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.Module5Bean;

import java.util.List;

public class RvCouponsAdapter extends RecyclerView.Adapter<RvCouponsAdapter.ViewHolder> {

    private Context mContext;
    private List<Module5Bean.ContentBean> mContentBeans;

    public RvCouponsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list reference without notifying. It must run before RecyclerView asks
     * for the item count, because mContentBeans starts out null.
     */
    public void setContentBeans(List<Module5Bean.ContentBean> contentBeans) {
        mContentBeans = contentBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext)
                .asBitmap()
                .load(mContentBeans.get(position).getPhoto())
                .into(holder.ivCoupons);
        // The listener is replaced on every bind, so a recycled row routes to the link at the
        // position it was last bound to.
        holder.ivCoupons.setOnClickListener(v -> {
            JHRoute.route(mContentBeans.get(position).getLink());
        });
    }

    @Override
    public int getItemCount() {
        return mContentBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_coupons)
        ImageView ivCoupons;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
