/*
 * Shows a splash screen that either goes straight to the main screen or first shows a banner of
 * cached adverts with a skip label. initView sets up the full-screen layout and starts the push
 * and analytics SDKs. initData then reads the advert list stored under "advkey" and leaves at once
 * when that list is absent or empty. When the window gains focus, the handler keeps the adverts
 * whose start and end times allow them, and either builds the banner and starts a 3.5 s countdown
 * or leaves. The screen is left through init() when the countdown ends or the label is tapped, or
 * through a banner tap that opens the advert's link.
 */
package com.dorronor.waimai.activity;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.dorronor.common.listener.PermissionListener;
import com.dorronor.common.model.AdvBean;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.DownUtils;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.RedPackHelper;
import com.dorronor.waimai.net.NetBroadCastReciver;
import com.dorronor.waimai.utils.StatusBarTool;
import com.luck.picture.lib.permissions.RxPermissions;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import io.dcloud.common.util.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends SwipeBaseActivity implements AMapLocationListener {

    /**
     * handleMessage acts only on SET_ADV; any other code posted to the handler is ignored.
     */
    private final int GET_WECHAT_INFO = 0x100;
    private final int SET_ADV = 0x110;
    private static final String TAG = "jyw";
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.ff_root)
    FrameLayout ffRoot;
    @BindView(R.id.count_tv)
    SuperTextView countTv;
    @BindView(R.id.ff_ad)
    FrameLayout ffAd;
    private SharedPreferences sp;
    private SpannableString spannableString;
    private PopupWindow mPopWindow;
    /**
     * Runs for 3500 ms and ticks about once a second. onFinish, which leaves the splash, fires
     * about 3.5 s after start().
     */
    private Countdown mCountdown = new Countdown(3500, 1000);
    private Double mLng = 0.0, mLat = 0.0;
    private String mCityCode = "0";
    private AMapLocationClient mGpsLocation;
    private AMapLocationClientOption mGpsLocationOps;
    /**
     * Holds the cached adverts. After SET_ADV it holds only the shown entries, in the same order
     * as bannerImages, so a banner position indexes straight into it.
     */
    private List<AdvBean.ItemsEntity> advItems;
    private ArrayList<String> bannerImages;

    /**
     * Runs on the main thread, so filtering and building the banner happen on the UI thread that
     * owns the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SET_ADV) {
                bannerImages = new ArrayList<>();
                List<AdvBean.ItemsEntity> shown = new ArrayList<>();
                if (advItems != null && advItems.size() > 0) {
                    AdvBean.ItemsEntity entity;
                    for (int i = 0; i < advItems.size(); i++) {
                        entity = advItems.get(i);
                        // An entry is kept when its stime is 0 or CompareTime(stime) is true, and
                        // its ltime is 0 or CompareTime(ltime) is false. For example, stime 0 and
                        // ltime 0 keeps the entry whatever CompareTime returns.
                        if (0 == entity.stime || Utils.CompareTime(entity.stime)) {
                            if (entity.ltime == 0 || !Utils.CompareTime(entity.ltime)) {
                                bannerImages.add(entity.thumb);
                                shown.add(entity);
                            }
                        }
                    }
                    Log.v("shoubug","第一个");
                }
                advItems = shown; // the banner's pages, which a tap reads by position
                // If no entry is left, the ad frame is hidden and the activity leaves at once,
                // without starting the countdown.
                if (bannerImages.size() > 0) {
                    initBanner(bannerImages);
                    Log.v("shoubug","第二个");
                } else {
                    ffAd.setVisibility(View.GONE);
                    init();
                    Log.v("shoubug","第三个");
                }
            }
        }
    };
    private RxPermissions rxPermissions;

    @Override
    protected void initView() {
        //重设隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splish);
        ButterKnife.bind(this);
        RedPackHelper.isMainActivityShowing = false;
        StatusBarTool.setDrawerLayout(this, Color.parseColor("#ff8521"));
        initJpush();
        initUM();
        ImageLoaderUtil.initImageLoader(this);
        Hawk.put("isshowup", "0");
    }

    /**
     * 设置广播接收
     */
    private void setBreoadcast() {
        NetBroadCastReciver netBroadCastReciver = new NetBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers a new receiver instance for the Wi-Fi and connectivity actions.
        this.registerReceiver(netBroadCastReciver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that onFinish cannot run init() and open the main screen again after
        // this activity is destroyed.
        mCountdown.cancel();
    }

    @Override
    protected void initData() {
        // Computed here on the main thread, because getUserAgent builds a WebView.
        MyApplication.useAgent = getUserAgent();
        advItems = new ArrayList<>();
        // Replaces the empty list just created. A missing key gives null, which the check below
        // treats like an empty list.
        advItems = Hawk.get("advkey");
        if (advItems != null && advItems.size() != 0) {
            // handleMessage ignores this code. The banner is built only when SET_ADV arrives from
            // onWindowFocusChanged.
            handler.sendEmptyMessage(GET_WECHAT_INFO);
        } else {
            Utils.goMain(this);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toSet) {
            toSet = false;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every gain of focus. Returning to this screen therefore re-filters the list and
        // restarts the banner and the countdown.
        if (hasFocus) {
            handler.sendEmptyMessage(SET_ADV);
        }
    }


    private void initBugly() {
        // 接入Bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    private void initUM() {
        //配置Log日志
        UMConfigure.setLogEnabled(true);
        com.umeng.commonsdk.UMConfigure.init(this, com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        Config.DEBUG = true;
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);
    }

    //极光推送初始化
    private void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Log.d(TAG, "initJpush: ==" + JPushInterface.getRegistrationID(this));
    }

    /**
     * Drives the skip label and the automatic exit. It is created once as a field and started by
     * initBanner.
     */
    class Countdown extends CountDownTimer {
        /**
         * @param millisInFuture    表示以「 毫秒 」为单位倒计时的总数
         *                          例如 millisInFuture = 1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          例如: countDownInterval = 1000 ; 表示每 1000 毫秒调用一次 onTick()
         */
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Sets the same label on each tick, so the remaining seconds are never shown.
            countTv.setText(String.format("跳过"));
        }

        @Override
        public void onFinish() {
            // Ending the countdown has the same effect as tapping the label: the main screen opens
            // and this activity finishes.
            init();
        }
    }

    private void requestPermission() {
        // Both outcomes post SET_ADV, so denying the permissions does not stop the splash.
        requestRuntimePermission(permission, new PermissionListener() {
            @Override
            public void onGranted() {
                handler.sendEmptyMessage(SET_ADV);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                handler.sendEmptyMessage(SET_ADV);
            }
        });
    }

    private String[] permission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION

    };

    /**
     * Single exit shared by the skip label and the countdown. finish() removes the splash so Back
     * does not return to it.
     */
    private void init() {
        Utils.goMain(SplashActivity.this);
        finish();

    }

    private void requestUpdater() {
        //后台检测是不是最新版本
        DownUtils.getAppver(this, true, new DownUtils.onUpdateListener() {
            @Override
            public void onUpdate(File file) {
                Log.d("jyw", "onUpdate: " + file.getAbsolutePath());
                DownUtils.installApk(SplashActivity.this, file);

            }

            @Override
            public void onNoUpdate(boolean isNoUpdate) {
                // A false value changes nothing here and leaves navigation to the other exits.
                if (isNoUpdate) {
                    Utils.goMain(SplashActivity.this);
                    finish();
                }
            }
        });
    }

    //请求首页数据并缓存
    private void requestModule() {
        HttpUtils.postUrl(this, "client/index/index", "", false, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String Json) {
                // The value is deleted and stored again, so the key holds the latest successful
                // response.
                Hawk.delete("home_data");
                Hawk.put("home_data", Json);
            }

            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }

    private void initBanner(List<String> advImgs) {
        // The countdown starts together with the banner. The advert therefore shows for about 3.5
        // s unless it is tapped or skipped.
        mCountdown.start();
        ffAd.setVisibility(View.VISIBLE);
        // startTurning gets Integer.MAX_VALUE ms (about 24.8 days) between pages, and
        // setCanLoop(false) stops wrapping. In practice a page changes only when swiped.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(SplashActivity.this, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_image_layout;
            }
        }, advImgs)
                //设置翻页的效果，不需要翻页效果可用不设
                .startTurning(Integer.MAX_VALUE)
                //设置指示器的图标
                .setPageIndicator(new int[]{R.mipmap.icon_banner_normal, R.mipmap.icon_banner_choose})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(position -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            // position indexes advItems, which handleMessage rebuilt to match the images one to
            // one. A link that is empty or lacks the http prefix is ignored and the countdown
            // keeps running. A value starting with https passes this check.
            if (TextUtils.isEmpty(advItems.get(position).link) || !advItems.get(position).link.startsWith("http")) {
                return;
            }
            Utils.dealWithHomeLink(this, advItems.get(position).link, "splash");
            // Finishes without calling init(), so the main screen opens only if dealWithHomeLink
            // opens it. onDestroy then cancels the countdown.
            finish();
        }).setCanLoop(false);

    }

    @OnClick(R.id.count_tv)
    public void onViewClicked() {
        init();
    }

    public String getUserAgent() {
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // The suffix is appended directly, with no separating space.
        return settings.getUserAgentString() + "com.dorronor.android";
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are ignored, which keeps the defaults of 0.0 and city code "0".
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mCityCode = aMapLocation.getCityCode();
            // Writes both the shared Api fields and this activity's fields, then fetches and
            // caches the home data for the new position.
            mLng = Api.LON = aMapLocation.getLongitude();
            mLat = Api.LAT = aMapLocation.getLatitude();
            requestModule();
        }
    }

    //图片加载类
    public class LocalImageHolderView extends Holder<String> {
        private ImageView imageView;
        private Context context;

        public LocalImageHolderView(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            // The cast requires the root view of item_image_layout to be an ImageView.
            imageView = (ImageView) itemView;

        }

        @Override
        public void updateUI(String data) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.aaaa)
                    .error(R.mipmap.aaaa);
            // Concatenation always hands Glide a non-null String; a null thumb becomes the text
            // "null".
            Glide.with(context).load("" + data).into(imageView);
        }
    }

    private void initMeiqiaSDK() {

        MQManager.setDebugMode(true);

        // Logs the client ID on success, and the code and message on failure. Neither result
        // affects navigation.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                Log.e("jyw", "美恰初始化成功: " + clientId);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e("jyw", "美恰初始化失败：" + code + ":" + message);
            }
        });

    }
}
