/*
 * Shows a drop-down sort list under an anchor and forwards the title and filter of a tapped row to
 * its listener. Callers fill the rows and their titles, set the listener, and call show to open or
 * close the popup. The list is capped at half the screen height when its rows would reach it.
 */
package com.dorronor.waimai.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;
import com.dorronor.waimai.home.adapter.RvSortAdapter;
import com.dorronor.waimai.utils.ScreenUtils;

import java.util.List;

/**
 * 排序
 */
public class SortPopWin extends PopupWindow {

    /**
     * Used for the row-height and screen-size lookups in setSortDataList.
     */
    private Context mContext;

    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    private RvSortAdapter mSortAdapter;

    public SortPopWin(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.popwin_sort, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        //不设置宽和高，弹窗宽和高会是0，内容显示不出来
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        mSortAdapter = new RvSortAdapter(context);
        // The adapter is given this popup itself; the listener below only forwards a tap and does
        // not dismiss.
        mSortAdapter.setPopWin(this);

        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.setAdapter(mSortAdapter);
        mSortAdapter.setListener((title, filter) -> {
            if (mListener != null) {
                mListener.onClick(title, filter);
            }
        });
        rlRoot.setOnClickListener(v -> dismiss());

    }

    public void setSortDataList(List<String> list) {
        mSortAdapter.setDataList(list);
        // Rows count as 48 dp each: if dp2px returns 96 and heightPixels is 1920, ten items give
        // 960, which reaches 960, so the list is fixed at 960 px, while nine items (864) leave the
        // height unchanged.
        if (mSortAdapter.getItemCount() * ScreenUtils
                .dp2px(mContext, 48) >= ScreenUtils.getScreenSize(mContext).heightPixels / 2) {
            ViewGroup.LayoutParams layoutParams = rvSort.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenSize(mContext).heightPixels / 2;
            rvSort.setLayoutParams(layoutParams);
        }
    }

    public void setSortTitle(List<String> list){
        mSortAdapter.setDataListTitle(list);
    }

    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // Sizes the window from the anchor's bottom edge to the bottom of the display, e.g. 1920 -
        // 500 = 1420 px.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom; //设置在anchor后面
        setHeight(height); //设置窗口高度
        super.showAsDropDown(anchor);
    }

    /**
     * Dismisses when already showing, otherwise shows under the given view.
     */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(view);
        }
    }


    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }

}
