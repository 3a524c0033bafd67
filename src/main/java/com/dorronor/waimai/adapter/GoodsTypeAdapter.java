/*
 * Shows the shop's goods categories as a selectable list, each row with an optional count badge
 * taken from SaveCommodityUtils. setData supplies the categories and an optional ordering person;
 * when a person is present, the count is requested for that person's id. A row is highlighted when
 * its typeId equals selectTypeId, and setSelectTypeId rebinds every row so the highlight follows.
 * Row taps only report the category's typeId to the registered onClickListener and leave the
 * selection unchanged.
 */
package com.dorronor.waimai.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;

import java.util.List;

/**
 * 类别Adapter
 */
public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {
    private List<Type> data;
    private onClickListener listener;
    /**
     * Public and read by bindData for every row; assigning it directly skips the rebind that
     * setSelectTypeId performs.
     */
    public int selectTypeId;
    /**
     * Null selects the one-argument count call; otherwise counts are requested for this person's
     * id.
     */
    private OrderingPersonBean orderingPersonBean;
    public ShopActivity activity;

    /**
     * Replaces both the list and the person together and rebinds all rows.
     */
    public void setData(List<Type> data, OrderingPersonBean orderingPersonBean) {
        this.data = data;
        this.orderingPersonBean = orderingPersonBean;
        notifyDataSetChanged();
    }

    public GoodsTypeAdapter(ShopActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returns 0 while data is null, so this only runs once a list has been set.
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setSelectTypeId(int sectionItemId) {
        this.selectTypeId = sectionItemId;
        notifyDataSetChanged();
    }

    public int getSelectTypeId() {
        return selectTypeId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvCount;
        private TextView type;
        private View view;
        private Type item;

        public ViewHolder(View itemView) {
            super(itemView);
            // This id comes from the com.heshi.waimai R class while the others use
            // com.dorronor.waimai.R, so the layout must contain that id.
            tvCount = itemView.findViewById(com.heshi.waimai.R.id.tvCount);
            type = itemView.findViewById(R.id.type);
            view = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(this);
        }

        public void bindData(Type item) {
            this.item = item;
            type.setText(item.itemsEntity.title);

            Drawable drawable = null;
            String cate_id = item.itemsEntity.cate_id;
            // Only the "hot" and "must" category ids get a leading icon. Any other id leaves
            // drawable null, which clears an icon left on this recycled view by an earlier bind.
            if ("hot".equals(cate_id)) {
                drawable = activity.getResources().getDrawable(R.mipmap.icon_hot);
            } else if ("must".equals(cate_id)) {
                drawable = activity.getResources().getDrawable(R.mipmap.icon_need);
            }

            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to a
                // 16 dp square; at density 2.0 that is 32 by 32 pixels.
                int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
                drawable.setBounds(new Rect(0,0,dp16,dp16));
            }

            type.setCompoundDrawables(drawable, null, null, null);
            int typeCount = 0;
            if (orderingPersonBean == null) {
                typeCount = SaveCommodityUtils.getTypeCommodityCount(item);
            } else {
                typeCount = SaveCommodityUtils.getTypeCommodityCount(item, orderingPersonBean.getOrderingPersonId());
            }
            // A count below 1 hides the badge with GONE so it takes no space; a count of 3 shows
            // "3".
            if (typeCount < 1) {
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setText(String.valueOf(typeCount));
                tvCount.setVisibility(View.VISIBLE);
            }

            // The matching row gets the selected indicator state and a white background; the
            // others get a light grey background.
            if (item.typeId == selectTypeId) {
                view.setSelected(true);
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                view.setSelected(false);
                itemView.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
        }

        @Override
        public void onClick(View v) {
            // Only the id is reported; the listener decides whether to call setSelectTypeId.
            if (listener != null) {
                listener.onClick(item.typeId);
            }
        }
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        void onClick(int typeId);
    }
}
