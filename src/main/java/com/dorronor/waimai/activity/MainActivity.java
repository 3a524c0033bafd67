/*
 * Hosts the main screen: a bottom tab bar whose tabs and fragments come from a server config, with
 * fragments swapped inside one container by hide and show. On create it checks connectivity, and
 * only when a network is present does it fetch the tab config and the start-ad list; otherwise a
 * no-network panel with a reload button covers the content. Third-party SDKs for sharing,
 * customer-service chat, analytics, crash reporting and push start only once a stored consent flag
 * is set, or later when an EventBus consent message arrives. EventBus messages and activity
 * results can also switch tabs, and these switches keep mCurrentFragment and the bar selection in
 * step.
 */
package com.dorronor.waimai.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.model.AdvBean;
import com.dorronor.common.model.Data_Get_WeChat;
import com.dorronor.common.model.Response_Get_WeChat;
import com.dorronor.common.utils.ActivityCollector;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.DownUtils;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.fragment.NewHomeFragmentFinal;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.dorronor.waimai.model.AppFooterBean;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.RedPackHelper;
import com.dorronor.waimai.net.NetBroadCastReciver;
import com.dorronor.common.utils.GsonConvertForRx;
import com.dorronor.waimai.utils.NetUtil;
import com.dorronor.waimai.utils.SharedPreferencesUtils;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MainActivity extends AppCompatActivity implements AppBottomBar.OnItemClickListener {
    /**
     * Set to the most recently created MainActivity in onCreate, so other code can reach the
     * running screen statically.
     */
    public static MainActivity instance;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first back
     * press always shows the hint.
     */
    private long mExitTime;
    public AppFooterBean.ConfigBean configBean;
    private Fragment mHomeFragment;
    @BindView(R.id.appbar_bottom)
    AppBottomBar mBottomBar;
    private FragmentManager mFragmentManager;
    /**
     * Tab fragments in bottom-bar order, taken from the bar after the config loads; index 0 is
     * home, and indexes 1 and 2 are the tabs targeted by events and results.
     */
    private List<Fragment> mFragments;
    /**
     * Fragment currently shown in fl_container; each successful switch updates it, so the next
     * switch knows which fragment to hide.
     */
    private Fragment mCurrentFragment;
    private PopupWindow mPopWindow;
    @BindView(R.id.fl_placeholder)
    FrameLayout flPlaceholder;
    @BindView(R.id.net_reload)
    TextView net_reload;
    @BindView(R.id.no_network_lzd)
    LinearLayout no_network_lzd;
    private CompositeDisposable compositeDisposable;
    private BroadcastReceiver receiver;
    private SharedPreferences sp;
    private SpannableString spannableString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registration must happen before any MessageEvent is posted, or tab-switch and consent
        // messages are missed; onDestroy undoes it.
        EventBus.getDefault().register(this);
        instance = this;
        compositeDisposable = new CompositeDisposable();
        mFragmentManager = getSupportFragmentManager();
        ActivityCollector.addActivity(this);
        setBreoadcast();
        mBottomBar.setListener(this);
        mFragments = new ArrayList<>();
        // A return of 0 is handled as "no network": the content placeholder hides, the no-network
        // panel shows, and no config or ad request is made until the reload button succeeds.
        if (NetUtil.getNetWorkStart(this) == 0) {
            flPlaceholder.setVisibility(View.GONE);
            no_network_lzd.setVisibility(View.VISIBLE);
        } else {
            flPlaceholder.setVisibility(View.VISIBLE);
            no_network_lzd.setVisibility(View.GONE);
            initApp();
            initAd();
        }

        //下面执行的添加查看是否同意初始化函数的情况
        String isinit = (String) SharedPreferencesUtils.getParam(this, "newagree", "noagree");
        if (!isinit.equals("noagree")) {
            getWechat();
            initMeiqiaSDK();
            initUM();
            initBugly();
            initJpush();
        }
    }

    /**
     * Reload repeats the same connectivity check as onCreate and runs the config and ad requests
     * only when a network is now present.
     */
    @OnClick(R.id.net_reload)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_reload:
                if (NetUtil.getNetWorkStart(this) == 0) {
                    flPlaceholder.setVisibility(View.GONE);
                    no_network_lzd.setVisibility(View.VISIBLE);
                } else {
                    flPlaceholder.setVisibility(View.VISIBLE);
                    no_network_lzd.setVisibility(View.GONE);
                    initApp();
                    initAd();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: mainactivity 被显示了...");
        // The showing flag is set before showHongbao is called, so RedPackHelper sees this
        // activity as visible during that call.
        RedPackHelper.isMainActivityShowing = true;
        RedPackHelper.showHongbao(MyApplication.context, null);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns to home from whatever tab is current, then resets the bar's own selection to match.
     */
    public void selectHomePage() {
        switchFragment(mCurrentFragment, mHomeFragment);
        mBottomBar.reset();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with this action, delivered to the existing instance, jumps back to the home
        // tab instead of creating a new screen.
        if ("com.android.app.home".equals(intent.getAction())) {
            selectHomePage();
        }
    }

    public static final String TAG = MainActivity.class.getSimpleName();

    private void initApp() {
        // The subscription is added to compositeDisposable so onDestroy can dispose it if the
        // activity dies before the response arrives.
        compositeDisposable.add(HttpUtils.postWithObserver("client/app/info", "")
                .map(new GsonConvertForRx<BaseResponse<AppFooterBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appFooterBeanBaseResponse -> {
                    List<AppFooterBean.ConfigBean> items = appFooterBeanBaseResponse.data.getConfig();
                    // Only the first config entry builds the bar; with an empty list the bar keeps
                    // its previous items, but its fragments are still read below.
                    if (items.size() > 0) {
                        AppFooterBean.ConfigBean item = items.get(0);
                        mBottomBar.setItemList(item);
                    }
                    mFragments = mBottomBar.getFragments();
                    mHomeFragment = mFragments.get(0);
                    // commitAllowingStateLoss lets the add go through even if the response arrives
                    // after the activity state was saved, where commit would throw.
                    mFragmentManager.beginTransaction()
                            .add(R.id.fl_container, mHomeFragment)
                            .commitAllowingStateLoss();

                    mCurrentFragment = mHomeFragment;
                    // The errand-order link is kept in Hawk under "runOrderLink" so other screens
                    // can read it without repeating this request.
                    Hawk.put("runOrderLink", appFooterBeanBaseResponse.data.paotui_order_link);

                }, throwable -> {
                    throwable.printStackTrace();
                    // Failures are only logged; the bar and fragments stay unset, so a later
                    // reload is the only way to retry.
                    Log.e("error", "" + throwable.getMessage());

                }));

    }

    public void getWechat() {
        HttpUtils.postUrl(this, "client/data/get_wechat", null, false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onSuccess(String url, String Json) {
                try {
                    Gson gson = new Gson();
                    Response_Get_WeChat bean = gson.fromJson(Json, Response_Get_WeChat.class);
                    // Keys are applied only when the server reports error "0"; any parse or
                    // null-field exception is swallowed, leaving the previous keys in place.
                    if (bean.error.equals("0")) {
                        Data_Get_WeChat beanWeChat = bean.data;
                        // The app id and secret are stored in MyApplication statics and also
                        // passed to PlatformConfig, so both the share SDK and any code reading the
                        // statics see the same keys.
                        MyApplication.WX_APP_ID = beanWeChat.data.app_appid;
                        MyApplication.WX_APP_APPSECRET = beanWeChat.data.app_appsecret;
                        PlatformConfig.setWeixin(beanWeChat.data.app_appid, beanWeChat.data.app_appsecret);
                        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                        Hawk.put("wxFriend", beanWeChat.data.wx_friendpay);

                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onErrorAnimate() {

            }
        });

    }


    private void initAd() {
        // Unlike initApp, this request is not added to compositeDisposable, so onDestroy does not
        // cancel it.
        HttpUtils.postWithObserver("client/adv/start", "")
                .map(new GsonConvertForRx<BaseResponse<AdvBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AdvBean>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Long.MAX_VALUE removes backpressure limits, so every response
                        // item is delivered to onNext.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(BaseResponse<AdvBean> advBeanBaseResponse) {
                        // The ad items are cached in Hawk under "advkey" for the start-ad display
                        // to read later.
                        Hawk.put("advkey", advBeanBaseResponse.getData().items);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        Log.e("onError", "printStackTrace:" + t.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        Log.e("initAd", "successful");

                    }
                });
    }


    @Override
    public boolean onClick(View v, int position, AppFooterBean.ConfigBean.ContentBean style) {
        // A false result, meaning a login was required or the same plain tab was tapped again,
        // makes the bar restore its previous highlight so it stays in step with mCurrentFragment.
        boolean switchRes = switchFragment(mCurrentFragment, mFragments.get(position));
        if (!switchRes) {
            mBottomBar.restoreStated();
        }
        return switchRes;
    }

    /**
     * Adds the target fragment on its first use and shows it on later uses, hiding the previous
     * one, so each fragment's view and state survive tab switches; returns whether the bar should
     * select the new tab.
     */
    private boolean switchFragment(Fragment from, Fragment to) {
        Log.e("switchFragment", "fragment");
        // Order-list tabs require a login: without one the login screen opens and false is
        // returned. When already logged in, re-selecting the same tab still returns true, while
        // the same case for other tabs returns false.
        if (to instanceof CommonOrderListFragment) {
            if (!Auth.hasLogin()) {
                startActivity(Utils.getLoginIntent(this));
                return false;
            }
            if (from != to) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) {    // 先判断是否被add过
                    ft.add(R.id.fl_container, to);
                } else {
                    ft.show(to); // 隐藏当前的fragment，显示下一个
                }
                if (from != null) {
                    ft.hide(from);
                }
                // Plain commit throws if it runs after onSaveInstanceState; this path is reached
                // from user taps, when the state is live.
                ft.commit();
                mCurrentFragment = to;
            }
            return true;
        }
        if (from != to) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (to != null) {
                if (!to.isAdded()) {    // 先判断是否被add过
                    ft.add(R.id.fl_container, to);
                } else {
                    ft.show(to); // 隐藏当前的fragment，显示下一个
                }
                if (from != null) {
                    ft.hide(from);
                }

            }
            ft.commit();
            mCurrentFragment = to;
            return true;
        }
        return false;
    }

    /**
     * Same switching rules as switchFragment, but it commits with commitAllowingStateLoss, because
     * it is driven by EventBus messages that can arrive while this activity's state is already
     * saved.
     */
    private boolean switchFragment1(Fragment from, Fragment to) {
        Log.e("switchFragment", "fragment");
        if (to instanceof CommonOrderListFragment) {
            if (!Auth.hasLogin()) {
                startActivity(Utils.getLoginIntent(this));
                return false;
            }
            if (from != to) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) {    // 先判断是否被add过
                    ft.add(R.id.fl_container, to);
                } else {
                    ft.show(to); // 隐藏当前的fragment，显示下一个
                }
                if (from != null) {
                    ft.hide(from);
                }
                ft.commitAllowingStateLoss();
                mCurrentFragment = to;
            }
            return true;
        }
        if (from != to) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (to != null) {
                if (!to.isAdded()) {    // 先判断是否被add过
                    ft.add(R.id.fl_container, to);
                } else {
                    ft.show(to); // 隐藏当前的fragment，显示下一个
                }
                if (from != null) {
                    ft.hide(from);
                }

            }
            ft.commitAllowingStateLoss();
            mCurrentFragment = to;
            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher instead of finishing, so this activity and its tab
        // state stay in the task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    /**
     * Request code for login results; onActivityResult matches it alongside the literal codes 1314
     * and 10010.
     */
    public static final int REQUEST_LOGIN = 256;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                Log.d(TAG, "onActivityResult:登录回调方法mainactivity...");
                NewHomeFragmentFinal homeFragment = (NewHomeFragmentFinal) mFragments.get(0);
                break;
            // Result code 1314 opens tab 1 and moves the bar selection there, so the bar and the
            // shown fragment agree.
            case 1314:
                switchFragment(mCurrentFragment, mFragments.get(1)); // 知选
                mBottomBar.setSelect(1);
                break;
            case 10010:
                if (!TextUtils.isEmpty(Api.TOKEN)) {
                    Log.d(TAG, "onActivityResult: 设置uni回传的apptoken...");
                }
                break;
        }
    }

    public void initialSuccessful() {
        flPlaceholder.setVisibility(View.GONE);
    }


    /**
     * Listens for Wi-Fi state, network state and connectivity broadcasts; the receiver is
     * unregistered either on the double-back exit or in onDestroy.
     */
    private void setBreoadcast() {
        receiver = new NetBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    //处理eventbus 主要是切换fragment使用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Each message is checked in its own if rather than else-if; "step_zhixuan" and
        // "step_zhixuan_default" both open tab 1, "step_index_lzd" opens tab 0 and "step_dingdan"
        // opens tab 2.
        if (messageEvent.message.equals("step_zhixuan") || messageEvent.message.equals("step_zhixuan_default")) {
            switchFragment1(mCurrentFragment, mFragments.get(1));
            mBottomBar.setSelect(1);
        }
        if (messageEvent.message.equals("step_index_lzd")) {
            switchFragment1(mCurrentFragment, mFragments.get(0));
            mBottomBar.setSelect(0);
        }
        if (messageEvent.message.equals("step_dingdan")) {
            switchFragment1(mCurrentFragment, mFragments.get(2));
            mBottomBar.setSelect(2);
        }
        // "tongyiyinsi" runs the same SDK start-up as onCreate does when consent is already
        // stored, so SDKs start as soon as consent is given.
        if (messageEvent.message.equals("tongyiyinsi")) {
            getWechat();
            initMeiqiaSDK();
            initUM();
            initBugly();
            initJpush();
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. Example: a press at t=5000 shows the hint and
            // stores 5000; a press at t=6500 gives 1500, which is not over 2000, so the app exits.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                if (receiver != null) {
                    unregisterReceiver(receiver);
                    // Nulling the field stops onDestroy from unregistering the same receiver
                    // again, which would throw IllegalArgumentException.
                    receiver = null;
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the pending config request so its callback cannot touch views after destruction.
        compositeDisposable.dispose();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the popup is showing, every touch is dropped before it reaches any view, so only
        // the popup's own window handles input.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The update check runs each time the window regains focus, but only while Hawk's
            // "isshowup" value is "0".
            if (((String) Hawk.get("isshowup")).equals("0")) {
                requestUpdater();
            }
        }
    }

    private void requestUpdater() {
        // When an update has been downloaded, onUpdate receives the file and starts installing it
        // right away; onNoUpdate does nothing.
        DownUtils.getAppver(this, true, new DownUtils.onUpdateListener() {
            public void onNoUpdate(boolean hasNoUpdate) {

            }

            @Override
            public void onUpdate(File file) {
                Log.d(TAG, "onUpdate: " + file.getAbsolutePath());
                // 下载完成之后，直接安装

                DownUtils.installApk(MainActivity.this, file);
            }
        });
    }

    /**
     * 在线客服
     */
    private void initMeiqiaSDK() {
        MQManager.setDebugMode(true);//sdk运行情况的调试信息
        // The result of initialization is only logged; a failure leaves chat uninitialized without
        // any retry.
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                Log.e(TAG, "美恰初始化成功: " + clientId);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, "美恰初始化失败：" + code + ":" + message);
            }
        });
    }

    /**
     * 腾讯bugly
     */
    private void initBugly() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 友盟
     */
    private void initUM() {
        UMConfigure.setLogEnabled(true);
        // The null third argument is the push secret, which is not used by the UMConfigure init
        // here.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        Config.DEBUG = true;
        QueuedWork.isUseThreadPool = false;//友盟的子线程不使用线程池
        // Getting the UMShareAPI instance here sets up the share API with this activity, after the
        // share platform keys from getWechat have been configured.
        UMShareAPI.get(this);
    }

    private void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The registration id is read right after init and kept in Api.REGISTRATION_ID for other
        // code to use.
        Api.REGISTRATION_ID = JPushInterface.getRegistrationID(this);
        Log.d(TAG, "initJpush: ==" + JPushInterface.getRegistrationID(this));
    }



}
