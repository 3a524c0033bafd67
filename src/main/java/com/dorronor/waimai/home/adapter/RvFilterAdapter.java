package com.dorronor.waimai.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * One group of the filter popup: a grid of options shown by their titles (setTitle); the value
 * of the chosen option (setData, same order as the titles) goes to the listener on each tap.
 * Single choice by default: a tap on the chosen option clears it. With singleChoice false several
 * options can be chosen and the listener gets their values joined by ",". The listener gets ""
 * when nothing is chosen.
 */
public class RvFilterAdapter extends RecyclerView.Adapter<RvFilterAdapter.ViewHolder> {
    private static final int COLOR_NORMAL_TEXT = Color.parseColor("#333333");
    private static final int COLOR_NORMAL_BG = Color.parseColor("#F5F5F5");
    private static final int COLOR_SELECTED_TEXT = Color.parseColor("#FF9900");
    private static final int COLOR_SELECTED_BG = Color.parseColor("#FFF5E5");

    private final Context mContext;
    private final boolean mSingleChoice;
    private List<String> mTitles = new ArrayList<>();
    protected List<String> mData = new ArrayList<>();
    /** Chosen positions, in list order. */
    private final TreeSet<Integer> mSelected = new TreeSet<>();
    private OnItemClickListener mListener;

    public RvFilterAdapter(Context context) {
        this(context, true);
    }

    public RvFilterAdapter(Context context, boolean singleChoice) {
        mContext = context;
        mSingleChoice = singleChoice;
    }

    public void setTitle(List<String> titles) {
        // Titles may be fewer than values. titleAt falls back for the missing ones.
        mTitles = titles == null ? new ArrayList<>() : titles;
        notifyDataSetChanged();
    }

    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<>() : data;
        // Chosen positions belong to the old values, so they are cleared. setTitle keeps them.
        mSelected.clear();
        notifyDataSetChanged();
    }

    /** Chooses only the option at position; -1 (or any position outside the list) clears the choice. */
    public void setPosition(int position) {
        mSelected.clear();
        // The bound is the number of values (getItemCount), not the number of titles.
        if (position >= 0 && position < getItemCount()) {
            mSelected.add(position);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Uses the title when present and non-null, then the value, then "". For example, titles ["A"]
     * with data ["1","2"] show "A" and "2".
     */
    private String titleAt(int position) {
        if (position < mTitles.size() && mTitles.get(position) != null) {
            return mTitles.get(position);
        }
        return position < mData.size() ? mData.get(position) : "";
    }

    /** The values of the chosen options joined by ",", or "". */
    private String selectedFilter() {
        StringBuilder builder = new StringBuilder();
        // A TreeSet iterates in ascending order, so values are joined in list order whatever the
        // tap order. For example, tapping position 3 and then position 1 gives "v1,v3".
        for (int position : mSelected) {
            // Positions past the end of the values are skipped.
            if (position < mData.size()) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(mData.get(position));
            }
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean selected = mSelected.contains(position);
        holder.tvFilter.setText(titleAt(position));
        holder.tvFilter.setSelected(selected);
        holder.tvFilter.setTextColor(selected ? COLOR_SELECTED_TEXT : COLOR_NORMAL_TEXT);
        holder.tvFilter.setBackgroundColor(selected ? COLOR_SELECTED_BG : COLOR_NORMAL_BG);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (mSelected.contains(pos)) {
                // Set has no remove(int), so pos is boxed and removed by value. This would differ
                // if mSelected became a List.
                mSelected.remove(pos);
            } else {
                if (mSingleChoice) {
                    mSelected.clear();
                }
                mSelected.add(pos);
            }
            // Everything is rebound because, in single choice, the row chosen before changes too.
            notifyDataSetChanged();
            if (mListener != null) {
                // The listener fires on every tap, including a tap that clears the last choice
                // (then it gets "").
                mListener.onClick(selectedFilter());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFilter;

        ViewHolder(View itemView) {
            super(itemView);
            tvFilter = itemView.findViewById(R.id.tv_filter);
        }
    }

    public interface OnItemClickListener {
        void onClick(String filter);
    }
}
