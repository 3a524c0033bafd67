/*
 * Each instance locates the device once with the AMap location client, then runs an asynchronous
 * AMap POI search for its tab's type inside a circle around that fix. A later search(cityName)
 * call runs a city-wide search instead. Both searches report to onPoiSearched, which refills three
 * parallel lists and hands the names and addresses to the adapter. A tap on row pos reads the same
 * index from the name and point lists, posts a LocationEvent on the default EventBus and starts
 * the main screen. The location client starts in onViewCreated and is stopped in onDestroyView.
 */
package com.dorronor.waimai.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.SearchAddressActivity;
import com.dorronor.waimai.activity.WaiMaiMainActivity;
import com.dorronor.waimai.adapter.AddressItemAdapter;
import com.dorronor.waimai.model.LocationEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the older address search (全部 / 写字楼 / 小区 / 学校, by index): places of that kind
 * within 3 km of the current position, or in the city chosen through search(cityName). The first
 * tab tells the activity the located city. A tap posts the place as a LocationEvent and goes to
 * the main screen, like the activity's own result list.
 */
public class AddressFragment extends Fragment implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * POI types per tab index; the first is the home page's address-label set.
     */
    private static final String[] TYPES = {"学校|商务住宅|门牌信息", "商务写字楼", "住宅小区", "学校"};
    /**
     * Radius in metres of the search circle around the located point, so 3000 gives the 3 km of
     * the class description.
     */
    private static final int RADIUS = 3000;
    private static final String ARG_INDEX = "index";

    /**
     * Selects the TYPES entry and must stay within 0..3, since TYPES[mIndex] is read with no
     * bounds check.
     */
    private int mIndex;
    private SearchAddressActivity mActivity;
    private AddressItemAdapter mAdapter;
    private AMapLocationClient mLocationClient;
    /**
     * mNames, mAddresses and mPoints are filled together and kept the same length, so index i in
     * each describes the same place, and pick depends on this.
     */
    private final List<String> mNames = new ArrayList<>();
    private final List<String> mAddresses = new ArrayList<>();
    private final List<LatLonPoint> mPoints = new ArrayList<>();

    public AddressFragment() {
    }

    /**
     * The index goes into the arguments so it survives recreation, but the activity reference does
     * not, which is why onAttach sets it again.
     */
    public AddressFragment(int index, SearchAddressActivity activity) {
        mIndex = index;
        mActivity = activity;
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        setArguments(args);
    }

    /**
     * A recreated tab is built with the no-argument constructor: its index comes back from the
     * arguments, and the new host is the activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_INDEX);
        }
        // Only the first tab's fix reaches setCity, and only once a host activity is known.
        if (context instanceof SearchAddressActivity) {
            mActivity = (SearchAddressActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvAddress = view.findViewById(R.id.rv_address);
        rvAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AddressItemAdapter(getContext());
        rvAddress.setAdapter(mAdapter);
        mAdapter.setOnAddItemClickListener((v, pos) -> pick(pos));
        // Built on the application context, so the client holds no reference to the hosting
        // activity.
        mLocationClient = new AMapLocationClient(requireContext().getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single fix is enough because it only serves as the centre of the bounded search.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    /**
     * Lists this tab's places in the given city instead of around the current position.
     */
    public void search(String cityName) {
        // No bound is set here, so the search covers the whole named city. If this runs before
        // onViewCreated, mAdapter is still null and onPoiSearched drops the result.
        PoiSearch.Query query = new PoiSearch.Query("", TYPES[mIndex], cityName);
        query.setPageSize(30);
        PoiSearch poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null or failed fix starts no search and leaves the list as it is.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        mLocationClient.stopLocation();
        if (mIndex == 0 && mActivity != null) {
            mActivity.setCity(aMapLocation.getCity());
        }
        // The city code together with the bound limits the query to places of this tab's type
        // within RADIUS of the fix.
        PoiSearch.Query query = new PoiSearch.Query("", TYPES[mIndex], aMapLocation.getCityCode());
        query.setPageSize(30);
        PoiSearch poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), RADIUS));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any code other than 1000, a null result or a view not yet built leaves the current rows
        // untouched.
        if (rCode != 1000 || poiResult == null || mAdapter == null) {
            return;
        }
        // The lists are cleared rather than appended to, so if both the located search and
        // search(cityName) answer, the list shows whichever arrives last.
        mNames.clear();
        mAddresses.clear();
        mPoints.clear();
        for (PoiItem item : poiResult.getPois()) {
            // Places without coordinates are dropped from all three lists, which keeps them
            // aligned; for example, 30 results with 2 lacking a point give 28 rows.
            if (item.getLatLonPoint() != null) {
                mNames.add(item.getTitle());
                mAddresses.add(item.getSnippet());
                mPoints.add(item.getLatLonPoint());
            }
        }
        mAdapter.setData(mNames, mAddresses);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    private void pick(int pos) {
        // A position outside the current lists is ignored.
        if (pos < 0 || pos >= mNames.size()) {
            return;
        }
        // Only the name and coordinates go into the event; the address line shown in the row is
        // not sent.
        LocationEvent event = new LocationEvent();
        event.setAddress(mNames.get(pos));
        event.setLat(mPoints.get(pos).getLatitude());
        event.setLng(mPoints.get(pos).getLongitude());
        // This is a non-sticky post made before the main screen starts, so only subscribers
        // already registered on the default bus receive it.
        EventBus.getDefault().post(event);
        startActivity(new Intent(getContext(), WaiMaiMainActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mLocationClient is null if the view was never created. Stopping it here means no later
        // fix starts a search for a list that is gone.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }
}
