/*
 * Wraps another RecyclerView adapter and places keyed header views before its items and keyed
 * footer views after them. Each position falls in one of three ranges: headers, then inner items,
 * then footers. Only inner positions reach the wrapped adapter, after the header count is
 * subtracted. Header and footer keys also serve as view types, which is how onCreateViewHolder
 * tells them apart.
 */
package com.dorronor.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView增加头部和尾部的装饰。
 */
public class WrapperHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter adapter;
    private SparseArray<View> headers;
    private SparseArray<View> footers;
    private static int ITEM_VIEW_TYPE_NORMAL = 291;

    public WrapperHeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        headers = new SparseArray<>();
        footers = new SparseArray<>();
    }

    /**
     * A key already used by a footer is rejected, and reusing a header key replaces that header's
     * view. Keys must also differ from the wrapped adapter's view types, because
     * onCreateViewHolder checks headers and footers first.
     */
    public void addHeader(int key, View header) {
        if (footers.get(key) != null) {
            throw new IllegalArgumentException("在footer中有相同的key");
        }

        headers.put(key, header);
        notifyDataSetChanged();
    }

    public void addFooter(int key, View footer) {
        if (headers.get(key) != null) {
            throw new IllegalArgumentException("在header中有相同的key");
        }
        footers.put(key, footer);
        notifyDataSetChanged();
    }


    private boolean isHeader(int position) {
        return position < headers.size();
    }

    private boolean isFooter(int position) {
        return position >= headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // SparseArray keeps its keys sorted, so headers appear in ascending key order, not in
            // the order they were added. With 2 headers, 5 items and 1 footer, position 7 is
            // footer index 0 and position 3 is inner position 1.
            return headers.keyAt(position);
        } else if (isFooter(position)) {
            return footers.keyAt(position - headers.size() - adapter.getItemCount());
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headers.get(viewType) != null) {
            return new BaseViewHolder(headers.get(viewType));
        } else if (footers.get(viewType) != null) {
            return new BaseViewHolder(footers.get(viewType));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so only inner rows are bound.
        if (!isHeader(position) && !isFooter(position)) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }



    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }
}
