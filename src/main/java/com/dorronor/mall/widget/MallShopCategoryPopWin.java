/*
 * Shows a category list in a full-width PopupWindow below an anchor. The adapter receives the
 * popup through setPopWin and a listener whose picks are forwarded to the caller's listener; this
 * class does not dismiss on a pick. setCategoryDataList fills the list and caps its height at half
 * the screen once the rows would reach that height. showAsDropDown makes the window fill the space
 * under the anchor.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.mall.adapter.RvMallShopCategoryAdapter;
import com.dorronor.mall.model.MallShopCategoryBean;
import com.dorronor.waimai.utils.ScreenUtils;

import java.util.List;

public class MallShopCategoryPopWin extends PopupWindow {
    private Context mContext;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private OnItemClickListener mListener;
    private RvMallShopCategoryAdapter mSortAdapter;

    public MallShopCategoryPopWin(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.popwin_sort, null);
        ButterKnife.bind(this, inflate);
        setContentView(inflate);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background drawable is set together with outside-touchable so that touches
        // outside the content can dismiss the window.
        setBackgroundDrawable(new ColorDrawable());

        mSortAdapter = new RvMallShopCategoryAdapter(context);
        mSortAdapter.setPopWin(this);
        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.setAdapter(mSortAdapter);
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }

        });
        rlRoot.setOnClickListener((view) -> dismiss());
    }

    public void setCategoryDataList(List<MallShopCategoryBean.ItemsBean> dataList) {
        mSortAdapter.setDataList(dataList);
        // Rows are counted at a fixed height of ScreenUtils.dp2px of 48. If that gives 144 px on a
        // 2000 px screen, 7 rows total 1008, which is at least half (1000), so the list is set to
        // 1000 and scrolls. 6 rows total 864 and keep the layout's own height.
        int itemHeight = ScreenUtils.dp2px(mContext, 48);
        int itemCount = mSortAdapter.getItemCount();
        int totalHeight = itemCount * itemHeight;
        DisplayMetrics d = ScreenUtils.getScreenSize(mContext);
        int height = d.heightPixels / 2;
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

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // The window's height is the screen height minus the anchor's bottom on screen, so it ends
        // at the screen's bottom edge.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        setHeight(height);
        super.showAsDropDown(anchor);
    }

    /**
     * Calling show while the window is open closes it instead.
     */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

}
