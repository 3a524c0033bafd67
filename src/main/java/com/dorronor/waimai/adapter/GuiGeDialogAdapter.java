/*
 * Lists a product's specification attributes, each as a label plus a layout of selectable value
 * tags, and remembers the value chosen for each attribute. Choices are kept in SparseArrays keyed
 * by row position: itemMap holds the chosen tag index, valMap the chosen value and keyMap the
 * attribute name. map is passed to the OnSelectListener on each tag tap. Binding a row preselects
 * its remembered tag, or the first tag, so each bound row that has values already holds a choice
 * before the user touches it.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class GuiGeDialogAdapter extends RecyclerView.Adapter<GuiGeDialogAdapter.MyViewHolder> {
    private List<Data_WaiMai_ShopDetail.DetailEntity.SpecificationEntity> specification;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private TagAdapter<String> mAdapter;
    private OnSelectListener selectListener;

    /**
     * Maps a row position to a number. It is set to 1 whenever a tag view is created for that row,
     * and replaced by the selected-tag count when the layout's selection changes.
     */
    SparseArray<Integer> map = new SparseArray<>();
    SparseArray<Integer> itemMap = new SparseArray<>();
    SparseArray<String> valMap = new SparseArray<>();
    SparseArray<String> keyMap = new SparseArray<>();

    public GuiGeDialogAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.adapter_guige_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvAttr.setText(specification.get(position).key);

        // mAdapter always points at the tag adapter of the most recently bound row, which is why
        // it is used right after this assignment.
        holder.tflAttr.setAdapter(mAdapter = new TagAdapter<String>(specification.get(position).val) {
            @Override
            public View getView(FlowLayout parent, int pos, String s) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.adapter_guige_dialog_item,
                        holder.tflAttr, false);
                map.put(position, 1);
                tv.setText(s);
                return tv;
            }
        });

        if (specification.get(position).val != null && specification.get(position).val.length > 0) {
            // Restores the remembered index, defaulting to 0. For example, a rebound row whose
            // second value was tapped reselects index 1 and rewrites valMap and keyMap.
            Integer tagIndex = itemMap.get(position) == null ? 0 : itemMap.get(position);
            mAdapter.setSelectedList(tagIndex);
            selectTag(position, tagIndex);
        }

        // The tapped tag is recorded first, so getValMap is already current when the listener
        // runs.
        holder.tflAttr.setOnTagClickListener((view, pos, parent) -> {
            selectTag(position, pos);
            // The listener fires only when map has entries, which holds once tag views exist for
            // any row.
            if (selectListener != null && map.size() > 0) {
                LogUtil.i("setOnTagClickListener--->position=" + position);
                selectListener.onSelected(map);
            }
            return true;
        });

        // Keeps map in step with the number of tags this row's layout reports as selected.
        holder.tflAttr.setOnSelectListener(selectPosSet -> {
            map.put(position, selectPosSet.size());
        });
    }

    /**
     * pos must index into val; a value past the end of the array throws.
     */
    private void selectTag(int position, int pos) {
        itemMap.put(position, pos);
        valMap.put(position, specification.get(position).val[pos]);
        keyMap.put(position, specification.get(position).key);
    }

    /**
     * Returns the adapter's own array, which later taps keep updating.
     */
    public SparseArray<String> getValMap() {
        return valMap;
    }

    public SparseArray<String> getKeyMap() {
        return keyMap;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public int getItemCount() {
        return specification.size();
    }

    public void setData(List<Data_WaiMai_ShopDetail.DetailEntity.SpecificationEntity> specification) {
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

    public interface OnSelectListener {
        void onSelected(SparseArray<Integer> selectedMap);
    }
}
