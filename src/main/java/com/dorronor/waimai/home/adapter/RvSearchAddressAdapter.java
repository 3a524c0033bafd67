/*
 * Binds AMap PoiItem search results to rows and builds each title through
 * RichTextUtils.getLightText from the current search text and LIGHT_COLOR. setPoiItems and
 * setLightText each redraw every row, so when a new query comes back the two can be called in
 * either order. Taps are resolved to the item at the row's current position and passed to the
 * listener.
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
import com.dorronor.waimai.utils.RichTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of the address search: place name, with the searched text highlighted
 * (setLightText), and its address; a tap hands the place to the listener.
 */
public class RvSearchAddressAdapter extends RecyclerView.Adapter<RvSearchAddressAdapter.ViewHolder> {
    private static final String LIGHT_COLOR = "#FF9900";

    private final Context mContext;
    private List<PoiItem> mPoiItems = new ArrayList<>();
    /**
     * Never null, because setLightText turns null into an empty string before the value is handed
     * to getLightText.
     */
    private String mLightText = "";
    private OnItemClickListener mListener;

    public RvSearchAddressAdapter(Context context) {
        mContext = context;
    }

    public void setPoiItems(List<PoiItem> poiItems) {
        mPoiItems = poiItems == null ? new ArrayList<>() : poiItems;
        notifyDataSetChanged();
    }

    public void setLightText(String lightText) {
        mLightText = lightText == null ? "" : lightText;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_search_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PoiItem poiItem = mPoiItems.get(position);
        // The highlighted title is rebuilt on every bind from mLightText, so a new search text
        // needs only setLightText; the items do not have to be set again.
        holder.tvTitle.setText(RichTextUtils.getLightText(mLightText, poiItem.getTitle(), LIGHT_COLOR));
        holder.tvAddress.setText(poiItem.getSnippet());
        holder.itemView.setOnClickListener(v -> {
            // The position is taken at tap time, and the item is read from the current list, not
            // captured at bind time. A NO_POSITION row or a missing listener drops the tap.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemCilck(mPoiItems.get(pos));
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
        void onItemCilck(PoiItem poiItem);
    }
}
