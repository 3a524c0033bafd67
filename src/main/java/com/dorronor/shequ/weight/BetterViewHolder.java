package com.dorronor.shequ.weight;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item of a multi-type list made by a {@link TypeFactory}.
 */
public abstract class BetterViewHolder extends RecyclerView.ViewHolder {

    public BetterViewHolder(View itemView) {
        // RecyclerView.ViewHolder rejects a null itemView with an exception.
        super(itemView);
    }
}
