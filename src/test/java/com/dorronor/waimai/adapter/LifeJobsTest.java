/*
 * Runs the home page's same-city posts, their likes and photos, the uni-app post page, and SDK
 * start-up under Robolectric against a StubServer. Each test starts logged in as the first seeded
 * user, with the registration id cleared and location permission granted; tearDown returns
 * Api.TOKEN to a guest. sameCityOnHome waits for the home tab's module page, then measures and
 * lays out the same-city list so that its rows are bound and can be clicked. Tests follow launched
 * screens with started(), and they check likes against the server's live life-posts record through
 * likers().
 */
package com.dorronor.waimai.adapter;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MyPhotoViewPageActivity;
import com.dorronor.waimai.activity.SplashActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.heshi.waimai.R;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J56 same-city posts on the home page, likes and photos; J57 uni-app pages; J58 the outside SDKs' start-up. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest {
    /**
     * Started fresh for each test; likers() reads the store directly.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        app = RuntimeEnvironment.getApplication();
        // Logged in before any screen is built, so the home page loads as this user.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
        // Cleared so that a test can see whether JPush start-up set it.
        Api.REGISTRATION_ID = "";
        // Grants location permission before any screen asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        Api.TOKEN = "";
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles before and after the click so that pending and resulting main-thread work runs; the
     * assert fails when the view has no click listener, because performClick then returns false.
     */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The home tab with its same-city module (the "lifetuijian" module of the home module page). */
    private RecyclerView sameCityOnHome(MainActivity main) throws InterruptedException {
        // the home tab has loaded its module page (its shop list is filled last)
        waitFor(() -> main.findViewById(R.id.rvShops) != null && ((RecyclerView) main.findViewById(R.id.rvShops)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rvShops)).getAdapter().getItemCount() > 0
                && ((ViewGroup) main.findViewById(R.id.llModule)).getChildCount() > 0);
        // The same-city list sits inside the module container loaded by the home tab.
        RecyclerView list = main.findViewById(R.id.llModule).findViewById(R.id.rv_samecity_tuijian);
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition finds nothing; the height of 6000 leaves room for all
        // four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The next started activity of that class (earlier ones, e.g. from the home tab, are skipped). */
    private Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /** The row of the post at that place in the module (after the module's head). */
    private static View post(RecyclerView list, int place) {
        // Adapter position 0 is the module head, so post 0 is at position 1; this throws if the
        // row is not bound.
        return list.findViewHolderForAdapterPosition(place + 1).itemView;
    }

    /**
     * Scans the live life-posts record; an unknown id fails the test with that id.
     */
    private JsonArray likers(String lifeId) {
        for (com.google.gson.JsonElement e : server.store.seed("life-posts").getAsJsonObject().getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("life_id").getAsString().equals(lifeId)) return e.getAsJsonObject().getAsJsonArray("likers");
        }
        throw new AssertionError(lifeId);
    }

    @Test
    public void j56SameCityPostsAreLikedAndUnlikedAndTheirPhotosOpen() throws InterruptedException {
        RecyclerView list = sameCityOnHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Three seeded posts plus the head row.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        View first = post(list, 0); // the newest post, liked by user 2 only
        assertEquals("林小满", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        TextView zan = first.findViewById(R.id.tv_zan);
        assertEquals("1", zan.getText().toString());
        assertFalse(zan.isSelected());

        // Liking raises the count from 1 to 2, selects the button and adds user 1 to post 31's
        // likers.
        tap(zan);
        waitFor(() -> "2".equals(zan.getText().toString()));
        assertTrue(zan.isSelected());
        assertTrue(likers("31").contains(new com.google.gson.JsonPrimitive("1")));
        // A second tap unlikes, returning the count and the likers to user 2 alone.
        tap(zan);
        waitFor(() -> "1".equals(zan.getText().toString()));
        assertFalse(zan.isSelected());
        assertEquals(1, likers("31").size());

        GridView photos = first.findViewById(R.id.photo_gridview);
        // Clicks the photo at position 1 of the grid; the viewer that opens pages through all
        // three photos.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Intent intent = started(MyPhotoViewPageActivity.class);
        MyPhotoViewPageActivity viewer = Robolectric.buildActivity(MyPhotoViewPageActivity.class, intent).setup().get();
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.title_tv)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.pt_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The back icon finishes the viewer.
        tap(viewer.findViewById(R.id.back_iv));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void j57APostOpensItsUniAppPage() throws InterruptedException {
        View first = post(sameCityOnHome(Robolectric.buildActivity(MainActivity.class).setup().get()), 0);
        // Tapping a post opens UniWebActivity with its page type, post id and the current token as
        // extras.
        tap(first.findViewById(R.id.cl_recommend_item));
        Intent intent = started(UniWebActivity.class);
        assertEquals("postdetails", intent.getStringExtra("uni_type"));
        assertEquals("31", intent.getStringExtra("uni_life_id"));
        assertEquals(Api.TOKEN, intent.getStringExtra("uni_token"));

        // Removed so that its reappearance shows the uni page's start made the same request again.
        Hawk.delete("wxFriend");
        ActivityController<UniWebActivity> controller = Robolectric.buildActivity(UniWebActivity.class, intent).setup();
        // The frame that the uni runtime fills, taken before it loads, so that the check after
        // destroy reads the same view.
        ViewGroup frame = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // the uni-app runtime (DCloud stand-in) puts its page into the activity's frame and shows it once loaded
        waitFor(() -> frame.getChildCount() == 1 && frame.getChildAt(0).getVisibility() == View.VISIBLE);
        waitFor(() -> "1".equals(Hawk.get("wxFriend"))); // client/data/get_wechat
        // back, which the runtime's page does not take for itself, closes the screen
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(controller.get()::isFinishing);
        // Destroying the screen takes the runtime page out of the frame.
        controller.pause().stop().destroy();
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void j58OutsideSdksStartWithTheMainScreenAfterConsent() throws InterruptedException {
        // Consent is already given, so the splash screen leads straight to MainActivity.
        SharedPreferencesUtils.setParam(app, "newagree", "agree");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        // JPush start-up copied its registration id into Api.
        assertEquals(JPushInterface.getRegistrationID(app), Api.REGISTRATION_ID); // JPush
        assertTrue(CrashModule.getInstance().hasInitialized()); // Bugly, the served crashreport_upgrade
        // The app id that the crash reporter was initialised with.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        waitFor(() -> "1".equals(Hawk.get("wxFriend")));
    }

    @Test
    public void sdksWaitForConsent() throws InterruptedException {
        // No consent yet, so MainActivity must hold back the SDKs.
        SharedPreferencesUtils.setParam(app, "newagree", "noagree");
        Hawk.delete("wxFriend");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("", Api.REGISTRATION_ID);
        assertNull(Hawk.get("wxFriend"));
        EventBus.getDefault().post(new MessageEvent("tongyiyinsi")); // what the consent popup posts
        // Checked right after post returns, so the consent handler ran during the post on this
        // thread.
        assertEquals(JPushInterface.getRegistrationID(app), Api.REGISTRATION_ID);
        waitFor(() -> "1".equals(Hawk.get("wxFriend")));
    }

    @Test
    public void aGuestsLikeOpensTheLoginAndAnExpiredLoginsLikeChangesNothing() throws InterruptedException {
        // The liked state below refers to post 31, which user 2 has already liked.
        TextView zan = post(sameCityOnHome(Robolectric.buildActivity(MainActivity.class).setup().get()), 0).findViewById(R.id.tv_zan);
        String token = Api.TOKEN;
        // As a guest the like opens the login screen and changes nothing.
        Api.TOKEN = "";
        tap(zan);
        started(Login2Activity.class);
        Api.TOKEN = token;
        // With the real token restored the like goes through.
        tap(zan);
        waitFor(zan::isSelected);
        // With a token the server rejects, the button returns to unselected, while the count and
        // the server's likers keep the earlier like.
        Api.TOKEN = "tk-expired";
        tap(zan);
        waitFor(() -> !zan.isSelected());
        assertEquals("2", zan.getText().toString());
        assertEquals(2, likers("31").size());
    }

}
