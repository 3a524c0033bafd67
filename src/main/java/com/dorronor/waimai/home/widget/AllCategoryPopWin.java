/*
 * Shows a full-width drop-down popup with two vertical lists of home categories, a primary list
 * and a secondary list. The primary adapter is given the secondary adapter. A tap on an item in
 * either list reports its title and category id to the single registered listener and then closes
 * the window. Callers set the listener, fill the primary list with setPrimaryDataList, then call
 * show with an anchor view to open or close the popup just below it.
 */
package com.dorronor.waimai.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;
import com.dorronor.waimai.home.adapter.RvPrimaryListAdapter;
import com.dorronor.waimai.home.adapter.RvSecondaryListAdapter;
import com.dorronor.waimai.model.HomeCategory;
import com.dorronor.waimai.utils.ScreenUtils;

import java.util.List;

public class AllCategoryPopWin extends PopupWindow {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rv_primary_list)
    RecyclerView mRvPrimaryList;
    @BindView(R.id.rv_secondary_list)
    RecyclerView mRvSecondaryList;

    /**
     * Kept for the adapters and for the screen-size lookups in setPrimaryDataList.
     */
    private Context mContext;

    private RvPrimaryListAdapter mPrimaryListAdapter;

    private RvSecondaryListAdapter mSecondaryListAdapter;

    public AllCategoryPopWin(final Context context) {
        this.mContext = context;
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.popwin_secondary_list, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        //不设置宽和高，弹窗宽和高会是0，内容显示不出来
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A ColorDrawable built with no argument is fully transparent, so the window gets a
        // background without tinting the content.
        setBackgroundDrawable(new ColorDrawable());
        mPrimaryListAdapter = new RvPrimaryListAdapter(context);
        // Item taps are forwarded only when a listener is set; with none, a tap neither reports
        // nor dismisses.
        mPrimaryListAdapter.setListener((title, cateId) -> {
            if (mListener != null) {
                mListener.onClick(title, cateId);
                dismiss();
            }
        });

        mSecondaryListAdapter = new RvSecondaryListAdapter(mContext);
        mSecondaryListAdapter.setListener((title, cateId) -> {
            if (mListener != null) {
                mListener.onClick(title, cateId);
                dismiss();
            }
        });
        mRvPrimaryList.setAdapter(mPrimaryListAdapter);
        mRvSecondaryList.setAdapter(mSecondaryListAdapter);
        // Hands the secondary adapter to the primary one, so it runs only after both adapters have
        // been constructed.
        mPrimaryListAdapter.setSecondaryListAdapter(mSecondaryListAdapter);
        mRvPrimaryList.setLayoutManager(new LinearLayoutManager(context));
        mRvSecondaryList.setLayoutManager(new LinearLayoutManager(context));

        // A tap on the root layout that no list consumes closes the popup without reporting
        // anything.
        llRoot.setOnClickListener(v -> dismiss());
    }

    public void setPrimaryDataList(List<HomeCategory.CategoryBean> list){
        mPrimaryListAdapter.setDataList(list);
        // Caps both lists at half the screen height once the primary rows, counted at 44 dp each,
        // would reach it. For example, if dp2px returns 132 and heightPixels is 1920, eight items
        // give 1056, which is at least 960, so both lists become 960 px tall; with fewer rows the
        // heights stay as they were.
        if (mPrimaryListAdapter.getItemCount() * ScreenUtils.dp2px(this.mContext,44) >= ScreenUtils.getScreenSize(this.mContext).heightPixels/2) {
            ViewGroup.LayoutParams layoutParams = mRvPrimaryList.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenSize(this.mContext).heightPixels/2;
            mRvPrimaryList.setLayoutParams(layoutParams);
            // The height is changed in place here, and the setLayoutParams call below is what
            // makes the view lay out again with it.
            mRvSecondaryList.getLayoutParams().height = ScreenUtils.getScreenSize(this.mContext).heightPixels/2;
            // The secondary list keeps its own LayoutParams instance.
            mRvSecondaryList.setLayoutParams(mRvSecondaryList.getLayoutParams());
        }
    }

    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // The display height minus the anchor's bottom edge in screen coordinates, so the window
        // runs from just below the anchor to the bottom; an anchor bottom of 400 on a 1920 px
        // display gives 1520.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom; //设置在anchor后面
        setHeight(height); //设置窗口高度
        super.showAsDropDown(anchor);
    }

    /**
     * Opens or closes the popup: a call while it is showing dismisses it instead of showing it
     * again.
     */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(view);
        }
    }

    /**
     * The second argument carries the category id passed on by either adapter.
     */
    public interface OnItemClickListener {
        void onClick(String title, String filter);
    }

}
