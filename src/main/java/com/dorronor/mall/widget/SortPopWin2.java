/*
 * Presents the sort list as an XPopup PartShadowPopupView built from popwin_sort, returned by
 * getImplLayoutId. Option clicks go to the caller's OnItemClickListener, and a tap on the root
 * layout dismisses the popup.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.waimai.home.adapter.RvSortAdapter;
import com.dorronor.waimai.utils.ScreenUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class SortPopWin2 extends PartShadowPopupView {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;

    private Context mContext;
    private OnItemClickListener mListener;    // 排序按钮点击监听
    private RvSortAdapter mSortAdapter;

    public SortPopWin2(Context context) {
        super(context);
        mContext = context;
        // This binding looks up views inside this popup, so it depends on popwin_sort being
        // inflated during super(context).
        ButterKnife.bind(this);
        mSortAdapter = new RvSortAdapter(context);
        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.setAdapter(mSortAdapter);
        // mListener is checked when each click happens; clicks are dropped until setListener
        // supplies one.
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }
        });

        rlRoot.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwin_sort;
    }

    public void setSortDataList(List<String> dataList) {
        mSortAdapter.setDataList(dataList);

        // Each item counts as 48dp. At 144 px per row on a 1920 px screen, 7 items exceed 960 px,
        // so rvSort is fixed at 960 px; 6 items leave it unchanged.
        if (mSortAdapter.getItemCount() * ScreenUtils.dp2px(mContext, 48) >= ScreenUtils.getScreenSize(mContext).heightPixels / 2) {
            ViewGroup.LayoutParams params = rvSort.getLayoutParams();
            params.height = ScreenUtils.getScreenSize(mContext).heightPixels / 2;
            rvSort.setLayoutParams(params);
        }
    }

    public void setSortTitle(List<String> dataList) {
        mSortAdapter.setDataListTitle(dataList);
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }

}
