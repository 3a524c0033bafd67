/*
 * Drives the delivery checkout through its screens against a local server started fresh for each
 * test: the shop page fills the local cart, the confirm screen prices it, and placing the order
 * opens the pay screen. The checkout and createOrder helpers chain these steps, so a test can
 * start from whichever screen it needs. Assertions read both the screens and the server's store
 * (its orders and the user's balance). They also read the local cart, to see what each step
 * changed. Most view helpers come from ShopJobsTest.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.google.gson.JsonObject;
import com.heshi.waimai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.dorronor.waimai.activity.ShopJobsTest.add;
import static com.dorronor.waimai.activity.ShopJobsTest.next;
import static com.dorronor.waimai.activity.ShopJobsTest.openShop;
import static com.dorronor.waimai.activity.ShopJobsTest.shows;
import static com.dorronor.waimai.activity.ShopJobsTest.tap;
import static com.dorronor.waimai.activity.ShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26-J28: confirm a delivery order, pay it, the cart page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CheckoutJobsTest {
    /**
     * Started again by each test's setup, so orders and balances start from the seed in every
     * test.
     */
    private StubServer server;
    private JsonObject user;

    @Before
    public void server() {
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Kept so tests can set the user's balance before paying, or read it afterwards.
        user = server.store.userByMobile("13800000001");
        // Nothing in this class clears the token after a test.
        Api.TOKEN = server.store.login(user);
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Two chicken sets (2 x 20 + 2 x 1 packing) in shop 1, then "去结算". */
    private ShopActivity shop;

    /**
     * The shop page is kept in the shop field so a test can look back at it after ordering. The
     * total of 32 is worked out in confirmADeliveryOrder.
     */
    private ConfirmOrderActivity checkout() throws InterruptedException {
        shop = openShop("1", "香菇滑鸡套餐");
        add(shop, "香菇滑鸡套餐", 2);
        tap(shop.findViewById(R.id.tvSubmit));
        ConfirmOrderActivity confirm = next(shop, ConfirmOrderActivity.class);
        // ShopJobsTest.waitFor gives up silently after about 5 seconds (100 rounds of 50 ms), so
        // callers check the total again themselves.
        waitFor(() -> text(confirm, R.id.tv_total).contains("32"));
        return confirm;
    }

    private ToPayNewActivity createOrder(ConfirmOrderActivity confirm) throws InterruptedException {
        // The confirm screen finishes once the order is created, and only then is the pay screen's
        // intent taken.
        tap(confirm.findViewById(R.id.tv_toPay));
        waitFor(() -> confirm.isFinishing());
        ToPayNewActivity pay = next(confirm, ToPayNewActivity.class);
        // The pay screen picks its default channel after it loads, so this waits until either the
        // balance or Alipay is selected. A test that needs one of them checks it again.
        waitFor(() -> pay.findViewById(R.id.iv_money).isSelected() || pay.findViewById(R.id.iv_ali).isSelected());
        return pay;
    }

    @Test
    public void confirmADeliveryOrder() throws InterruptedException {
        ConfirmOrderActivity confirm = checkout();
        // 40 goods + 2 packing + 3 delivery - 5 (spend 30 save 5) - 3 first order - 5 red packet
        assertTrue(text(confirm, R.id.tv_total), text(confirm, R.id.tv_total).contains("32"));
        assertTrue(shows(confirm.findViewById(R.id.ll_allcomm), "香菇滑鸡套餐"));
        assertTrue(text(confirm, R.id.tv_address).contains("政务区商务大厦"));
        // the shop's way of delivery
        assertTrue(shows(confirm.findViewById(R.id.tv_tag), "平台专送"));
        // the shop's coupon for 35 and more takes 4 off
        tap(confirm.findViewById(R.id.ll_coupon));
        android.app.AlertDialog coupons = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("老乡鸡店铺券  满35减4", shadowOf(coupons).getItems()[1].toString());
        // Item 1 is the shop's 35-minus-4 coupon, so the total drops from 32 to 28.
        shadowOf(coupons).clickOnItem(1);
        waitFor(() -> text(confirm, R.id.tv_total).contains("28"));
        // Repeated because the wait before it does not fail on timeout.
        assertTrue(text(confirm, R.id.tv_total), text(confirm, R.id.tv_total).contains("28"));
        ((TextView) confirm.findViewById(R.id.et_message)).setText("不要香菜");
        createOrder(confirm);
        assertEquals(1, server.store.orders.size());
        JsonObject order = server.store.orders.get(0);
        assertEquals("28.00", order.get("amount").getAsString());
        assertEquals("不要香菜", order.get("intro").getAsString());
        assertEquals("0", order.get("pay_status").getAsString());
        // Placing the order empties shop 1's local cart.
        assertTrue(SaveCommodityUtils.getCommodityList("1").isEmpty());
        // back on the shop page the bar shows the empty cart: the minimum to reach, no checkout
        assertEquals(View.GONE, shop.findViewById(R.id.tvSubmit).getVisibility());
        assertEquals("¥20起送", text(shop, R.id.tvTips));
    }

    /** The figure in a price text, whatever sign it carries. */
    private static double figure(TextView view) {
        // Takes the first run of digits, with an optional decimal part. For example, "¥20" gives
        // 20 and "-¥5" gives 5. The sign is dropped, so callers subtract discounts themselves.
        // Text with no digits gives 0.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(view.getText());
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    /** J26 with the shop's limit of 2 discounted units: the rows add up to what is charged. */
    @Test
    public void pastTheLimitTheRowsShowWhatIsCharged() throws InterruptedException {
        ShopActivity shop = openShop("1", "肥西老母鸡汤");
        add(shop, "肥西老母鸡汤", 3);
        tap(shop.findViewById(R.id.tvSubmit));
        ConfirmOrderActivity confirm = next(shop, ConfirmOrderActivity.class);
        // 2 x 15 + 1 x 18 goods + 3 packing + 3 delivery - 5 (spend 30 save 5) - 3 first order - 5 red packet
        waitFor(() -> text(confirm, R.id.tv_total).contains("41"));
        android.view.ViewGroup rows = confirm.findViewById(R.id.ll_allcomm);
        double goods = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each row's shown price times its count, so rows split at the limit must each show
            // their own unit price for the sum to reach 48.
            goods += figure(row.findViewById(R.id.tv_price)) * figure(row.findViewById(R.id.tv_count));
        }
        // The 0.001 tolerance absorbs double rounding of prices such as 0.50.
        assertEquals(figure(confirm.findViewById(R.id.tv_total)), goods + figure(confirm.findViewById(R.id.tv_packing_fee))
                + figure(confirm.findViewById(R.id.tv_delivery_fee)) - figure(confirm.findViewById(R.id.tv_youhui)), 0.001);
    }

    @Test
    public void payAnOrderWithTheBalance() throws InterruptedException {
        ToPayNewActivity pay = createOrder(checkout());
        assertTrue(pay.findViewById(R.id.iv_money).isSelected());
        // The balance starts at 100, so paying 32 leaves 68.00.
        tap(pay.findViewById(R.id.bt_confirm));
        waitFor(() -> pay.isFinishing());
        assertEquals("68.00", user.get("money").getAsString());
        assertEquals("1", server.store.orders.get(0).get("pay_status").getAsString());
        // The intent the pay screen starts after a successful payment. It carries the order's id.
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(server.store.orders.get(0).get("order_id").getAsString(), detail.getStringExtra(SwipeBaseActivity.ORDER_ID));
        // J29: the details of the order just made show where it goes and to whom
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, detail).setup().get();
        waitFor(() -> !text(details, R.id.tv_delivery_address).isEmpty());
        assertEquals("政务区商务大厦12楼1203", text(details, R.id.tv_delivery_address));
        assertEquals("张三  13800000001", text(details, R.id.personguser));
        assertTrue(shows(details.findViewById(R.id.tv_delivery_mode), "平台专送"));
    }

    /** J29 for a pick-up order: its details show 到店自提 and no address. */
    @Test
    public void aPickUpOrderShowsNoAddressInItsDetails() throws InterruptedException {
        ConfirmOrderActivity confirm = checkout();
        tap(confirm.findViewById(R.id.tv_ziti_tag));
        // no delivery fee for a pick-up order
        waitFor(() -> text(confirm, R.id.tv_total).contains("29"));
        ToPayNewActivity pay = createOrder(confirm);
        tap(pay.findViewById(R.id.bt_confirm));
        waitFor(() -> pay.isFinishing());
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        // The order number is waited for as a sign that the details have loaded.
        waitFor(() -> !text(details, R.id.tv_order_num).isEmpty());
        assertEquals("到店自提", text(details, R.id.tv_delivery_mode));
        assertEquals(View.GONE, details.findViewById(R.id.lat_delivery_address).getVisibility());
    }

    @Test
    public void weChatPayEndsUnpaid() throws InterruptedException {
        ToPayNewActivity pay = createOrder(checkout());
        tap(pay.findViewById(R.id.cl_wechat));
        tap(pay.findViewById(R.id.bt_confirm));
        // The toast may be null until one is shown, hence the null check before contains.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("微信"));
        assertEquals("微信支付不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.store.orders.get(0).get("pay_status").getAsString());
        // Choosing WeChat leaves the seeded balance of 100 untouched and the order unpaid.
        assertEquals("100.00", user.get("money").getAsString());
    }

    @Test
    public void aBalanceTooSmallCannotBeChosen() throws InterruptedException {
        // Set before checkout so the pay screen reads the lowered balance when it loads.
        user.addProperty("money", "10.00");
        ToPayNewActivity pay = createOrder(checkout());
        // 10 does not cover 32: the balance only goes with another channel, which is chosen with it
        assertTrue(pay.findViewById(R.id.iv_ali).isSelected());
        tap(pay.findViewById(R.id.bt_confirm));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("支付宝"));
        assertEquals("0", server.store.orders.get(0).get("pay_status").getAsString());
        // The balance stays at 10 because the Alipay step does not complete here.
        assertEquals("10.00", user.get("money").getAsString());
    }

    @Test
    public void theCartPageListsTheShopsWithGoods() throws InterruptedException {
        ShopActivity shop = openShop("1", "香菇滑鸡套餐");
        // One set is enough for shop 1 to appear on the cart page.
        add(shop, "香菇滑鸡套餐", 1);
        // the home page's floating cart opens ShopCartActivity
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().visible().get();
        waitFor(() -> shows(cart.getWindow().getDecorView(), "老乡鸡(潜山路店)"));
        assertTrue(shows(cart.getWindow().getDecorView(), "香菇滑鸡套餐"));
        tap(cart.findViewById(R.id.tv_more));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming the dialog opened by tv_more removes the listed goods. The test then expects
        // them gone from the page and from shop 1's local cart.
        tap(dialog.findViewById(R.id.tip_positive));
        waitFor(() -> !shows(cart.getWindow().getDecorView(), "香菇滑鸡套餐"));
        assertTrue(SaveCommodityUtils.getCommodityList("1").isEmpty());
    }

    @Test
    public void checkoutErrors() throws InterruptedException {
        ConfirmOrderActivity confirm = checkout();
        // a shop that is gone answers with its message
        server.store.seed("shops").getAsJsonArray().get(0).getAsJsonObject().addProperty("shop_id", "gone");
        tap(confirm.findViewById(R.id.tv_toPay));
        waitFor(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
        // A refused order stores nothing and starts no pay screen.
        assertTrue(server.store.orders.isEmpty());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
