/*
 * Shows one image per photo section, loading each with Glide from a fixed attachment base path
 * plus the section's photo value. The list data comes from the ListBaseAdapter base, and the row
 * layout from getLayoutId.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorronor.common.model.Data_WaiMai_ShopDetail_new;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;

public class GoodsPhotoAdapter extends ListBaseAdapter<Data_WaiMai_ShopDetail_new.DetailEntity.Section> {


    public GoodsPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView imageView = holder.getView(R.id.imageView);

        // The photo value is appended to the base path unchanged, so it has to be a path relative
        // to that base.
        Glide.with(mContext).load("https://img.shop.example/attachs/"+getDataList().get(position).photo).into(imageView);
        Log.d("yant","https://img.shop.example/attachs/"+getDataList().get(position).photo);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_photo;
    }



}
