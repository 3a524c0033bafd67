/*
 * Renders a row of sort-option labels and highlights one at a time. A tap stores the tapped index
 * in selectedPosition, updates isSelect, repaints every row and then passes the tap to the
 * registered OnItemClickListenerLzd1. Bind-time styling reads both fields, so the 综合排序 option
 * stays highlighted until some other option is tapped.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.interfaces.OnItemClickListenerLzd1;
import com.dorronor.waimai.model.FastdenewzongModel;

import java.util.List;

public class FastDeliveryNewZongAdapter  extends RecyclerView.Adapter<FastDeliveryNewZongAdapter.MyViewHolder>{
    private LayoutInflater mInflater;
    private List<FastdenewzongModel> mDatas;
    /**
     * Index of the last tapped row. It is -1 until the first tap, so at first no row counts as
     * selected.
     */
    public int selectedPosition = -1;
    private OnItemClickListenerLzd1 mOnItemClickListener;
    /**
     * Set to 0 when the 综合排序 option is tapped and raised by 1 for each tap on any other title.
     * Styling only checks whether it is zero.
     */
    public int isSelect = 0;
    public FastDeliveryNewZongAdapter(Context context , List<FastdenewzongModel> datas) {
        mDatas = datas;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.activity_fast_delivery_shsxlb_zong, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        FastdenewzongModel catModel=mDatas.get(position);
        holder.title_zong.setText(catModel.getTitle());
        // Click handling is wired only if setOnItemClickListener ran before this row was bound.
        // Rows bound earlier stay without a listener until they are rebound.
        if (mOnItemClickListener != null) {
            holder.title_zong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    selectedPosition = holder.getLayoutPosition();
                    // Rebinding runs on a later layout pass, after this handler has updated
                    // isSelect, so the repaint sees the new value.
                    notifyDataSetChanged();
                    if ("综合排序".equals(mDatas.get(pos).getTitle())){
                        isSelect = 0;
                    }else{
                        isSelect++;
                    }
                    mOnItemClickListener.onItemClick(holder.title_zong, pos);
                }
            });

        }

        // Example: before any tap, selectedPosition is -1 and isSelect is 0, so the 综合排序 row is
        // drawn white on showpop1_lzd and the others grey. Tapping another row at index 2 sets
        // isSelect to 1, which turns that row white and 综合排序 back to grey.
        if (selectedPosition != position) {
            holder.title_zong.setBackgroundResource(R.drawable.showpop_lzd);
            holder.title_zong.setTextColor(Color.parseColor("#999999"));
            holder.title_zong.setSelected(false);
            // The 综合排序 row keeps the highlighted look without being selected while isSelect is 0.
            // Only the tapped row also gets setSelected(true).
            if (mDatas.get(position).getTitle().equals("综合排序") && isSelect==0){
                holder.title_zong.setBackgroundResource(R.drawable.showpop1_lzd);
                holder.title_zong.setTextColor(Color.parseColor("#FFFFFF"));
            }

        } else if (selectedPosition == position) {
            holder.title_zong.setBackgroundResource(R.drawable.showpop1_lzd);
            holder.title_zong.setTextColor(Color.parseColor("#FFFFFF"));
            holder.title_zong.setSelected(true);

        }
    }
    public void setOnItemClickListener(OnItemClickListenerLzd1 listener){
        this.mOnItemClickListener=listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public void addData(int position) {
        FastdenewzongModel catModel=mDatas.get(position);
        // Inserts the element already at position again at that same index. The same object then
        // appears twice in a row and the list grows by one.
        mDatas.add(position,catModel);
        notifyItemInserted(position);
    }
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title_zong;
        public MyViewHolder(View view) {
            super(view);
            title_zong= (TextView) view.findViewById(R.id.title_zong);
        }
    }
}
