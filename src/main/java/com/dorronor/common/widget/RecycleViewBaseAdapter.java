/*
 * Base for single-layout RecyclerView adapters. Every holder is inflated from the subclass's
 * getLayoutId into the parent without attaching it, and binding is handed straight to
 * onBindItemHolder with the adapter position. Rows live in mDataList, which getItemCount reads.
 * The view is told about changes only through setDataList or clear, so a caller who edits the list
 * returned by getDataList must make its own notify call.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with one row layout: subclasses name the layout and bind a row through a
 * {@link SuperViewHolder}; {@link #listener} is the click callback they call with the row view and
 * position.
 */
public abstract class RecycleViewBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList = new ArrayList<>();
    protected OnItemClickListener listener;

    public RecycleViewBaseAdapter(Context context) {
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
        // The copy is taken before the clear so that a caller passing this adapter's own list back
        // keeps its rows. For example, setDataList(getDataList()) with 3 items copies 3, clears,
        // then adds the 3 again instead of ending empty.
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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void cilck(View view, int position);
    }
}
