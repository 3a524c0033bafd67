/*
 * Shows a sort list in an XPopup part-shadow popup. The caller supplies value and title lists and
 * a listener, and picking a row reports the pair and closes the popup. Views are bound and the
 * adapter is built in onCreate, so the lists must be set before the popup is first created.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.waimai.home.adapter.RvSortAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class FastSortPopWin extends PartShadowPopupView {
    private Context mContext;
    private List<String> dataList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private OnItemClickListener mListener;
    private RvSortAdapter mSortAdapter;

    public FastSortPopWin(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fast_popwin_sort;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);

        mSortAdapter = new RvSortAdapter(mContext);
        rvSort.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the list references held at this point. Calling setSortDataList or
        // setSortTitle afterwards replaces only the fields, not what the adapter shows.
        mSortAdapter.setDataList(dataList);
        mSortAdapter.setDataListTitle(titleList);
        rvSort.setAdapter(mSortAdapter);
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }
            // Closing follows the callback, so the listener runs while the popup is still open.
            dismiss();
        });
        // Tapping the root layout outside the list closes the popup without a callback.
        rlRoot.setOnClickListener((view) -> dismiss());
    }

    public void setSortDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setSortTitle(List<String> dataList) {
        this.titleList = dataList;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String category, String type);
    }
}
