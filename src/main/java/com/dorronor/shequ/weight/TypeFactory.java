package com.dorronor.shequ.weight;

import android.view.View;

/**
 * Maps each kind of list item to its view type (a layout id) and makes the holder for a type.
 */
public interface TypeFactory {
    int type(ProductList productItem);

    int type(Category title);

    /**
     * type is one of the layout ids that the two type methods return.
     */
    BetterViewHolder onCreateViewHolder(View parent, int type);
}
