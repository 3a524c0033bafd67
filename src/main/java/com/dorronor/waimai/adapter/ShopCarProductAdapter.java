/*
 * Shows a shop's cart products in a RecyclerView list, capped at three rows plus a toggle footer
 * when there are more than three. getItemCount sets both the row count and the expand flags,
 * getItemViewType relies on it to put the footer in the last slot, and onBindViewHolder sends each
 * row to the product or footer binder. Tapping the footer flips the expanded state, reports it
 * with the shop id to the listener and redraws the whole list.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.litepal.Commodity;

public class ShopCarProductAdapter extends BaseRvAdapter<Commodity> {

    /**
     * canExpand is recomputed on every getItemCount call, so it always follows the current data
     * size.
     */
    private boolean isExpand, canExpand;
    private final Rect drawableBounds;
    private String shopId;
    private OnExpandStateChangeListener changeListener;

    /**
     * Only stores the flag and does not redraw the list, and getItemCount clears it again when
     * there are three or fewer items.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setChangeListener(OnExpandStateChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ShopCarProductAdapter(Context context, String shopId) {
        super(context);
        // 8dp converted to pixels for the screen's density, kept as a square bound for the footer
        // arrow.
        int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        drawableBounds = new Rect(0, 0, r, r);
        this.shopId = shopId;
    }

    @Override
    public int getItemCount() {
        // For example, 5 items collapsed give 4 rows (three products plus the footer), and
        // expanded they give 6.
        if (data.size() <= 3) {
            isExpand = false;
            canExpand = false;
        } else {
            canExpand = true;
        }

        if (!canExpand) {
            return data.size();
        } else {
            if (isExpand) {
                return data.size() + 1;
            }
            return 4;
        }
    }

    private static final int VIEW_TYPE_NORMAL = 18;
    private static final int VIEW_TYPE_FOOTER = 19;


    @Override
    public int getItemViewType(int position) {
        // With 5 collapsed items the count is 4, so positions 0 to 2 are products and position 3
        // is the footer.
        if (position < getItemCount() - 1) {
            return VIEW_TYPE_NORMAL;
        } else {
            return canExpand ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            return R.layout.item_product_layout;
        } else {
            return R.layout.list_item_shopcar_footer_layout;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            bindProductData(holder, position);
        } else {
            bindFooter(holder, position);
        }
    }

    private void bindFooter(final BaseViewHolder holder, int position) {
        if (this.isExpand) {
            holder.setText(R.string.收起, R.id.tv_name);
        } else {
            // The label counts the hidden products, so 5 items leave 2 hidden.
            holder.setText(context.getString(R.string.展开更多商品个f, data.size() - 3), R.id.tv_name);
        }

        Drawable drawable = context.getResources().getDrawable(this.isExpand ? R.mipmap.btn_arrow_top_small : R.mipmap.btn_arrow_down_small);
        drawable.setBounds(drawableBounds);
        TextView textView = holder.getView(R.id.tv_name);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        holder.itemView.setOnClickListener(view -> {
            isExpand = !isExpand;
            if (changeListener != null) {
                changeListener.onExpandStateChange(shopId, isExpand);
            }
            // A full refresh makes getItemCount recalculate the row count for the new state.
            notifyDataSetChanged();
        });
    }

    private void bindProductData(final BaseViewHolder holder, final int position) {
        // Product rows always take the first positions, so the position indexes data directly.
        final Commodity commodity = data.get(position);
        holder.setVisibility(View.VISIBLE, R.id.iv_product_phonto);
        Utils.LoadStrPicture(context, commodity.getSpec_photo() + "", holder.getView(R.id.iv_product_phonto));
        holder.setText(commodity.getShopcart_name(), R.id.tv_name);
        holder.setText(String.format("x%s", commodity.getCount()), R.id.tv_count);
        holder.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(commodity.getPrice())), R.id.tv_price);
        holder.setVisibility(View.GONE, R.id.tv_original_price);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, commodity);
            }
        });
    }

    // 监听展开收起变化
    public interface OnExpandStateChangeListener {
        /**
         * Gets the shop id so one listener can serve the lists of several shops.
         */
        void onExpandStateChange(String shopId, boolean expand);
    }

}
