/*
 * Binds the rows of a category list and keeps the selected row in Hawk storage under
 * "selectedPosition", saved as a string. Binding reads that value, and tapping a row overwrites it
 * with the row's layout position before the registered OnItemClickListenerLzd is called. Each bind
 * also stores row 0's hd_cate_id under "cardid_zhixuan_lzd" and points shax_r at the bound row's
 * view.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.interfaces.OnItemClickListenerLzd;
import com.dorronor.waimai.model.FastDeliveryModel;
import com.orhanobut.hawk.Hawk;

public class FastDeliveryCategoryAdapter extends BaseMultiAdapter<FastDeliveryModel.DataBean> {

    /**
     * Setting this through setSelectTypeId redraws every row, but onBindItemHolder does not read
     * it.
     */
    public String selectTypeId;

    private OnItemClickListenerLzd mOnItemClickListener;
    /**
     * Reassigned on every bind, so this holds the shax_r view of whichever row was bound last, not
     * of a chosen row.
     */
    public LinearLayout shax_r;

    public FastDeliveryCategoryAdapter(Context context) {
        super(context);
        addItemType(0, R.layout.item_category_normal);
        addItemType(1, R.layout.item_category_custom);
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
         // Shared with the click handler below, which writes the tapped position here as a string;
         // this bind parses it back to an int.
         String selectedPosition= (String) Hawk.get("selectedPosition");
        final FastDeliveryModel.DataBean item = getDataList().get(position);
        if (position==0){
            // Runs each time row 0 is bound, so the stored id always follows the first item of the
            // current list.
            Hawk.put("cardid_zhixuan_lzd",getDataList().get(position).hd_cate_id);
        }
        // Holders are kept out of the recycled pool.
        holder.setIsRecyclable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at click time rather than captured at bind time,
                // so it matches the row's current place in the list.
                int clickPosition = holder.getLayoutPosition();
                Hawk.put("selectedPosition",String.valueOf(holder.getLayoutPosition()));
                // The listener has no null check, so setOnItemClickListener must be called before
                // any row can be tapped.
                mOnItemClickListener.onItemClick(holder.itemView, clickPosition);
            }
        });
        // Category id "0" goes to bindCustom and every other id to bindNormal; both fill the same
        // title and description views.
        switch (item.hd_cate_id) {
            case "0":
                bindCustom(holder, item);
                break;
            default:
                bindNormal(holder, item);
                break;
        }
        TextView tv_category_title = holder.getView(R.id.tv_category_title);
        // With "2" stored, row 2 gets white text on zhixuan_lzd and every other row gets dark text
        // on zhixuan_lzd1.
        if (Integer.valueOf(selectedPosition)!=position){
            holder.itemView.setSelected(true);

            tv_category_title.setTextColor(Color.parseColor("#333333"));
            holder.itemView.setBackgroundResource(R.drawable.zhixuan_lzd1);
        }else {
            holder.itemView.setSelected(false);


            tv_category_title.setTextColor(Color.parseColor("#FFFFFF"));
            holder.itemView.setBackgroundResource(R.drawable.zhixuan_lzd);

        }
    }
    public void setOnItemClickListener(OnItemClickListenerLzd onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    private void bindNormal(SuperViewHolder holder, FastDeliveryModel.DataBean item) {
        shax_r = holder.getView(R.id.shax_r);
        ((TextView) holder.getView(R.id.tv_category_title)).setText(item.title);
        ((TextView) holder.getView(R.id.tv_category_desc)).setText(item.desce);

    }


    private void bindCustom(SuperViewHolder holder, FastDeliveryModel.DataBean item) {
        shax_r = holder.getView(R.id.shax_r);
        ((TextView) holder.getView(R.id.tv_category_title)).setText(item.title);
        ((TextView) holder.getView(R.id.tv_category_desc)).setText(item.desce);
    }

    public void setSelectTypeId(String selectTypeId) {
        this.selectTypeId = selectTypeId;
        // The full rebind makes every row read selectedPosition again and redraw its colours.
        notifyDataSetChanged();
    }

    public String getSelectTypeId() {
        return selectTypeId;
    }

    public onClickListener listener;

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        void onClick(int position);
    }
}
