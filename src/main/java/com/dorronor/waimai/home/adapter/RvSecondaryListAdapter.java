/*
 * Shows a list of sub-categories and marks one by its id rather than by its position. setDataList
 * and setSelectedCateId are separate calls that each redraw; the primary list calls both, in that
 * order, whenever its choice changes. A tap first marks the row's category as chosen and then
 * reports its title and cate_id to the listener.
 */
package com.dorronor.waimai.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.model.HomeCategory;
import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand list of the category popup: the sub-categories of the primary category chosen in
 * RvPrimaryListAdapter (which fills it). A tap tells the listener (title, cate_id).
 */
public class RvSecondaryListAdapter extends RecyclerView.Adapter<RvSecondaryListAdapter.ViewHolder> {
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FF9900");

    private final Context mContext;
    private List<HomeCategory.CategoryBean> mDataList = new ArrayList<>();
    /**
     * The selection is kept as a cate_id, not a position, so it can outlast a new data list: a row
     * is highlighted only when its cate_id equals this value. Null highlights no row, and so does
     * an id that the current list does not contain.
     */
    private String mSelectedCateId;
    private OnItemClickListener mListener;

    public RvSecondaryListAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The sub-categories to show (null: none). */
    public void setDataList(List<HomeCategory.CategoryBean> dataList) {
        // Does not clear mSelectedCateId. A caller that wants no highlight after swapping lists
        // must also call setSelectedCateId(null).
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /** Highlights the sub-category with this id (null: none). */
    public void setSelectedCateId(String cateId) {
        mSelectedCateId = cateId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_secondary_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeCategory.CategoryBean bean = mDataList.get(position);
        // equals is called on the non-null selection, so a row whose cate_id is null is never
        // highlighted, and a null selection matches no row.
        boolean selected = mSelectedCateId != null && mSelectedCateId.equals(bean.getCate_id());
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            HomeCategory.CategoryBean clicked = mDataList.get(pos);
            // The highlight is set before the listener runs, so the listener sees the list already
            // showing the new choice. Tapping the row that is already chosen reports it again.
            setSelectedCateId(clicked.getCate_id());
            if (mListener != null) {
                mListener.onClick(clicked.getTitle(), clicked.getCate_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListener {
        void onClick(String title, String cateId);
    }
}
