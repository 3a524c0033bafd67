/*
 * Binds each Items entry to a recycler row that shows its picture and title, and passes taps on
 * the row's root layout to the inherited listener along with the row position. The base class
 * supplies the data list, the context and the listener, and getLayoutId returns the row layout, so
 * this class only fills and wires the views.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RecycleViewBaseAdapter;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.Items;

public class OnSiteServiceAdapter extends RecycleViewBaseAdapter<Items> {

    /**
     * These views belong to whichever row was bound last, because every bind overwrites them, so
     * they must not be read as a particular row's views.
     */
    private ImageView ivImageView;
    private TextView tvTitle;
    private LinearLayout root;

    public OnSiteServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final Items items = mDataList.get(position);
        root = (LinearLayout) holder.getView(R.id.ll_root);
        ivImageView = (ImageView) holder.getView(R.id.iv_imageView);
        tvTitle = (TextView) holder.getView(R.id.tv_title);
        Utils.LoadPicture(mContext, items.images, ivImageView);
        tvTitle.setText(items.title);

        // The position is captured when the row is bound, so the listener receives the index as of
        // the last bind.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cilck(v, position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_on_site_service_item;
    }
}
