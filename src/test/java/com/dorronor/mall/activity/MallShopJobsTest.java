package com.dorronor.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.mall.adapter.ShopHomePagerAdapter;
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

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J53-J55 mall shop home, in-shop search, shop list, yellow page, shop coupons, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallShopJobsTest {
    /**
     * Assigned again before every test, so no test sees the store of another.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Every test starts logged in; the login test clears this token itself to reach the login
        // screen.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
    }

    @After
    public void tearDown() { Api.TOKEN = null; }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the main looper each round
     * so results posted from other threads reach the views. Unlike ShopJobsTest.waitFor, it fails
     * with "timed out" rather than returning quietly.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Idling first lets pending posts and layout run before the click. performClick returns true
     * only when a click listener ran, so a view without one fails here. Idling after runs what the
     * click posted.
     */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /**
     * 0 while no adapter is set, so a wait can poll before the screen has built its list.
     */
    private static int count(RecyclerView list) { return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount(); }

    /**
     * Without measure and layout no row is bound and findViewHolderForAdapterPosition returns
     * null, so itemView would throw. Rows past the 4000 px height limit stay unbound.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

    private static String text(Activity activity, int id) { return text(activity.getWindow().getDecorView(), id); }

    /** The intent of the activity the app just started, checked by class. */
    private static Intent started(Class<?> cls) {
        // getNextStartedActivity takes the intent off the queue: each start can be checked only
        // once, and a null intent fails on getComponent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity the app just started, built. */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The yellow page of shop 201 as a "willing/shopEnter" link opens it, its modules loaded. */
    private static Activity yellowPage() throws InterruptedException {
        // The route starts YellowPageActivity without building it; open picks up the intent it
        // queued.
        JHRoute.route(Api.ROUTE_URL + "willing/shopEnter?shop_id=201");
        Activity page = open(YellowPageActivity.class);
        LinearLayout modules = page.findViewById(R.id.llModule);
        // coupon, tuijian, pintuan, qiang, comment: shop 201 has no bargain running
        waitUntil(() -> modules.getChildCount() == 5);
        return page;
    }

    /** J53: a goods detail's shop button opens the shop home; its tabs list the shop's goods; in-shop search; shop list. */
    @Test
    public void shopHomeSearchAndShopList() throws Exception {
        // the goods detail as the mall lists open it (see MallJobsTest)
        Activity detail = Robolectric.buildActivity(QiangGouGoodsDetailActivity.class,
                QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "101", null)).setup().get();
        // The shop name shows once the detail has loaded, so the shop button has a shop to open.
        waitUntil(() -> "鲜果坊".equals(text(detail, R.id.tvShopName)));
        tap(detail.findViewById(R.id.tvIntoShop));
        Activity home = open(MallShopHomeActivity.class);
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Two tabs, one for each of the shop's categories; the second is checked by its title.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("3120人气", text(home, R.id.tvHots));
        assertEquals("生活服务", pager.getAdapter().getPageTitle(1).toString());
        // the first tab (食品生鲜) loads its goods when shown
        Fragment first = ((ShopHomePagerAdapter) pager.getAdapter()).getItem(0);
        // The fragment has a view only once the pager has attached it; before that findViewById
        // cannot run.
        waitUntil(() -> first.getView() != null && count(first.getView().findViewById(R.id.rvShopItems)) == 2);
        assertEquals("有机草莓 500g", text(row(first.getView().findViewById(R.id.rvShopItems), 1), R.id.tvTitle));

        tap(home.findViewById(R.id.rlSearchBar));
        Activity search = open(MallShopInsideSearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("脐橙");
        tap(search.findViewById(R.id.tvSearch));
        RecyclerView found = search.findViewById(R.id.rvProducts);
        waitUntil(() -> count(found) == 1);
        assertEquals("赣南脐橙 5斤装", text(row(found, 0), R.id.tvTitle));

        // the shop list of a "willing/shopList" link shows the link's category; "筛选" asks for all shops by distance
        JHRoute.route(Api.ROUTE_URL + "willing/shopList?cate_id=1");
        Activity list = open(MallShopListActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // it refreshes as it opens
        RecyclerView shops = list.findViewById(R.id.rvShopList);
        waitUntil(() -> count(shops) == 1);
        assertEquals("鲜果坊", text(row(shops, 0), R.id.tvTitle));
        // The first tap on 筛选 drops the link's category, so the list grows from 1 to 2 shops.
        tap(list.findViewById(R.id.llFilter));
        waitUntil(() -> count(shops) == 2);
        // the category popup lists the categories; one chosen lists only its shops
        tap(list.findViewById(R.id.llCategory));
        RecyclerView categories = list.findViewById(R.id.rv_sort);
        assertEquals("食品生鲜", text(row(categories, 0), R.id.tv_sort));
        tap(row(categories, 0));
        waitUntil(() -> count(shops) == 1);
        assertEquals("鲜果坊", text(row(shops, 0), R.id.tvTitle));
        // After a category is chosen, 筛选 again brings back both shops; the second row is shop 202.
        tap(list.findViewById(R.id.llFilter));
        waitUntil(() -> count(shops) == 2);
        tap(row(shops, 1));
        assertEquals("202", started(YellowPageActivity.class).getStringExtra("shopId"));
    }

    /** J54: the yellow page shows the shop and its modules; collecting and uncollecting the shop; share card. */
    @Test
    public void yellowPageShowsModulesAndCollects() throws Exception {
        Activity page = yellowPage();
        assertEquals("鲜果坊", text(page, R.id.tvShopTitle));
        assertEquals("86收藏", text(page, R.id.tvCollect));
        RecyclerView comments = ((LinearLayout) page.findViewById(R.id.llModule)).getChildAt(4).findViewById(R.id.rvComment);
        assertEquals(2, count(comments));
        View collect = page.findViewById(R.id.ivCollect);
        tap(collect);
        // The count and the tag change only after the server answers, so both are awaited
        // together.
        waitUntil(() -> "87收藏".equals(text(page, R.id.tvCollect)) && Boolean.TRUE.equals(collect.getTag()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tap(collect);
        waitUntil(() -> "86收藏".equals(text(page, R.id.tvCollect)) && Boolean.FALSE.equals(collect.getTag()));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());

        tap(page.findViewById(R.id.ivShare));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dorronor.mall.dialog.ActivityDetailDialog);
    }

    /** J55: the coupon module's "all" opens the shop's coupons; one claimed shows as claimed when the list is shown again. */
    @Test
    public void shopCouponsClaim() throws Exception {
        Activity page = yellowPage();
        tap(((LinearLayout) page.findViewById(R.id.llModule)).getChildAt(0).findViewById(R.id.tvViewAll));
        Intent intent = started(ShopCouponsActivity.class);
        // Built from the intent the coupon module queued, so the shop id comes from the app and
        // not from the test.
        Activity coupons = Robolectric.buildActivity(ShopCouponsActivity.class, intent).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rvShopCoupons);
        waitUntil(() -> count(list) == 2);
        assertEquals("满50减5", text(row(list, 0), R.id.tvTitle));
        tap(row(list, 0));
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // the list reloads: the claimed one shows taken
        waitUntil(() -> count(list) == 2 && !row(list, 0).isEnabled());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ivHasGet).getVisibility());
        assertTrue(row(list, 1).isEnabled());
    }

    /** Rules: a coupon is claimed once; an empty keyword is refused and a keyword without goods empties the list;
     *  collecting and claiming need a login. */
    @Test
    public void claimOnceSearchRulesAndLogin() throws Exception {
        // the intent the yellow page's coupon module builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCouponsActivity.class).putExtra("shopId", "201");
        Activity coupons = Robolectric.buildActivity(ShopCouponsActivity.class, intent).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rvShopCoupons);
        waitUntil(() -> count(list) == 2);
        // This claims row 1, where J55 claims row 0; both rows start unclaimed here.
        tap(row(list, 1));
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> count(list) == 2 && !row(list, 1).isEnabled());
        // performClick runs the listener even on a disabled view, so this second tap reaches the
        // server's refusal.
        tap(row(list, 1));
        waitUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        // the intent the shop home's search bar builds
        Activity search = Robolectric.buildActivity(MallShopInsideSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallShopInsideSearchActivity.class)
                        .putExtra("shopId", "201")).setup().get();
        // The toast is checked without waiting: an empty keyword is refused before any request is
        // sent.
        tap(search.findViewById(R.id.tvSearch));
        assertEquals("搜索词不能为空", ShadowToast.getTextOfLatestToast());
        RecyclerView found = search.findViewById(R.id.rvProducts);
        ((EditText) search.findViewById(R.id.etSearch)).setText("草莓");
        tap(search.findViewById(R.id.tvSearch));
        waitUntil(() -> count(found) == 1);
        // the goods of another shop are not found here
        ((EditText) search.findViewById(R.id.etSearch)).setText("面膜");
        tap(search.findViewById(R.id.tvSearch));
        // Waiting for 0 rows also proves the earlier match was cleared.
        waitUntil(() -> count(found) == 0);

        Api.TOKEN = null;
        Activity page = yellowPage();
        tap(page.findViewById(R.id.ivCollect));
        started(Login2Activity.class);
        // The coupon list of this test is still open. With no token, tapping it starts the login
        // screen instead of claiming.
        tap(row(list, 0));
        // The login intent of the collect tap was taken at 225, so this one comes from the coupon
        // tap.
        started(Login2Activity.class);
    }
}
