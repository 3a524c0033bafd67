package com.dorronor.waimai.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.activity.FastConfirmOrderActivity;
import com.dorronor.waimai.activity.FastDeliverySearchActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.OrderDetailsActivity;
import com.dorronor.waimai.adapter.FastDeliveryCategoryAdapter;
import com.dorronor.waimai.adapter.FastDeliveryOrderGoodsAdapter;
import com.dorronor.waimai.adapter.FastDeliverySearchAdapter;
import com.dorronor.waimai.dialog.FastNewGuiGeDialog;
import com.dorronor.waimai.dialog.PaymentDialog;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.dorronor.waimai.model.FastDeliveryGoods;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 the zhixuan tab, J31 zhixuan search, J32 a zhixuan quick order and its payment, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZhixuanJobsTest {
    private StubServer server;
    private JsonObject user;
    private MainActivity main;

    @Before
    public void setUp() {
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        user = server.store.userByMobile("13800000001");
        Api.TOKEN = server.store.login(user);
        // the app's static order state, as a fresh process has it
        FastDeliveryOrderGoodsAdapter.goodsCount = 0;
        FastConfirmOrderActivity.dataList = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        Api.TOKEN = null;
        // the zhixuan fragment stays on the process-wide EventBus until its screen is destroyed, which no test does
        if (main != null) {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(f)) {
                    org.greenrobot.eventbus.EventBus.getDefault().unregister(f);
                }
            }
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        // room for every row, the horizontal category strip's too
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The app from its main screen: once the home tab has located the user, tap the bottom bar's zhixuan tab. */
    private MainActivity zhixuanTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        waitUntil(() -> bar.getChildCount() == 4 && Api.LAT != 0);
        tap(bar.getChildAt(1));
        waitUntil(() -> main.findViewById(R.id.list_goods) != null
                && ((RecyclerView) main.findViewById(R.id.list_goods)).getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void theZhixuanTabShowsTheCityRecommendationsCategoriesAndGoods() throws InterruptedException {
        MainActivity main = zhixuanTab();
        assertEquals("1", Api.CITY_ID);
        assertEquals("香菇滑鸡套餐", text(main.getWindow().getDecorView(), R.id.title_top_1));
        assertEquals("肥西老母鸡汤", text(main.getWindow().getDecorView(), R.id.title_top_2));
        FastDeliveryCategoryAdapter cates = (FastDeliveryCategoryAdapter)
                ((RecyclerView) main.findViewById(R.id.list_category)).getAdapter();
        assertEquals(2, cates.getDataList().size());
        assertEquals("次日达", cates.getDataList().get(1).title);
        // 当日达 in the platform's order, one column
        RecyclerView list = main.findViewById(R.id.list_goods);
        assertEquals(List.of("香菇滑鸡套餐(老乡鸡(潜山路店))", "肥西老母鸡汤(老乡鸡(潜山路店))", "波霸奶茶(一点点奶茶(天鹅湖店))",
                "招牌麻辣烫(蜀香麻辣烫)"), texts(list, R.id.tv_goods_name));
        assertEquals("15.90", text(row(list, 0), R.id.tv_price));
    }

    @Test
    public void searchingZhixuanGoods() throws InterruptedException {
        MainActivity main = zhixuanTab();
        tap(main.findViewById(R.id.iv_search));
        FastDeliverySearchActivity search = Robolectric.buildActivity(FastDeliverySearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("奶茶");
        tap(search.findViewById(R.id.tv_btn));
        RecyclerView list = search.findViewById(R.id.list);
        com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter wrapper =
                (com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter();
        FastDeliverySearchAdapter found = (FastDeliverySearchAdapter) wrapper.getInnerAdapter();
        waitUntil(() -> found.getDataList().size() == 1);
        FastDeliveryGoods.DataBean.ItemsBean goods = found.getDataList().get(0);
        assertEquals("波霸奶茶", goods.title);
        assertEquals("8.90", goods.zhixuan_price);
        // a shop's name finds its goods too
        ((EditText) search.findViewById(R.id.et_search)).setText("老乡鸡");
        tap(search.findViewById(R.id.tv_btn));
        waitUntil(() -> found.getDataList().size() == 2);
        assertEquals("香菇滑鸡套餐", found.getDataList().get(0).title);
    }

    /** Buy the goods of that row: the quote opens the confirm screen, for goods with specs with their spec dialog. */
    private FastConfirmOrderActivity confirm(MainActivity main, int position) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.list_goods);
        tap(row(list, position).findViewById(R.id.tv_buy));
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && FastConfirmOrderActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        FastConfirmOrderActivity confirm = Robolectric.buildActivity(FastConfirmOrderActivity.class, started[0]).setup().get();
        waitUntil(() -> !text(confirm.getWindow().getDecorView(), R.id.tv_shop_name).isEmpty());
        return confirm;
    }

    @Test
    public void orderingAZhixuanItemAndPayingWithTheBalance() throws InterruptedException {
        MainActivity main = zhixuanTab();
        FastConfirmOrderActivity confirm = confirm(main, 0);
        Dialog spec = ShadowDialog.getLatestDialog();
        assertTrue(spec instanceof FastNewGuiGeDialog);
        assertEquals("香菇滑鸡套餐", text(spec.getWindow().getDecorView(), R.id.tv_comment_name));
        assertEquals("(-辣度_不辣)", text(spec.getWindow().getDecorView(), R.id.tv_comm_product));
        tap(spec.findViewById(R.id.tvAdd));
        assertEquals("2", text(spec.getWindow().getDecorView(), R.id.tv_comm_count));
        tap(spec.findViewById(R.id.iv_close));
        // 2 x (15.90 + 1.00 packing) + 2.00 delivery
        assertEquals("35.80", text(confirm.getWindow().getDecorView(), R.id.tv_total).trim());
        // the spec dialog again: closed at one, then opened and closed at two; the line keeps its unit price
        tap(confirm.findViewById(R.id.layout_add_specs));
        tap(spec.findViewById(R.id.iv_close));
        assertEquals("18.90", text(confirm.getWindow().getDecorView(), R.id.tv_total).trim());
        tap(confirm.findViewById(R.id.layout_add_specs));
        tap(spec.findViewById(R.id.tvAdd));
        assertEquals("2", text(spec.getWindow().getDecorView(), R.id.tv_comm_count));
        tap(spec.findViewById(R.id.iv_close));
        assertEquals("35.80", text(confirm.getWindow().getDecorView(), R.id.tv_total).trim());
        assertEquals("政务区商务大厦12楼1203", text(confirm.getWindow().getDecorView(), R.id.tv_address));
        ((EditText) confirm.findViewById(R.id.et_message)).setText("多放辣");
        tap(confirm.findViewById(R.id.tv_toPay));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivMoney).isSelected());
        assertEquals(1, server.store.orders.size());
        JsonObject order = server.store.orders.get(0);
        assertEquals("11", order.get("huodong_id").getAsString());
        assertEquals("35.80", order.get("amount").getAsString());
        assertEquals("辣度_不辣", order.getAsJsonArray("products").get(0).getAsJsonObject().get("spec").getAsString());
        assertEquals("多放辣", order.get("intro").getAsString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm));
        waitUntil(confirm::isFinishing);
        assertEquals("1", order.get("pay_status").getAsString());
        assertEquals("64.20", user.get("money").getAsString());
        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("order_id").getAsString(), detail.getStringExtra(OrderDetailsActivity.ORDER_ID));
    }

    /** Another spec chosen in the reopened spec dialog is its own line, beside the first. */
    @Test
    public void anotherSpecIsAnotherLine() throws InterruptedException {
        MainActivity main = zhixuanTab();
        FastConfirmOrderActivity confirm = confirm(main, 0);
        Dialog spec = ShadowDialog.getLatestDialog();
        tap(spec.findViewById(R.id.iv_close));
        tap(confirm.findViewById(R.id.layout_add_specs));
        ViewGroup spiciness = row(spec.findViewById(R.id.rv_attr), 0).findViewById(R.id.tfl_attr);
        tap(spiciness.getChildAt(1));
        assertEquals("(-辣度_微辣)", text(spec.getWindow().getDecorView(), R.id.tv_comm_product));
        tap(spec.findViewById(R.id.iv_close));
        RecyclerView goods = confirm.findViewById(R.id.list_goods);
        row(goods, 0);
        assertEquals(2, goods.getAdapter().getItemCount());
        // 2 x (15.90 + 1.00 packing) + 2.00 delivery
        assertEquals("35.80", text(confirm.getWindow().getDecorView(), R.id.tv_total).trim());
    }

    @Test
    public void theDailyLimitAndAMissingAddressStopTheOrder() throws InterruptedException {
        MainActivity main = zhixuanTab();
        // no address on file: the order is refused with the stand-in's message
        server.store.seed("addresses").getAsJsonArray().forEach(a -> a.getAsJsonObject().addProperty("uid", "9"));
        FastConfirmOrderActivity confirm = confirm(main, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        assertEquals("请选择收货地址", text(confirm.getWindow().getDecorView(), R.id.tv_address));
        tap(confirm.findViewById(R.id.tv_toPay));
        waitUntil(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.orders.isEmpty());
        // three bought today reach the daily limit of 3: the buy button says so and opens nothing
        JsonObject bought = new JsonObject();
        bought.addProperty("is_zhixuan", "1");
        bought.addProperty("uid", user.get("uid").getAsString());
        bought.addProperty("huodong_id", "11");
        bought.addProperty("product_number", "3");
        bought.addProperty("order_status", "1");
        bought.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.orders.add(bought);
        tap(row(main.findViewById(R.id.list_goods), 0).findViewById(R.id.tv_buy));
        waitUntil(() -> "已达到当日限购份数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** J32, goods without specs: "+" on the confirm screen's goods row adds one, "-" takes it off, and the total follows. */
    @Test
    public void plusAndMinusOnTheGoodsRowChangeTheCount() throws InterruptedException {
        MainActivity main = zhixuanTab();
        FastConfirmOrderActivity confirm = confirm(main, 1);
        RecyclerView goods = confirm.findViewById(R.id.list_goods);
        row(goods, 0); // lays the rows out
        tap(goods.findViewById(R.id.tvAdd));
        row(goods, 0);
        assertEquals("×2", text(goods, R.id.count));
        // 2 x (12.80 + 1.00 packing) + 2.00 delivery
        assertEquals("29.60", text(confirm.getWindow().getDecorView(), R.id.tv_total).trim());
        // "-" shows next to the count and lowers it again
        View minus = goods.findViewById(R.id.tvMinus);
        assertEquals(View.VISIBLE, minus.getVisibility());
        tap(minus);
        row(goods, 0);
        assertEquals("×1", text(goods, R.id.count));
        // 12.80 + 1.00 packing + 2.00 delivery
        assertEquals("15.80", text(confirm.getWindow().getDecorView(), R.id.tv_total).trim());
        // the next quick order starts from one of its own goods, not from this order's count
        FastConfirmOrderActivity next = confirm(main, 2);
        RecyclerView nextGoods = next.findViewById(R.id.list_goods);
        row(nextGoods, 0);
        assertEquals("×1", text(nextGoods, R.id.count));
        // 8.90 + 0.50 packing + 2.00 delivery
        assertEquals("11.40", text(next.getWindow().getDecorView(), R.id.tv_total).trim());
    }

    /** J30: a category row of the strip, a sort of the sort popup and the type/price filter popup reload the goods. */
    @Test
    public void aCategoryASortAndTheFilterReloadTheGoods() throws InterruptedException {
        MainActivity main = zhixuanTab();
        View decor = main.getWindow().getDecorView();
        View tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FastDeliveryFragment) tab = f.requireView();
        }
        // 次日达: its own goods, in the two columns its style asks for
        RecyclerView strip = tab.findViewById(R.id.list_category);
        strip.scrollToPosition(1); // a swipe: each tab of the strip is as wide as the strip
        tap(row(strip, 1));
        RecyclerView grid = tab.findViewById(R.id.list_goods1);
        waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 2);
        assertEquals(List.of("巨峰葡萄(鲜丰水果)", "臭鳜鱼(徽州小馆)"), texts(grid, R.id.tv_goods_name));
        // sort: the dearest first
        tap(tab.findViewById(R.id.llSort));
        tap(row(decor.findViewById(R.id.rv_sort), 2));
        waitUntil(() -> texts(grid, R.id.tv_goods_name).equals(List.of("臭鳜鱼(徽州小馆)", "巨峰葡萄(鲜丰水果)")));
        assertEquals("价格从高到低", text(tab, R.id.tvSort));
        // filter: 快餐 from 9 to 16 yuan, in every category, still the dearest first
        View filter = tab.findViewById(R.id.llCategory);
        waitUntil(filter::hasOnClickListeners);
        tap(filter);
        tap(((ViewGroup) decor.findViewById(R.id.tag_group_category)).getChildAt(1));
        ((EditText) decor.findViewById(R.id.et_min)).setText("9");
        ((EditText) decor.findViewById(R.id.et_max)).setText("16");
        tap(decor.findViewById(R.id.btn_confirm));
        RecyclerView list = tab.findViewById(R.id.list_goods);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && texts(list, R.id.tv_goods_name).equals(List.of(
                "香菇滑鸡套餐(老乡鸡(潜山路店))", "招牌麻辣烫(蜀香麻辣烫)", "肥西老母鸡汤(老乡鸡(潜山路店))")));
    }
}
