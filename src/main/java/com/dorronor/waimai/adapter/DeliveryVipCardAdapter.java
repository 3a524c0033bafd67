package com.dorronor.waimai.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.waimai.model.BuyDeliveryVipCardBean;

/**
 * Delivery vip cards with one marked as current. In select mode a tap moves the mark and the
 * caller reads it with getSelect; otherwise a tap reports the card to the item click listener.
 */
public class DeliveryVipCardAdapter extends BaseRvAdapter<BuyDeliveryVipCardBean> {

    private final boolean isSelectMode;
    /**
     * -1 means no card is marked.
     */
    private int currentIndex = -1;

    public DeliveryVipCardAdapter(Context context, boolean isSelectMode) {
        super(context);
        this.isSelectMode = isSelectMode;
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return android.R.layout.simple_list_item_single_choice;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BuyDeliveryVipCardBean card = data.get(position);
        CheckedTextView text = (CheckedTextView) holder.itemView.findViewById(android.R.id.text1);
        text.setText(String.format("配送会员卡 %s", card.getCard_id()));
        // Only the marked row shows checked. Moving the mark redraws every row, so the old row is
        // unchecked.
        text.setChecked(position == currentIndex);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // A row tapped while being removed has no position (-1) and is ignored.
            if (adapterPosition < 0) {
                return;
            }
            if (isSelectMode) {
                setCurrentIndex(adapterPosition);
            } else if (listener != null) {
                listener.onItemClick(adapterPosition, data.get(adapterPosition));
            }
        });
    }

    public void setCurrentIndex(int currentIndex) {
        // The index is not range-checked here; getSelect returns null for any index outside the
        // data.
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    /**
     * The marked card, or null when none is marked.
     */
    public BuyDeliveryVipCardBean getSelect() {
        if (currentIndex < 0 || currentIndex >= data.size()) {
            return null;
        }
        return data.get(currentIndex);
    }
}
