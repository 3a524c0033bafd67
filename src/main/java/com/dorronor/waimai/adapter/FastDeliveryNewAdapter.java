/*
 * Binds a list of goods owned by the caller to cards in a RecyclerView, turning each field of the
 * model into text. Taps are reported through OnItemClickListenerLzdV with the row position at the
 * moment of the tap. The list is held by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.interfaces.OnItemClickListenerLzdV;
import com.dorronor.waimai.model.FastdenewModel;

import java.util.List;

/**
 * Large zhixuan goods rows: picture, title, rating and sales, shop and delivery time, price now and
 * before. The picture field holds a drawable resource id as text.
 */
public class FastDeliveryNewAdapter extends RecyclerView.Adapter<FastDeliveryNewAdapter.MyViewHolder> {

    private final LayoutInflater mInflater;
    private final List<FastdenewModel> mDatas;
    private OnItemClickListenerLzdV mOnItemClickListener;

    public FastDeliveryNewAdapter(Context context, List<FastdenewModel> datas) {
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_fast_delivery_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FastdenewModel item = mDatas.get(position);
        // The image field is text holding a resource id. When the parsed value is 0, the image
        // view is left as it was.
        int imgRes = Utils.parseInt(item.getImg());
        if (imgRes != 0) {
            holder.ivImg.setImageResource(imgRes);
        }
        holder.tvTitle.setText(item.getTitle());
        // Four figures share one line in a fixed order: 评价, 评分, 销量, 好评率. Each is shown as the raw
        // text from the model.
        holder.tvStats.setText(String.format("评价%s  评分%s  销量%s  好评率%s", item.getImg_pingjia(),
                item.getImg_pingfen(), item.getImg_xiaoliang(), item.getImg_pingjiaper()));
        // Shop name and delivery time share one line, separated by two spaces.
        holder.tvShop.setText(String.format("%s  %s", item.getTitle_shop(), item.getTime_peisong()));
        holder.tvPriceNow.setText(String.format("￥%s", item.getPrice_now()));
        holder.tvPriceBefore.setText(String.format("￥%s", item.getPrice_before()));
        // setFlags replaces all paint flags with strike-through plus anti-alias, which crosses out
        // the old price. It runs on every bind because holders are reused across rows.
        holder.tvPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read at tap time, so it follows any moves since binding.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListenerLzdV mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvTitle;
        final TextView tvStats;
        final TextView tvShop;
        final TextView tvPriceNow;
        final TextView tvPriceBefore;

        MyViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStats = itemView.findViewById(R.id.tv_stats);
            tvShop = itemView.findViewById(R.id.tv_shop);
            tvPriceNow = itemView.findViewById(R.id.tv_price_now);
            tvPriceBefore = itemView.findViewById(R.id.tv_price_before);
        }
    }
}
