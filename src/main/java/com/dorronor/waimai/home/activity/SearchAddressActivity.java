/*
 * Searches places by keyword inside one city and returns the chosen one to the caller. The caller
 * builds the launch intent with buildIntent. Each edit of the search box then starts an
 * asynchronous POI search scoped to the city code, or to the city name when no code was given, and
 * each successful answer refills the list. Tapping a result returns its title as address plus lng
 * and lat with RESULT_OK and finishes; leaving any other way returns no result.
 */
package com.dorronor.waimai.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.dorronor.waimai.home.adapter.RvSearchAddressAdapter;
import com.dorronor.waimai.utils.StatusBarTool;

public class SearchAddressActivity extends AppCompatActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener,TextWatcher {

    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_search_address)
    RecyclerView rvSearchAddress;
    private AMapLocationClient mLocationClient;
    private AMapLocation mMapLocation;
    private AMapLocationClientOption mLocationClientOption;
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;
    private Unbinder mUnbinder;
    RvSearchAddressAdapter mSearchAddressAdapter;
    /**
     * Both come from the launch extras; cityCode may be null, since ReceivingAddressActivity only
     * has one after a city pick.
     */
    private String cityName;
    private String cityCode;

    /**
     * The extra keys here must match those read in onCreate; either value may be null.
     */
    public static Intent buildIntent(Context context, String cityName, String cityCode)
    {
        Intent intent = new Intent(context, SearchAddressActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityCode", cityCode);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_address);
        StatusBarTool.setAndroidNativeLightStatusBar(this,true);
        mUnbinder=ButterKnife.bind(this);
        etSearch.addTextChangedListener(this);
        rvSearchAddress.setNestedScrollingEnabled(false);
        rvSearchAddress.setLayoutManager(new LinearLayoutManager(this));
        rvSearchAddress.setHasFixedSize(true);
        cityName = getIntent().getStringExtra("cityName");
        cityCode = getIntent().getStringExtra("cityCode");
        tvCityName.setText(cityName);
        mSearchAddressAdapter = new RvSearchAddressAdapter(this);
        rvSearchAddress.setAdapter(mSearchAddressAdapter);
        mSearchAddressAdapter.setListener(new RvSearchAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemCilck(PoiItem poiItem) {
                // The result carries only address, lng and lat; ReceivingAddressActivity adds
                // cityCode from its own fix before passing it on.
                Intent intent = new Intent();
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                intent.putExtra("address",poiItem.getTitle());
                intent.putExtra("lng",latLonPoint.getLongitude());
                intent.putExtra("lat",latLonPoint.getLatitude());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // Focus goes straight to the search box so typing can begin as soon as the screen opens.
        etSearch.requestFocus();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }




    @OnClick({R.id.tv_cancel})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_cancel:
                // Cancel only clears focus and toggles the soft keyboard with HIDE_NOT_ALWAYS; the
                // screen stays open, and closing it with back returns no result, which the caller
                // ignores.
                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }





    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null)
        {
            if (aMapLocation.getErrorCode() == 0)
            {
                mLocationClient.stopLocation();//定位成功后停止定位
                mMapLocation = aMapLocation;
               tvCityName.setText(aMapLocation.getCity());

        }
    }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Answers that arrive after the views are unbound are ignored.
        if (etSearch == null) return;
        // The result count is logged only when a result object is present.
        if (poiResult != null) Log.e("size",""+poiResult.getPois().size());
        // Any other code, or a null result, leaves the previous list in place.
        if(rCode == 1000 && poiResult != null)
        {

            mSearchAddressAdapter.setPoiItems(poiResult.getPois());
            // The highlight text is read when the answer arrives, so it is the box's current text,
            // which may be newer than the keyword this answer was searched for.
            mSearchAddressAdapter.setLightText(etSearch.getText().toString());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, including one that empties the box, which then searches with an
        // empty keyword.
        String keyWord = editable.toString();
        // The code is used when present; with cityCode null the city name goes in the same
        // position, so a search launched before any city pick is scoped by the shown name.
        if(cityCode != null)
         mQuery = new PoiSearch.Query(keyWord, "", cityCode);
        else
          mQuery = new PoiSearch.Query(keyWord, "", cityName);
        // Each search asks for a page of up to 50 results.
        mQuery.setPageSize(50);
        // Each edit builds a new PoiSearch, and earlier ones are not cancelled, so answers may
        // arrive out of order and the list shows whichever arrives last.
        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();//异步搜索


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
