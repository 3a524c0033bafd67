package com.dorronor.waimai.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorronor.common.utils.Utils;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.heshi.waimai.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01, J02: the splash screen goes on to the main screen, whose tabs come from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A fresh server for each test; this class never reads its store.
     */
    @Before
    public void server() {
        StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    @Test
    public void splashGoesToTheMainScreenAndNextTimeOpensTheAdItShows() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the main screen and finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the main screen keeps the ads (the first not begun yet) for the next start, whose splash shows the others
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Polls up to 50 times, 100 ms apart, for the ads the main screen saves under advkey.
        // There is no assertion here; if the ads never arrive, the banner lookup below fails.
        for (int i = 0; i < 50 && Hawk.get("advkey") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash builds its ad banner on window focus.
        again.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        // The banner's first child holds the ad pages.
        ViewGroup pages = (ViewGroup) ((ViewGroup) again.findViewById(R.id.banner)).getChildAt(0);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L); // the double-tap guard of earlier taps
        pages.getChildAt(0).performClick();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("https://shop.example/adv/1", shadowOf((WebView) page.findViewById(R.id.wvWeb)).getLastLoadedUrl());
        // started before the ad's page (the latest), so Back returns to the main screen
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTheTabsTheServerConfigures() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        // Polls up to 50 times, 100 ms apart, until the server's tabs fill the bar.
        for (int i = 0; i < 50 && bar.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_label)).getText().toString());
        }
        // Titles and their order follow the server's tab list.
        assertEquals(List.of("首页", "智选", "订单", "我的"), titles);
        // Some fragment must be shown in the container once the tabs exist.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
    }
}
