/*
 * Drives the app's order screens end to end under Robolectric, against an in-process StubServer
 * whose store holds seeded and added orders. Each test opens the main screen, switches to the
 * third bottom-bar tab, then taps buttons on rows that it binds itself from the adapter's data.
 * After each action it polls until the reloaded data and the refresh layout have settled. server()
 * must run before any of this: it starts the server, re-opens ButterKnife's click debounce, drops
 * the EventBus default instance and logs in a seeded user. openOrdersTab fills the main and orders
 * fields that later helpers read.
 */
package com.dorronor.common.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.activity.CommonOrderListActivity;
import com.dorronor.common.activity.RunOrderDetailsActivity;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.fragment.Run_OrderFragment;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.activity.ApplyForRefundActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MerchantEvaluationActivity;
import com.dorronor.waimai.activity.OrderDetailsActivity;
import com.dorronor.waimai.activity.OrderDetailsGMSActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.fragment.WaiMai_OrderFragment;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.heshi.waimai.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29, J33-J38: the orders tab, its actions, order details, evaluation, refund, errand, dine-in and per-type lists. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Holds the backend every screen talks to; tests change its store directly to shape what the
     * lists load.
     */
    private StubServer server;
    /**
     * Filled by openOrdersTab, or directly in the guest test; each test builds its own.
     */
    private MainActivity main;
    /**
     * row, item, rv and waitForList all read this, so they can only be used after the orders tab
     * has been opened.
     */
    private CommonOrderListFragment orders;

    @Before
    public void server() {
        // Started before the token is set, because the token comes from this server's store.
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Every request the screens make carries this token; the guest test sets it to null and
        // later to a second user's token.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
    }

    @Test
    public void ordersTabListsTheUsersOrdersOfEveryType() throws Exception {
        // an order as the checkout stores it, one for this user and one for another
        JsonObject own = checkoutOrder("1", "酸辣粉");
        // Kept in a variable because its id comes from the store's counter and is only known after
        // it is built.
        server.store.orders.add(own);
        server.store.orders.add(checkoutOrder("2", "凉皮"));
        openOrdersTab();
        List<String> types = new ArrayList<>();
        for (CommonOrderItemBean item : orders.adapter.data) types.add(item.type);
        // The first page holds ten rows, so this checks the page size, not how many orders are
        // stored.
        assertEquals(10, types.size()); // the first page
        assertTrue(types.containsAll(List.of("waimai", "paotui", "mall", "dinein")));
        // The title joins the product name, "x" and the num field, so the checkout product with
        // num 2 shows as the name followed by "x2".
        assertEquals("酸辣粉x2", item(own.get("order_id").getAsString()).product_title);

        // Order ids 9001 to 9007 come from the server's seed data; this test relies on their shop
        // names, statuses and goods.
        View delivering = row("9002");
        assertEquals("蜀香麻辣烫", text(delivering, R.id.tv_shop_name));
        assertEquals("骑手配送中", text(delivering, R.id.tv_order_status));
        // Each goods entry is written with a space after it, including the last one, hence the
        // trailing space.
        assertEquals("矿泉水2瓶 纸巾1包 ", text(row("9004"), R.id.tv_order_info));
        assertEquals("已完成", text(row("9007"), R.id.tv_order_status));
    }

    @Test
    public void ordersTabSendsAGuestToLoginAndShowsAnEmptyRowForNoOrders() throws Exception {
        // With no token, the orders tab starts the login screen instead of loading a list.
        Api.TOKEN = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        // The bar gets its four tabs only after setup, so the click waits for them; index 2 is the
        // orders tab.
        waitFor(() -> bar.getChildCount() == 4);
        bar.getChildAt(2).performClick();
        idle();
        // getNextStartedActivity removes the start it returns, so the later check sees only the
        // following one.
        assertEquals("com.dorronor.common.activity.Login2Activity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // user 2 has no orders: one placeholder row whose button goes shopping
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000002"));
        // The same main screen is reused; after the token changes, tapping the tab again loads
        // that user's list.
        bar.getChildAt(2).performClick();
        idle();
        orders = ordersFragment(main);
        // An empty result still yields one item, the placeholder row, so the wait is for a count
        // of one.
        waitFor(() -> orders.getView() != null && rv().getAdapter().getItemCount() == 1);
        int empty = CommonOrderListAdapter.Companion.getVIEW_TYPE_EMPTY();
        assertEquals(empty, orders.adapter.getItemViewType(0));
        // The holder is built and bound by hand, as row() does, so its button exists without
        // laying out the list.
        BaseViewHolder holder = orders.adapter.createViewHolder(rv(), empty);
        orders.adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.button).performClick();
        assertEquals("com.dorronor.waimai.activity.NewBusinessListActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deliveryOrderActionsChangeTheStoredOrderAndTheList() throws Exception {
        openOrdersTab();
        View delivering = row("9002");
        // The row's buttons are found by tag, not by id.
        delivering.findViewWithTag("waimai_reminder").performClick();
        confirmDialog();
        // Waits for both the new status and an idle refresh, so the next tap sees the reloaded
        // data.
        waitForList(() -> "骑手配送中（已催单）".equals(item("9002").msg));
        assertEquals("催单成功", ShadowToast.getTextOfLatestToast());
        // the row drawn before the reload still offers it: the stand-in refuses a second one
        delivering.findViewWithTag("waimai_reminder").performClick();
        confirmDialog();
        // This waits on the toast rather than the list, because a refused reminder leaves the
        // order unchanged.
        waitFor(() -> "已催过单，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh row is bound here, since the view held in delivering still shows the data from
        // before the reloads.
        row("9002").findViewWithTag("waimai_confirm").performClick();
        confirmDialog();
        waitForList(() -> "已完成".equals(item("9002").msg));

        row("9001").findViewWithTag("waimai_CancleOrder").performClick();
        confirmDialog();
        waitForList(() -> "订单已取消".equals(item("9001").msg));
        // show_btn maps each button key to a "1"/"0" string; a cancelled order gets "1" for
        // ordering again.
        assertEquals("1", item("9001").show_btn.get("again"));
    }

    @Test
    public void refundRequestThenCustomerService() throws Exception {
        openOrdersTab();
        row("9002").findViewWithTag("waimai_refundorder").performClick();
        // The refund screen is started for a result, so its reply must be handed back below before
        // the list reacts.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity refund = Robolectric.buildActivity(ApplyForRefundActivity.class, request).setup().get();
        refund.findViewById(R.id.btSubmit).performClick();
        // Submitting with an empty reason only shows a toast and keeps the screen open.
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.etReason)).setText("送错了");
        refund.findViewById(R.id.btSubmit).performClick();
        assertTrue(refund.isFinishing());
        // Robolectric does not deliver results between activities by itself; this passes the
        // refund screen's result intent to main, which reloads the list.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(refund).getResultIntent());
        waitForList(() -> "退款申请中".equals(item("9002").msg));

        row("9002").findViewWithTag("waimai_kefu").performClick();
        confirmDialog();
        waitForList(() -> "客服介入中".equals(item("9002").msg));
        assertEquals("申请成功耐心等待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDetailsShowTheOrderAndItCanBeEvaluated() throws Exception {
        openOrdersTab();
        // all_rlay is the row's whole clickable area, which opens the details screen.
        row("9003").findViewById(R.id.all_rlay).performClick();
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, detailIntent).setup().get();
        waitFor(() -> "已完成".equals(text(detail, R.id.tv_order_status)));
        assertEquals("老乡鸡(潜山路店)", text(detail, R.id.tv_shop_name));
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.ll_allcomm)).getChildCount());

        // StvSeven on a finished order starts the evaluation screen.
        detail.findViewById(R.id.StvSeven).performClick();
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        MerchantEvaluationActivity evaluation =
                Robolectric.buildActivity(MerchantEvaluationActivity.class, evaluate).setup().get();
        // each product once
        assertEquals(2, ((RecyclerView) evaluation.findViewById(R.id.rv_eva_comm)).getAdapter().getItemCount());
        evaluation.findViewById(R.id.tv_eva_publish).performClick();
        idle();
        // The rating is checked before the text, so with neither given, only the rating message
        // shows.
        assertEquals("请给商家评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluation.findViewById(R.id.rb_eva_shop)).setRating(4);
        evaluation.findViewById(R.id.tv_eva_publish).performClick();
        idle();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluation.findViewById(R.id.et_eva_shop)).setText("面很筋道");
        evaluation.findViewById(R.id.tv_eva_publish).performClick();
        // Once a rating and text are given, publishing finishes the screen; the wait polls
        // isFinishing because the request is asynchronous.
        waitFor(evaluation::isFinishing);

        // the Google-map variant reads the same extra and shows the evaluated order
        detailIntent.setClass(main, OrderDetailsGMSActivity.class);
        // Only the intent's class is changed, and the value is held as OrderDetailsActivity, which
        // type-checks only because the GMS screen is that type.
        OrderDetailsActivity gms = Robolectric.buildActivity(OrderDetailsGMSActivity.class, detailIntent).setup().get();
        // The status now reads as evaluated because the publish above changed the stored order.
        waitFor(() -> "已评价".equals(text(gms, R.id.tv_order_status)));
    }

    @Test
    public void errandOrdersActAndShowTheirDetails() throws Exception {
        openOrdersTab();
        // On errand order 9005, tv_one acts without a confirm dialog, and the list reloads with
        // the reminded status.
        row("9005").findViewById(R.id.tv_one).performClick();
        waitForList(() -> "骑手配送中（已催单）".equals(item("9005").msg));

        View waiting = row("9004");
        // For a waiting errand order, the same tv_one button cancels, and it asks for
        // confirmation.
        assertEquals("取消订单", text(waiting, R.id.tv_one));
        waiting.findViewById(R.id.tv_one).performClick();
        confirmDialog();
        waitForList(() -> "订单已取消".equals(item("9004").msg));

        // ll_order is the errand row's area that opens the errand details.
        row("9004").findViewById(R.id.ll_order).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(RunOrderDetailsActivity.class, intent).setup().get();
        waitFor(() -> "订单已取消".equals(text(detail, R.id.tv_run_status)));
        assertEquals("矿泉水2瓶 纸巾1包", text(detail, R.id.tv_run_goods));
        // Once the order is cancelled, the details screen hides its action button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_one).getVisibility());
    }

    @Test
    public void perTypeListsFromTheRows() throws Exception {
        openOrdersTab();
        // dine-in (J37): the row's "all orders" area opens the dine-in list
        row("9007").findViewById(R.id.v_bg).performClick();
        Intent dinein = shadowOf(main).getNextStartedActivity();
        // The default of 0 makes a missing extra fail this equality.
        assertEquals(CommonOrderListActivity.ORDER_TYPE_TANG_SHI, dinein.getIntExtra("order_type", 0));
        FragmentActivity tangShi = Robolectric.buildActivity(CommonOrderListActivity.class, dinein).setup().get();
        // content_view is an LRecyclerView whose adapter wraps the real one; inner() unwraps it so
        // the count is of order rows only.
        RecyclerView.Adapter<?> dineinRows = inner(tangShi.findViewById(R.id.content_view));
        waitFor(() -> dineinRows.getItemCount() == 1);
        // Measured and laid out at 1000 by 2000 so the first row is created; the list itself is
        // returned, and text() finds that row's views through it.
        View dineinRow = laidOut(tangShi.findViewById(R.id.content_view));
        assertEquals("老乡鸡(潜山路店)", text(dineinRow, R.id.tv_shop_name));
        assertEquals("¥36", text(dineinRow, R.id.tv_order_price));
        assertEquals("已完成", text(dineinRow, R.id.tv_order_status));

        // errand (J38): the errand row's area opens the errand list
        row("9004").findViewById(R.id.v_bg).performClick();
        FragmentActivity run = Robolectric.buildActivity(CommonOrderListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // For the errand type, the list screen puts a Run_OrderFragment into fl_content.
        Fragment runList = run.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(runList instanceof Run_OrderFragment);
        // This list uses a plain RecyclerView with the order adapter set directly, unlike the
        // wrapped dine-in list.
        CommonOrderListAdapter runRows = (CommonOrderListAdapter) ((RecyclerView) run.findViewById(R.id.rvList)).getAdapter();
        // Two of the user's orders are errands; every row loaded here must carry type paotui.
        waitFor(() -> runRows.data.size() == 2);
        for (CommonOrderItemBean item : runRows.data) assertEquals("paotui", item.type);

        // delivery (J38), with the intent the list's own builder makes
        FragmentActivity waimai = Robolectric.buildActivity(CommonOrderListActivity.class,
                CommonOrderListActivity.buildIntent(main, CommonOrderListActivity.ORDER_TYPE_WAIMAI)).setup().get();
        // buildIntent with the delivery type yields a WaiMai_OrderFragment in the same container.
        assertTrue(waimai.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WaiMai_OrderFragment);
        CommonOrderListAdapter waimaiRows = (CommonOrderListAdapter) inner(waimai.findViewById(R.id.content_view));
        // Three of the user's orders are deliveries.
        waitFor(() -> waimaiRows.data.size() == 3);
    }

    @Test
    public void payCountdownAndReorderRules() throws Exception {
        // a line of two units comes back as two
        for (com.google.gson.JsonElement o : server.store.seed("orders").getAsJsonArray()) {
            if ("9003".equals(o.getAsJsonObject().get("order_id").getAsString())) {
                o.getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject().addProperty("product_number", "2");
            }
        }
        openOrdersTab();
        // pay deadline handed to the pay screen: (pay_ltime * 60 + dateline) * 1000
        CommonOrderItemBean unpaid = item("9001");
        // This tagged button on the unpaid order opens the pay screen, not a cancel dialog.
        row("9001").findViewWithTag("waimai_CancleOrder2").performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(ToPayNewActivity.class.getName(), pay.getComponent().getClassName());
        // pay_ltime is 15 minutes for 9001 and dateline is in seconds; for a dateline of 1000 the
        // extra would be (900 + 1000) * 1000 = 1900000 ms.
        assertEquals((15 * 60 + Long.parseLong(unpaid.dateline)) * 1000, pay.getLongExtra("countdownTime", 0));

        // order again leaves out the exchange-buy line
        row("9003").findViewWithTag("waimai_again").performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), again.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ProductModle> products = (List<ProductModle>) again.getSerializableExtra(ShopActivity.ORDER_AGAIN);
        // Both entries carry product 1003, so the two items are the two units of the line raised
        // to 2 above.
        assertEquals(2, products.size());
        for (ProductModle p : products) assertEquals("1003", p.product_id);
        // the shop the order was made in opens with its goods in the cart
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, again).setup().visible().get();
        // the cart bar's count (the category rows have a count of their own)
        View cart = shop.findViewById(R.id.rl_shopCart);
        // The count appears only after the shop's goods load, so it is polled rather than read
        // once.
        waitFor(() -> "3".equals(text(cart, R.id.tvCount)));
        assertEquals("老乡鸡(潜山路店)", text(shop, R.id.tv_shop_name));
    }

    // ---- helpers

    private void openOrdersTab() throws InterruptedException {
        // A new main screen is built on each call, so state from an earlier call in the same test
        // is not reused.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        waitFor(() -> bar.getChildCount() == 4);
        bar.getChildAt(2).performClick();
        idle();
        orders = ordersFragment(main);
        // Waits for a non-empty list and an idle refresh, so callers can read data and bind rows
        // at once.
        waitForList(() -> orders.getView() != null && !orders.adapter.data.isEmpty());
    }

    private static CommonOrderListFragment ordersFragment(FragmentActivity activity) {
        // The tab's fragment is found by type among the fragments the activity holds; if none
        // matches, the test fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonOrderListFragment) return (CommonOrderListFragment) f;
        }
        throw new AssertionError("no orders tab");
    }

    private RecyclerView rv() {
        // requireView throws if the fragment has no view yet, so this is only called after the tab
        // is shown.
        return orders.requireView().findViewById(R.id.rvList);
    }

    /**
     * An unknown id gets an empty bean rather than null, so a polled condition returns false
     * instead of throwing while the order is still absent.
     */
    private CommonOrderItemBean item(String orderId) {
        for (CommonOrderItemBean item : orders.adapter.data) {
            if (orderId.equals(item.order_id)) return item;
        }
        return new CommonOrderItemBean();
    }

    /** The row of that order as the list draws it. */
    private View row(String orderId) {
        // Each call builds and binds a new holder with that row's view type, showing the data as
        // it is now; a view returned earlier does not change when the list reloads.
        List<CommonOrderItemBean> data = orders.adapter.data;
        for (int i = 0; i < data.size(); i++) {
            if (orderId.equals(data.get(i).order_id)) {
                BaseViewHolder holder = orders.adapter.createViewHolder(rv(), orders.adapter.getItemViewType(i));
                orders.adapter.bindViewHolder(holder, i);
                return holder.itemView;
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    private static void confirmDialog() {
        // Uses the most recent dialog, so it must be called right after the tap that opens one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tip_positive).performClick();
        // Runs the main looper so the request started by the confirm click is sent before the
        // caller polls.
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds an order as the checkout stores it: one product with num 2, priced "12.00", amount
     * "27.00", dateline in seconds, and an id from the store's counter.
     */
    private JsonObject checkoutOrder(String uid, String name) {
        JsonObject product = new JsonObject();
        product.addProperty("product_id", "21");
        product.addProperty("title", name);
        product.addProperty("price", "12.00");
        product.addProperty("num", 2);
        JsonArray products = new JsonArray();
        products.add(product);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", server.store.nextId());
        order.addProperty("uid", uid);
        order.addProperty("type", "waimai");
        order.addProperty("shop_id", "2");
        order.add("products", products);
        order.addProperty("amount", "27.00");
        order.addProperty("order_status", "0");
        order.addProperty("pay_status", "1");
        order.addProperty("dateline", System.currentTimeMillis() / 1000);
        return order;
    }

    /** The list with its rows laid out, as it shows them. */
    private static View laidOut(RecyclerView list) {
        // Fixed EXACTLY sizes give the list a height, so its rows are created and placed at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static RecyclerView.Adapter<?> inner(View lRecyclerView) {
        // These casts fail unless the view is a RecyclerView whose adapter is an
        // LRecyclerViewAdapter.
        return ((LRecyclerViewAdapter) ((RecyclerView) lRecyclerView).getAdapter()).getInnerAdapter();
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now; it does not advance the clock.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the list shows that and its refresh is over, as a user sees it before the next tap: a reload that an
     * action asks for while the last one still finishes is dropped.
     */
    private void waitForList(BooleanSupplier shows) throws InterruptedException {
        // The refresh must have returned to RefreshState.None, because a reload asked for during a
        // running refresh is dropped.
        waitFor(() -> shows.getAsBoolean()
                && ((SmartRefreshLayout) orders.requireView().findViewById(R.id.srlRefresh)).getState() == RefreshState.None);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each sleeping 50 ms of wall time and advancing the looper clock by
        // 50 ms, to give background replies time to arrive.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // the clock moves on too: a refresh layout not yet on screen starts its refresh after a delay
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so success on the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
