/*
 * Robolectric tests that drive the mall screens end to end against a StubServer started for each
 * test. The server's store holds the seed data the screens load and records what they write. Each
 * test builds an activity, then polls with waitUntil while idling the main looper until the
 * asynchronous answers have filled the views. Clicks go through tap so that posted work runs
 * before and after them, and started activities, dialogs and toasts are read through Robolectric
 * shadows. Some tests read the store afterwards to check written state, or synchronize on it to
 * click before its answers arrive.
 */
package com.dorronor.mall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.activity.MainActivity;
import com.google.gson.JsonElement;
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

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43-J49 mall home, category lists, search, activity lists and the three goods details, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Logs in a seeded user directly in the store, without any screen, and keeps its token in
        // the static Api.TOKEN, which tearDown resets.
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
    }

    @After
    public void tearDown() {
        Api.TOKEN = null;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the main looper each time
     * so that answers posted back to the main thread are handled. If the condition still fails,
     * the assert ends the test with "timed out".
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Idling before the click lets pending posted work settle. assertTrue fails unless the view
     * has a click listener. Idling after the click runs what it posted, such as a started activity
     * or a toast.
     */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The list's row laid out, so that a tap reaches it. */
    private static View row(RecyclerView list, int position) {
        // Measuring 1080 wide and at most 4000 high, then laying out, creates holders for the rows
        // within that height. findViewHolderForAdapterPosition returns null for any other row, so
        // such a call fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first goods of the first shop of the search results. */
    private static String firstGoods(RecyclerView shops) {
        // Returns null instead of failing while no shop is listed, so waitUntil keeps polling
        // until the search answer arrives.
        if (count(shops) == 0) return null;
        ViewGroup goods = row(shops, 0).findViewById(R.id.llGoods);
        // Reads the description text of the first child of the shop row's goods container.
        return ((TextView) goods.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString();
    }

    private static Intent nextStarted() {
        // Takes a started-activity intent off the whole application's record, so starts made by
        // any screen show up here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JsonObject goods(StubServer server, String id) {
        // Linear search of the store's mall-goods seed by product_id; returns null when no goods
        // has that id.
        for (JsonElement g : server.store.seed("mall-goods").getAsJsonArray()) {
            if (g.getAsJsonObject().get("product_id").getAsString().equals(id)) return g.getAsJsonObject();
        }
        return null;
    }

    /** The mall as the mine tab's 商城 opens it, its modules loaded. */
    private static Activity openMall() throws Exception {
        // The bottom bar fills in asynchronously, so the helper waits for its four entries before
        // tapping the fourth.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.appbar_bottom);
        waitUntil(() -> bar.getChildCount() == 4);
        tap(bar.getChildAt(3));
        RecyclerView functions = main.findViewById(R.id.llFunctions);
        waitUntil(() -> count(functions) == 4);
        assertEquals("商城", ((TextView) row(functions, 3).findViewById(R.id.tvTitle)).getText().toString());
        // Clearing the record makes the intent read after the tap the one this entry started, not
        // one started while the main screen set up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(row(functions, 3).findViewById(R.id.rlItem));
        Intent intent = nextStarted();
        assertEquals(MallActivity.class.getName(), intent.getComponent().getClassName());
        // The mall is built from the captured intent so it gets the extras the entry sent; seven
        // modules mark its page and goods as loaded.
        Activity mall = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
        LinearLayout modules = mall.findViewById(R.id.llModule);
        waitUntil(() -> modules.getChildCount() == 7);
        return mall;
    }

    /** The category module's entry with that title, laid out, so that a tap reaches it. */
    private static View category(Activity mall, String title) {
        androidx.viewpager.widget.ViewPager pager = mall.findViewById(R.id.vpCategory);
        // The pager is laid out at a fixed 1080 by 540 so that its first page, a RecyclerView, is
        // child 0 and its entries can be laid out by row.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 540);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < count(page); i++) {
            View entry = row(page, i);
            if (title.equals(((TextView) entry.findViewById(R.id.tv_cate_name)).getText().toString())) return entry;
        }
        // A missing title fails with the title named, rather than returning null.
        throw new AssertionError("no category " + title);
    }

    /** J43: the mine tab's 商城 opens the micropage; its modules come from the page and the goods; the search bar opens search. */
    @Test
    public void mallHomeShowsTheMicroPage() throws Exception {
        Activity mall = openMall();
        LinearLayout modules = mall.findViewById(R.id.llModule);
        assertEquals("搜索商品", ((TextView) mall.findViewById(R.id.tvTitle)).getText().toString());
        // the flash-sale module lists the one running flash sale (105 has not started)
        RecyclerView rush = modules.getChildAt(2).findViewById(R.id.rvRushBuy);
        assertEquals(1, count(rush));
        // the takeaway shop module lists the takeaway shops
        RecyclerView shops = modules.getChildAt(5).findViewById(R.id.rvShops);
        // The shop list of module 5 fills after the modules, so it is polled before its first row
        // is read.
        waitUntil(() -> count(shops) > 0);
        assertEquals("老乡鸡(潜山路店)", ((TextView) row(shops, 0).findViewById(R.id.tv_title)).getText().toString());
        tap(mall.findViewById(R.id.rlSearchBox));
        assertEquals(MallSearchActivity.class.getName(),
                shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        // an unknown page: the answer's message
        Intent unknown = new Intent(mall, MallActivity.class).putExtra("pageId", "9");
        // A second mall is built with a pageId of 9, which the store does not know.
        Robolectric.buildActivity(MallActivity.class, unknown).setup();
        waitUntil(() -> "页面不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J44: categories left, the first category's goods right; another category; a row opens its detail by type. */
    @Test
    public void categoryListShowsGoodsByCategory() throws Exception {
        // reached from the mall's category module, as the mine tab's 商城 opens it; its 全部店铺 opens the shop list
        Activity mall = openMall();
        tap(category(mall, "全部店铺"));
        // The first entry's intent is taken off the record right away, so the next read gets the
        // intent of the second category tapped.
        assertEquals(MallShopListActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(category(mall, "食品生鲜"));
        Intent link = nextStarted();
        // The category entry passes its id as the cateId extra, here 1.
        assertEquals("1", link.getStringExtra("cateId"));
        Activity index = Robolectric.buildActivity(IndexActivity.class, link).setup().get();
        RecyclerView cates = index.findViewById(R.id.rvCategory);
        RecyclerView products = index.findViewById(R.id.rvProducts);
        // The category page starts with three categories and the two goods of the first one.
        waitUntil(() -> count(cates) == 3 && count(products) == 2);
        // Tapping the second category swaps the goods. The wait checks the first title as well as
        // the count, because the count is 2 both before and after the swap.
        tap(row(cates, 1));
        waitUntil(() -> count(products) == 2
                && "玻尿酸补水面膜 10片".equals(((TextView) row(products, 0).findViewById(R.id.tvTitle)).getText().toString()));
        // This goods row opens the bargain detail, so the detail screen depends on the goods.
        tap(row(products, 0));
        assertEquals(BargainGoodsDetailsActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    /** J45: an empty keyword is refused; a keyword finds the shops with matching goods and is kept in the history;
     *  the sales tab puts the best-selling goods first. */
    @Test
    public void searchFindsGoodsAndKeepsHistory() throws Exception {
        Activity search = Robolectric.buildActivity(MallSearchActivity.class).setup().get();
        tap(search.findViewById(R.id.tvSearch));
        assertEquals("搜索词不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.etSearch)).setText("面膜");
        tap(search.findViewById(R.id.tvSearch));
        RecyclerView products = search.findViewById(R.id.rvProducts);
        waitUntil(() -> count(products) == 1);
        // The keyword is stored exactly once in the LitePal search history, queried here by its
        // searchContent column.
        assertEquals(1, org.litepal.crud.DataSupport.where("searchContent=?", "面膜")
                .find(com.dorronor.waimai.litepal.SearchHistory.class).size());
        // the shop's name finds all its goods
        ((EditText) search.findViewById(R.id.etSearch)).setText("鲜果坊");
        tap(search.findViewById(R.id.tvSearch));
        waitUntil(() -> "赣南脐橙 5斤装".equals(firstGoods(products)));
        // The sales tab reorders the same results, which shows as a different first goods.
        tap(search.findViewById(R.id.llSales));
        waitUntil(() -> "有机草莓 500g".equals(firstGoods(products)));
        // the shop row opens its yellow page; collect tapped before the page info is in is ignored, then it collects
        tap(row(products, 0));
        Activity page;
        synchronized (server.store) { // the stand-in answers after the block, as on a slow network
            page = Robolectric.buildActivity(YellowPageActivity.class, nextStarted()).setup().get();
            // performClick runs while the store is locked, before any answer can reach the page.
            assertTrue(page.findViewById(R.id.ivCollect).performClick());
        }
        View collect = page.findViewById(R.id.ivCollect);
        TextView collects = page.findViewById(R.id.tvCollect);
        // 86 is the count loaded with the page; only the later tap raises it to 87, showing that
        // the early click collected nothing.
        waitUntil(() -> "86收藏".equals(collects.getText().toString()));
        tap(collect);
        waitUntil(() -> "87收藏".equals(collects.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.etSearch)).setText("榴莲");
        tap(search.findViewById(R.id.tvSearch));
        // A keyword with no match empties the list and shows the empty view.
        waitUntil(() -> count(products) == 0 && search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    /** J46: the three activity lists hold the goods whose activity runs now; the filter, tapped before the
     *  categories are in, opens once they are. */
    @Test
    public void activityListsShowRunningActivities() throws Exception {
        // Each case's first value is the list type passed to buildItent.
        String[][] cases = {{"rushToBuy", "101"}, {"groupBuy", "102"}, {"bargainList", "103"}};
        for (String[] c : cases) {
            Activity list;
            synchronized (server.store) { // the stand-in answers after the block, as on a slow network
                list = Robolectric.buildActivity(CommonActivityListActivity.class,
                        CommonActivityListActivity.buildItent(RuntimeEnvironment.getApplication(), c[0], null))
                        .setup().get();
                // The filter is clicked while the store is locked, before the categories can have
                // arrived.
                assertTrue(list.findViewById(R.id.llFilter).performClick());
            }
            View filter = list.findViewById(R.id.llFilter);
            RecyclerView products = list.findViewById(R.id.rvProducts);
            waitUntil(() -> count(products) == 1);
            // the categories may come after the goods: tapped until the popup shows them
            waitUntil(() -> {
                // The filter is clicked again on each poll while the popup list is absent; the
                // check returns true as soon as the popup list is found.
                if (list.findViewById(R.id.rvProductsCate) == null) filter.performClick();
                return list.findViewById(R.id.rvProductsCate) != null;
            });
            // The popup's category list holds three entries for every list type.
            assertEquals(3, count(list.findViewById(R.id.rvProductsCate)));
        }
    }

    /** J47: the flash-sale detail shows the sale price; collecting and buying through the spec dialog. */
    @Test
    public void flashSaleDetailCollectsAndBuys() throws Exception {
        Activity detail = Robolectric.buildActivity(QiangGouGoodsDetailActivity.class,
                QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "101", null))
                .setup().get();
        TextView price = detail.findViewById(R.id.tvPrice);
        // The price text fills in asynchronously, so the test waits until it contains the sale
        // price.
        waitUntil(() -> price.getText().toString().contains("19.9"));
        TextView collect = detail.findViewById(R.id.tvCollection);
        tap(collect);
        // The collect button shows the collected state as selected.
        waitUntil(() -> collect.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The store's record for goods 101 now lists "1" in its collectors array.
        assertTrue(goods(server, "101").getAsJsonArray("collectors").toString().contains("\"1\""));
        // The buy button is found by its tag among the action buttons.
        View buy = detail.findViewById(R.id.llActionContainer).findViewWithTag(QiangGouGoodsDetailActivity.BUTTON_ACTION_BUY);
        tap(buy);
        // Buying opens a dialog, which is checked only for having been shown.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** J48: starting a group goes to the order form with the goods; single buy says so. */
    @Test
    public void groupBuyDetailStartsAGroup() throws Exception {
        Activity detail = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class,
                PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "102", null, null))
                .setup().get();
        LinearLayout actions = detail.findViewById(R.id.llActionContainer);
        // The action buttons appear once the goods have loaded, so the group button is polled for.
        waitUntil(() -> actions.findViewWithTag(PintuanGoodsDetailsActivity.BUTTON_ACTION_BUY_GROUP) != null);
        tap(actions.findViewWithTag(PintuanGoodsDetailsActivity.BUTTON_ACTION_BUY_GROUP));
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("102", order.getStringExtra(OrderSubmitActivity.INTENT_PARAM_PRODUCTID));
        // A group start carries no sole-buy extra.
        assertEquals(null, order.getStringExtra(OrderSubmitActivity.INTENT_PARAM_SOLEBUY));
    }

    /** J49: starting a bargain opens its page; a second start of the same bargain is refused with the message. */
    @Test
    public void bargainDetailStartsABargain() throws Exception {
        Activity detail = Robolectric.buildActivity(BargainGoodsDetailsActivity.class,
                BargainGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "103", null))
                .setup().get();
        LinearLayout actions = detail.findViewById(R.id.llActionContainer);
        waitUntil(() -> actions.findViewWithTag(BargainGoodsDetailsActivity.BUTTON_ACTION_CUT) != null);
        tap(actions.findViewWithTag(BargainGoodsDetailsActivity.BUTTON_ACTION_CUT));
        // Starting the bargain finishes the detail screen and opens a web page; the store then
        // holds one bargain record.
        waitUntil(() -> detail.isFinishing());
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, server.store.seed("mall-cuts").getAsJsonArray().size());

        Activity again = Robolectric.buildActivity(BargainGoodsDetailsActivity.class,
                BargainGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "103", null))
                .setup().get();
        LinearLayout actions2 = again.findViewById(R.id.llActionContainer);
        waitUntil(() -> actions2.findViewWithTag(BargainGoodsDetailsActivity.BUTTON_ACTION_CUT) != null);
        tap(actions2.findViewWithTag(BargainGoodsDetailsActivity.BUTTON_ACTION_CUT));
        // A second detail screen for goods 103 finds the bargain already started and shows the
        // refusal toast.
        waitUntil(() -> "您已发起过该商品的砍价".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J48 join: "more" lists the groups in progress; joining one through its tip dialog orders into that group. */
    @Test
    public void groupBuyDetailJoinsAGroup() throws Exception {
        Activity detail = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class,
                PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "102", null, null))
                .setup().get();
        LinearLayout groups = detail.findViewById(R.id.llPintuanContainer);
        // One group in progress is shown on the page before the full list is opened.
        waitUntil(() -> groups.getChildCount() == 1);
        tap(detail.findViewById(R.id.tvViewMore));
        // The dialog's first row is a group that still needs one person.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvList); // PinTuanListDialog
        assertEquals("还差1人成团", ((TextView) row(list, 0).findViewById(R.id.tvTip)).getText().toString());
        tap(row(list, 0).findViewById(R.id.btJoinTeam));
        Dialog tip = ShadowDialog.getLatestDialog(); // PintuanTipDialog
        assertEquals("仅剩1个名额,", ((TextView) tip.findViewById(R.id.tvTip)).getText().toString());
        // 102 has no specs: the code skips the spec dialog and orders one piece
        tap(tip.findViewById(R.id.btJoinTeam));
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), order.getComponent().getClassName());
        // The order goes into group 901, the group joined, with one piece and no sole-buy extra.
        assertEquals("901", order.getStringExtra(OrderSubmitActivity.INTENT_PARAM_GROUPID));
        assertEquals(null, order.getStringExtra(OrderSubmitActivity.INTENT_PARAM_SOLEBUY));
        assertEquals(1, order.getIntExtra(OrderSubmitActivity.INTENT_PARAM_NUMBER, 0));
    }

    /** Spec dialog: the sold-out value is disabled, the count needs a spec and stops at the limit; confirm buys them. */
    @Test
    public void specDialogChoosesStockAndCount() throws Exception {
        Activity detail = Robolectric.buildActivity(QiangGouGoodsDetailActivity.class,
                QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "101", null))
                .setup().get();
        LinearLayout actions = detail.findViewById(R.id.llActionContainer);
        waitUntil(() -> actions.findViewWithTag(QiangGouGoodsDetailActivity.BUTTON_ACTION_BUY) != null);
        tap(actions.findViewWithTag(QiangGouGoodsDetailActivity.BUTTON_ACTION_BUY));
        Dialog spec = ShadowDialog.getLatestDialog();
        RecyclerView rows = spec.findViewById(R.id.rvList);
        // Adding to the count before a spec is chosen is refused with a toast.
        tap(row(rows, 1).findViewById(R.id.btAdd));
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        ViewGroup tags = row(rows, 0).findViewById(R.id.flTag);
        // Row 0 holds the spec values as tags, and its second value is disabled.
        assertFalse(tags.getChildAt(1).isEnabled()); // 10斤: stock 0
        tap(tags.getChildAt(0));
        // Choosing the first value shows its stock in the dialog and its name on the detail page.
        assertEquals("库存40件", ((TextView) spec.findViewById(R.id.tvGoodsInfo)).getText().toString());
        assertEquals("5斤", ((TextView) detail.findViewById(R.id.tvSpecifications)).getText().toString());
        // the flash sale allows 2 a person
        tap(row(rows, 1).findViewById(R.id.btAdd));
        tap(row(rows, 1).findViewById(R.id.btAdd));
        // Two adds reach the per-person limit: the toast shows and the count reads 2.
        assertEquals("已达可购买数量上限", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) row(rows, 1).findViewById(R.id.tvCount)).getText().toString());
        tap(spec.findViewById(R.id.btConfirm));
        Intent order = shadowOf(detail).getNextStartedActivity();
        // Confirming orders the chosen stock, id 1011, with the count of 2.
        assertEquals("1011", order.getStringExtra(OrderSubmitActivity.INTENT_PARAM_STOCKID));
        assertEquals(2, order.getIntExtra(OrderSubmitActivity.INTENT_PARAM_NUMBER, 0));
    }

    /** Share card: the share button loads the goods' share data; the card shows title, price, shop, QR code, user. */
    @Test
    public void shareCardShowsTheShareData() throws Exception {
        PintuanGoodsDetailsActivity detail = Robolectric.buildActivity(PintuanGoodsDetailsActivity.class,
                PintuanGoodsDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), "102", null, null))
                .setup().get();
        LinearLayout actions = detail.findViewById(R.id.llActionContainer);
        // Two action buttons mark the goods as loaded before share is tapped.
        waitUntil(() -> actions.getChildCount() == 2);
        tap(detail.findViewById(R.id.ivShare));
        // The share dialog shows only after the share data has loaded, so it is polled through
        // getShareDialog.
        waitUntil(() -> detail.getShareDialog() != null && detail.getShareDialog().isShowing());
        ViewGroup card = detail.getShareDialog().findViewById(R.id.cvCard);
        assertEquals("有机草莓 500g", ((TextView) card.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("鲜果坊", ((TextView) card.findViewById(R.id.tv_shop_name)).getText().toString());
        // Only part of the price text is checked, by containment.
        assertTrue(((TextView) card.findViewById(R.id.tv_goods_price)).getText().toString().contains("25.8"));
        assertEquals("小明", ((TextView) card.findViewById(R.id.tv_customer_name)).getText().toString());
        // The QR code is checked only for having been set into the image view.
        assertNotNull(((ImageView) card.findViewById(R.id.ivQrCode)).getDrawable());
    }

    /** Rules: a flash sale not yet started takes a reminder once; coupons are claimed once; unknown goods say so. */
    @Test
    public void reminderCouponAndUnknownGoods() throws Exception {
        Activity detail = Robolectric.buildActivity(QiangGouGoodsDetailActivity.class,
                QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "105", null))
                .setup().get();
        LinearLayout actions = detail.findViewById(R.id.llActionContainer);
        // Goods 105 has not started, so the detail offers the reminder button, which is polled for
        // by its tag.
        waitUntil(() -> actions.findViewWithTag(QiangGouGoodsDetailActivity.BUTTON_ACTION_TIP) != null);
        tap(actions.findViewWithTag(QiangGouGoodsDetailActivity.BUTTON_ACTION_TIP));
        waitUntil(() -> "设置成功，活动开始前会提醒您".equals(ShadowToast.getTextOfLatestToast()));
        // the page reloads: the reminder button is greyed out and no longer reacts
        waitUntil(() -> actions.getChildCount() == 2 && actions.findViewWithTag(QiangGouGoodsDetailActivity.BUTTON_ACTION_TIP) == null);

        // the shop's coupons: one claimed from the coupon dialog, a second claim of it refused
        for (String message : new String[]{"领取成功", "您已领取过该优惠券"}) {
            tap(detail.findViewById(R.id.tvGetCoupons));
            android.app.Dialog coupons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            RecyclerView list = coupons.findViewById(R.id.rvCoupons);
            // The coupon dialog lists the shop's two coupons each time it opens.
            assertEquals(2, count(list));
            tap(row(list, 0));
            waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        }
        // After two claims, the store's first coupon lists receiver "1" only once.
        assertEquals("[\"1\"]", server.store.seed("mall-coupons").getAsJsonArray().get(0).getAsJsonObject()
                .get("receivers").toString());

        // A detail for an unknown goods id answers with a toast instead of showing goods.
        Robolectric.buildActivity(QiangGouGoodsDetailActivity.class,
                QiangGouGoodsDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "999", null)).setup();
        waitUntil(() -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
    }
}
