package com.dorronor.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.mall.dialog.ActivityDetailDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.heshi.waimai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J52 my group-buys, my bargains, the bargain detail and the group progress pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityOrderJobsTest {
    private StubServer server;

    @Before
    public void setUp() {
        // The shared token is cleared in tearDown, so a later test never inherits this login.
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
        // goods 102 (group of 3): group 901 (2 in, open) is in the seed; 902 is made, 903 ended one short
        JsonObject g = server.store.seed("mall-goods").getAsJsonArray().get(1).getAsJsonObject();
        // Index 1 of the seed is goods 102, so reordering the seed breaks this. A count of 3 in a
        // group of 3 makes 902 complete. 903 has ltime 0 and count 2, so it ended one short.
        g.getAsJsonArray("groups").add(json("{group_id:'902',commander_name:'李*',count:'3',ltime:3600,face:[]}"));
        g.getAsJsonArray("groups").add(json("{group_id:'903',commander_name:'赵*',count:'2',ltime:0,face:[]}"));
    }

    @After
    public void tearDown() {
        Api.TOKEN = null;
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** A group-buy order of goods 102 as MallOrderEndpoints stores it. */
    private void order(String uid, String groupId, String pay, String status) {
        // nextId keeps repeated calls from colliding. dateline is now in seconds, so the order
        // reads as fresh.
        server.store.orders.add(json("{order_id:'" + server.store.nextId() + "',uid:'" + uid + "',type:'mall',"
                + "kind:'mall',huodong_type:'3',from:'pintuan',group_id:'" + groupId + "',shop_id:'201',shop_title:'鲜果坊',"
                + "product_id:'102',product_name:'有机草莓 500g',product_type:'1',stock_id:'1021',stock_name:'500g',"
                + "number:'1',product_price:'25.8',amount:'25.8',need_pay:'25.8',pay_status:'" + pay + "',"
                + "order_status:'" + status + "',dateline:'" + System.currentTimeMillis() / 1000 + "'}"));
    }

    /** A bargain of user 1 on goods 103 (price 59), as open_huohong writes it, with two helpers' cuts (20 off). */
    private void cut(String logId, long endIn) {
        // end_time is now in seconds plus endIn, so a negative endIn gives a bargain that has
        // already ended. now_price 39 = 59 - 12 - 8 from the two helpers.
        server.store.seed("mall-cuts").getAsJsonArray().add(json("{log_id:'" + logId + "',uid:'1',product_id:'103',"
                + "attr_stock_id:'1031',number:1,price:'59',now_price:'39',low_price:'9.9',state:'0',dateline:0,"
                + "end_time:" + (System.currentTimeMillis() / 1000 + endIn) + ",helpers:[{uid:'2',nickname:'小红',"
                + "face:'http://img.example/face/2.png',cut_price:'12'},{uid:'3',nickname:'小刚',face:'',cut_price:'8'}]}"));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s. Each round advances the main looper by 50 ms, so
        // delayed posts such as timers run too.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // A clear timeout message here, instead of a null pointer in a later step.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void tap(View view) {
        // Idling first runs pending layout and posts. The true result proves a listener is
        // attached. Idling after runs what the click posted.
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The "mine" button of an activity list starts my group-buys / my bargains. */
    private static Activity mine(String type, Class<?> expected) {
        Activity list = Robolectric.buildActivity(CommonActivityListActivity.class,
                CommonActivityListActivity.buildItent(RuntimeEnvironment.getApplication(), type, null)).setup().get();
        tap(list.findViewById(R.id.iv_dd));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Unchecked cast: expected must be an Activity class.
        return Robolectric.buildActivity((Class<? extends Activity>) expected, intent).setup().get();
    }

    /** The list of the tab whose page asks for that status. */
    private static RecyclerView tab(Activity activity, int status) {
        // Tabs are found by their "orderType" argument, not by position. Every fragment must carry
        // arguments, or this throws.
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("orderType") == status) return f.getView().findViewById(R.id.rvList);
        }
        throw new AssertionError("no tab " + status);
    }

    /** Rows with data (an empty list shows one placeholder row). */
    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        // A null adapter has not loaded yet. A first row of view type 19 is the placeholder, so it
        // counts as no rows.
        return a == null || a.getItemViewType(0) == 19 ? 0 : a.getItemCount();
    }

    /** Whether each tab (status, rows, status, rows...) holds that many rows. */
    private static boolean tabsHold(Activity activity, int... statusRows) {
        // Values come in status and row-count pairs. An odd-length list throws at statusRows[i +
        // 1].
        for (int i = 0; i < statusRows.length; i += 2) {
            if (rows(tab(activity, statusRows[i])) != statusRows[i + 1]) return false;
        }
        return true;
    }

    private static View row(RecyclerView list, int position) {
        // Without measure and layout, no view holders exist and findViewHolderForAdapterPosition
        // returns null. Rows beyond 4000 px stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View button(View row, int index) {
        // The index is the child position in the bottom container, so it depends on the order of
        // the buttons.
        return ((ViewGroup) row.findViewById(R.id.ll_bottom_container)).getChildAt(index);
    }

    /** J52 my group-buys: the tabs list the user's orders by state; sharing a forming group shows its card. */
    @Test
    public void myGroupBuysListsAndSharesAGroup() throws Exception {
        order("1", "901", "0", "0");   // the seed's order 8005 (paid, group 901 forming) is the other
        Activity mine = mine("groupBuy", MyPintuanActivity.class);
        // Tab 0 holds 2 orders: this one and seed 8005. Tab 1 (to pay) holds 1, and tab 2
        // (forming) holds 1.
        waitUntil(() -> tabsHold(mine, 0, 2, 1, 1, 2, 1));
        assertEquals("待付款", text(row(tab(mine, 1), 0), R.id.tv_order_status));
        View forming = row(tab(mine, 2), 0);
        assertEquals("拼团中", text(forming, R.id.tv_order_status));
        // Group 901 has 2 of 3 members, so one more is needed.
        assertEquals("还差1人，邀请好友", ((TextView) button(forming, 0)).getText().toString());
        tap(button(forming, 0));
        // The share dialog may show after a load, so wait for it instead of checking right away.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ActivityDetailDialog);
        assertEquals("有机草莓 500g", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_goods_name));
    }

    /** J52 my bargains: a running bargain with its cuts so far; "view" opens its page, "order" the order form. */
    @Test
    public void myBargainsListsARunningBargain() throws Exception {
        cut("701", 86400);
        Activity mine = mine("bargainList", MyBargainActivity.class);
        waitUntil(() -> tabsHold(mine, 0, 1, 1, 1));
        View running = row(tab(mine, 1), 0);
        assertEquals("砍价中", text(running, R.id.tv_order_status));
        // 2 helpers cut 12 + 8 = 20 off.
        assertEquals("已有2人帮砍，共砍掉20元,还剩3刀", text(running, R.id.tv_bargain_tip));
        tap(button(running, 0));
        // The first button opens the web page of this bargain. The second starts the order form
        // for its goods.
        assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("url").endsWith("log_id=701"));
        tap(button(running, 1));
        Intent order = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("103", order.getStringExtra(OrderSubmitActivity.INTENT_PARAM_PRODUCTID));
    }

    /** J52 bargain detail (no caller in the tree: started with its own buildIntent): goods, cuts, helpers' slots. */
    @Test
    public void bargainDetailShowsTheHelpers() throws Exception {
        cut("701", 86400);
        Activity detail = Robolectric.buildActivity(BargainDetailsActivity.class,
                BargainDetailsActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), "701")).setup().get();
        ViewGroup users = detail.findViewById(R.id.llUser);
        // The two helper rows appear only once the detail has loaded, so they serve as the loaded
        // signal.
        waitUntil(() -> users.getChildCount() == 2);
        assertEquals("玻尿酸补水面膜 10片", text(detail.findViewById(android.R.id.content), R.id.tvGoodsName));
        assertEquals("已有2人帮砍，共砍掉20元", text(detail.findViewById(android.R.id.content), R.id.tvBargainTip));
        assertEquals(5, ((ViewGroup) detail.findViewById(R.id.llImages)).getChildCount());
    }

    /**
     * J52 group progress: PindanDetailActivity and PintuanOrderProgressActivity have no caller in the tree and read
     * no extras (plain Intents); the first never asks for its group (nothing calls getPintuanInfo), the second is a
     * layout only, so both just open.
     */
    @Test
    public void groupProgressPagesOpen() {
        Activity pindan = Robolectric.buildActivity(PindanDetailActivity.class).setup().get();
        assertEquals("拼团详情", text(pindan.findViewById(android.R.id.content), R.id.title_tv));
        assertTrue(Robolectric.buildActivity(PintuanOrderProgressActivity.class).setup().get().getWindow()
                .getDecorView().isShown());
    }

    /** Rules: each group-buy tab holds its state (another user's order nowhere); logged out, the list says so. */
    @Test
    public void groupBuyTabsFilterByState() throws Exception {
        order("1", "901", "0", "0");   // to pay (the seed's order 8005: forming)
        order("1", "902", "1", "1");   // made, to use
        order("1", "902", "1", "8");   // made, done
        order("1", "903", "1", "1");   // failed
        order("1", "901", "0", "-1");  // cancelled
        // Another user's order must not show in any of user 1's tabs.
        order("2", "901", "1", "1");
        Activity mine = Robolectric.buildActivity(MyPintuanActivity.class).setup().get();
        // Tab 0 holds all six of user 1's orders: the five above plus seed 8005. Tab 4 holds the
        // failed group 903.
        waitUntil(() -> tabsHold(mine, 0, 6, 1, 1, 2, 1, 5, 1, 3, 2, 4, 1));
        assertEquals("拼团失败，已退款", text(row(tab(mine, 4), 0), R.id.tv_order_status));
        // With the token cleared, a freshly built list reports that login is needed.
        Api.TOKEN = null;
        Robolectric.buildActivity(MyPintuanActivity.class).setup();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rules: a bargain past its end unbought has failed (no cuts left shown, no buttons); an order moves it on. */
    @Test
    public void bargainStatesFollowEndAndOrder() throws Exception {
        // 701 runs, 702 ended 60 s ago, 703 gets an unpaid order, and 704 a paid one.
        for (String logId : new String[]{"701", "703", "704"}) cut(logId, 86400);
        cut("702", -60);
        server.store.orders.add(json("{order_id:'8801',uid:'1',type:'mall',huodong_type:'2',log_id:'703',amount:'39',"
                + "need_pay:'39',pay_status:'0',order_status:'0',dateline:'" + System.currentTimeMillis() / 1000 + "'}"));
        server.store.orders.add(json("{order_id:'8802',uid:'1',type:'mall',huodong_type:'2',log_id:'704',amount:'39',"
                + "need_pay:'39',pay_status:'1',order_status:'1'}"));
        Activity mine = Robolectric.buildActivity(MyBargainActivity.class).setup().get();
        // Tab 4 holds the ended 702. Tab 2 holds the unpaid 703, whose first button goes to
        // payment. Tab 5 holds the paid 704.
        waitUntil(() -> tabsHold(mine, 0, 4, 1, 1, 2, 1, 5, 1, 3, 1, 4, 1));
        View failed = row(tab(mine, 4), 0);
        assertEquals("砍价失败", text(failed, R.id.tv_order_status));
        assertEquals("已有2人帮砍，共砍掉20元", text(failed, R.id.tv_bargain_tip));
        // A failed bargain offers no actions at all.
        assertEquals(0, ((ViewGroup) failed.findViewById(R.id.ll_bottom_container)).getChildCount());
        tap(button(row(tab(mine, 2), 0), 0));
        assertEquals(MallPayActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertEquals("砍价成功，待使用", text(row(tab(mine, 5), 0), R.id.tv_order_status));
    }
}
