/*
 * Lets the user pick a delivery address and hands it back to the caller as a result. On create it
 * starts one high-accuracy location fix unless the caller passed location_by_self, and a
 * successful fix sets the city label and starts a nearby POI search whose results fill the nearby
 * list. Each resume reloads the logged-in user's saved addresses. Whatever the user picks (current
 * location, a nearby POI, a saved address or an answer from SearchAddressActivity) is returned
 * with RESULT_OK as address, lng and lat extras, plus cityCode when a fix exists, and the screen
 * finishes.
 */
package com.dorronor.waimai.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.heshi.waimai.R;
import com.dorronor.common.model.AddressBean;
import com.dorronor.common.model.Data_AddAddress;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.activity.SelectCityActivity;
import com.dorronor.waimai.home.adapter.RvMyLocationAdapter;
import com.dorronor.waimai.home.adapter.RvNearbyLocationAdapter;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;
import com.dorronor.waimai.utils.StatusBarTool;

import org.json.JSONObject;

public class ReceivingAddressActivity extends AppCompatActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener, RvMyLocationAdapter.OnItemClickListener, RvNearbyLocationAdapter.OnItemClickListener {
    /**
     * Request codes that onActivityResult uses to tell an address-search answer from a
     * city-selection answer; their values only need to differ from each other.
     */
    private static final int REQUEST_SEARCH_ADDRESS = 0x1234;
    private static final int SELECTED_CITY_CODE = 0x123;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.tv_manager_address)
    TextView tvManagerAddress;
    @BindView(R.id.tv_current_location)
    TextView tvCurrentLocation;
    @BindView(R.id.rl_current_location)
    RelativeLayout rlCurrentLocation;
    @BindView(R.id.tv_relocation)
    TextView tvRelocation;
    @BindView(R.id.rv_nearby_address)
    RecyclerView rvNearbyAddress;
    @BindView(R.id.rv_my_receiving_address)
    RecyclerView rvMyAddress;
    @BindView(R.id.ll_my_receiving)
    LinearLayout llMyReceiving;
    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    private Unbinder mUnbinder;
    private AMapLocationClient mLocationClient;
    /**
     * Last successful fix, null until onLocationChanged succeeds; while it is null the
     * current-location row does nothing on click and returned results carry no cityCode.
     */
    private AMapLocation mMapLocation;
    private AMapLocationClientOption mLocationClientOption;
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;
    RvNearbyLocationAdapter mNearbyAdapter;
    //我的收货地址
    RvMyLocationAdapter mMyAddressAdapter;
    @BindView(R.id.tv_my_address)
    TextView tvMyAddress;
    /**
     * Read once from the location_by_self extra in onCreate; when true, no fix is started and the
     * relocate label gets no click handling.
     */
    private boolean locationBySelf;
    /**
     * Code of a city chosen in SelectCityActivity; it stays null until such a pick and is passed
     * to the search screen, which then falls back to the city name.
     */
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_address);
        mUnbinder = ButterKnife.bind(this);
        StatusBarTool.setAndroidNativeLightStatusBar(this, true);
        mLocationClient = new AMapLocationClient(this);
        mLocationClientOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationClientOption);
        mLocationClient.stopLocation();
        locationBySelf = getIntent().getBooleanExtra("location_by_self", false);
        if (!locationBySelf) {
            mLocationClient.startLocation();
        } else {
            // ButterKnife already attached a click listener during bind, so clearing it here makes
            // the relocate label inert when the caller supplies the location.
            tvRelocation.setOnClickListener(null);
        }
        mNearbyAdapter = new RvNearbyLocationAdapter(this);
        rvNearbyAddress.setAdapter(mNearbyAdapter);
        rvNearbyAddress.setLayoutManager(new LinearLayoutManager(this));
        rvNearbyAddress.setNestedScrollingEnabled(false);
        // setHasFixedSize tells each RecyclerView that adapter changes do not alter its own size;
        // the nearby list has nested scrolling off, while the saved list below has it on.
        rvNearbyAddress.setHasFixedSize(true);
        mNearbyAdapter.setListener(this);

        mMyAddressAdapter = new RvMyLocationAdapter(this);
        rvMyAddress.setAdapter(mMyAddressAdapter);
        rvMyAddress.setLayoutManager(new LinearLayoutManager(this));
        rvMyAddress.setNestedScrollingEnabled(true);
        rvMyAddress.setHasFixedSize(true);
        mMyAddressAdapter.setListener(this);
        // Api.TOKEN is read here; a login made in another screen shows this label when the saved
        // addresses load on resume.
        if (TextUtils.isEmpty(Api.TOKEN)) {
            tvMyAddress.setVisibility(View.GONE);
        } else {
            tvMyAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the address manager or from a login screen
        // refreshes the saved list.
        requestReceivingAddress();
    }

    @OnClick({R.id.iv_back, R.id.tv_city_name, R.id.tv_manager_address, R.id.rl_current_location, R.id.tv_relocation, R.id.rl_search_bar})
    public void onClick(View view) {
        // One empty Intent is shared by the branches; only the current-location branch returns it
        // as the result.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_city_name:
                intent.setClass(this, SelectCityActivity.class);
                // The shown label text is handed over as the current city; the picked name and
                // code come back in onActivityResult.
                intent.putExtra(SelectCityActivity.CITY, tvCityName.getText());
                startActivityForResult(intent, SELECTED_CITY_CODE);
                break;
            case R.id.tv_manager_address:
                // A user who is not logged in is sent to login instead; on return, onResume
                // reloads the saved addresses.
                if (Auth.hasLogin()) {
                    intent.setClass(this, ReceiveAddressActivity.class);
                    intent.putExtra("is_mine", false);
                    startActivity(intent);
                } else {
                    startActivity(Utils.getLoginIntent(this));
                }
                break;
            case R.id.rl_current_location:
                if (mMapLocation != null) {
                    // The fix's AOI name is returned as the address, so tapping this row returns
                    // that name, the fix's city code and its coordinates, then closes.
                    intent.putExtra("address", mMapLocation.getAoiName());
                    intent.putExtra("cityCode", mMapLocation.getCityCode());
                    intent.putExtra("lng", mMapLocation.getLongitude());
                    intent.putExtra("lat", mMapLocation.getLatitude());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.tv_relocation:
                // Stop then start forces a new fix even if the client is still running after a
                // failed attempt; a success stops it again and starts a fresh nearby search.
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
                break;
            case R.id.rl_search_bar:
                // cityCode is null unless a city was chosen, so the search screen then scopes by
                // the label text instead.
                startActivityForResult(SearchAddressActivity.buildIntent(this, tvCityName.getText().toString(), cityCode), REQUEST_SEARCH_ADDRESS);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client and a running search are released before the bindings, so no late
        // callback finds null views.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch.setOnPoiSearchListener(null);
        }
        mUnbinder.unbind();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only error code 0 counts; on any other code the client is left running and
            // mMapLocation keeps its earlier value.
            if (aMapLocation.getErrorCode() == 0) {
                mLocationClient.stopLocation();//定位成功后停止定位
                mMapLocation = aMapLocation;

                tvCityName.setText(aMapLocation.getCity());
                // Empty keyword with three POI types joined by '|', limited to the fix's city code
                // with 25 per page; no further pages are requested.
                mQuery = new PoiSearch.Query("", "学校|商务住宅|门牌信息", aMapLocation.getCityCode());
                mQuery.setPageSize(25);
                mPoiSearch = new PoiSearch(this, mQuery);
                // The search circle is centred on the fix with radius 1000; LatLonPoint takes
                // latitude first, then longitude.
                mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 1000));
                // Each successful fix replaces mPoiSearch, and onDestroy clears the listener of
                // the latest one only.
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();//异步搜索
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only rCode 1000 with at least one POI updates the screen; otherwise the label and list
        // keep their earlier content.
        if (rCode == 1000) {
            if (poiResult.getPois().size() > 0) {
                // The first POI's title becomes the current-location label, but tapping that row
                // still returns the fix's AOI name, not this title.
                tvCurrentLocation.setText(poiResult.getPois().get(0).getTitle());
                mNearbyAdapter.setPoiItems(poiResult.getPois());
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 获取我的收货地址
     */
    public void requestReceivingAddress() {
        try {
            if (Auth.hasLogin()) {
                JSONObject jsonObject = new JSONObject();
                // Only page 1 is requested, so saved addresses beyond that page are not listed.
                jsonObject.put("page", "1");
                HttpUtils.postUrlWithBaseResponse(this,  "client/member/addr/index", jsonObject.toString(), true, new OnRequestSuccess<BaseResponse<Data_AddAddress>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Data_AddAddress> data) {
                        super.onSuccess(url, data);
                        // A nonzero error leaves the section and list as they were, including a
                        // list loaded on an earlier resume.
                        if (data.getError() == 0) {
                            llMyReceiving.setVisibility(View.VISIBLE);
                            tvMyAddress.setVisibility(View.VISIBLE);
                            mMyAddressAdapter.setAddresses(data.getData().getItems());
                        }
                    }
                });
            } else {
                // A logged-out user sees no saved-address section; it shows again once a login
                // made elsewhere brings the addresses on resume.
                llMyReceiving.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions from building the JSON body or starting the request are only logged, and
            // the section keeps its current visibility.
            Log.e("exception", e.getMessage());
        }
    }


    //地址列表点击事件回调
    @Override
    public void onItemClick(int position, PoiItem poiItem) {
        Intent intent = new Intent();
        // A nearby POI is returned by its title and coordinates; mMapLocation is set before any
        // nearby search starts, so it is non-null whenever nearby items exist.
        LatLonPoint point = poiItem.getLatLonPoint();
        intent.putExtra("address", poiItem.getTitle());
        intent.putExtra("lng", point.getLongitude());
        intent.putExtra("lat", point.getLatitude());
        if (mMapLocation != null) {
            intent.putExtra("cityCode", mMapLocation.getCityCode());
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 地址列表点击事件回调
     * @param position
     * @param info
     */
    @Override
    public void onItemClick(int position, AddressBean info) {
        Intent intent = new Intent();
        // The saved address's lat and lng are converted with Double.valueOf and returned under the
        // same keys as POI picks; cityCode still comes from the current fix, not from the saved
        // address, and is absent when no fix exists.
        LatLonPoint point = new LatLonPoint(Double.valueOf(info.lat),Double.valueOf(info.lng));
        intent.putExtra("address", info.addr);
        intent.putExtra("lng", point.getLongitude());
        intent.putExtra("lat", point.getLatitude());
        if (mMapLocation != null) {
            intent.putExtra("cityCode", mMapLocation.getCityCode());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search answer is passed on to this screen's caller with cityCode from the fix added; a
        // missing lng or lat becomes 0.
        if (requestCode == REQUEST_SEARCH_ADDRESS && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("address", data.getStringExtra("address"));
            intent.putExtra("lng", data.getDoubleExtra("lng", 0));
            intent.putExtra("lat", data.getDoubleExtra("lat", 0));
            if (mMapLocation != null) {
                intent.putExtra("cityCode", mMapLocation.getCityCode());
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == SELECTED_CITY_CODE && resultCode == RESULT_OK) {
            String cityName = data.getStringExtra(SelectCityActivity.CITY_NAME);
            cityCode = data.getStringExtra(SelectCityActivity.CITY_CODE);
            tvCityName.setText(cityName);
        }
    }
}
