/*
 * Displays a list of category titles as chips in a RecyclerView, keeping one selected index (-1
 * means none). Tapping a title stores its layout position, redraws every row so only that one is
 * highlighted, and reports the position to the registered listener. Click handlers are attached
 * only to rows bound after setOnItemClickListener has been called.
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
import com.dorronor.waimai.interfaces.OnItemClickListenerLzd;
import com.dorronor.waimai.model.FastdenewfenModel;

import java.util.List;

public class FastDeliveryNewFenAdapter
        extends RecyclerView.Adapter<FastDeliveryNewFenAdapter.MyViewHolder> {

    private OnItemClickListenerLzd mOnItemClickListener;
    private LayoutInflater mInflater;
    private List<FastdenewfenModel> mDatas;

    /**
     * Public, so callers can preselect a row by setting it and then calling notifyDataSetChanged.
     */
    public int selectedPosition = -1;// 选中的位置
    public FastDeliveryNewFenAdapter(Context context, List<FastdenewfenModel> datats) {
        mDatas = datats;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public FastDeliveryNewFenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(mInflater.inflate(
                R.layout.activity_fast_delivery_shsxlb_fen, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(FastDeliveryNewFenAdapter.MyViewHolder holder, int position) {
        FastdenewfenModel s = mDatas.get(position);
        final FastDeliveryNewFenAdapter.MyViewHolder myholder = holder;
        final int pos = position;
        myholder.title_fen.setText(s.getTitle());

        // A row bound while no listener is set gets no click handler until it is bound again.
        if (mOnItemClickListener != null) {
            myholder.title_fen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is stored for highlighting and is also passed to the
                    // listener.
                    selectedPosition = myholder.getLayoutPosition();
                    // A full refresh is needed because the previously highlighted row must also be
                    // repainted.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(myholder.title_fen, selectedPosition);

                }
            });

        }

        // The selected row uses white text on showpop1_lzd; every other row uses grey text on
        // showpop_lzd.
        if (selectedPosition != pos) {
            myholder.title_fen.setBackgroundResource(R.drawable.showpop_lzd);
            myholder.title_fen.setTextColor(Color.parseColor("#999999"));
        }else if(selectedPosition == pos){
            myholder.title_fen.setBackgroundResource(R.drawable.showpop1_lzd);
            myholder.title_fen.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    public void setOnItemClickListener(
            OnItemClickListenerLzd mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView title_fen;

        public MyViewHolder(View view) {
            super(view);

            title_fen = (TextView) view.findViewById(R.id.title_fen);

        }
    }

    /**
     * Inserts a second reference to the item already at position at that same index, so the item
     * then appears twice; position must be a valid index.
     */
    public void addData(int position) {
        FastdenewfenModel model = mDatas.get(position);
        mDatas.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * selectedPosition is not adjusted, so after a removal it may point at a different item.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

}
