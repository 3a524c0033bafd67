/*
 * Lists saved addresses as two text lines each and hands a tapped address, with its position, to
 * the listener. setAddresses replaces the shown list, with null meaning none, and redraws every
 * row. joined builds both lines of a row.
 */
package com.dorronor.waimai.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.AddressBean;
import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved delivery addresses: address (with house number) and contact with phone; a tap
 * hands the address to the listener.
 */
public class RvMyLocationAdapter extends RecyclerView.Adapter<RvMyLocationAdapter.ViewHolder> {
    private final Context mContext;
    private List<AddressBean> mAddresses = new ArrayList<>();
    private OnItemClickListener mListener;

    public RvMyLocationAdapter(Context context) {
        mContext = context;
    }

    public void setAddresses(List<AddressBean> addresses) {
        // The given list is kept as is, not copied; later binds and taps read from it.
        mAddresses = addresses == null ? new ArrayList<>() : addresses;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Joins two parts with one space and drops an empty one: ("Lane 3", "Room 2") gives "Lane 3
     * Room 2", ("", "Room 2") gives "Room 2", and two null parts give "".
     */
    private static String joined(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + " " + second;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_my_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddressBean info = mAddresses.get(position);
        // The address line is addr then house; the contact line is contact then mobile.
        holder.tvAddress.setText(joined(info.addr, info.house));
        holder.tvContact.setText(joined(info.contact, info.mobile));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a row moved since binding hands over the
            // address now at that position. NO_POSITION, or no listener, means nothing is sent.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemClick(pos, mAddresses.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress;
        TextView tvContact;

        ViewHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvContact = itemView.findViewById(R.id.tv_contact);
        }
    }

    /**
     * Gets the adapter position and the AddressBean shown there.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, AddressBean info);
    }
}
