/*
 * setDataList replaces the rows and keeps the chosen index if it is still in range.
 * onBindViewHolder colours each row and shows its check mark from mSelectedPosition. A row's tap
 * updates that index, rebinds every row, reports the item and closes the popup.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heshi.waimai.R;
import com.dorronor.mall.model.MallShopCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the mall shop category popup: one row per category, shown by its title. The chosen
 * row is highlighted with a check mark (the first one until a choice is made); a tap chooses it,
 * tells the listener (title, cate_id) and closes the popup given to setPopWin, if any.
 */
public class RvMallShopCategoryAdapter extends RecyclerView.Adapter<RvMallShopCategoryAdapter.ViewHolder> {
    /**
     * The title is grey normally and orange when its row is chosen.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FF9900");

    private final Context mContext;
    private List<MallShopCategoryBean.ItemsBean> mDataList = new ArrayList<>();
    /**
     * This is an index into mDataList, not a category id. For example, if 5 is chosen and a new
     * list has 3 rows, it falls back to 0.
     */
    private int mSelectedPosition = 0;
    private OnItemClickListener mListener;
    private PopupWindow mPopWin;

    public RvMallShopCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<MallShopCategoryBean.ItemsBean> dataList) {
        // The caller's list is held as given, so changes made to it later show only after another
        // notify.
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        if (mSelectedPosition >= mDataList.size()) {
            mSelectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setPopWin(PopupWindow popWin) {
        mPopWin = popWin;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_sort, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean selected = position == mSelectedPosition;
        holder.tvSort.setText(mDataList.get(position).getTitle());
        holder.tvSort.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.tvSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the tap happens, not when the row was bound, because rows may
        // have moved since binding.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION occurs, for example, while the row is being removed; the tap is then
            // ignored.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            mSelectedPosition = pos;
            // A full refresh repaints both the previously chosen row and the new one.
            notifyDataSetChanged();
            MallShopCategoryBean.ItemsBean item = mDataList.get(pos);
            if (mListener != null) {
                // The second argument, passed to the listener as filter, is the category's
                // cate_id.
                mListener.onClick(item.getTitle(), item.getCate_id());
            }
            // Closing happens only when a popup was given and it is still on screen.
            if (mPopWin != null && mPopWin.isShowing()) {
                mPopWin.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSort;
        TextView tvSelected;

        ViewHolder(View itemView) {
            super(itemView);
            tvSort = itemView.findViewById(R.id.tv_sort);
            tvSelected = itemView.findViewById(R.id.tv_selected);
            // Every row shows the same check-mark text, so it is set once per holder; binding only
            // toggles its visibility.
            tvSelected.setText("\u2713");
        }
    }

    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }
}
