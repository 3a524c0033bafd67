/*
 * Adapter decorator that shows header views, then the wrapped adapter's rows, then footer views,
 * as one list. Position p is a header while below the header count; otherwise p minus the header
 * count is an inner position, and anything beyond the inner rows is a footer. View types set
 * headers and footers apart from the inner types by large base values. An observer on the inner
 * adapter forwards its notices shifted by the header count. Grid layouts get a span lookup that
 * stretches headers and footers across all columns, and staggered grids mark them full span when
 * they attach.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views before its rows and footer views after them (used by
 * RecommendWrapRecyclerView). Headers and footers span the whole row in grid layouts; changes of
 * the wrapped adapter are passed on with the header offset.
 */
public class RecommendWrapRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types count up from this base, and each footer type is the footer base plus its
     * index. Inner view types must therefore stay below the header base for onCreateViewHolder to
     * tell them apart.
     */
    private static final int BASE_HEADER_VIEW_TYPE = 10000000;
    private static final int BASE_FOOTER_VIEW_TYPE = 20000000;

    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<>();
    /**
     * Parallel to headerViews: entry i is the view type of header i. Types come from
     * nextHeaderType and are never reused, so a type the list still holds for a removed header
     * matches no current header.
     */
    private final List<Integer> headerTypes = new ArrayList<>();
    private int nextHeaderType = BASE_HEADER_VIEW_TYPE;
    private final List<View> footerViews = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public RecommendWrapRvAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner position 0 sits after the headers: with 2 headers, an inner change at
                    // 3 is reported at 5.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is sent on as a full redraw rather than as a shifted move.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void addHeaderView(View view) {
        // A null or already added view is ignored, so each header is shown once.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        headerTypes.add(nextHeaderType++);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index >= 0) {
            headerViews.remove(index);
            headerTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    private int innerCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = headerViews.size();
        if (position < headerCount) {
            return headerTypes.get(position);
        }
        int innerPosition = position - headerCount;
        if (innerPosition < innerCount()) {
            return adapter.getItemViewType(innerPosition);
        }
        // Footers are numbered from the end of the inner rows. With 2 headers and 5 inner rows,
        // position 8 is inner position 6, which is footer 1, type BASE_FOOTER_VIEW_TYPE + 1.
        return BASE_FOOTER_VIEW_TYPE + innerPosition - innerCount();
    }

    @Override
    public long getItemId(int position) {
        // Only inner rows carry ids; headers and footers report NO_ID.
        int innerPosition = position - headerViews.size();
        if (innerPosition >= 0 && innerPosition < innerCount()) {
            return adapter.getItemId(innerPosition);
        }
        return RecyclerView.NO_ID;
    }

    private boolean isHeaderType(int viewType) {
        return headerTypes.contains(viewType);
    }

    private boolean isFooterType(int viewType) {
        // A range test against the current footer count, so a type left from a removed last footer
        // is not taken for a footer.
        return viewType >= BASE_FOOTER_VIEW_TYPE && viewType < BASE_FOOTER_VIEW_TYPE + footerViews.size();
    }

    private boolean isHeaderOrFooter(int position) {
        return position < headerViews.size() || position >= headerViews.size() + innerCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // Headers and footers are single View objects wrapped in a new holder. A view may have
            // only one parent, so it is detached from any earlier parent before the list adds it
            // again.
            return new FixedViewHolder(detach(headerViews.get(headerTypes.indexOf(viewType))));
        }
        if (isFooterType(viewType)) {
            return new FixedViewHolder(detach(footerViews.get(viewType - BASE_FOOTER_VIEW_TYPE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views come ready made, so only inner rows are bound, at their shifted
        // position.
        if (isHeaderOrFooter(position)) {
            return;
        }
        adapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (adapter != null) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup set before this attach is kept and asked about inner rows with shifted
            // positions; when it is null, inner rows take 1 column.
            GridLayoutManager.SpanSizeLookup inner = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderOrFooter(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return inner == null ? 1 : inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // A holder without a layout position (negative) goes to the else branch, where only
        // non-fixed holders reach the wrapped adapter.
        if (position >= 0 && isHeaderOrFooter(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else if (adapter != null && !(holder instanceof FixedViewHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    /**
     * Holder for header and footer views; its type marks the holders the wrapped adapter must
     * never see.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
