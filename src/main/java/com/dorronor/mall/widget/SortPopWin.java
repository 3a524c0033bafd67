/*
 * Drops a full-width sort list below an anchor view in a PopupWindow. The constructor inflates
 * popwin_sort, binds rlRoot and rvSort, and forwards RvSortAdapter clicks to the caller's
 * OnItemClickListener. setSortDataList loads the options and caps their height. show toggles the
 * window, whose height is fitted to the space between the anchor and the display bottom. Tapping
 * the root layout dismisses it.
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

public class SortPopWin extends PopupWindow {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;

    private Context mContext;
    private OnItemClickListener mListener;    // 排序按钮点击监听
    private RvSortAdapter mSortAdapter;

    public SortPopWin(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwin_sort, null);
        // rlRoot and rvSort are null until this bind, so every use of them has to follow it.
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // On older platform levels, PopupWindow needs a background to react to outside touches and
        // the back key; the ColorDrawable is transparent.
        setBackgroundDrawable(new ColorDrawable());

        mSortAdapter = new RvSortAdapter(context);
        mSortAdapter.setPopWin(this);
        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.setAdapter(mSortAdapter);
        // The click is passed on only if setListener has been called; otherwise it is ignored
        // here.
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }
        });

        rlRoot.setOnClickListener(v -> dismiss());
    }

    public void setSortDataList(List<String> dataList) {
        mSortAdapter.setDataList(dataList);

        // The list is held to half the screen height once its 48dp rows reach that height. With
        // 144 px rows and a 1920 px screen, 7 rows need 1008 px, so the list becomes 960 px; fewer
        // rows leave its height alone.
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
        // Sets the height to the display height minus the anchor's visible bottom, for example
        // 1920 − 500 = 1420 px, before the window is placed under the anchor.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - rc.bottom;
        this.setHeight(height);
        super.showAsDropDown(anchor);
    }

    public void show(View anchor) {
        // A repeated call while the window is visible closes it, so one button can open and close
        // the list.
        if (this.isShowing()) {
            SortPopWin.this.dismiss();
        } else {
            this.showAsDropDown(anchor);
        }
    }

    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }

}
