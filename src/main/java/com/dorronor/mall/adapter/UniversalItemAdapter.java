/*
 * Shows any list of values as single-line text rows whose root view is a TextView. An element
 * implementing ItemData supplies its own text, and any other element is shown through toString.
 * Every row but the last gets a 1dp bottom margin, which spaces the rows apart. Taps go to the
 * listener provided by BaseRvAdapter.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heshi.waimai.R;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;

public class UniversalItemAdapter<T> extends BaseRvAdapter<T> {

    private int margin;

    public UniversalItemAdapter(Context context) {
        super(context);
        // One density-independent pixel converted to screen pixels, for example 3 at a density of
        // 3.0.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T obj = data.get(position);
        String itemStr;
        if (obj instanceof UniversalItemAdapter.ItemData) {
            UniversalItemAdapter.ItemData itemData = ((UniversalItemAdapter.ItemData) obj);
            itemStr = itemData.getItemStr();
        } else {
            itemStr = obj.toString();
        }
        ((TextView) holder.itemView).setText(itemStr);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The element is fetched again at click time, at the position captured when the
                // row was bound.
                listener.onItemClick(position, data.get(position));
            }
        });
        // Skips the last row, so no gap is added below the end of the list.
        if (position < getItemCount() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = margin;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.mall_list_universal_item_layout;
    }

    /**
     * Lets an element choose its displayed text without overriding toString.
     */
    public interface ItemData {
        String getItemStr();
    }

}
