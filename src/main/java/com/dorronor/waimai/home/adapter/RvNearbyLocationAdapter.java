/*
 * Binds a list of AMap PoiItem results to rows of rv_item_nearby_location, showing each item's
 * title and snippet. setPoiItems swaps in the whole list and redraws. The tap handler set in
 * onBindViewHolder reads the row's position at tap time, so the listener gets the item the row
 * shows now, not the one it showed when it was bound.
 */
package com.dorronor.waimai.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places near the current location (an AMap POI search): name and address; a tap hands the
 * place to the listener.
 */
public class RvNearbyLocationAdapter extends RecyclerView.Adapter<RvNearbyLocationAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Never null, because setPoiItems turns null into an empty list, so getItemCount and
     * get(position) need no null check. The caller's list is kept by reference, and changes the
     * caller makes to it show up only after the next redraw.
     */
    private List<PoiItem> mPoiItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public RvNearbyLocationAdapter(Context context) {
        mContext = context;
    }

    public void setPoiItems(List<PoiItem> poiItems) {
        mPoiItems = poiItems == null ? new ArrayList<>() : poiItems;
        // Redraws every row, since the new list may differ in size and order from the old one.
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_nearby_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PoiItem poiItem = mPoiItems.get(position);
        holder.tvTitle.setText(poiItem.getTitle());
        holder.tvAddress.setText(poiItem.getSnippet());
        holder.itemView.setOnClickListener(v -> {
            // The position is looked up when the tap happens, because a recycled or moved holder
            // may now show another item. NO_POSITION means the row is being removed or is not laid
            // out yet, and such a tap is dropped, as is any tap before setListener has been
            // called.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemClick(pos, mPoiItems.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPoiItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAddress = itemView.findViewById(R.id.tv_address);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PoiItem poiItem);
    }
}
