/*
 * Offers the same three-grid filter as an XPopup PartShadowPopupView, with the layout supplied
 * through getImplLayoutId instead of inflated by hand. Views are bound and adapters attached in
 * the constructor, so the setters can be called right away. Picks are only stored until a button
 * is tapped. Confirm sends all three and dismisses; clear resets them to empty strings and reports
 * that without dismissing. setSelectedCate lets a caller preselect a category.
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
import com.dorronor.mall.adapter.RvFilterAdapter;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class FilterPopWin2 extends PartShadowPopupView {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rvProductsCate)
    RecyclerView rvProductsCate;
    @BindView(R.id.rvProductType)
    RecyclerView rvProductType;
    @BindView(R.id.rvNeedYuyue)
    RecyclerView rvNeedYuyue;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Each field holds the latest value its grid's listener reported, and is empty when nothing is
     * chosen.
     */
    private String mCategory = "";
    private String mType = "";
    private String mYuyue = "";

    private RvFilterAdapter mFilterCate, mFilterType, mFilterNeedYuyue;
    private OnItemClickListener mListener;


    public FilterPopWin2(Context context) {
        super(context);
        ButterKnife.bind(this);

        mFilterCate = new RvFilterAdapter(context);
        mFilterType = new RvFilterAdapter(context, false);
        mFilterNeedYuyue = new RvFilterAdapter(context, false);

        rvProductsCate.setAdapter(mFilterCate);
        rvProductsCate.setLayoutManager(new GridLayoutManager(context, 3));

        rvProductType.setAdapter(mFilterType);
        rvProductType.setLayoutManager(new GridLayoutManager(context, 3));

        rvNeedYuyue.setAdapter(mFilterNeedYuyue);
        rvNeedYuyue.setLayoutManager(new GridLayoutManager(context, 3));


        mFilterCate.setListener((filter) -> {
            mCategory = filter;
        });

        mFilterType.setListener((filter) -> {
            mType = filter;
        });

        mFilterNeedYuyue.setListener((filter)->{
            mYuyue = filter;
        });
        // A tap on the root outside the grids dismisses without calling the listener, so the
        // stored picks remain for the next time the popup opens.
        rlRoot.setOnClickListener((view) -> dismiss());
    }

    public void setFilterCateTitle(List<String> dataList) {
        mFilterCate.setTitle(dataList);
    }

    public void setFilterCateData(List<String> dataList) {
        mFilterCate.setData(dataList);
    }

    /**
     * Sets the stored category as well as the adapter's selection, so a confirm without touching
     * the category grid still reports cateId. notifyDataSetChanged redraws the grid with the new
     * selection.
     */
    public void setSelectedCate(String cateId) {
        mCategory = cateId;
        mFilterCate.setSelectCate(cateId);
        mFilterCate.notifyDataSetChanged();
    }

    public void setFilterTypeTitle(List<String> dataList) {
        mFilterType.setTitle(dataList);
    }

    public void setFilterTypeData(List<String> dataList) {
        mFilterType.setData(dataList);
    }

    public void setFilterYuyueTitle(List<String> dataList) {
        mFilterNeedYuyue.setTitle(dataList);
    }

    public void setFilterYuyueData(List<String> dataList) {
        mFilterNeedYuyue.setData(dataList);
    }


    @OnClick({R.id.tv_clear, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                mCategory = "";
                mType = "";
                mYuyue = "";
                // Each adapter's setPosition gets -1 while the fields are cleared, and the
                // listener then receives three empty strings.
                mFilterCate.setPosition(-1);
                mFilterType.setPosition(-1);
                mFilterNeedYuyue.setPosition(-1);
                if(mListener != null){
                    mListener.onClick(mCategory, mType,mYuyue);
                }
                break;
            case R.id.tv_sure:
                if(mListener != null){
                    mListener.onClick(mCategory, mType, mYuyue);
                }
                // Dismiss runs after the listener, so the popup is still showing during the
                // callback.
                dismiss();
                break;
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.mall_popwin_filter;
    }

    public interface OnItemClickListener {
        void onClick(String categoryStr, String typeStr, String yuyueStr);
    }
}
