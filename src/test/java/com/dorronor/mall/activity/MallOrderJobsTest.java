/*
 * Drives the mall order screens end to end under Robolectric, against a StubServer whose in-memory
 * store holds the user, goods, coupons and orders. Each test builds activities from the intents
 * the app itself starts, polls until network results reach the views, taps controls, and then
 * checks both the screen text and the store. setUp reopens ButterKnife's static click debounce and
 * logs the user in by writing Api.TOKEN, which tearDown clears. The helpers page, rows, row and
 * button find order rows inside the ViewPager tabs, while tap and waitUntil drain the main looper
 * so that posted work has run before any assertion.
 */
package com.dorronor.mall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.common.activity.CommonOrderListActivity;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.dialog.PickCodeDialog;
import com.dorronor.mall.dialog.SelectCouponsDialog;
import com.dorronor.waimai.dialog.PaymentDialog;
import com.google.gson.JsonObject;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J50-J52 (part): submit and pay a mall order, pay a pending one, my flash-sale orders, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderJobsTest {
    /**
     * Assigned in setUp before every test; tests read and change server.store directly, both to
     * arrange data and to check what requests did to it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Started before the token is taken, because login is performed on this server's store.
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Every request the screens send carries this token, so all orders, balances and groups
        // below belong to this user; tearDown nulls it again.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
    }

    @After
    public void tearDown() { Api.TOKEN = null; }

    /** J50: a group-buy detail's "start a group" opens the order form at the group price; submit, pay by balance. */
    @Test
    public void submitAndPayAGroupBuy() throws Exception {
        // Opens the group-buy detail of goods "102"; setup() runs the activity through create,
        // start and resume.
        Activity detail = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class,
                PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "102", null, null)).setup().get();
        ViewGroup actions = detail.findViewById(R.id.llActionContainer);
        // The action buttons are added only once the detail has loaded, so the test waits for the
        // tagged "start a group" button to exist.
        waitUntil(() -> actions.findViewWithTag(PintuanGoodsDetailsActivity.BUTTON_ACTION_BUY_GROUP) != null);
        tap(actions.findViewWithTag(PintuanGoodsDetailsActivity.BUTTON_ACTION_BUY_GROUP));
        // Robolectric records the started intent but does not launch it, so the submit screen is
        // built from that intent.
        Activity submit = Robolectric.buildActivity(OrderSubmitActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(submit.findViewById(R.id.tv_order_price)).contains("25.8"));
        // Besides the amount, the format is checked: currency sign and two decimals.
        assertEquals("¥25.80", text(submit.findViewById(R.id.tv_order_price)));
        assertTrue(text(submit.findViewById(R.id.tv_person_info)).contains("张三"));
        tap(submit.findViewById(R.id.tv_submit));
        // Confirming only makes sense once the payment dialog is showing with the balance option
        // (ivMoney) already selected.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivMoney).isSelected());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm));
        // The submit screen finishing is the sign that payment succeeded; the web page it opens
        // next is asserted right after.
        waitUntil(submit::isFinishing);
        assertEquals(WebActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        // Paying 25.80 leaves 74.20, which matches a balance of 100.00 before the order (74.20 +
        // 25.80); J51 agrees, since 80.10 + 19.90 is also 100.00.
        assertEquals("74.20", server.store.userByMobile("13800000001").get("money").getAsString());
        // The order this test created is the last one appended to the store.
        JsonObject order = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals("1", order.get("pay_status").getAsString());
        // a new group of the goods, started by this order
        assertEquals(2, goods102().getAsJsonArray("groups").size());
        assertEquals(order.get("group_id").getAsString(),
                goods102().getAsJsonArray("groups").get(1).getAsJsonObject().get("group_id").getAsString());
    }

    /** J51: my flash-sale orders' "pay" opens the pay page; the balance pays the order. */
    @Test
    public void payAPendingOrderFromMyOrders() throws Exception {
        // the intent the flash-sale list's "mine" button builds
        FragmentActivity mine = Robolectric.buildActivity(MyQianggouActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyQianggouActivity.class)).setup().get();
        // Tab 1 of my flash-sale orders lists the orders still waiting for payment.
        RecyclerView toPay = page(mine, 1);
        waitUntil(() -> rows(toPay) == 1);
        // Index -1 picks the row's last action button, which here opens the pay page.
        tap(button(row(toPay, 0), -1));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(MallPayActivity.class.getName(), intent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(MallPayActivity.class, intent).setup().get();
        // The amount comes with the intent, so it is asserted before any wait; paying 19.90 from
        // 100.00 gives the 80.10 checked below.
        assertTrue(text(pay.findViewById(R.id.tv_payment_amount)).contains("19.9"));
        // The balance tip fills in only after the balance is fetched; confirming earlier would pay
        // against an unknown balance.
        waitUntil(() -> !text(pay.findViewById(R.id.tv_money_tip)).isEmpty());
        tap(pay.findViewById(R.id.bt_confirm));
        waitUntil(pay::isFinishing);
        assertEquals("80.10", server.store.userByMobile("13800000001").get("money").getAsString());
        assertEquals("1", order("8002").get("pay_status").getAsString());
    }

    /** J52: the flash-sale list's "mine" opens my flash-sale orders by status; a voucher shows its pick-up code. */
    @Test
    public void myFlashSaleOrdersByStatus() throws Exception {
        // Opens the activity list in its "rushToBuy" mode, whose iv_dd button starts my flash-sale
        // orders.
        Activity list = Robolectric.buildActivity(CommonActivityListActivity.class,
                CommonActivityListActivity.buildItent(RuntimeEnvironment.getApplication(), "rushToBuy", null)).setup().get();
        tap(list.findViewById(R.id.iv_dd));
        FragmentActivity mine = Robolectric.buildActivity(MyQianggouActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // only the flash-sale orders (3 of the user's 6 mall orders)
        RecyclerView all = page(mine, 0);
        // Of the user's 6 mall orders, only the 3 flash-sale ones may appear on the All tab.
        waitUntil(() -> rows(all) == 3);
        assertEquals("待付款", text(row(all, 0).findViewById(R.id.tv_order_status)));
        // Tab 2 holds the voucher order waiting to be used.
        RecyclerView toShip = page(mine, 2);
        waitUntil(() -> rows(toShip) == 1);
        View voucher = row(toShip, 0);
        assertEquals("待使用", text(voucher.findViewById(R.id.tv_order_status)));
        // its buttons: refund, show the code
        tap(button(voucher, 1));
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code instanceof PickCodeDialog);
        assertEquals("8800012345", ((TextView) code.findViewById(R.id.tvPickCode)).getText().toString());
    }

    /** Rules: a claimed coupon lowers the total once chosen; the flash-sale limit refuses one more. */
    @Test
    public void couponLowersTheTotalAndTheLimitHolds() throws Exception {
        // Adds "1" to the receivers of the first seeded coupon so the submit screen offers it as a
        // claimed coupon.
        server.store.seed("mall-coupons").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("receivers").add("1");
        // Submits two of goods "102" with spec "1021"; the order form then works out the price and
        // the coupons on its own.
        Activity submit = Robolectric.buildActivity(OrderSubmitActivity.class, OrderSubmitActivity.Companion.buildIntent(
                RuntimeEnvironment.getApplication(), "102", "1021", 2, null, null, null, Integer.MAX_VALUE)).setup().get();
        // Two at 25.80 each come to 51.60, shown as "51.6".
        waitUntil(() -> text(submit.findViewById(R.id.tv_order_price)).contains("51.6"));
        TextView coupon = submit.findViewById(R.id.tv_coupon_price);
        assertEquals("1张可用", coupon.getHint().toString());
        tap(coupon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectCouponsDialog);
        tap(row(dialog.findViewById(R.id.rvList), 0));
        // 51.60 falls to 46.60 once the coupon is chosen, so this coupon takes off 5.00.
        waitUntil(() -> text(submit.findViewById(R.id.tv_order_price)).contains("46.6"));
        assertTrue(coupon.getText().toString().startsWith("-"));

        // 101 is limited to 2 a person, one is in an unpaid order: a second is fine, a third refused
        Activity flash = Robolectric.buildActivity(OrderSubmitActivity.class, OrderSubmitActivity.Companion.buildIntent(
                RuntimeEnvironment.getApplication(), "101", "1011", 1, null, null, null, Integer.MAX_VALUE)).setup().get();
        // One flash-sale item at 19.90 before the count is raised.
        waitUntil(() -> text(flash.findViewById(R.id.tv_order_price)).contains("19.9"));
        // One unit already sits in an unpaid order, so this order's 1 makes 2; going to 2 here
        // would make 3, over the limit of 2.
        tap(flash.findViewById(R.id.iv_add));
        waitUntil(() -> "每人限购2件".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the "+" stays disabled and the count stays at 1.
        assertFalse(flash.findViewById(R.id.iv_add).isEnabled());
        assertEquals("1", text(flash.findViewById(R.id.tv_count)));
    }

    /** Rules: cancel, confirm and delete move orders between the status tabs of my mall orders. */
    @Test
    public void orderActionsMoveOrdersBetweenTabs() throws Exception {
        // Opens the shared order list in its mall mode; its ViewPager holds one page per status
        // tab.
        FragmentActivity orders = Robolectric.buildActivity(CommonOrderListActivity.class, CommonOrderListActivity.buildIntent(
                RuntimeEnvironment.getApplication(), CommonOrderListActivity.ORDER_TYPE_MALL)).setup().get();
        ViewPager tabs = orders.findViewById(R.id.vpPages);
        RecyclerView all = page(orders, 0);
        // Both the All tab and the to-pay tab are loaded first, so the later counts start from
        // known values: 6 and 1.
        waitUntil(() -> rows(all) == 6);
        RecyclerView toPay = page(orders, 1);
        waitUntil(() -> rows(toPay) == 1);
        // Button 0 of the pending order is cancel; the row then leaves the to-pay tab.
        tap(button(row(toPay, 0), 0));
        waitUntil(() -> rows(toPay) == 0);
        // Switching to tab 1 and back to 0 gives the All page its chance to reload before the test
        // waits for its first row to read cancelled.
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        waitUntil(() -> "已取消".equals(text(row(all, 0).findViewById(R.id.tv_order_status))));

        // Tab 3 holds the two orders waiting to be received, newest first.
        RecyclerView toReceive = page(orders, 3);
        waitUntil(() -> rows(toReceive) == 2);
        // the older one (8003) is received
        tap(button(row(toReceive, 1), 0));
        waitUntil(() -> rows(toReceive) == 1);
        RecyclerView toComment = page(orders, 4);
        // Tab 4 is selected before the wait so its page loads; it then lists 8004 and the newly
        // confirmed 8003.
        tabs.setCurrentItem(4);
        waitUntil(() -> rows(toComment) == 2);
        // the older one (8004): delete, then the list holds the confirmed one only
        tap(button(row(toComment, 1), 0));
        waitUntil(() -> rows(toComment) == 1);
        assertNull(order("8004"));
        // 8003 is still in the store, carrying the status the confirm gave it.
        assertEquals("8", order("8003").get("order_status").getAsString());
    }

    /** Rules: past the deadline the pay page refuses to pay; the balance spent meanwhile is not enough, the pay page
     *  says so; a group joined once is refused. */
    @Test
    public void balanceShortAndGroupJoinedTwice() throws Exception {
        // The pay deadline lies one second in the past, so the page opens already expired.
        Activity late = Robolectric.buildActivity(MallPayActivity.class,
                MallPayActivity.buildIntent(RuntimeEnvironment.getApplication(), "8002", 19.9, System.currentTimeMillis() - 1000)).setup().get();
        waitUntil(() -> !text(late.findViewById(R.id.tv_money_tip)).isEmpty());
        assertEquals("支付超时", text(late.findViewById(R.id.tv_time)));
        // Tapping pay on an expired page only shows the timeout toast; the page stays open.
        tap(late.findViewById(R.id.bt_confirm));
        waitUntil(() -> "支付超时".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(late.isFinishing());

        // Same order, with the deadline ten minutes (600000 ms) ahead.
        Activity pay = Robolectric.buildActivity(MallPayActivity.class,
                MallPayActivity.buildIntent(RuntimeEnvironment.getApplication(), "8002", 19.9, System.currentTimeMillis() + 600000)).setup().get();
        waitUntil(() -> !text(pay.findViewById(R.id.tv_money_tip)).isEmpty());
        // The balance drops to 10.00 after the page has loaded and shown its tip, so the server
        // rejects the 19.90 payment.
        server.store.userByMobile("13800000001").addProperty("money", "10.00");
        tap(pay.findViewById(R.id.bt_confirm));
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the order remains unpaid.
        assertEquals("0", order("8002").get("pay_status").getAsString());

        // Asks to join group "901" of goods "102", a group this user has already joined.
        Activity join = Robolectric.buildActivity(OrderSubmitActivity.class, OrderSubmitActivity.Companion.buildIntent(
                RuntimeEnvironment.getApplication(), "102", null, 1, null, "901", null, Integer.MAX_VALUE)).setup().get();
        waitUntil(() -> text(join.findViewById(R.id.tv_order_price)).contains("25.8"));
        tap(join.findViewById(R.id.tv_submit));
        waitUntil(() -> "您已参加过该团".equals(ShadowToast.getTextOfLatestToast()));
        // The refused join leaves that group's member count at 2.
        assertEquals("2", goods102().getAsJsonArray("groups").get(0).getAsJsonObject().get("count").getAsString());
    }

    // ---- helpers

    private JsonObject goods102() { return server.store.seed("mall-goods").getAsJsonArray().get(1).getAsJsonObject(); }

    /**
     * Linear search by order_id; returns null for an order that is not in the store, which is how
     * a deletion is checked.
     */
    private JsonObject order(String id) {
        for (JsonObject o : server.store.orders) if (id.equals(o.get("order_id").getAsString())) return o;
        return null;
    }

    /** The list of a status tab of my orders (tabs of AllOrderFragment). */
    private static RecyclerView page(FragmentActivity activity, int tab) throws InterruptedException {
        // The adapter is set only after the activity sets up its tabs, and the fragment's view
        // exists only after it is created, so both are waited for.
        ViewPager pager = activity.findViewById(R.id.vpPages);
        waitUntil(() -> pager.getAdapter() != null);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitUntil(() -> fragment.getView() != null);
        return fragment.requireView().findViewById(R.id.rvList);
    }

    /** Orders shown (an empty list shows one placeholder row). */
    private static int rows(RecyclerView list) {
        // A list without an adapter yet counts as 0.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int n = adapter == null ? 0 : adapter.getItemCount();
        // A list whose only item has view type 19 counts as 0, because an empty list shows a
        // single placeholder row.
        return n == 1 && adapter.getItemViewType(0) == 19 ? 0 : n;
    }

    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself, and view holders exist only for laid-out
        // rows, so the list is measured 1080 wide and up to 8000 tall before the holder is looked
        // up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Fails with a NullPointerException if the position was not laid out, for example past the
        // 8000 px height.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(TextView view) { return view.getText().toString(); }

    /** A row's action button (-1: the last). */
    private static View button(View row, int index) {
        ViewGroup buttons = row.findViewById(R.id.ll_bottom_container);
        // A negative index selects the last child; for example, with three buttons, -1 becomes
        // index 2.
        return buttons.getChildAt(index < 0 ? buttons.getChildCount() - 1 : index);
    }

    private static void tap(View view) {
        // Draining the looper first lets pending updates rebuild the view before it is clicked.
        ShadowLooper.idleMainLooper();
        // performClick returns true only when a click listener ran, so a tap on a control with no
        // listener fails the test.
        assertTrue(view.performClick());
        // The second drain runs whatever the click posted, such as dialogs and activity starts.
        ShadowLooper.idleMainLooper();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each sleeping 50 ms of real time for network threads and advancing the
        // main looper 50 ms, so about 5 s in total.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition that never came true fails with "timed
        // out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
