/*
 * Runs the app's start-up, update, connectivity, push, routing, web-bridge and share flows under
 * Robolectric against a StubServer, and checks the server's store for side effects. setUp clears
 * static state that would otherwise carry over between tests: the ButterKnife debounce flag, the
 * default EventBus and Api.TOKEN. A test builds an activity, takes the Intents it launched from
 * the shadow application with started(), and builds those in turn, so navigation is followed one
 * screen at a time. Server replies arrive off the main thread, so waitFor polls a condition while
 * draining the main looper. The WebActivity helpers read the WebView's shadow for its JHAPP bridge
 * and its last loaded URL.
 */
package com.dorronor.waimai.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.web.BasicJSInterface;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.waimai.dialog.WebPinTuanShareDialog;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.dorronor.waimai.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.heshi.waimai.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03-J09: privacy consent, app update, no-network screen, push, link router, web pages with JHAPP, share sheets. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Started fresh for each test; its store holds the seeded records, which tests change and read
     * back directly.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        // Started before any activity is built, because the screens under test make server calls
        // as soon as they are set up.
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        app = RuntimeEnvironment.getApplication();
        // Every test begins as a guest; tests that need a user set a token from server.store.login
        // afterwards.
        Api.TOKEN = "";
    }

    /**
     * Polls at most 100 times with a 50 ms sleep, about five seconds in all, and idles the main
     * looper each round so callbacks posted by background replies get to run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition that never became true fails the test
        // here.
        assertTrue(done.getAsBoolean());
    }

    /** The next started activity of that class (earlier ones, e.g. from other screens, are skipped). */
    private Intent started(Class<?> cls) {
        // Pops the queue of started intents, so intents skipped on the way are lost and a later
        // call sees only intents launched afterwards.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Implicit intents, such as the installer's ACTION_VIEW, have no component and are
            // always skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /**
     * The bottom bar fills asynchronously, so having four children marks the point where start-up
     * data has arrived and the tabs can be used.
     */
    private MainActivity mainWithTabs() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        waitFor(() -> bar.getChildCount() == 4);
        return main;
    }

    /**
     * Clicks the first ClickableSpan over the first character of title; the caller must pass a
     * title that is present and covered by a span, otherwise the [0] lookup throws.
     */
    private static void tapSpan(TextView text, String title) {
        Spanned s = (Spanned) text.getText();
        int at = s.toString().indexOf(title);
        s.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }

    private WebActivity web(String url) {
        // the Intent JHRoute.jumpToWeb builds for a web link
        return Robolectric.buildActivity(WebActivity.class, WebActivity.buildIntent(app, url)).setup().get();
    }

    /**
     * The object registered under the JavaScript name JHAPP; tests call its methods directly, in
     * place of a page script.
     */
    private static BasicJSInterface jhapp(WebActivity web) {
        return (BasicJSInterface) shadowOf((WebView) web.findViewById(R.id.wvWeb)).getJavascriptInterface("JHAPP");
    }

    /**
     * The URL last passed to loadUrl, used to see where a page or a payment callback navigated.
     */
    private static String loaded(WebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.wvWeb)).getLastLoadedUrl();
    }

    @Test
    public void j03PrivacyConsentOpensTheAgreementAndAcceptingStartsTheServices() throws InterruptedException {
        MainActivity main = mainWithTabs(); // a new install: the home page asks first
        // Waits for a popup window that exists and is showing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        View consent = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) consent.findViewById(R.id.textli)).getText().toString().contains("《隐私政策》"));
        consent.findViewById(R.id.submit_un).performClick(); // refused: the login asks again
        ((AppBottomBar) main.findViewById(R.id.appbar_bottom)).getChildAt(2).performClick(); // orders: log in first
        // Runs the posted navigation so the login intent is queued before started() looks for it.
        ShadowLooper.idleMainLooper();
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class, started(Login2Activity.class)).setup().get();
        // The privacy URL in Api is filled asynchronously from the server; the test waits until it
        // points at the stub server before giving the window focus, which is what shows the
        // consent popup on this screen.
        waitFor(() -> (server.url() + "page/privacy_protocol").equals(Api.privacy_protocol));
        login.onWindowFocusChanged(true);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Tapping the agreement span opens a WebActivity that loads Api.protocol_li.
        tapSpan(popup.getContentView().findViewById(R.id.textli), "《用户协议》");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup().get();
        assertEquals(Api.protocol_li, loaded(page));

        popup.getContentView().findViewById(R.id.submit_no).performClick(); // agree
        // The flag the later tests set directly to get past consent.
        assertEquals("agree", SharedPreferencesUtils.getParam(app, "newagree", ""));
        waitFor(() -> "1".equals(Hawk.get("wxFriend"))); // client/data/get_wechat after "tongyiyinsi"
    }

    @Test
    public void j04UpdateCheckOffersTheNewerVersionAndDecliningIsRemembered() throws InterruptedException {
        SharedPreferencesUtils.setParam(app, "newagree", "agree"); // consented at an earlier start
        // The splash screen hands over to MainActivity by intent; building that intent's activity
        // keeps the real start path.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        // Window focus starts the update check, which shows the popup once the server's
        // start-appver record arrives.
        main.onWindowFocusChanged(true);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The version shown comes from the seeded start-appver record.
        assertEquals("这是5.7.20251101版本", ((TextView) popup.findViewById(R.id.verson)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.intro)).getText().toString().contains("拼团分享海报"));
        popup.findViewById(R.id.submit_un).performClick();
        // Declining stores isshowup as 1 in Hawk; the download tests put 0 first so that the popup
        // is offered.
        assertEquals("1", Hawk.get("isshowup"));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void j04UpdateDownloadsThePackageFromTheServerAndOpensTheInstaller() throws InterruptedException {
        SharedPreferencesUtils.setParam(app, "newagree", "agree"); // consented at an earlier start
        // Reports external storage as mounted before the download is attempted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears any earlier decline so that the update popup is offered.
        Hawk.put("isshowup", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
        // A one-element array lets the lambda keep the intent it finds, because locals captured by
        // a lambda must be effectively final.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            // Each poll pops one started intent; only an ACTION_VIEW intent (the installer launch)
            // is kept, and every other intent is dropped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        });
        // The MIME type of an Android package, which the installer intent must carry.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded bytes land in the cache directory as target.apk, so a non-empty file
        // proves that the download completed.
        assertTrue(new java.io.File(app.getCacheDir(), "target.apk").length() > 0);
    }

    @Test
    public void j04AVersionWithATwoDigitPartIsNewerAndAFailedDownloadClosesTheProgress() throws InterruptedException {
        SharedPreferencesUtils.setParam(app, "newagree", "agree"); // consented at an earlier start
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // seed returns the live stored record, so the changes below alter what the server serves
        // from then on.
        JsonObject android = server.store.seed("start-appver").getAsJsonObject().getAsJsonObject("android");
        android.addProperty("version", "5.10.0"); // newer than the installed 5.6.x
        android.addProperty("download", "download/waimai-5.10.0.apk");
        Hawk.put("isshowup", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // 5.10.0 counts as newer because the versions are compared part by part as numbers (10 >
        // 6); a plain string comparison would put "5.10" before "5.6".
        assertEquals("这是5.10.0版本", ((TextView) popup.findViewById(R.id.verson)).getText().toString());

        android.addProperty("download", "download/waimai-5.10.1.apk"); // replaced before the tap: 5.10.0 is gone
        popup.findViewById(R.id.submit).performClick();
        // The progress dialog opens as soon as the download starts.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The server no longer has that file, so the download fails, and the progress dialog must
        // close rather than stay open.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void j05NoNetworkScreenOpensOnADropAndClosesOnReconnect() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the reconnect step can restore it.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the app counts as offline from its first screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_network_lzd).getVisibility());

        // A disconnect broadcast makes the app open NetActivity.
        app.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        ShadowLooper.idleMainLooper();
        NetActivity net = Robolectric.buildActivity(NetActivity.class, started(NetActivity.class)).setup().get();
        // Reloading while still offline shows the failure toast and keeps the screen open.
        net.findViewById(R.id.tv_reload).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(net.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Makes the activity manager report NetActivity as the running task's top activity before
        // the reconnect broadcast is sent.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), NetActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        app.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        ShadowLooper.idleMainLooper();
        // The connected broadcast closes the no-network screen.
        assertTrue(net.isFinishing());

        // Reloading on the main screen, now online, fills the tabs and hides the offline layout.
        main.findViewById(R.id.net_reload).performClick();
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        waitFor(() -> bar.getChildCount() == 4);
        assertEquals(View.GONE, main.findViewById(R.id.no_network_lzd).getVisibility());
    }

    /**
     * Builds the old CONNECTIVITY_ACTION broadcast with a WiFi NetworkInfo whose detailed state,
     * connected flag and state all agree; only CONNECTED maps to connected, and any other state is
     * reported as disconnected.
     */
    private static Intent connectivity(NetworkInfo.State state) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, state == NetworkInfo.State.CONNECTED, state));
        return intent;
    }

    @Test
    public void j06PushBindsTheDeviceShowsAPushedRedPacketAndOpensTheLink() throws InterruptedException {
        // Logs in the seeded user whose id the device binding must carry.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Fires the registration callback of the push library, after which the app sends the
        // registration id to the server for the logged-in user.
        JPushInterface.deliverRegistration(app);
        // The live device list; the wait below sees the server add the binding.
        JsonArray devices = server.store.seed("start-devices").getAsJsonArray();
        waitFor(() -> devices.size() == 1);
        assertEquals("1", devices.get(0).getAsJsonObject().get("uid").getAsString());
        assertEquals(JPushInterface.getRegistrationID(app), devices.get(0).getAsJsonObject().get("register_id").getAsString());

        // A hongbao-type payload with two items; the red-packet screen titles itself with the item
        // count.
        JPushInterface.deliverNotificationReceived(app, "红包到账", "送您2个红包", "{\"type\":\"hongbao\",\"items\":["
                + "{\"title\":\"外卖通用红包\",\"amount\":\"5\",\"min_amount\":\"30\",\"dateline\":\"1767196800\"},"
                + "{\"title\":\"新人专享红包\",\"amount\":\"8\",\"min_amount\":\"40\",\"dateline\":\"1767196800\"}]}");
        ShadowLooper.idleMainLooper();
        RedPacketShowActivity packet = Robolectric.buildActivity(RedPacketShowActivity.class,
                started(RedPacketShowActivity.class)).setup().get();
        assertEquals("恭喜获得2个红包", ((TextView) packet.findViewById(R.id.tv_title)).getText().toString());

        // A link-type payload whose URL is routed like an in-app link, so index-11 reaches the
        // shop list with category 11.
        JPushInterface.deliverNotificationOpened(app, "新店上线", "快来看看", "{\"type\":\"link\",\"link_url\":\""
                + Api.ROUTE_URL + "waimai/shoplist/index-11.html\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("11", started(NewBusinessListActivity.class).getStringExtra("cate_id"));
    }

    @Test
    public void j07RouterOpensNativeMallAndWebScreens() {
        // Guest state, so the message route below has to ask for a login.
        Api.TOKEN = "";
        assertTrue(com.dorronor.common.utils.JHRoute.route(Api.ROUTE_URL + "waimai/shop/detail-1.html"));
        assertEquals("1", started(ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
        // An empty category after "index-" still routes, and passes an empty cate_id rather than
        // failing.
        assertTrue(com.dorronor.common.utils.JHRoute.route(Api.ROUTE_URL + "waimai/shoplist/index-")); // no category
        assertEquals("", started(NewBusinessListActivity.class).getStringExtra("cate_id"));
        // Mall links with these paths open native mall screens.
        assertTrue(com.dorronor.common.utils.JHRoute.route("https://mall.example/willing/tProduct?id=12"));
        started(com.dorronor.mall.activity.PintuanGoodsDetailsActivity.class);
        assertTrue(com.dorronor.common.utils.JHRoute.route("https://mall.example/willing/list?type=cut"));
        started(com.dorronor.mall.activity.CommonActivityListActivity.class);
        // The message centre needs a login, so a guest is sent to the login screen, yet route
        // still reports true.
        assertTrue(com.dorronor.common.utils.JHRoute.route(Api.ROUTE_URL + "waimai/ucenter/msg/index"));
        started(Login2Activity.class); // messages need a login
        // An unknown outside link returns false but still opens a WebActivity on that same URL.
        assertFalse(com.dorronor.common.utils.JHRoute.route("https://shop.example/activity/618"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup().get();
        assertEquals("https://shop.example/activity/618", loaded(web));
    }

    @Test
    public void j08WebPageSetsTheTitleAndPaysARedPacketPackageFromTheBalance() throws InterruptedException {
        // The balance payment below is charged to this user.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
        WebActivity web = web("page/hb_package");
        // A relative path is resolved against Api.ROUTE_URL.
        assertEquals(Api.ROUTE_URL + "page/hb_package", loaded(web));
        BasicJSInterface jhapp = jhapp(web);
        // The title change is posted to the main thread, hence the idle before the title is read.
        jhapp.appNativeSetTitle("红包套餐");
        ShadowLooper.idleMainLooper();
        assertEquals("红包套餐", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());

        // After payment the page is sent to rebackurl, which the wait below watches for.
        String back = Api.ROUTE_URL + "page/hb_package?paid=1";
        // Pays package 1 from the account balance (code money).
        jhapp.appNativePayByCode("{\"code\":\"money\",\"from\":\"hbPackage\",\"package_id\":\"1\",\"rebackurl\":\"" + back + "\"}");
        waitFor(() -> back.equals(loaded(web)));
        // The stored balance after the package price has been taken.
        assertEquals("90.10", server.store.userByMobile("13800000001").get("money").getAsString());
    }

    @Test
    public void j09ShareSheetsShareThroughTheShareService() throws InterruptedException {
        WebActivity web = web("https://shop.example/pintuan/77");
        // Share info from the page opens the general ShareDialog.
        jhapp(web).appNativeShareInfo("{\"title\":\"一起拼单\",\"desc\":\"拼团立减\",\"link\":\"https://shop.example/pintuan/77\"}");
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        // A failed WeChat share shows a toast and closes the sheet.
        sheet.findViewById(R.id.tv_share_wechat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // the share stand-in reaches no WeChat
        assertFalse(sheet.isShowing());

        // The group-order share first fetches its data from the server, so the poster dialog
        // appears only asynchronously.
        jhapp(web).appNativeShareGroupOrder("{\"shop_id\":\"1\",\"order_id\":\"77\",\"title\":\"一起拼单\",\"imageUrl\":\"\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebPinTuanShareDialog);
        WebPinTuanShareDialog poster = (WebPinTuanShareDialog) ShadowDialog.getLatestDialog();
        // The share URL is built on the server address from shop_id and order_id.
        assertEquals(server.url() + "waimai/pintuan/share?shop_id=1&order_id=77", poster.getShopShareModel().getShareUrl());
        // Picking QQ closes the poster dialog.
        poster.findViewById(R.id.tvQQ).performClick();
        assertFalse(poster.isShowing());
    }

    @Test
    public void updateIsForcedBelowTheOldestSupportedVersionAndNeedsADownloadAddress() throws InterruptedException {
        SharedPreferencesUtils.setParam(app, "newagree", "agree"); // consented at an earlier start
        JsonObject android = server.store.seed("start-appver").getAsJsonObject().getAsJsonObject("android");
        // A minimum version above the installed one makes the update forced.
        android.addProperty("min_version", "6.0");
        android.addProperty("download", "");
        Hawk.put("isshowup", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.submit_un).performClick(); // a forced update is not declined for good
        // The decline flag stays 0, so the forced popup returns at the next start.
        assertEquals("0", Hawk.get("isshowup"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With an empty address the download never starts and a toast is shown instead.
        popup.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("下载地址有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPaymentsNeedEnoughBalanceAndPlatformPaymentsStayUnpaid() throws InterruptedException {
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000002")); // balance 0.00
        WebActivity web = web("page/peicard");
        // A balance payment with a zero balance is refused with a toast.
        jhapp(web).appNativePayByCode("{\"code\":\"money\",\"from\":\"card\",\"card_id\":\"1\",\"rebackurl\":\"page/paid\"}");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A WeChat payment cannot complete here; the app reports it and leaves the order unpaid.
        jhapp(web).appNativePayByCode("{\"code\":\"wxpay\",\"from\":\"card\",\"card_id\":\"2\",\"rebackurl\":\"page/paid\"}");
        waitFor(() -> "微信支付不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure navigates, so the web view still shows the page it started on.
        assertEquals(Api.ROUTE_URL + "page/peicard", loaded(web));
        // The WeChat attempt left a payment record with status unpaid for the card's amount.
        JsonObject payment = server.store.seed("start-payments").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("unpaid", payment.get("status").getAsString());
        assertEquals("40.00", payment.get("amount").getAsString());
    }
}
