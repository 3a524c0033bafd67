/*
 * Binds category entries into fixed-width grid cells, each showing a banner image loaded with
 * Glide and a title. Cell width comes from the constructor and the title color from an optional
 * hex string. The top margin depends on the cell's row, so only the first row sits flush. Clicks
 * forward the bound position and entry to the listener inherited from the base adapter.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.heshi.waimai.R;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.mall.model.HpCategoryBean;

public class MallCateAdapter extends BaseRvAdapter<HpCategoryBean.ContentBean> {

    /**
     * Pixel width forced onto every cell; for example, a screen width of 1080 over 5 columns gives
     * 216.
     */
    private final int cateWidth;
    private String textColor;
    private int columnCount;

    public MallCateAdapter(Context context, int columnWidth, String textColor, int columnCount) {
        super(context);
        this.cateWidth = columnWidth;
        this.textColor = textColor;
        this.columnCount = columnCount;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The width is overridden after the base class inflates the cell, and the cast requires
        // the cell's parent to be a RecyclerView.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        ((RecyclerView.LayoutParams) layoutParams).width = cateWidth;
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.list_item_home_cate_layout;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position) {
        HpCategoryBean.ContentBean categoryBean = data.get(position);
        Glide.with(context).load(categoryBean.getBanner()).into((ImageView) helper.getView(R.id.iv_cate));
        helper.setText(categoryBean.getTitle(), R.id.tv_cate_name);
        // The color is a hex string without '#'. An empty or null value keeps the layout's color,
        // and a value that Color.parseColor rejects falls back to dark grey #333333.
        if (!TextUtils.isEmpty(textColor)) {
            try {
                ((TextView) helper.getView(R.id.tv_cate_name)).setTextColor(Color.parseColor("#" + textColor));
            } catch (Exception e) {
                ((TextView) helper.getView(R.id.tv_cate_name)).setTextColor(Color.parseColor("#333333"));
            }
        }
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, categoryBean);
            }
        });
        // Both branches set the margin, so a recycled cell never keeps its previous row's value.
        // With 5 columns, position 3 is row 0 and gets margin 0, while position 7 is row 1 and
        // gets 10dp converted to pixels.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Only the first row has no top margin
      if (position / columnCount == 0) {
          ((RecyclerView.LayoutParams) layoutParams).topMargin = 0;
      }else {
          ((RecyclerView.LayoutParams) layoutParams).topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
      }
        helper.itemView.setLayoutParams((RecyclerView.LayoutParams) layoutParams);
    }


}
