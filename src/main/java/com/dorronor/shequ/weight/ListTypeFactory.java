/*
 * Maps each list item model to a layout resource id that doubles as its view type, then turns that
 * id back into the matching view holder when the adapter creates one.
 */
package com.dorronor.shequ.weight;

import android.view.View;

import com.heshi.waimai.R;

public class ListTypeFactory implements TypeFactory {

    @Override
    public int type(ProductList productItem) {
        return R.layout.layout_item_list;
    }

    @Override
    public int type(Category title) {
        return R.layout.layout_list_item_category;
    }


    @Override
    public BetterViewHolder onCreateViewHolder(View parent, int type) {
        BetterViewHolder viewHolder = null;
        switch (type) {
            case R.layout.layout_item_list:
                viewHolder = new ProductListViewHolder(parent);
                break;
            case R.layout.layout_list_item_category:
                viewHolder = new CategoryViewHolder(parent);
                break;
        }
        // Any type other than the two layout ids falls through the switch and leaves the holder
        // null.
        return viewHolder;
    }
}
