/*
 * getView searches the item view once per id and keeps the result in a SparseArray, so later binds
 * of this holder skip findViewById.
 */
package com.dorronor.common.widget;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that looks child views up once and keeps them by id.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        // A null result is stored as well, but get then returns null, so an id that is not in the
        // layout is searched on every call. A wrong T fails with ClassCastException at the caller.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
