/*
 * Renders home-page category shortcuts, each an icon loaded with Glide and a title, at a fixed
 * item width given by the caller. The width is forced onto each new holder's layout params. An
 * optional hex color is applied to every title, and taps go to the base adapter's item listener
 * with the position and bean.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.Module3Bean;

public class HomeCateAdapter extends BaseRvAdapter<Module3Bean.ContentBean> {
    private final int cateWidth;
    private String textColor;

    public HomeCateAdapter(final Context context, final int cateWidth, final String textColor) {
        super(context);
        this.cateWidth = cateWidth;
        this.textColor = textColor;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Assumes the inflated item already carries RecyclerView.LayoutParams; only the width is
        // overridden and the height stays as inflated.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) baseViewHolder.itemView.getLayoutParams();
        layoutParams.width = cateWidth;
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final Module3Bean.ContentBean contentBean = data.get(position);
        Glide.with(context).load(contentBean.getPhoto()).into((ImageView) holder.getView(R.id.iv_cate));
        holder.setText(contentBean.getTitle(), R.id.tv_cate_name);
        // textColor holds hex digits without the '#', so "ff0000" becomes "#ff0000". An empty or
        // null value keeps the layout's color.
        if (!TextUtils.isEmpty(textColor)){
            ((TextView) holder.getView(R.id.tv_cate_name)).setTextColor(Color.parseColor("#"+textColor));
        }
        holder.itemView.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onItemClick(position, contentBean);
            }
        });
    }

    @Override
    public int getLayoutResourceId(final int viewType) {
        return R.layout.list_item_home_cate_layout;
    }
}
