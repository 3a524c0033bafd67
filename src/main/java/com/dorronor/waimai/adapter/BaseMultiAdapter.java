/*
 * Base for RecyclerView adapters whose rows use different layouts. Each item's getItemType value
 * is used directly as the view type, and onCreateViewHolder inflates the layout registered for
 * that type through addItemType. Types must be registered before the list first creates rows.
 * Binding is passed to onBindItemHolder with the position, and rows change through setDataList or
 * clear, which notify the view.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.interfaces.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with a row layout per item type: subclasses register a layout for each value of
 * {@link MultiItemEntity#getItemType()} with {@link #addItemType} and bind rows through a
 * {@link SuperViewHolder}.
 */
public abstract class BaseMultiAdapter<T extends MultiItemEntity> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList = new ArrayList<>();
    /**
     * Maps item type to layout resource id; 0 serves as the not-registered marker in
     * onCreateViewHolder.
     */
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getItemType();
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = layouts.get(viewType, 0);
        // Failing here names the unregistered type at once, instead of letting inflate fail on
        // resource id 0.
        if (layout == 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return new SuperViewHolder(mInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the rows with a copy of the given items (none for null) and redraws the list.
     */
    public void setDataList(Collection<? extends T> list) {
        // Copied before clearing, so passing getDataList() back keeps its items rather than
        // emptying them; a null argument leaves no rows.
        List<T> items = list != null ? new ArrayList<T>(list) : null;
        mDataList.clear();
        if (items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
