/*
 * Drives the mine tab, the message screens and the balance screen under Robolectric against a
 * local server started by StubServer.start(), whose store holds seeded users, messages and
 * balances. Each test signs in by putting a store-issued token into Api.TOKEN, or stays a guest.
 * It then builds MainActivity or a screen directly and reaches the screen under test through
 * mineTab, tap and next. Views fill only after the server answers, so await polls a condition
 * while idling the main looper. Assertions read both the views and the store, so a change such as
 * a read flag or a lowered balance is seen on the server side too.
 */
package com.dorronor.waimai.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.shequ.activity.PersonalActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MessageActivity;
import com.dorronor.waimai.activity.MessageDetailActivity;
import com.dorronor.waimai.activity.MyMessageActivity;
import com.dorronor.waimai.activity.WaimaiBalanceActivity;
import com.dorronor.waimai.activity.WebViewActivity;
import com.dorronor.waimai.dialog.TiXianDialog;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.heshi.waimai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39 mine tab, J40 messages, J42 balance and withdrawal, from the main screen's mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MineJobsTest {

    /**
     * A fresh server for each test. Tests read and change its store directly, both to sign in and
     * to check what a screen's request changed.
     */
    private StubServer server;

    /**
     * Runs before each test and resets static state that would otherwise carry over between tests
     * running in the same process.
     */
    @Before
    public void server() {
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Cleared so that a test that never calls login runs as a guest;
        // loggedOutOrWithoutWithdrawalTheMineTabSaysSo checks the guest view first and depends on
        // this.
        Api.TOKEN = null;
    }

    /**
     * Signs in without the login screen: the store issues a token for the seeded user with this
     * mobile number, and screens built afterwards run as that user.
     */
    private void login(String mobile) {
        Api.TOKEN = server.store.login(server.store.userByMobile(mobile));
    }

    /**
     * Checks the condition before each round, so it returns at once if the condition already
     * holds. Otherwise it tries up to 100 rounds of a 50 ms sleep, letting other threads finish,
     * then runs the main-looper tasks due within 50 ms. That gives a condition about 5 seconds of
     * wall time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a timeout fails here instead of letting the caller
        // assert on half-loaded views.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if no view
     * with it is under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // Empties the queue of started activities first, so that a getNextStartedActivity call
        // after the click returns what this click started and not something left over from an
        // earlier step.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        // Runs the work the click posted to the main looper before the caller inspects the result.
        ShadowLooper.idleMainLooper();
    }

    /** The main screen, its tab "我的" tapped; the mine tab's views once its requests are answered. */
    private View mineTab(MainActivity main) throws InterruptedException {
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        // The bottom bar adds its four tabs only after loading, so the wait must come before the
        // fourth child, index 3, can be tapped.
        await(() -> bar.getChildCount() == 4);
        tap(bar.getChildAt(3));
        Fragment mine = null;
        // Found by type among the activity's fragments; if several matched, the last would win,
        // and the test fails below if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMineFragment) mine = f;
        }
        assertNotNull(mine);
        View root = mine.getView();
        RecyclerView grid = root.findViewById(R.id.rvFunction2);
        // Returns only once the function grid has an adapter and the name field has text. A guest
        // also gets text there (立即登录), so this works logged in or out.
        await(() -> grid.getAdapter() != null && !text(root, R.id.tvName).isEmpty());
        return root;
    }

    /**
     * Takes the next activity started from `from`, checks its class, and builds it from that same
     * Intent, so the screen sees the extras the caller set. setup() carries it through creation to
     * a resumed, visible state.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads the store's mine-messages seed, which the server changes in place, so this shows
     * server-side updates such as is_read. Returns null for an unknown id.
     */
    private JsonObject message(String id) {
        for (JsonElement m : server.store.seed("mine-messages").getAsJsonArray()) {
            if (m.getAsJsonObject().get("message_id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        return null;
    }

    /**
     * As the first seeded user, checks the header values (100.00 balance, 1 red packet, 2 coupons,
     * 20 points, unread dot). It then tries each kind of entry: a link item, a phone item, the
     * gold entry and the settings icon.
     */
    @Test
    public void mineTabShowsTheProfileTheWalletAndTheConfiguredFunctions() throws InterruptedException {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        assertEquals("13800000001", text(mine, R.id.tvPhone));
        assertEquals("100.00", text(mine, R.id.tvBalance));
        assertEquals("1", text(mine, R.id.tvRedPacket));
        assertEquals("2", text(mine, R.id.tvCoupons));
        assertEquals("积分20>", text(mine, R.id.tvIntegral));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.vNewMessage).getVisibility());

        // the grid: a link opens as a web page, a phone number asks before calling
        RecyclerView top = mine.findViewById(R.id.llFunctions);
        RecyclerView second = mine.findViewById(R.id.rvFunction1);
        // The configured lists have four and two items for this user; their item views exist only
        // after layout, hence the wait before tapping.
        await(() -> top.getChildCount() == 4 && second.getChildCount() == 2);
        assertEquals("积分商城", text(top.getChildAt(0), R.id.tvTitle));
        tap(top.getChildAt(0).findViewById(R.id.rlItem));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The link is matched as a substring of the extras' string form, so the check does not
        // depend on the extra's key.
        assertTrue(web.getExtras().toString().contains("https://shop.example/waimai/ucenter/jifen/mall"));
        tap(second.getChildAt(0).findViewById(R.id.rlItem));
        // A phone item opens a confirmation dialog instead of starting an activity, so the check
        // reads the dialog's message view.
        assertEquals("确定拨打电话 4000000000 吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        // gold opens its page
        tap(mine.findViewById(R.id.tvGold));
        WebViewActivity gold = next(main, WebViewActivity.class);
        // The expected address is built from server.url(), so it follows whatever base the server
        // was started with.
        assertEquals(server.url() + "waimai/ucenter/gold/index", shadowOf((WebView) gold.findViewById(R.id.web_view)).getLastLoadedUrl());

        // the profile screen from the settings icon
        tap(mine.findViewById(R.id.ivSettings));
        PersonalActivity personal = next(main, PersonalActivity.class);
        // The nickname comes from a request made by the profile screen, hence the wait instead of
        // a direct assertion.
        await(() -> "小明".equals(text(personal.getWindow().getDecorView(), R.id.tv_personal_nickname)));
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() throws InterruptedException {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(mineTab(main).findViewById(R.id.flNotification));
        MessageActivity list = next(main, MessageActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvMessage);
        // The seeded list holds three messages: the first is unread and shows its dot, the third
        // is read and does not.
        await(() -> rows.getChildCount() == 3);
        View first = rows.getChildAt(0);
        assertEquals("订单已送达", text(first, R.id.tvTitle));
        assertEquals(View.VISIBLE, first.findViewById(R.id.vPoint).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.vPoint).getVisibility());

        tap(first);
        Intent open = shadowOf(list).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("您在沙县小吃的订单已送达，祝您用餐愉快", text(detail.getWindow().getDecorView(), R.id.tvMessage));
        // Opening the detail marks only that message read on the server: message 1 becomes is_read
        // 1 while message 2 stays 0.
        await(() -> "1".equals(message("1").get("is_read").getAsString()));
        assertEquals("0", message("2").get("is_read").getAsString());
        // back on the list, it reloads and the message shows read
        detail.finish();
        // Delivers a result for the detail Intent to the list, as happens on going back; the list
        // reloads on it, and that reload clears the first row's dot.
        shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
        await(() -> rows.getChildAt(0).findViewById(R.id.vPoint).getVisibility() == View.GONE);
    }

    @Test
    public void messageCentreShowsTheLatestOfEachKindAndTheUnreadDots() throws InterruptedException {
        login("13800000001");
        // MyMessageActivity has no caller in the app (replaced by MessageActivity): started directly
        MyMessageActivity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        View root = centre.getWindow().getDecorView();
        // The newest order message arrives with the screen's request; the tip and notice fields
        // are filled by the same response, so they are asserted directly.
        await(() -> "您在沙县小吃的订单已送达，祝您用餐愉快".equals(text(root, R.id.tvOrderMsg)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.vOrderPoint).getVisibility());
        assertEquals("5元红包已放入您的账户，下单时可用", text(root, R.id.tvTipMsg));
        assertEquals("春节配送安排", text(root, R.id.tvTipMsg3));
        // the other messages are all read, the notice is not: each section's dot says its own
        assertEquals(View.GONE, root.findViewById(R.id.vTipPoint).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.vTipPoint3).getVisibility());
    }

    @Test
    public void withdrawingLowersTheBalanceAndLogsIt() throws InterruptedException {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(mineTab(main).findViewById(R.id.llBalance));
        WaimaiBalanceActivity balance = next(main, WaimaiBalanceActivity.class);
        RecyclerView log = balance.findViewById(R.id.rv_balance);
        // Waits for both the balance and the four seeded log rows before opening the dialog, so a
        // later count of 5 can only come from the new withdrawal.
        await(() -> "100.00".equals(text(balance.getWindow().getDecorView(), R.id.tv_balance))
                && log.getAdapter().getItemCount() == 4);

        tap(balance.findViewById(R.id.tv_tixian));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TiXianDialog);
        ((EditText) dialog.findViewById(R.id.et_code)).setText("8888");
        ((EditText) dialog.findViewById(R.id.et_money)).setText("30");
        // Withdraws 30 from 100.00 with code 8888; the expected result is 70.00 on screen and in
        // the store, plus a new top log row of -30.00.
        tap(dialog.findViewById(R.id.tv_positive));
        await(() -> "70.00".equals(text(balance.getWindow().getDecorView(), R.id.tv_balance))
                && log.getAdapter().getItemCount() == 5 && "提现".equals(text(log.getChildAt(0), R.id.tv_message)));
        assertEquals("-30.00", text(log.getChildAt(0), R.id.moeny));
        assertEquals("70.00", server.store.userByMobile("13800000001").get("money").getAsString());
        // The dialog closes only after a successful withdrawal; the failure test below checks that
        // it stays open.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withdrawalMistakesAreToldAndChangeNothing() throws InterruptedException {
        login("13800000001");
        // the Intent the mine tab's balance entry builds for this user
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaimaiBalanceActivity.class)
                .putExtra("allow_tixian", "1");
        // Built directly instead of through the mine tab, so the balance screen starts without
        // MainActivity.
        WaimaiBalanceActivity balance = Robolectric.buildActivity(WaimaiBalanceActivity.class, intent).setup().get();
        await(() -> "100.00".equals(text(balance.getWindow().getDecorView(), R.id.tv_balance)));
        tap(balance.findViewById(R.id.tv_tixian));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.et_code);
        EditText money = dialog.findViewById(R.id.et_money);
        tap(dialog.findViewById(R.id.tv_positive));
        // An empty amount and 500 over a 100.00 balance are both rejected by toast right after the
        // tap, with no wait needed.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        money.setText("500");
        tap(dialog.findViewById(R.id.tv_positive));
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        code.setText("1234");
        money.setText("10");
        tap(dialog.findViewById(R.id.tv_positive));
        // The wrong code is rejected only after a request, hence the wait. The dialog stays open
        // and the stored balance stays 100.00.
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("100.00", server.store.userByMobile("13800000001").get("money").getAsString());
    }

    @Test
    public void loggedOutOrWithoutWithdrawalTheMineTabSaysSo() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        // As a guest the tab shows 立即登录 and a balance of 0, and the balance entry leads to
        // Login2Activity instead of the balance screen.
        assertEquals("立即登录", text(mine, R.id.tvName));
        assertEquals("0", text(mine, R.id.tvBalance));
        tap(mine.findViewById(R.id.llBalance));
        assertEquals(Login2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // user 2 may not withdraw: the balance screen offers no withdrawal
        login("13800000002");
        // A new MainActivity is built after signing in, so the mine tab loads for user 2 instead
        // of reusing the guest screen.
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(mineTab(main2).findViewById(R.id.llBalance));
        WaimaiBalanceActivity balance = next(main2, WaimaiBalanceActivity.class);
        await(() -> "0.00".equals(text(balance.getWindow().getDecorView(), R.id.tv_balance)));
        assertEquals(View.GONE, balance.findViewById(R.id.tv_tixian).getVisibility());
    }
}
