/*
 * A partial-shadow popup that shows primary categories and a secondary list side by side, and
 * reports a chosen category's title and id to an optional listener. The primary list must be
 * passed in through setPrimaryDataList before the popup is first created, because onCreate hands
 * it to the adapter once. onCreate links the two adapters and caps both list heights at half the
 * screen when the primary rows would fill that much. setSelectedCateId returns null until onCreate
 * has built the adapters.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.waimai.home.adapter.RvPrimaryListAdapter;
import com.dorronor.waimai.home.adapter.RvSecondaryListAdapter;
import com.dorronor.waimai.model.HomeCategory;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiShopCategoryPopWin extends PartShadowPopupView {
    @BindView(R.id.rv_primary_list)
    RecyclerView mRvPrimaryList;
    @BindView(R.id.rv_secondary_list)
    RecyclerView mRvSecondaryList;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    private Context mContext;
    private RvPrimaryListAdapter mPrimaryListAdapter;
    private RvSecondaryListAdapter mSecondaryListAdapter;
    private OnItemClickListener mListener;
    /**
     * Primary categories handed to the adapter in onCreate; replacing it afterwards does not reach
     * the adapter.
     */
    private List<HomeCategory.CategoryBean> dataList = new ArrayList<>();

    public interface OnItemClickListener {
        void onClick(String title, String cateId);
    }

    public WaiMaiShopCategoryPopWin(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwin_secondary_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds the annotated views; they are null until this runs.
        ButterKnife.bind(this);
        mPrimaryListAdapter = new RvPrimaryListAdapter(mContext);
        // A pick in the primary list dismisses the popup first, then reports the title and
        // category id.
        mPrimaryListAdapter.setListener((title, cateId) -> {
            dismiss();
            if (mListener != null) {
                mListener.onClick(title, cateId);
            }
        });

        mSecondaryListAdapter = new RvSecondaryListAdapter(mContext);
        // A pick in the secondary list is handled the same way as one in the primary list.
        mSecondaryListAdapter.setListener((title, cateId) -> {
            dismiss();
            if (mListener != null) {
                mListener.onClick(title, cateId);
            }
        });

        mPrimaryListAdapter.setDataList(dataList);
        mRvPrimaryList.setAdapter(mPrimaryListAdapter);
        mRvSecondaryList.setAdapter(mSecondaryListAdapter);

        // Gives the primary adapter the secondary adapter it works with.
        mPrimaryListAdapter.setSecondaryListAdapter(mSecondaryListAdapter);
        mRvPrimaryList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSecondaryList.setLayoutManager(new LinearLayoutManager(mContext));

        // Cap both lists at half the screen height when the primary list would be taller
        int h = mPrimaryListAdapter.getItemCount() * com.dorronor.waimai.utils.ScreenUtils.dp2px(mContext, 44);

        // At 44 dp per row and density 3, 12 rows are 1584 px; on a 2400 px screen that reaches
        // 1200, so both lists are set to 1200 px.
        if (h >= com.dorronor.waimai.utils.ScreenUtils.getScreenSize(mContext).heightPixels / 2) {
            ViewGroup.LayoutParams layoutParams = mRvPrimaryList.getLayoutParams();
            layoutParams.height = mContext.getResources().getDisplayMetrics().heightPixels / 2;
            mRvPrimaryList.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = mRvSecondaryList.getLayoutParams();
            layoutParams1.height = mContext.getResources().getDisplayMetrics().heightPixels / 2;
            mRvSecondaryList.setLayoutParams(layoutParams1);
        }

        // A tap on the root layout closes the popup without reporting a choice.
        llRoot.setOnClickListener(v -> dismiss());
    }

    public void setPrimaryDataList(List<HomeCategory.CategoryBean> dataList) {
        // Stores the reference only; it takes effect when onCreate runs next.
        this.dataList = dataList;

    }

    /**
     * Passes the id to the primary adapter and returns the category it yields, or null before
     * onCreate.
     */
    public HomeCategory.CategoryBean setSelectedCateId(String cateId) {
        if (mPrimaryListAdapter == null) {
            return null;
        }
        return mPrimaryListAdapter.setSelectedCateId(cateId);
    }


    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
