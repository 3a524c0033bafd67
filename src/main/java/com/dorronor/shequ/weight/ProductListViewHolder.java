package com.dorronor.shequ.weight;

import android.view.View;

/**
 * Holder of a product row (layout_item_list).
 */
public class ProductListViewHolder extends BetterViewHolder {

    public ProductListViewHolder(View itemView) {
        // Holds only itemView; no subview is looked up or bound here.
        super(itemView);
    }
}
