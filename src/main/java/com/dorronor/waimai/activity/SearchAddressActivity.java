/*
 * Lets the user pick an address either from four category tabs or by typing a keyword. initData
 * links a ViewPager of AddressFragment pages to the tab bar and sets up a RecyclerView for
 * typed-search suggestions; show() swaps between these two areas. Each change to the input sends
 * an asynchronous AMap input-tips query, and onGetInputtips fills the parallel data and pointData
 * lists. Tapping a row posts a LocationEvent on the default EventBus and opens WaiMaiMainActivity.
 * The city label stays unclickable until setCity supplies a city, and choosing a city through
 * SelectCityActivity re-runs search on every fragment.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.android.material.tabs.TabLayout;
import com.dorronor.common.utils.DividerListItemDecoration;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.widget.ClearEditText;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.AddressItemAdapter;
import com.dorronor.waimai.adapter.CouponsViewPagerAdapter;
import com.dorronor.waimai.fragment.AddressFragment;
import com.dorronor.waimai.interfaces.LocationListener;
import com.dorronor.waimai.model.LocationEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAddressActivity extends SwipeBaseActivity implements LocationListener, Inputtips.InputtipsListener {
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.input_address)
    ClearEditText inputAddress;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.vp_address)
    ViewPager vpAddress;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    private ArrayList<Fragment> fragments;
    /**
     * One AddressFragment is created per title, with the title's index as its first constructor
     * argument, so this order fixes which page sits under each tab.
     */
    String[] titles = new String[]{"全部", "写字楼", "小区", "学校"};
    private DividerListItemDecoration divider;
    AddressItemAdapter addressAdapter;
    /**
     * data holds tip names and pointData their coordinates; both are filled together and stay
     * index-aligned, so one adapter position indexes both lists.
     */
    List<String> data = new ArrayList<>();
    List<LatLonPoint> pointData = new ArrayList<>();

    /**
     * Starts this screen from any Context without passing extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            AddressFragment addressFragment = new AddressFragment(i, this);
            fragments.add(addressFragment);
        }
        vpAddress.setAdapter(new CouponsViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // With four pages, a limit of 3 keeps every page other than the visible one alive
        // off-screen.
        vpAddress.setOffscreenPageLimit(3);
        toolbarTab.setupWithViewPager(vpAddress);
        toolbarTab.setTabMode(TabLayout.MODE_FIXED);
        // Disabled until setCity supplies a city, so the city picker can't be opened before then.
        tvCity.setClickable(false);
        divider = new DividerListItemDecoration.Builder(this)
                .setHeight(R.dimen.dp_1)
                .setColorResource(R.color.background)
                .build();
        addressAdapter = new AddressItemAdapter(this);
        rvAddress.setAdapter(addressAdapter);
        rvAddress.addItemDecoration(divider);
        rvAddress.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        inputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field returns to the tab pages; any other text fires a new
                // suggestion query on every change.
                if (s.toString().isEmpty() || s.length() == 0) {
                    show(true);
                } else {
                    searchInput(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addressAdapter.setOnAddItemClickListener(new AddressItemAdapter.OnAddItemClickListener() {
            @Override
            public void onAddItemClick(View view, int pos) {
                dealWithItemAdd(pos);
            }
        });
    }

    /**
     * Any failure here, such as a position outside data or pointData, is caught and shown as a
     * toast instead of crashing.
     */
    private void dealWithItemAdd(int pos) {
        try {
            LocationEvent event = new LocationEvent();
            // Example: tips A, B (with no point) and C give data [A, C] and pointData [pA, pC], so
            // pos 1 yields C together with C's coordinates.
            event.setAddress(data.get(pos));
            event.setLat(pointData.get(pos).getLatitude());
            event.setLng(pointData.get(pos).getLongitude());
            EventBus.getDefault().post(event);
            Intent intent = new Intent(SearchAddressActivity.this, WaiMaiMainActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.获取不到相关地址信息);
        }
    }

    /**
     * true shows the tab bar and pager and hides the suggestion list; false does the reverse.
     */
    private void show(boolean flag) {
        rvAddress.setVisibility(flag ? View.GONE : View.VISIBLE);
        toolbarTab.setVisibility(flag ? View.VISIBLE : View.GONE);
        vpAddress.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * The keyword is the city label followed by the typed text, so city "X" plus input "Y" queries
     * "XY", with an empty city code; results arrive later in onGetInputtips because the query is
     * asynchronous.
     */
    private void searchInput(CharSequence s) {
        //构造 InputtipsQuery 对象，keyword 表示用户输入的搜索关键字，cityCode 表示城市信息
        InputtipsQuery inputquery = new InputtipsQuery(tvCity.getText().toString() + s.toString(), "");
        //设置InputtipsListener 监听
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_address);
        ButterKnife.bind(this);
    }

    /**
     * The iv_back id comes from com.heshi.waimai.R while the other ids come from this module's R;
     * the binding class looks up the same ids.
     */
    @OnClick({com.heshi.waimai.R.id.iv_back, R.id.tv_cancle, R.id.tv_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.heshi.waimai.R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancle:
                inputAddress.setText("");
                break;
            case R.id.tv_city:
                Intent intent = new Intent(SearchAddressActivity.this, SelectCityActivity.class);
                // The current label is passed under SelectCityActivity.CITY, and the chosen city
                // returns in onActivityResult under CITY_NAME.
                intent.putExtra(SelectCityActivity.CITY, tvCity.getText().toString());
                startActivityForResult(intent, SelectCityActivity.SELECT_CITY_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SelectCityActivity.SELECT_CITY_REQUEST_CODE:
                    // Here data is the result Intent parameter, which shadows the list field of
                    // the same name.
                    String cityName = data.getStringExtra(SelectCityActivity.CITY_NAME);
                    tvCity.setText(cityName);
                    // Every fragment re-runs its search with the new city; the cast holds because
                    // initData fills fragments only with AddressFragment instances.
                    for (int i = 0; i < titles.length; i++) {
                        ((AddressFragment) fragments.get(i)).search(cityName);
                    }
                    break;
            }
        }
    }


    @Override
    public void setCity(String city) {
        tvCity.setText(city);
        tvCity.setClickable(true);
    }

    @Override
    public void onGetInputtips(List<Tip> list, int resultRcode) {
        // Only result code 1000 refreshes the lists; any other code leaves the previous
        // suggestions and visibility as they were.
        if (resultRcode == 1000) {
            data.clear();
            pointData.clear();
            show(false);
            if (list.size() > 0) {
                List<String> adressData = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Tips without a point are skipped so every row has coordinates, and name,
                    // address and point are appended together so the three lists stay aligned.
                    if (list.get(i).getPoint() != null) {
                        data.add(list.get(i).getName());
                        adressData.add(list.get(i).getAddress());
                        pointData.add(list.get(i).getPoint());
                    }
                }
                addressAdapter.setData(data, adressData);
            } else {
                // When there are no tips, the adapter gets the emptied data list and a null
                // address list.
                addressAdapter.setData(data, null);
                ToastUtil.show(R.string.没有搜索到相关地址);
            }
        }
    }
}
