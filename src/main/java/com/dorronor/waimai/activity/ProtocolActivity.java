/*
 * Shows the privacy agreement in a web view; confirming opens MainActivity, and cancelling just
 * closes the screen. The agreement URLs arrive through MyProtocolViewModel's LiveData and are also
 * copied into static Api fields. Separately, it requests storage, phone, camera and location
 * permissions. When they are granted, a high-accuracy AMap client writes city code, longitude and
 * latitude into Api, then posts to client/index/index and caches the response JSON in Hawk under
 * home_data. If permissions are denied, the same request still runs without a location fix.
 */
package com.dorronor.waimai.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorronor.common.listener.PermissionListener;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.MyProtocolViewModel;
import com.dorronor.waimai.model.ProtocolModel;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class ProtocolActivity extends BaseActivity implements
        AMapLocationListener {
    private static final String TAG = "jyw";

    @BindView(R.id.p_title)
    TextView pTitle;
    @BindView(R.id.p_content)
    WebView pContent;
    @BindView(R.id.b_confirm)
    TextView bConfirm;
    @BindView(R.id.b_cancel)
    TextView bCancel;

    /**
     * Created only in onGranted and left null when permissions are denied, which is why
     * requestModule and onDestroy check it.
     */
    private AMapLocationClient mGpsLocation;
    private AMapLocationClientOption mGpsLocationOps;
    /**
     * The initial 0.0 values remain until the first successful fix, which writes them together
     * with Api.LON and Api.LAT.
     */
    private Double mLat = 0.0;
    private Double mLng = 0.0;
    private String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        // The string resource is a format pattern whose placeholder receives the app name.
        pTitle.setText(String.format(getString(R.string.用户隐私协议), getString(R.string.app_name)));
        // initData is called directly here; requestPermission is reached only through initView,
        // which this class does not call itself.
        initData();

    }

    @Override
    protected void initView() {
        requestPermission();
    }

    @Override
    protected void initData() {

        MyProtocolViewModel viewModel = ViewModelProviders.of(this).get(MyProtocolViewModel.class);
        Observer<ProtocolModel> observerD = new Observer<ProtocolModel>() {
            @Override
            public void onChanged(@Nullable ProtocolModel protocolModel) {
                // Null emissions are skipped, leaving the web view and the Api fields as they
                // were.
                if (protocolModel != null) {
                    // Any exception from the nested getters, such as a null data object, is
                    // printed and swallowed, so the page stays blank and the Api fields after the
                    // failing getter keep their old values.
                    try {
                        Log.d(TAG, "initData: 数据发生变化了... " + protocolModel.getData().getPrivacy_protocol());
                        Api.privacy_protocol = protocolModel.getData().getPrivacy_protocol();
                        Api.privacy_policy = protocolModel.getData().getPrivacy_policy();
                        Api.protocol = protocolModel.getData().getProtocol();
                        // Only privacy_protocol is displayed; the other two URLs are only stored.
                        pContent.loadUrl(Api.privacy_protocol);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        };
        // Observing with this activity as the lifecycle owner stops updates once it is destroyed,
        // so no manual removal is needed.
        viewModel.getContent().observe(this, observerD);

    }


    private void requestPermission() {
        requestRuntimePermission(permission, new PermissionListener() {
            @Override
            public void onGranted() {

                mGpsLocation = new AMapLocationClient(ProtocolActivity.this);
                mGpsLocationOps = new AMapLocationClientOption();
                // This reads the once-location flag and does not change it, so the client keeps
                // reporting until stopLocation is called in requestModule's success handler or in
                // onDestroy.
                mGpsLocationOps.isOnceLocation();
                mGpsLocationOps.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mGpsLocation.setLocationOption(mGpsLocationOps);
                mGpsLocation.setLocationListener(ProtocolActivity.this);
                mGpsLocation.startLocation();

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showMissingPermissionDialog();
                requestModule();
            }
        });
    }

    @OnClick({R.id.b_cancel, R.id.b_confirm})
    public void onClick(View view) {
        // For b_cancel the intent is never used, because that branch returns right after finish().
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.b_cancel:
                finish();

                return;
            case R.id.b_confirm:
                intent.setClass(ProtocolActivity.this, MainActivity.class);
                break;
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Non-zero error codes are ignored and the client keeps trying. Each successful fix
        // rewrites Api and mLat/mLng and issues another home request, until one request succeeds
        // and stops the client.
        if (aMapLocation.getErrorCode() == 0) {
            Api.CITY_CODE = aMapLocation.getCityCode();
            Api.LON = mLng = aMapLocation.getLongitude();
            Api.LAT = mLat = aMapLocation.getLatitude();
            requestModule();
        }
    }

    @Override
    protected void onDestroy() {
        // Stop and release the client; it is null when permissions were denied.
        if (mGpsLocation != null) {
            mGpsLocation.stopLocation();
            mGpsLocation.onDestroy();
        }
        super.onDestroy();
    }

    private void requestModule() {
        HttpUtils.postUrl(ProtocolActivity.this, "client/index/index", "", false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String Json) {
                // Deleting before putting replaces the cached home_data JSON, so a later read gets
                // only the newest response.
                Hawk.delete("home_data");
                Hawk.put("home_data", Json);
                // the location client only exists when the permissions were granted
                if (mGpsLocation != null) {
                    mGpsLocation.stopLocation();
                }

            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }
}
