/*
 * Shows search results as a list of shops, each row holding its own nested product list, and shows
 * one empty-state row when there are no results. getItemCount and getItemViewType together turn an
 * empty data list into that single empty row. Each normal holder gets a SearchProductAdapter when
 * it is created, kept in the row's view tag, and onBindViewHolder refills it for whichever shop is
 * bound. The product adapter writes expand changes back into the shop item, so the state survives
 * scrolling and recycling.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.listener.BaseListener;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.SearchDataBean;
import com.dorronor.waimai.utils.RichTextUtils;

import java.util.List;

public class SearchAdapter extends BaseRvAdapter<SearchDataBean.ItemsBean> {

    /**
     * Distinct view-type ids. getLayoutResourceId maps VIEW_TYPE_NORMAL to the shop row layout and
     * any other type to the empty layout.
     */
    private static final int VIEW_TYPE_EMPTY = 18;
    private static final int VIEW_TYPE_NORMAL = 19;

    private String keyWodrds;
    private BaseListener<SearchDataBean.ItemsBean.ProductsBean> subListener;
    /**
     * Right margin in pixels between activity tags, converted from 10dp in the constructor (30px
     * at density 3).
     */
    private int marginEnd = 0;
    private String color = "#ffffff";

    public SearchAdapter(Context context) {
        super(context);
        marginEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    }


    public void setSubListener(BaseListener<SearchDataBean.ItemsBean.ProductsBean> listener) {
        subListener = listener;
    }

    public void setKeyWodrds(String keyWodrds) {
        this.keyWodrds = keyWodrds;
    }

    /**
     * Callers pass hex digits without a leading '#', so "ff5500" becomes "#ff5500"; the default
     * already has the '#'. A product adapter receives the color only when its holder is created,
     * so later changes reach nested lists only in newly created holders.
     */
    public void setColor(String color) {
        this.color = "#" + color;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the empty row only when data is empty; every other case is a shop row.
        if (position > 0) {
            return VIEW_TYPE_NORMAL;
        } else if (position == 0 && data.size() > 0) {
            return VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_EMPTY;
        }

    }

    @Override
    public int getItemCount() {

        // With no shops the adapter still reports one row, so the empty view is shown.
        if (super.getItemCount() == 0) {
            return 1;
        }

        return super.getItemCount();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(getLayoutResourceId(viewType), parent, false);

        BaseViewHolder holder = new BaseViewHolder(view);

        if (viewType == VIEW_TYPE_EMPTY) {
            return holder;
        }

        // The nested list's adapter is stored in the item view's tag, so later binds of this
        // holder reuse it instead of creating a new one.
        RecyclerView view1 = holder.getView(R.id.rv_products);

        view1.setLayoutManager(new LinearLayoutManager(context));

        SearchProductAdapter adapter = new SearchProductAdapter(context, color, keyWodrds);

        view1.setAdapter(adapter);

        holder.itemView.setTag(adapter);

        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {

        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            //do nothing
            return;
        }

        final SearchDataBean.ItemsBean itemsBean = data.get(position);

        // Concatenating "" turns a null logo into the text "null" rather than passing null to the
        // loader.
        Utils.LoadStrPicture(context, itemsBean.getLogo() + "", holder.<ImageView>getView(R.id.iv_photo));

        holder.setText(RichTextUtils.getLightText(keyWodrds, itemsBean.getTitle(), color), R.id.tv_shop_name);

        LinearLayout view = holder.getView(R.id.ll_activity_tag_container);

        generateActivityTag(view, itemsBean.getHuodong());

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, itemsBean);
            }
        });

        holder.setVisibility(TextUtils.isEmpty(itemsBean.getTips_label()) ? View.GONE : View.VISIBLE, R.id.tv_tip_label);
        holder.setText(itemsBean.getTips_label(), R.id.tv_tip_label);

        // A yyst value of "0" shows the closing label and dims the row background to half opacity.
        // The else branch restores full opacity, because a recycled holder may still carry the
        // dimmed alpha.
        holder.setVisibility(("0".equals(itemsBean.getYyst())?View.VISIBLE:View.GONE),R.id.tv_closing);
        if("0".equals(itemsBean.getYyst())){
            holder.<ConstraintLayout>getView(R.id.bg_yyst).setAlpha(0.5f);
        } else {
            holder.<ConstraintLayout>getView(R.id.bg_yyst).setAlpha(1.0f);
        }

        SearchProductAdapter tag = (SearchProductAdapter) holder.itemView.getTag();

        if (tag != null) {

            // Clearing before adding drops the products of the shop previously bound to this
            // recycled holder. The stored expand flag is applied before the refresh, so the right
            // collapsed or expanded row count is used.
            tag.clearData();
            tag.addData(itemsBean.getProducts());
            tag.setExpand(itemsBean.isExpand());
            tag.setKeyWords(keyWodrds);
            tag.notifyDataSetChanged();

            // Writes the toggled state back into the shop item, so the next bind of this shop
            // restores it.
            tag.setChangeListener(expand -> itemsBean.setExpand(expand));

            tag.setOnItemClickListener(subListener);

        }

    }

    private void generateActivityTag(LinearLayout view, List<SearchDataBean.ItemsBean.HuodongBean> huodong) {

        // Removes tags left from an earlier bind of this recycled row before the empty check, so a
        // shop with no activities shows none.
        view.removeAllViews();

        if (huodong == null || huodong.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // At most five tags are shown; seven activities render only the first five.
        int size = Math.min(5, huodong.size());

        for (int i = 0; i < size; i++) {

            SearchDataBean.ItemsBean.HuodongBean huodongBean = huodong.get(i);

            // Inflating against the container without attaching it yields
            // LinearLayout.LayoutParams, which the cast on the next line relies on.
            TextView textView = (TextView) inflater.inflate(R.layout.item_acitivity_tag_layout, view, false);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();

            layoutParams.rightMargin = marginEnd;

            textView.setLayoutParams(layoutParams);

            textView.setText(huodongBean.getTitle());

            view.addView(textView);

        }


    }

    @Override
    public int getLayoutResourceId(int viewType) {

        return viewType == VIEW_TYPE_NORMAL ?
                R.layout.list_item_search_layout : R.layout.custom_empty_view;

    }
}
