/*
 * Lists specification groups, each a key label above a TagFlowLayout of value tags. Selections are
 * kept in SparseArrays keyed by row position. itemMap holds the chosen tag index, valMap and
 * keyMap hold the chosen value and key, and map holds per-row counts that are passed to the
 * listener. setData must supply the list before the RecyclerView asks for a count, since
 * getItemCount reads it directly.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.common.utils.LogUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.FastDeliveryOrder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class FastGuiGeDialogAdapter extends RecyclerView.Adapter<FastGuiGeDialogAdapter.MyViewHolder> {

    /**
     * Points to the tag adapter of the row bound last. Each bind replaces it.
     */
    private TagAdapter<String> mAdapter;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<FastDeliveryOrder.DataBean.SpecificationBean> specification;
    /**
     * For each row, this is set to 1 when its tags are built and then to the size of its selected
     * set whenever the selection changes.
     */
    SparseArray<Integer> map = new SparseArray<>();
    /**
     * The tag index chosen per row. It defaults to 0 on bind, so a row never tapped selects its
     * first value.
     */
    SparseArray<Integer> itemMap = new SparseArray<>();
    SparseArray<String> valMap = new SparseArray<>();
    SparseArray<String> keyMap = new SparseArray<>();

    public FastGuiGeDialogAdapter(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(layoutInflater.inflate(R.layout.adapter_guige_dialog, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvAttr.setText(specification.get(position).key);
        // A new tag adapter is made on every bind. Its getView marks the row in map each time a
        // tag view is built.
        holder.tflAttr.setAdapter(mAdapter = new TagAdapter<String>(specification.get(position).val) {
            @Override
            public View getView(FlowLayout parent, int pos, String s) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.adapter_guige_dialog_item, holder.tflAttr, false);
                map.put(position, 1);
                tv.setText(s);
                return tv;
            }
        });
        // Each non-empty row gets its remembered index, or 0, selected and recorded. So valMap and
        // keyMap hold a value for such rows even with no taps. For example, an untouched row 2
        // records its first value.
        if (specification.get(position).val != null && specification.get(position).val.size() > 0) {
            Integer pos = itemMap.get(position, 0);
            mAdapter.setSelectedList(pos);
            selectTag(position, pos);
        }
        holder.tflAttr.setOnTagClickListener((view, tagPosition, parent) -> {
            selectTag(position, tagPosition);
            // The listener fires only once it has been set and map holds at least one row. The
            // handler returns true to mark the tap as handled.
            if (selectListener != null && map.size() > 0) {
                LogUtil.i("setOnTagClickListener--->position=" + position);
                selectListener.onSelected(map);
            }
            return true;
        });
        holder.tflAttr.setOnSelectListener(selectPosSet -> {
            map.put(position, selectPosSet.size());
        });
    }

    /**
     * Stores the index, value and key for one row together, so the three maps stay in step.
     * tagPosition must be a valid index into that row's values.
     */
    private void selectTag(int position, int tagPosition) {
        itemMap.put(position, tagPosition);
        valMap.put(position, specification.get(position).val.get(tagPosition));
        keyMap.put(position, specification.get(position).key);
    }

    public SparseArray<String> getValMap() {
        return valMap;
    }

    public SparseArray<String> getKeyMap() {
        return keyMap;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        selectListener = onSelectListener;
    }

    @Override
    public int getItemCount() {
        // This throws if setData has not been called, since specification starts out null.
        return specification.size();
    }

    public void setData(List<FastDeliveryOrder.DataBean.SpecificationBean> specification) {
        this.specification = specification;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_attr)
        TextView tvAttr;
        @BindView(R.id.tfl_attr)
        TagFlowLayout tflAttr;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelected(SparseArray<Integer> map);
    }
}
