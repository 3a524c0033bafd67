/*
 * A partial-shadow popup that lists sort options in one vertical list and reports the chosen title
 * and filter to an optional listener. The option and title lists must be set before the popup is
 * first created, because onCreate passes them to the adapter once. Choosing an option reports it
 * and then dismisses the popup. A tap on the root layout dismisses it without a report.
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

public class WaiMaiShopSortPopWin extends PartShadowPopupView {
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Option values passed to the adapter in onCreate.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Option titles passed to the adapter in onCreate.
     */
    private List<String> titleList = new ArrayList<>();
    private RvSortAdapter mSortAdapter;

    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }

    public WaiMaiShopSortPopWin(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwin_sort;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds rvSort and rlRoot, which the lines below use.
        ButterKnife.bind(this);
        mSortAdapter = new RvSortAdapter(mContext);
        rvSort.setLayoutManager(new LinearLayoutManager(mContext));
        mSortAdapter.setDataList(dataList);
        mSortAdapter.setDataListTitle(titleList);
        rvSort.setAdapter(mSortAdapter);
        // Reports the choice first, then closes, so the listener runs while the popup is still
        // showing.
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }
            dismiss();
        });
        rlRoot.setOnClickListener(v -> dismiss());
    }

    /**
     * Stores the reference only; it reaches the adapter at the next onCreate.
     */
    public void setSortDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    /**
     * Stores the title list, read in onCreate like the option list.
     */
    public void setSortTitle(List<String> dataList) {
        this.titleList = dataList;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
