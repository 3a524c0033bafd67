/*
 * Binds function entries to grid cells: the icon loads through Glide from the entry's photo, the
 * title comes from its title, and a tap passes its link to JHRoute.route. The list field is final
 * and private, so the reference never changes.
 */
package com.dorronor.waimai.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.MineFunctionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Function grid of the old mine page (MineFragment, replaced by NewMineFragment and
 * RvNewMineFunctionAdapter): icon and title per function, a tap follows its link. That page
 * loads no functions, so the list stays empty.
 */
public class RvMineFunctionAdapter extends RecyclerView.Adapter<RvMineFunctionAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MineFunctionBean.Functions> mFunctions = new ArrayList<>();

    public RvMineFunctionAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_mine_function_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MineFunctionBean.Functions function = mFunctions.get(position);
        // Glide tied to mContext follows that context's lifecycle. Loading into a reused ImageView
        // replaces any earlier request for that view, so a recycled cell does not later show an
        // old icon.
        Glide.with(mContext).load(function.photo).into(holder.ivIcon);
        holder.tvTitle.setText(function.title);
        // The lambda captures the entry bound here, not a position, so a tap routes the link of
        // the entry this cell last showed.
        holder.itemView.setOnClickListener(v -> JHRoute.route(function.link));
    }

    @Override
    public int getItemCount() {
        return mFunctions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // The ids ivIcon and tvTitle must exist in rv_item_mine_function_new; otherwise
            // findViewById returns null and binding fails.
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
