package com.dorronor.shequ.weight;

import android.view.View;

/**
 * Holder of a category title row (layout_list_item_category).
 */
public class CategoryViewHolder extends BetterViewHolder {

    public CategoryViewHolder(View itemView) {
        // Holds only itemView; no subview is looked up or bound here.
        super(itemView);
    }
}
