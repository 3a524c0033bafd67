/*
 * Shows a drop-down filter panel with three three-column grids for delivery options, coupons and
 * business features, and remembers the one filter string each grid last reported. Callers load
 * each grid's titles and data, register a listener, then call show to open or close the panel
 * under an anchor. The confirm button sends the three strings to the listener and closes the
 * panel. The clear button resets the strings and the grid selections and reports them while the
 * panel stays open.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.waimai.R;
import com.dorronor.waimai.home.adapter.RvFilterAdapter;

import java.util.List;

/**
 * 筛选
 */
public class FilterPopWin extends PopupWindow {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rv_delivery)
    RecyclerView rvDelivery;
    @BindView(R.id.rv_coupons)
    RecyclerView rvCoupons;
    @BindView(R.id.rv_biz_feature)
    RecyclerView rvBizFeature;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private RvFilterAdapter mFilterDelivery;
    private RvFilterAdapter mFilterCoupons;
    private RvFilterAdapter mBizFeature;
    /**
     * The latest value reported by each grid's adapter; all start empty, and clear sets them back
     * to empty.
     */
    private String mDelivery = "";
    private String mCoupons = "";
    private String mFeatures = "";

    public FilterPopWin(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwin_filter, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        //不设置宽和高，弹窗宽和高会是0，内容显示不出来
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A ColorDrawable built with no argument is fully transparent, so the panel gets a
        // background without tinting it.
        setBackgroundDrawable(new ColorDrawable());
        mFilterDelivery = new RvFilterAdapter(context);
        mFilterCoupons = new RvFilterAdapter(context, false);
        mBizFeature = new RvFilterAdapter(context, false);
        rvDelivery.setAdapter(mFilterDelivery);
        rvDelivery.setLayoutManager(new GridLayoutManager(context,3));
        rvCoupons.setAdapter(mFilterCoupons);
        rvCoupons.setLayoutManager(new GridLayoutManager(context,3));
        rvBizFeature.setAdapter(mBizFeature);
        rvBizFeature.setLayoutManager(new GridLayoutManager(context,3));
        // Each grid only records its choice here; nothing reaches the listener until clear or
        // confirm is tapped.
        mFilterDelivery.setListener(filter -> mDelivery = filter);
        mFilterCoupons.setListener(filter -> mCoupons = filter);
        mBizFeature.setListener(filter -> mFeatures = filter);
        // A tap on the root layout that no child consumes closes the panel without reporting the
        // choices.
        rlRoot.setOnClickListener(v -> dismiss());
    }

    public void setFilterDeliveryTitle(List<String> list){
        mFilterDelivery.setTitle(list);
    }

    public void setFilterDelivery(List<String> list) {
        mFilterDelivery.setData(list);
    }

    public void setFilterCouponsTitle(List<String> list){
        mFilterCoupons.setTitle(list);
    }

    public void setFilterCoupons(List<String> list) {
        mFilterCoupons.setData(list);
    }

    public void setFilterBizFeatureTitle(List<String> list){
        mBizFeature.setTitle(list);
    }

    public void setFilterBizFeature(List<String> list) {
        mBizFeature.setData(list);
    }

    @OnClick({R.id.tv_clear, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            // Also passes -1 to each adapter's setPosition and reports the three empty strings,
            // but leaves the panel open.
            case R.id.tv_clear:
                mDelivery = "";
                mCoupons = "";
                mFeatures = "";
                mFilterDelivery.setPosition(-1);
                mFilterCoupons.setPosition(-1);
                mBizFeature.setPosition(-1);
                if (mListener != null) {
                    mListener.onClick(mDelivery, mCoupons, mFeatures);
                }
                break;
            // Reports the current choices if a listener is set, then dismisses whether or not one
            // is.
            case R.id.tv_sure:
                if (mListener != null) {
                    mListener.onClick(mDelivery, mCoupons, mFeatures);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // Fills from the anchor's bottom edge to the bottom of the display, e.g. 1920 - 600 = 1320
        // px.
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

    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the delivery, coupon and feature strings in that order.
         */
        void onClick(String delivery,String promotions,String attrs);
    }
}
