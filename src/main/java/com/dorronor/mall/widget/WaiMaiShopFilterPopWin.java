/*
 * A partial-shadow popup with three three-column grids of filter options, for delivery, coupons
 * and business features, each fed a title list and an item list. The six lists must be set through
 * their setters before the popup is first created, since onCreate passes them to the adapters
 * once. Picking in a grid only records that grid's filter string. The sure button reports the
 * three strings and dismisses. The clear button empties them, resets the grids with position -1,
 * and reports them while leaving the popup open.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heshi.waimai.R;
import com.dorronor.waimai.home.adapter.RvFilterAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiShopFilterPopWin extends PartShadowPopupView {
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rv_delivery)
    RecyclerView rvDelivery;
    @BindView(R.id.rv_coupons)
    RecyclerView rvCoupons;
    @BindView(R.id.rv_biz_feature)
    RecyclerView rvBizFeature;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private Context mContext;
    private OnItemClickListener mListener;
    private RvFilterAdapter mFilterDelivery;
    private RvFilterAdapter mFilterCoupons;
    private RvFilterAdapter mBizFeature;
    /**
     * Current delivery filter; an empty string stands for no choice, as after clear.
     */
    private String mDelivery = "";
    private String mCoupons = "";
    private String mFeatures = "";
    /**
     * Titles for the delivery grid; this and the lists below are read only in onCreate.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> deliveryList = new ArrayList<>();
    private List<String> couponsTitle = new ArrayList<>();
    private List<String> couponsList = new ArrayList<>();
    private List<String> bizFeatureTitle = new ArrayList<>();
    private List<String> bizFeatureList = new ArrayList<>();

    public interface OnItemClickListener {
        void onClick(String delivery, String coupons, String features);
    }

    public WaiMaiShopFilterPopWin(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwin_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        // All three grids use the same adapter type with the same false flag.
        mFilterDelivery = new RvFilterAdapter(mContext, false);
        mFilterCoupons = new RvFilterAdapter(mContext, false);
        mBizFeature = new RvFilterAdapter(mContext, false);

        rvDelivery.setAdapter(mFilterDelivery);
        rvDelivery.setLayoutManager(new GridLayoutManager(mContext, 3));

        rvCoupons.setAdapter(mFilterCoupons);
        rvCoupons.setLayoutManager(new GridLayoutManager(mContext, 3));

        rvBizFeature.setAdapter(mBizFeature);
        rvBizFeature.setLayoutManager(new GridLayoutManager(mContext, 3));

        mFilterDelivery.setTitle(titles);
        mFilterDelivery.setData(deliveryList);

        mFilterCoupons.setTitle(couponsTitle);
        mFilterCoupons.setData(couponsList);

        mBizFeature.setTitle(bizFeatureTitle);
        mBizFeature.setData(bizFeatureList);

        // Selection callbacks only store the chosen filter; nothing reaches the listener until a
        // button is tapped.
        mFilterDelivery.setListener(filter -> mDelivery = filter);

        mFilterCoupons.setListener(filter -> mCoupons = filter);
        mBizFeature.setListener(filter -> mFeatures = filter);
        // A tap on the root layout dismisses without reporting the current selections.
        rlRoot.setOnClickListener(v -> dismiss());
    }

    /**
     * The setters replace the stored references and take effect at the next onCreate.
     */
    public void setFilterDeliveryTitle(List<String> titles) {
        this.titles = titles;
    }

    public void setFilterDelivery(List<String> data) {
        this.deliveryList = data;
    }

    public void setFilterCouponsTitle(List<String> titles) {
        this.couponsTitle = titles;
    }

    public void setFilterCoupons(List<String> data) {
        this.couponsList = data;
    }

    public void setFilterBizFeatureTitle(List<String> titles) {
        this.bizFeatureTitle = titles;
    }

    public void setFilterBizFeature(List<String> data) {
        this.bizFeatureList = data;
    }


    /**
     * ButterKnife routes both buttons here once onCreate has bound the view.
     */
    @OnClick({R.id.tv_clear, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                mDelivery = "";
                mCoupons = "";
                mFeatures = "";
                // Each grid is reset with position -1, matching the emptied filter strings.
                mFilterDelivery.setPosition(-1);
                mFilterCoupons.setPosition(-1);
                mBizFeature.setPosition(-1);
                // Reports three empty strings; the popup stays open so new choices can be made.
                if (mListener != null) {
                    mListener.onClick(mDelivery, mCoupons, mFeatures);
                }
                break;
            case R.id.tv_sure:
                // Reports whatever each grid last recorded, empty for grids left untouched, and
                // then closes.
                if (mListener != null) {
                    mListener.onClick(mDelivery, mCoupons, mFeatures);
                }
                dismiss();
                break;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
