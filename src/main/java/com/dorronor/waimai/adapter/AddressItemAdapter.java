/*
 * Shows a list of names, each with an optional address, in a RecyclerView. setData copies two
 * caller lists into the adapter's own lists and redraws. onBindViewHolder pairs the two lists by
 * index, and a tap on a row passes the row's view and position to the listener set with
 * setOnAddItemClickListener.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of place names, each with its address under it when one is given; a tap reports the row.
 */
public class AddressItemAdapter extends RecyclerView.Adapter<AddressItemAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Filled only by setData. The caller's lists are copied, so later changes to them show only
     * after the next setData.
     */
    private final List<String> mNames = new ArrayList<>();
    private final List<String> mAddresses = new ArrayList<>();
    private OnAddItemClickListener mListener;

    public AddressItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * names and addresses are parallel lists; addresses may be null.
     */
    public void setData(List<String> names, List<String> addresses) {
        // Both lists are cleared first, so a null argument empties that side instead of keeping
        // the old rows.
        mNames.clear();
        mAddresses.clear();
        if (names != null) {
            mNames.addAll(names);
        }
        if (addresses != null) {
            mAddresses.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    public void setOnAddItemClickListener(OnAddItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(mNames.get(position));
        // An addresses list shorter than names, or no list at all, leaves the later rows without
        // an address. For example, three names and one address give an address line on row 0 only.
        String address = position < mAddresses.size() ? mAddresses.get(position) : null;
        holder.tvAddress.setText(address);
        // Hiding the line when it is empty lets the row close up. The visibility is reset on every
        // bind, so a reused row never keeps an old state.
        holder.tvAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read when the row is tapped, not when it was bound, so it
                // follows any inserts or moves since then.
                mListener.onAddItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows names; extra addresses are never shown.
        return mNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
        }
    }

    public interface OnAddItemClickListener {
        void onAddItemClick(View view, int pos);
    }
}
