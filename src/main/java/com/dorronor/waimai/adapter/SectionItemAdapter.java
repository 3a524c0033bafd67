/*
 * Binds Items rows, showing each item's image and title. A click on the row root goes to the
 * inherited listener's cilck with the bound position.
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

public class SectionItemAdapter extends RecycleViewBaseAdapter<Items> {

    /**
     * Reassigned on every bind, so these fields hold only the views of the most recently bound
     * row.
     */
    private LinearLayout root;
    private ImageView ivImageView;
    private TextView tvTitle;

    public SectionItemAdapter(Context context) {
        super(context);
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        Items items = mDataList.get(position);
        root = (LinearLayout) holder.getView(R.id.ll_root);
        ivImageView = (ImageView) holder.getView(R.id.iv_imageView);
        tvTitle = (TextView) holder.getView(R.id.tv_title);

        Utils.LoadPicture(mContext, items.images,ivImageView);
        tvTitle.setText(items.title);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.cilck(v,position);
                }
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.adapter_section_item;
    }
}
