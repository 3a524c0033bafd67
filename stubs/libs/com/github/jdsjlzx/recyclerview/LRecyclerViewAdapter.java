/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): wraps the app's adapter and adds,
 * in this order, the pull-to-refresh header row, the header views, the inner adapter's rows and
 * the load-more footer row. Changes of the inner adapter are passed on with the right offsets.
 */
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's adapter, this stub has no item click or long-click listeners for the
 * wrapped rows.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_REFRESH_HEADER = 10000;
    static final int TYPE_FOOTER = 10001;
    static final int TYPE_HEADER_BASE = 10002;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private View refreshHeaderView;
    /**
     * Only one footer row exists here, the load-more footer set by LRecyclerView; the library also
     * lets the app add its own footer views through addFooterView.
     */
    private View footerView;

    @SuppressWarnings("unchecked")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    void setRefreshHeader(View view) {
        refreshHeaderView = view;
        notifyDataSetChanged();
    }

    void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    int innerOffset() {
        return (refreshHeaderView != null ? 1 : 0) + headerViews.size();
    }

    public boolean isRefreshHeader(int position) {
        return refreshHeaderView != null && position == 0;
    }

    public boolean isHeader(int position) {
        int start = refreshHeaderView != null ? 1 : 0;
        return position >= start && position < start + headerViews.size();
    }

    public boolean isFooter(int position) {
        return footerView != null && position == getItemCount() - 1;
    }

    /** True for the rows this adapter adds around the inner adapter's rows. */
    boolean isExtraRow(int position) {
        return isRefreshHeader(position) || isHeader(position) || isFooter(position);
    }

    @Override
    public int getItemCount() {
        return innerOffset() + innerAdapter.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isHeader(position)) {
            return TYPE_HEADER_BASE + position - (refreshHeaderView != null ? 1 : 0);
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position - innerOffset());
    }

    @Override
    public long getItemId(int position) {
        if (isExtraRow(position)) {
            return RecyclerView.NO_ID;
        }
        return innerAdapter.getItemId(position - innerOffset());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new ExtraHolder(detach(refreshHeaderView));
        }
        if (viewType == TYPE_FOOTER) {
            return new ExtraHolder(detach(footerView));
        }
        int headerIndex = viewType - TYPE_HEADER_BASE;
        if (headerIndex >= 0 && headerIndex < headerViews.size()) {
            return new ExtraHolder(detach(headerViews.get(headerIndex)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isExtraRow(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - innerOffset());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isExtraRow(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - innerOffset(), payloads);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ExtraHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ExtraHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ExtraHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isExtraRow(position)) {
                        return grid.getSpanCount();
                    }
                    return inner != null ? inner.getSpanSize(position - innerOffset()) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    static class ExtraHolder extends RecyclerView.ViewHolder {
        ExtraHolder(View itemView) {
            super(itemView);
        }
    }
}
