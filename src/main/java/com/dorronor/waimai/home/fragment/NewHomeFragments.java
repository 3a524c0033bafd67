/*
 * Inflates the home screen layout once and fills its view fields through ButterKnife, caching the
 * root view so later onCreateView calls return the same view tree. The fields annotated with
 * @BindView are assigned by the NewHomeFragments_ViewBinding class during bind, and the returned
 * Unbinder is kept for clearing them. The location and list fields are only declared with their
 * starting values here.
 */
package com.dorronor.waimai.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.android.material.appbar.AppBarLayout;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.NewHomeMode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class NewHomeFragments extends Fragment {


    /**
     * Bound fields are package-private because the binding class in the same package writes them
     * directly as target.field; making one private would break that assignment.
     */
    @BindView(R.id.background_url)
    ImageView backgroundUrl;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    /**
     * This field and a few others take their id from com.heshi.waimai.R instead of the R imported
     * here, so the layout must contain views with those ids too or binding fails.
     */
    @BindView(com.heshi.waimai.R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_arrow_down)
    ImageView ivArrowDown;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.iv_search_to)
    ImageView ivSearchTo;
    @BindView(R.id.tv_search_to)
    TextView tvSearchTo;
    @BindView(R.id.rl_search_box_to)
    RelativeLayout rlSearchBoxTo;
    @BindView(R.id.search)
    RelativeLayout search;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.header)
    LinearLayout header;
    /**
     * Root view cached across calls; null only before the first onCreateView.
     */
    private View mView = null;
    @BindView(R.id.srl_main)
    SmartRefreshLayout srlMain;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(com.heshi.waimai.R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_search_box)
    RelativeLayout rlSearchBox;
    private List<NewHomeMode> myDataList;
    @BindView(R.id.tag1)
    RelativeLayout tag1;
    @BindView(R.id.tag2)
    ImageView tag2;
    @BindView(R.id.tag3)
    TextView tag3;
    @BindView(com.heshi.waimai.R.id.tv_locate)
    TextView tvLocate;
    @BindView(com.heshi.waimai.R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.location_faileds)
    ConstraintLayout locationFailed;
    @BindView(R.id.llShopCategory_layout)
    LinearLayout llShopCategory_layout;
    @BindView(com.heshi.waimai.R.id.llShopCategory)
    View llShopCategory;
    @BindView(com.heshi.waimai.R.id.llModule)
    RecyclerView llModule;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    private FragmentActivity activity;
    private Unbinder bind;
    private LinearLayoutManager linearLayoutManager;
    private int mCurrentPosition = 0;//当前的定位 位置
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private Double mLng = 0.0;
    private Double mLat = 0.0;
    private String mCityCode = "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating and binding only when no view is cached means a recreated view hierarchy
        // reuses the first view and its existing bindings instead of binding twice.
        if (mView == null) {
            activity = getActivity();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(R.layout.fragment_new_home_to, container, false);
            bind = ButterKnife.bind(this, mView);
        }
        return mView;
    }


}
