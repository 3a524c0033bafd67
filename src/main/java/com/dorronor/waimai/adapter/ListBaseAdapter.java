/*
 * Base for single-layout RecyclerView adapters. Holders are inflated from getLayoutId, binding
 * goes to onBindItemHolder with the position, and mDataList backs getItemCount. setDataList is
 * setDataList1 plus a full redraw. setDataList1 alone replaces the rows silently, so its caller
 * must follow it with a notify call matching the change, or the view keeps showing stale rows.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.widget.SuperViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with one row layout: subclasses name the layout and bind a row through a
 * {@link SuperViewHolder}, reading the items from {@link #getDataList()}.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuperViewHolder(mInflater.inflate(getLayoutId(), parent, false));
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
        setDataList1(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows like {@link #setDataList} but leaves the redraw to the caller, which then
     * notifies just the changed range.
     */
    public void setDataList1(Collection<? extends T> list) {
        // The copy is taken before mDataList is cleared, so setDataList1(getDataList()) keeps the
        // rows; a null argument leaves the list empty.
        List<T> items = list != null ? new ArrayList<T>(list) : null;
        mDataList.clear();
        if (items != null) {
            mDataList.addAll(items);
        }
    }

    /**
     * Clears and redraws in one step, leaving nothing for the caller to notify.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
