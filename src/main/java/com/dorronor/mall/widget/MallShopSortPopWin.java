/*
 * Shows a full-width drop-down list of sort options below an anchor view, using PopupWindow. The
 * constructor inflates popwin_sort, binds its views and routes RvSortAdapter clicks to the
 * caller's OnItemClickListener. setSortDataList fills the list and limits its height. show opens
 * or closes the window, sizing it from the anchor's bottom edge to the bottom of the display.
 * Tapping the root layout around the list closes the window.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.waimai.home.adapter.RvSortAdapter;
import com.dorronor.waimai.utils.ScreenUtils;

import java.util.List;

public class MallShopSortPopWin extends PopupWindow {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;

    private Context mContext;
    private OnItemClickListener mListener;    // 排序按钮点击监听
    private RvSortAdapter mSortAdapter;

    public MallShopSortPopWin(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwin_sort, null);
        // Binding fills rlRoot and rvSort from contentView, so it must run before any line below
        // uses them.
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // On older platform levels, PopupWindow dismisses on an outside touch or the back key only
        // when it has a background; a transparent ColorDrawable meets that without drawing
        // anything.
        setBackgroundDrawable(new ColorDrawable());

        mSortAdapter = new RvSortAdapter(context);
        mSortAdapter.setPopWin(this);
        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.setAdapter(mSortAdapter);
        // A click is forwarded only when a listener is set, so clicks made before setListener are
        // dropped.
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }
        });

        rlRoot.setOnClickListener(v -> dismiss());
    }

    public void setSortDataList(List<String> dataList) {
        mSortAdapter.setDataList(dataList);

        // Caps the list at half the screen height once 48dp rows would reach it. At 3x density a
        // row is 144 px, so on a 1920 px screen 7 items (1008 px) fix the list at 960 px, while 6
        // items (864 px) leave the layout height as it was.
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

    @Override
    public void showAsDropDown(View anchor) {
        Rect rc = new Rect();
        anchor.getGlobalVisibleRect(rc);
        // The window reaches from the anchor's visible bottom to the display bottom; for example,
        // a 1920 px display and an anchor bottom at 500 px give 1420 px.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - rc.bottom;
        this.setHeight(height);
        super.showAsDropDown(anchor);
    }

    public void show(View anchor) {
        // Works as a toggle: calling it while the window is showing closes it.
        if (this.isShowing()) {
            MallShopSortPopWin.this.dismiss();
        } else {
            this.showAsDropDown(anchor);
        }
    }

    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }

}
