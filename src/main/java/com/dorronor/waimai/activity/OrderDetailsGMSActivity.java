package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.View;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import butterknife.ButterKnife;

/**
 * Delivery order details for the Google-map setting: the same screen as OrderDetailsActivity,
 * bound by ButterKnife, with the rider's position marked on a Google map once a rider reports
 * one. The bound fields are declared in OrderDetailsActivity; mapStaff is this screen's own.
 */
public class OrderDetailsGMSActivity extends OrderDetailsActivity {

    MapView mapStaff;

    /**
     * True only once mapStaff.onCreate has returned. Every later lifecycle call is skipped without
     * it, so a map that failed to create gets no resume, pause or destroy.
     */
    private boolean mapCreated;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_gms;
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mapStaff.onCreate(savedInstanceState);
            mapCreated = true;
        } catch (RuntimeException e) {
            // Without Google Play services the map stays blank; the rest of the screen works.
            Utils.saveCrashInfo2File(e);
        }
    }

    @Override
    protected void bindDetail(OrderDetail d) {
        super.bindDetail(d);
        // A latitude or longitude that reads as 0 counts as no position, and the map is hidden.
        boolean hasPosition = d.staff != null && Utils.parseDouble(d.staff.lat) != 0 && Utils.parseDouble(d.staff.lng) != 0;
        mapStaff.setVisibility(hasPosition ? View.VISIBLE : View.GONE);
        if (!hasPosition || !mapCreated) {
            return;
        }
        LatLng position = new LatLng(Utils.parseDouble(d.staff.lat), Utils.parseDouble(d.staff.lng));
        // The map may arrive later than this call. clear() removes the marker of an earlier
        // bindDetail, so only the latest rider position is shown, at zoom 15.
        mapStaff.getMapAsync(googleMap -> {
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(position).title(d.staff.name));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapCreated) {
            mapStaff.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before super, the reverse of onResume, where it follows
        // super.
        if (mapCreated) {
            mapStaff.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Skipped when creation failed, as for every other lifecycle call.
        if (mapCreated) {
            mapStaff.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapCreated) {
            mapStaff.onLowMemory();
        }
    }
}
