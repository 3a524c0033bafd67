/*
 * Robolectric tests that drive the home tab, the delivery-location picker and the saved-address
 * manager against a StubServer started for each test. Before each test, setUp resets the static
 * ButterKnife debounce flag and the default EventBus, logs in a seeded user by putting a token in
 * Api.TOKEN, and grants location permissions. Screens are chained by hand: each test reads the
 * Intent a screen started from its shadow, builds the next activity from it, and hands results
 * back with receiveResult. Network answers arrive asynchronously, so the static helpers poll and
 * drain the main looper. They also lay out RecyclerViews so that rows exist to read and tap.
 */
package com.dorronor.waimai.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.activity.AddAddressActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.dialog.RedPacketDialog;
import com.dorronor.waimai.home.activity.ReceivingAddressActivity;
import com.dorronor.waimai.home.activity.SearchAddressActivity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;
import com.google.gson.JsonElement;
import com.heshi.waimai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

/** J15 home page, J16 choosing the delivery location, J41 saved addresses, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Assigned in setUp. Its store serves both to log in and, after a screen acts, to check what
     * the server side now holds.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Started before anything below touches Api, so that each test talks to its own server.
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // The token for the seeded user with this mobile number makes the app's requests count as
        // that user's. tearDown clears it, because the static field outlives the test.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
        // With both permissions granted, screens that ask for a location get one without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Without this, the next test would start logged in. The fourth test depends on starting
        // logged out and sets the field to null itself.
        Api.TOKEN = null;
    }

    /**
     * Polls at most 100 times, 50 ms apart, for about five seconds in all. The assertion checks
     * once more after the last round, so a condition that turns true on the final drain still
     * passes.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before sleeping, so an already-true condition returns at once
        // without idling the looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Draining the main looper lets callbacks queued there run, including those queued
            // from worker threads; without it the condition could never change.
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A tap as a user makes it: ButterKnife's click debounce lets one through per main-looper turn. */
    static void tap(View view) {
        // Draining first lets earlier queued work run, including whatever reopens the debounce, so
        // this click is not swallowed.
        ShadowLooper.idleMainLooper();
        // performClick returns false when the view has no click listener, so the assertion catches
        // a tap on a view that does nothing.
        assertTrue(view.performClick());
        // Draining afterwards runs what the click posted before the caller checks started
        // activities, toasts or dialogs.
        ShadowLooper.idleMainLooper();
    }

    /** The list's rows laid out, so that taps reach them. */
    static View row(RecyclerView list, int position) {
        // RecyclerView binds no rows until it is measured and laid out;
        // findViewHolderForAdapterPosition would return null. The fixed 1080×4000 size leaves room
        // for every row the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Laid out again on every call, so the returned row reflects the adapter's latest data. A
        // position outside the laid-out area still yields null here and fails with an exception.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view {@code id} in each row of the list. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row is fetched through row(), which lays the list out again, so every position up
        // to getItemCount is bound before it is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            // Rows without the view are skipped. A list holding only such a row, like an
            // empty-result row, therefore gives an empty list while getItemCount is still 1.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * setup() runs create, start, resume and visible. The wait holds until at least one shop title
     * is shown, so callers get a home tab whose first load has finished, or fail after about five
     * seconds.
     */
    static MainActivity homeTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The && chain short-circuits, so texts() is reached only once the list and its adapter
        // exist; otherwise getAdapter() would throw.
        waitUntil(() -> main.findViewById(R.id.rvShops) != null
                && ((RecyclerView) main.findViewById(R.id.rvShops)).getAdapter() != null
                && !texts(main.findViewById(R.id.rvShops), R.id.tv_title).isEmpty());
        return main;
    }

    @Test
    public void homeTabShowsTheModulesTheNearbyShopsAndTheRedPackets() throws InterruptedException {
        MainActivity main = homeTab();
        // open shops first, nearest first; the closed one last
        assertEquals(List.of("老乡鸡(潜山路店)", "鲜果坊", "蜀香麻辣烫", "一点点奶茶(天鹅湖店)", "鲜丰水果", "徽州小馆"),
                texts(main.findViewById(R.id.rvShops), R.id.tv_title));
        // The category strip holds four entries and the category layout holds a single child view.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.cate_index)).getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.layout_category)).getChildCount());
        // The red-packet dialog appears only after its own request answers, so it is awaited
        // rather than read at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        RecyclerView packets = ShadowDialog.getLatestDialog().findViewById(R.id.rv_red_packet);
        assertEquals(2, packets.getAdapter().getItemCount());
        // the packets are handed out once: the user now holds them
        JsonElement held = server.store.userByMobile("13800000001").get("hongbaos");
        // Checks the server side: the user record in the store now holds the two packets the
        // dialog showed.
        assertEquals(2, held.getAsJsonArray().size());
    }

    @Test
    public void pickingTheDeliveryLocationFromTheHomeTab() throws InterruptedException {
        MainActivity main = homeTab();
        tap(main.findViewById(R.id.tvAddress));
        // The same Intent is kept for the receiveResult call further down, which matches it to the
        // request the home tab made.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceivingAddressActivity.class.getName(), intent.getComponent().getClassName());
        ReceivingAddressActivity picker = Robolectric.buildActivity(ReceivingAddressActivity.class, intent).setup().get();
        RecyclerView nearby = picker.findViewById(R.id.rv_nearby_address);
        RecyclerView mine = picker.findViewById(R.id.rv_my_receiving_address);
        // Waits for both lists: the nearby places and the logged-in user's two saved addresses.
        waitUntil(() -> nearby.getAdapter().getItemCount() > 0 && mine.getAdapter().getItemCount() == 2);
        // the stand-in's places of the types asked for within 1 km of the fix, the nearest first
        assertEquals(List.of("潜山路318号", "政务区商务大厦", "长江西路小学", "天鹅湖公寓"), texts(nearby, R.id.tv_title));
        // The current-location label shows the first, nearest entry of the nearby list.
        assertEquals("潜山路318号", ((TextView) picker.findViewById(R.id.tv_current_location)).getText().toString());

        // keyword search goes on to the search screen, whose answer is passed back
        tap(picker.findViewById(R.id.rl_search_bar));
        Intent searchIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals("合肥市", searchIntent.getStringExtra("cityName"));
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("花园");
        RecyclerView found = search.findViewById(R.id.rv_search_address);
        // Only the text was set, with no button tapped; the search starts from the text change.
        waitUntil(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(List.of("翡翠湖花园"), texts(found, R.id.tv_title));
        tap(row(found, 0));
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("翡翠湖花园", picked.getStringExtra("address"));
        // Handing the search result to the picker makes the picker finish at once, passing the
        // point on, with lat 31.8050, for the home tab to use.
        shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, picked);
        assertTrue(picker.isFinishing());
        assertEquals(31.8050, shadowOf(picker).getResultIntent().getDoubleExtra("lat", 0), 1e-6);
        // back on the home tab: the label and the nearby shops follow the picked point
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("翡翠湖花园", ((TextView) main.findViewById(R.id.tvAddress)).getText().toString());
        // Awaited, because the shop list reloads asynchronously for the new point and its order
        // changes with the distances.
        waitUntil(() -> texts(main.findViewById(R.id.rvShops), R.id.tv_title).equals(
                List.of("鲜丰水果", "老乡鸡(潜山路店)", "一点点奶茶(天鹅湖店)", "鲜果坊", "蜀香麻辣烫", "徽州小馆")));
    }

    @Test
    public void addingChangingAndDeletingASavedAddress() throws InterruptedException {
        // the address manager as the location picker opens it (ReceivingAddressActivity, "管理")
        ReceivingAddressActivity picker = Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get();
        tap(picker.findViewById(R.id.tv_manager_address));
        // The controller is kept so that the pause().resume() further down can make the list
        // reload.
        ActivityController<ReceiveAddressActivity> screen = Robolectric.buildActivity(ReceiveAddressActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup();
        ReceiveAddressActivity manager = screen.get();
        RecyclerView list = manager.findViewById(R.id.rv_receive_address);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        tap(manager.findViewById(R.id.tv_add));
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_consignee_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_consignee_phone)).setText("13900000003");
        ((EditText) add.findViewById(R.id.et_house_number)).setText("2栋101");
        // Saving before an address is picked is refused with a toast, and the screen stays open.
        tap(add.findViewById(R.id.tv_add_save));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.ll_address));
        Intent searchIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(SearchAddressActivity.class.getName(), searchIntent.getComponent().getClassName());
        // The search screen is not run; its result is handed back directly with an address, lat
        // and lng.
        shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, new Intent()
                .putExtra("address", "天鹅湖公寓").putExtra("lat", 31.8189).putExtra("lng", 117.2301));
        tap(add.findViewById(R.id.tv_add_save));
        waitUntil(add::isFinishing);
        // One more drain after the screen finishes lets the success toast appear before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the list reload, so the new address appears, at the top, with
        // its house number appended.
        screen.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("天鹅湖公寓2栋101", texts(list, R.id.tv_address).get(0));

        // edit: a wrong phone number is refused with the stand-in's message
        tap(row(list, 0).findViewById(R.id.ll_editor));
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_consignee_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_consignee_phone)).setText("1390000");
        tap(edit.findViewById(R.id.tv_add_save));
        // The server refuses the short phone number; its message arrives as a toast and the edit
        // screen stays open.
        waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());

        // delete, confirmed in the tip dialog
        tap(row(list, 0).findViewById(R.id.ll_delete));
        // The delete takes effect only after the tip dialog's positive button is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tip_positive));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store.seed("addresses").getAsJsonArray().size());
        // a delete the stand-in refuses (the address is no longer the user's there) keeps the row and claims nothing
        server.store.seed("addresses").getAsJsonArray().forEach(a -> a.getAsJsonObject().addProperty("uid", "9"));
        // Clearing the toasts first means the null check below proves this refused delete showed
        // no toast at all.
        ShadowToast.reset();
        tap(row(list, 0).findViewById(R.id.ll_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tip_positive));
        // A fixed ten rounds stand in for waitUntil here, because nothing changes to wait for;
        // waitUntil would time out.
        for (int i = 0; i < 10; i++) { // the stand-in's answer
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void thePickerShowsSavedAddressesAfterALoginAndCanBeLeftAtOnce() throws InterruptedException {
        Api.TOKEN = null;
        ActivityController<ReceivingAddressActivity> screen = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        ReceivingAddressActivity picker = screen.get();
        // While logged out, the saved-address section is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.ll_my_receiving).getVisibility());
        // "管理" logged out goes to the login; logged in there and back, the saved addresses show
        tap(picker.findViewById(R.id.tv_manager_address));
        // Tapping manage while logged out starts some screen instead of the address manager; the
        // test only checks that one was started.
        assertTrue(shadowOf(picker).getNextStartedActivity() != null);
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
        // After logging in, pause and resume make the picker load the saved addresses and show
        // that section.
        screen.pause().resume();
        RecyclerView mine = picker.findViewById(R.id.rv_my_receiving_address);
        waitUntil(() -> mine.getAdapter().getItemCount() == 2);
        assertTrue(picker.findViewById(R.id.ll_my_receiving).isShown());
        assertTrue(picker.findViewById(R.id.tv_my_address).isShown());
        // "重新定位" and back at once: the fix that comes after the screen is gone changes nothing
        picker.findViewById(R.id.tv_relocation).performClick();
        screen.pause().stop().destroy();
        // Draining after destroy delivers any late callback to the dead screen; the test passes
        // only if nothing throws.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addressPickerForAShopOffersOnlyAddressesInItsRange() throws InterruptedException {
        // as the checkout builds it: not "mine", with the shop (range 2 km); the Wuhu address is out of range
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class)
                .putExtra("is_mine", false).putExtra("shop_id", "4");
        // Opened as a checkout would open it, with is_mine false and shop_id "4", so each address
        // is checked against that shop's range.
        ReceiveAddressActivity manager = Robolectric.buildActivity(ReceiveAddressActivity.class, intent).setup().get();
        RecyclerView list = manager.findViewById(R.id.rv_receive_address);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The out-of-range row is found by its address text, because the list order is not
        // asserted.
        int wuhu = texts(list, R.id.tv_address).indexOf("镜湖花园3栋502");
        assertEquals(View.VISIBLE, row(list, wuhu).findViewById(R.id.tv_range).getVisibility());
        // Tapping the out-of-range row does not pick it; the screen stays open.
        tap(row(list, wuhu).findViewById(R.id.cl_item));
        assertTrue(!manager.isFinishing());
        // With two rows, 1 - wuhu picks the other one: 0 gives 1 and 1 gives 0.
        tap(row(list, 1 - wuhu).findViewById(R.id.cl_item));
        assertTrue(manager.isFinishing());
        assertEquals("政务区商务大厦", shadowOf(manager).getResultIntent().getStringExtra("address"));
        // The result carries the picked address's id as a string along with its text.
        assertEquals("1", shadowOf(manager).getResultIntent().getStringExtra("addr_id"));
    }
}
