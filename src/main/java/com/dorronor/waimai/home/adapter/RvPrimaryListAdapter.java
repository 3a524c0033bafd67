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
 * Left-hand list of the category popup: the primary categories. The chosen one is highlighted and
 * its sub-categories go to the secondary list (setSecondaryListAdapter). A tap on a category
 * without sub-categories tells the listener (title, cate_id) at once; one with sub-categories
 * only opens them on the right.
 */
public class RvPrimaryListAdapter extends RecyclerView.Adapter<RvPrimaryListAdapter.ViewHolder> {
    private static final int COLOR_NORMAL_TEXT = Color.parseColor("#333333");
    private static final int COLOR_NORMAL_BG = Color.parseColor("#F5F5F5");
    private static final int COLOR_SELECTED_TEXT = Color.parseColor("#FF9900");
    private static final int COLOR_SELECTED_BG = Color.WHITE;

    private final Context mContext;
    private List<HomeCategory.CategoryBean> mDataList = new ArrayList<>();
    /**
     * -1 means no category is chosen. setDataList sets 0 when the list is not empty.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener mListener;
    private RvSecondaryListAdapter mSecondaryListAdapter;

    public RvPrimaryListAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setSecondaryListAdapter(RvSecondaryListAdapter secondaryListAdapter) {
        mSecondaryListAdapter = secondaryListAdapter;
        // The secondary list is filled at once with the children of the current choice, with none
        // of them highlighted.
        showChildren(null);
    }

    /** The primary categories; the first one is chosen and its sub-categories shown. */
    public void setDataList(List<HomeCategory.CategoryBean> dataList) {
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        mSelectedPosition = mDataList.isEmpty() ? -1 : 0;
        // Passing null leaves no sub-category highlighted on the right.
        showChildren(null);
        notifyDataSetChanged();
    }

    /**
     * Chooses the category with this id, a primary one or a sub-category (then its primary
     * category is chosen and it is highlighted on the right). Returns that category, or null when
     * no loaded category has the id.
     */
    public HomeCategory.CategoryBean setSelectedCateId(String cateId) {
        // A null id changes nothing.
        if (cateId == null) {
            return null;
        }
        // Each primary category is checked before its children, in list order, and the first match
        // wins. With no match the current choice stays.
        for (int i = 0; i < mDataList.size(); i++) {
            HomeCategory.CategoryBean bean = mDataList.get(i);
            if (cateId.equals(bean.getCate_id())) {
                mSelectedPosition = i;
                showChildren(null);
                notifyDataSetChanged();
                return bean;
            }
            if (bean.getChildrens() != null) {
                for (HomeCategory.CategoryBean child : bean.getChildrens()) {
                    if (cateId.equals(child.getCate_id())) {
                        mSelectedPosition = i;
                        showChildren(cateId);
                        notifyDataSetChanged();
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** Fills the secondary list with the sub-categories of the chosen category. */
    private void showChildren(String selectedChildId) {
        if (mSecondaryListAdapter == null) {
            return;
        }
        List<HomeCategory.CategoryBean> children = null;
        // An out-of-range choice passes null children to the secondary list.
        if (mSelectedPosition >= 0 && mSelectedPosition < mDataList.size()) {
            children = mDataList.get(mSelectedPosition).getChildrens();
        }
        mSecondaryListAdapter.setDataList(children);
        // The highlight is set after the rows, so it refers to the rows just set.
        mSecondaryListAdapter.setSelectedCateId(selectedChildId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_primary_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeCategory.CategoryBean bean = mDataList.get(position);
        boolean selected = position == mSelectedPosition;
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTitle.setTextColor(selected ? COLOR_SELECTED_TEXT : COLOR_NORMAL_TEXT);
        holder.itemView.setBackgroundColor(selected ? COLOR_SELECTED_BG : COLOR_NORMAL_BG);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            HomeCategory.CategoryBean clicked = mDataList.get(pos);
            // Tapping the category already chosen still refills the right side and clears its
            // highlight.
            mSelectedPosition = pos;
            showChildren(null);
            notifyDataSetChanged();
            // An empty sub-category list counts the same as none, so the tap reports this category
            // itself.
            if (clicked.getChildrens() == null || clicked.getChildrens().isEmpty()) {
                if (mListener != null) {
                    mListener.onClick(clicked.getTitle(), clicked.getCate_id());
                }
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
