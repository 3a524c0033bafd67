/*
 * Shows the category list as an XPopup PartShadowPopupView, binding views and attaching the
 * adapter in its constructor. Row picks go straight to the caller's listener without closing the
 * popup, and a tap on the root outside the list closes it. setCategoryDataList caps the list at
 * half the screen height once the rows reach it.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.mall.adapter.RvMallShopCategoryAdapter;
import com.dorronor.mall.model.MallShopCategoryBean;
import com.dorronor.waimai.utils.ScreenUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class MallShopCategoryPopWin2 extends PartShadowPopupView {
    private Context mContext;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private OnItemClickListener mListener;
    private RvMallShopCategoryAdapter mSortAdapter;

    public MallShopCategoryPopWin2(Context context) {
        super(context);
        mContext = context;
        ButterKnife.bind(this);

        mSortAdapter = new RvMallShopCategoryAdapter(context);
        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.setAdapter(mSortAdapter);
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }
        });
        rlRoot.setOnClickListener((view) -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwin_sort;
    }

    public void setCategoryDataList(List<MallShopCategoryBean.ItemsBean> dataList) {
        mSortAdapter.setDataList(dataList);
        // Each row counts as ScreenUtils.dp2px of 48. With 144 px rows on a 2000 px screen, 7 rows
        // make 1008, which is at least 1000, so the list is fixed at 1000; 6 rows make 864 and the
        // height is left alone.
        int itemHeight = ScreenUtils.dp2px(mContext, 48);
        int itemCount = mSortAdapter.getItemCount();
        int totalHeight = itemCount * itemHeight;
        DisplayMetrics d = ScreenUtils.getScreenSize(mContext);
        int height = d.heightPixels / 2;
        // Only the capped case touches the layout params, so a later, shorter list keeps any
        // height set by an earlier call.
        if(totalHeight >= height){
            ViewGroup.LayoutParams layoutParams = rvSort.getLayoutParams();
            layoutParams.height = d.heightPixels / 2;
            rvSort.setLayoutParams(layoutParams);
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String category, String type);
    }

}
