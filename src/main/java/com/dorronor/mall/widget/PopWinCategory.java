/*
 * Shows a two-level category picker, a primary and a secondary list side by side, as a full-width
 * PopupWindow below an anchor. The constructor inflates popwin_secondary_list and binds it. It
 * gives each level its own adapter and hands the secondary adapter to the primary one, so the two
 * lists are linked through the adapters. A click on either level reports the title and category id
 * to the caller's OnItemClickListener and closes the window. setPrimaryDataList loads the first
 * level and limits both list heights. show opens or closes the window, fitting it between the
 * anchor and the bottom of the display.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.waimai.home.adapter.RvPrimaryListAdapter;
import com.dorronor.waimai.home.adapter.RvSecondaryListAdapter;
import com.dorronor.waimai.model.HomeCategory;
import com.dorronor.waimai.utils.ScreenUtils;

import java.util.List;

public class PopWinCategory extends PopupWindow {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rv_primary_list)
    RecyclerView mRvPrimaryList;//一级分类列表
    @BindView(R.id.rv_secondary_list)
    RecyclerView mRvSecondaryList;//二级分类列表

    private Context mContext;
    private OnItemClickListener mListener;    // 分类点击监听
    private RvPrimaryListAdapter mPrimaryListAdapter; //一级分类的list
    private RvSecondaryListAdapter mSecondaryListAdapter; //二级分类的list



    public PopWinCategory(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwin_secondary_list, null);
        // Binding fills llRoot and both RecyclerViews, so it has to run before the adapters and
        // click handlers below are attached.
        ButterKnife.bind(this, contentView);


        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A transparent background lets PopupWindow dismiss on an outside touch or back press on
        // older platform levels, without drawing anything.
        setBackgroundDrawable(new ColorDrawable());

        //一级分类的状态
        mPrimaryListAdapter = new RvPrimaryListAdapter(context);
        // The window is dismissed only when a listener received the click; with no listener set, a
        // tap leaves the window open.
        mPrimaryListAdapter.setListener((title, cateId) -> {
            if (mListener != null) {
                mListener.onClick(title, cateId);
                dismiss();
            }
        });
        //二级分类的状态
        mSecondaryListAdapter = new RvSecondaryListAdapter(context);
        mSecondaryListAdapter.setListener((title, cateId) -> {
            if (mListener != null) {
                mListener.onClick(title, cateId);
                dismiss();
            }
        });

        //添加适配器
        mRvPrimaryList.setAdapter(mPrimaryListAdapter);
        mRvSecondaryList.setAdapter(mSecondaryListAdapter);

        // The primary adapter receives the secondary adapter, so whatever fills the second level
        // is driven from the primary adapter, not from this class.
        mPrimaryListAdapter.setSecondaryListAdapter(mSecondaryListAdapter);
        //设置layoutManager
        mRvPrimaryList.setLayoutManager(new LinearLayoutManager(context));
        mRvSecondaryList.setLayoutManager(new LinearLayoutManager(context));

        //内容区域点击隐藏弹窗
        llRoot.setOnClickListener(v -> dismiss());
    }

    public void setPrimaryDataList(List<HomeCategory.CategoryBean> dataList) {
        mPrimaryListAdapter.setDataList(dataList);

        // Rows are 44dp here. At 2x density that is 88 px, so on a 1600 px screen 10 primary items
        // (880 px) reach the 800 px half-height. Both lists are then set to 800 px, so they keep
        // the same height; below that limit neither list is changed.
        if (mPrimaryListAdapter.getItemCount() * ScreenUtils.dp2px(mContext, 44) >= ScreenUtils.getScreenSize(mContext).heightPixels / 2) {
            ViewGroup.LayoutParams params = mRvPrimaryList.getLayoutParams();
            params.height = ScreenUtils.getScreenSize(mContext).heightPixels / 2;
            mRvPrimaryList.setLayoutParams(params);

            params = mRvSecondaryList.getLayoutParams();
            params.height = ScreenUtils.getScreenSize(mContext).heightPixels / 2;
            mRvSecondaryList.setLayoutParams(params);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect rc = new Rect();
        anchor.getGlobalVisibleRect(rc);
        // With a 1920 px display and an anchor whose visible bottom is at 600 px, the window
        // height becomes 1320 px, covering everything below the anchor.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - rc.bottom;
        this.setHeight(height);
        super.showAsDropDown(anchor);
    }

    public void show(View anchor) {
        // Calling show while the window is showing closes it instead of showing it again.
        if (this.isShowing()) {
            PopWinCategory.this.dismiss();
        } else {
            this.showAsDropDown(anchor);
        }
    }

    public interface OnItemClickListener {
        void onClick(String title, String cateId);
    }

}
