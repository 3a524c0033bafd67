/*
 * Shows a full-width PopupWindow with three three-column grid filters: category, type and yuyue.
 * Each adapter's listener stores its latest pick in a field, and nothing is reported until a
 * button is tapped. Confirm sends all three values and closes the window. Clear resets them to
 * empty strings, reports that and stays open. showAsDropDown sizes the window to fill the screen
 * below the anchor, and show toggles it.
 */
package com.dorronor.mall.widget;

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

import com.heshi.waimai.R;
import com.dorronor.mall.adapter.RvFilterAdapter;

import java.util.List;

public class FilterPopWin extends PopupWindow {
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
     * Each field holds the last value its adapter's listener reported; an empty string means no
     * choice yet.
     */
    private String mCategory = "";
    private String mType = "";
    private String mYuyue = "";

    private RvFilterAdapter mFilterCate, mFilterType, mFilterNeedYuyue;
    private OnItemClickListener mListener;


    public FilterPopWin(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.mall_popwin_filter, null);
        ButterKnife.bind(this, inflate);
        setContentView(inflate);
        // Focusable so the window takes key events such as back. It is outside-touchable and has a
        // background drawable set so that touches outside can dismiss it; a ColorDrawable with no
        // color is transparent.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());

        // The category adapter uses the one-argument constructor while the other two pass false.
        // The adapters are built here, so the title and data setters work right after
        // construction.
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
        rlRoot.setOnClickListener((view) -> dismiss());
    }

    public void setFilterCateTitle(List<String> dataList) {
        mFilterCate.setTitle(dataList);
    }

    public void setFilterCateData(List<String> dataList) {
        mFilterCate.setData(dataList);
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
                // Each adapter is given -1 through setPosition alongside the stored values being
                // cleared, and the listener then receives three empty strings.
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
                dismiss();
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // The height is the screen height minus the anchor's bottom edge on screen, so the window
        // reaches the bottom exactly. For example, a 2000 px screen with the anchor ending at 300
        // gives 1700.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        setHeight(height);
        super.showAsDropDown(anchor);
    }

    /**
     * Toggles: a call made while the window is showing dismisses it instead of opening it again.
     */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String categoryStr, String typeStr, String yuyueStr);
    }
}
