package com.dorronor.waimai.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Product;
import com.heshi.waimai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20-J25: the shop page, its goods and the local cart, goods detail, ad page, in-shop search, multi-person. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShopJobsTest {

    @Before
    public void server() {
        StubServer server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        Api.TOKEN = server.store.login(server.store.userByMobile("13800000001"));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The view with that id in the innermost view group that holds it and shows the text. */
    static View inRow(View root, String text, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = inRow(group.getChildAt(i), text, id);
                if (found != null) return found;
            }
            View target = root.findViewById(id);
            if (target != null && shows(root, text)) return target;
        }
        return null;
    }

    /** Whether the view, or a view in it, shows the text: views not VISIBLE show nothing. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view with that id in the goods list's row of those goods, as the list's adapter makes it. */
    static View goodsRow(android.app.Activity shop, String goods, int id) {
        View found = inRow(shop.getWindow().getDecorView(), goods, id);
        ListView list = shop.findViewById(R.id.right_listview);
        if (found != null || list == null || list.getAdapter() == null) return found;
        for (int i = 0; i < list.getAdapter().getCount() && found == null; i++) {
            found = inRow(list.getAdapter().getView(i, null, list), goods, id);
        }
        return found;
    }

    /** J09: the shop's share sheet shows the shop's card and hands the share on to the share service. */
    @Test
    public void theShopShareSheetShowsTheShopsCard() throws InterruptedException {
        ShopActivity shop = openShop("1", "香菇滑鸡套餐");
        shop.findViewById(R.id.iv_share).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.dorronor.waimai.dialog.ShopShareDialog);
        assertEquals("老乡鸡(潜山路店)", ((TextView) dialog.findViewById(R.id.tvShopName)).getText().toString());
        dialog.findViewById(R.id.tvWechat).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /** The shop as a shop row of the shop lists opens it: ShopActivity with SHOP_ID. */
    static ShopActivity openShop(String shopId, String goods) throws InterruptedException {
        Intent intent = new Intent().putExtra(ShopActivity.SHOP_ID, shopId);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
        waitFor(() -> goodsRow(shop, goods, R.id.tvAdd) != null);
        return shop;
    }

    /** Taps "+" on the goods row times times. */
    static void add(android.app.Activity screen, String goods, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            View add = goodsRow(screen, goods, R.id.tvAdd);
            assertTrue(goods, add != null && add.getVisibility() == View.VISIBLE);
            tap(add);
            Thread.sleep(1100); // the app drops taps closer than a second apart
        }
        waitFor(() -> false);
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    @Test
    public void openAShopAndAddGoodsToTheCart() throws InterruptedException {
        ShopActivity shop = openShop("1", "香菇滑鸡套餐");
        assertEquals("老乡鸡(潜山路店)", ((TextView) shop.findViewById(R.id.tv_shop_name)).getText().toString());
        add(shop, "香菇滑鸡套餐", 2);
        List<Commodity> cart = SaveCommodityUtils.getCommodityList("1");
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getCount());
        assertEquals("2", ((TextView) shop.findViewById(R.id.tvCount)).getText().toString());
        // 2 x 20.00 reaches the minimum of 20: checkout shows instead of the tip
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tvSubmit).getVisibility());
        // goods sold from two up: the first tap puts two in the cart
        ShopActivity bakery = openShop("4", "蟹壳黄烧饼");
        View fromTwo = goodsRow(bakery, "蟹壳黄烧饼", R.id.qigou);
        assertTrue(shows(fromTwo, "2份起购"));
        tap(fromTwo);
        waitFor(() -> !SaveCommodityUtils.getCommodityList("4").isEmpty());
        assertEquals(2, SaveCommodityUtils.getCommodityList("4").get(0).getCount());
    }

    @Test
    public void belowTheMinimumTheBarTellsWhatIsMissing() throws InterruptedException {
        ShopActivity shop = openShop("1", "紫菜蛋花汤");
        add(shop, "紫菜蛋花汤", 1);
        // 6.00 and 0.50 packing against a minimum of 20
        assertEquals(View.GONE, shop.findViewById(R.id.tvSubmit).getVisibility());
        assertTrue(((TextView) shop.findViewById(R.id.tvTips)).getText().toString().contains("13.5"));
    }

    @Test
    public void goodsDetailFromAGoodsRow() throws InterruptedException {
        ShopActivity shop = openShop("1", "香菇滑鸡套餐");
        tap(goodsRow(shop, "香菇滑鸡套餐", R.id.img));
        ShopDetailActivity detail = next(shop, ShopDetailActivity.class);
        waitFor(() -> shows(detail.getWindow().getDecorView(), "香菇滑鸡套餐"));
        assertTrue(shows(detail.getWindow().getDecorView(), "香菇滑鸡套餐"));
        // the price with its sign, which is drawn small
        TextView price = detail.findViewById(R.id.tv_comment_price);
        assertTrue(price.isShown());
        assertEquals("¥20", price.getText().toString());
        tap(detail.findViewById(R.id.tvAdd));
        waitFor(() -> SaveCommodityUtils.getCommodityList("1").size() == 1);
        assertEquals(1, SaveCommodityUtils.getCommodityList("1").get(0).getCount());
        // goods with specs: the spec dialog shows the chosen spec's discount and its old price
        Thread.sleep(600); // the app drops a second goods tap within half a second
        tap(goodsRow(shop, "农家小炒肉套餐", R.id.img));
        ShopDetailActivity withSpecs = next(shop, ShopDetailActivity.class);
        tap(withSpecs.findViewById(R.id.tv_guige));
        android.app.Dialog spec = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("8.5折", ((TextView) spec.findViewById(R.id.tv_activity_symbol)).getText().toString());
        assertTrue(shows(spec.findViewById(R.id.tv_original_price), "26"));
    }

    @Test
    public void aDetailTurnedSidewaysStillOffersGoodsToMakeUpTheMinimum() throws InterruptedException {
        ShopActivity shop = openShop("1", "紫菜蛋花汤");
        tap(goodsRow(shop, "紫菜蛋花汤", R.id.img));
        org.robolectric.android.controller.ActivityController<ShopDetailActivity> screen =
                Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().visible();
        screen.recreate();
        ShopDetailActivity detail = screen.get();
        waitFor(() -> shows(detail.getWindow().getDecorView(), "紫菜蛋花汤"));
        tap(detail.findViewById(R.id.tvAdd));
        Thread.sleep(1100); // the app drops taps closer than a second apart
        tap(detail.findViewById(R.id.tvAdd));
        // 2 x (6.00 + 0.50 packing) against a minimum of 20: the tip offers goods of the shop
        waitFor(() -> shows(detail.findViewById(R.id.tv_bottom_tip), "还差7元起送"));
        tap(detail.findViewById(R.id.tv_bottom_tip));
        waitFor(() -> detail.findViewById(R.id.rv_minato) != null);
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_minato)).getAdapter().getItemCount());
    }

    @Test
    public void shopAdPageListsTheDiscountedGoods() throws InterruptedException {
        ShopActivity shop = openShop("1", "香菇滑鸡套餐");
        RecyclerView ads = shop.findViewById(R.id.rvAd);
        waitFor(() -> ads.getChildCount() > 0);
        tap(ads.getChildAt(0));
        ShopAdActivity ad = next(shop, ShopAdActivity.class);
        waitFor(() -> shows(ad.getWindow().getDecorView(), "农家小炒肉套餐"));
        assertTrue(shows(ad.getWindow().getDecorView(), "肥西老母鸡汤"));
        assertFalse(shows(ad.getWindow().getDecorView(), "香菇滑鸡套餐"));
    }

    @Test
    public void searchInsideTheShop() throws InterruptedException {
        ShopActivity shop = openShop("1", "香菇滑鸡套餐");
        tap(shop.findViewById(R.id.iv_search));
        InStoreSearchActivity search = next(shop, InStoreSearchActivity.class);
        waitFor(() -> DataSupport.findAll(Product.class).size() == 5);
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        tap(search.findViewById(R.id.tv_btn));
        ((EditText) search.findViewById(R.id.et_search)).setText("汤");
        tap(search.findViewById(R.id.tv_btn));
        waitFor(() -> shows(search.getWindow().getDecorView(), "紫菜蛋花汤"));
        assertTrue(shows(search.getWindow().getDecorView(), "肥西老母鸡汤"));
        assertFalse(shows(search.getWindow().getDecorView(), "可乐"));
        // goods sold from two up, found by the search: its row offers two, and one tap puts two in the cart
        ShopActivity bakery = openShop("4", "蟹壳黄烧饼");
        tap(bakery.findViewById(R.id.iv_search));
        InStoreSearchActivity inBakery = next(bakery, InStoreSearchActivity.class);
        ((EditText) inBakery.findViewById(R.id.et_search)).setText("烧饼");
        tap(inBakery.findViewById(R.id.tv_btn));
        waitFor(() -> shows(inBakery.getWindow().getDecorView(), "蟹壳黄烧饼"));
        View fromTwo = inRow(inBakery.getWindow().getDecorView(), "蟹壳黄烧饼", R.id.qigou);
        assertTrue(shows(fromTwo, "2份起购"));
        tap(fromTwo);
        waitFor(() -> !SaveCommodityUtils.getCommodityList("4").isEmpty());
        assertEquals(2, SaveCommodityUtils.getCommodityList("4").get(0).getCount());
        // a market shop's search asks the stand-in, and the goods it finds show
        ShopActivity market = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra(ShopActivity.SHOP_ID, "6")).setup().visible().get();
        waitFor(() -> shows(market.findViewById(R.id.tv_shop_name), "华联超市"));
        tap(market.findViewById(R.id.iv_search));
        InStoreSearchActivity inMarket = next(market, InStoreSearchActivity.class);
        ((EditText) inMarket.findViewById(R.id.et_search)).setText("坚果");
        tap(inMarket.findViewById(R.id.tv_btn));
        waitFor(() -> shows(inMarket.getWindow().getDecorView(), "每日坚果"));
        assertTrue(shows(inMarket.getWindow().getDecorView(), "每日坚果"));
        assertFalse(shows(inMarket.getWindow().getDecorView(), "洽洽瓜子"));
    }

    @Test
    public void multiPersonOrderingGoesToCheckoutWithEveryonesGoods() throws InterruptedException {
        ShopActivity shop = openShop("1", "香菇滑鸡套餐");
        // opened with nothing in the cart and left at once: the group page closes
        tap(shop.findViewById(R.id.tv_pindan));
        MultiPersonOrderingActivity empty = next(shop, MultiPersonOrderingActivity.class);
        tap(empty.findViewById(R.id.iv_close));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tip_positive));
        assertTrue(empty.isFinishing());
        add(shop, "香菇滑鸡套餐", 2);
        tap(shop.findViewById(R.id.tv_pindan));
        MultiPersonOrderingActivity multi = next(shop, MultiPersonOrderingActivity.class);
        waitFor(() -> shows(multi.getWindow().getDecorView(), "香菇滑鸡套餐"));
        tap(multi.findViewById(R.id.tv_settlement));
        ConfirmOrderActivity confirm = next(multi, ConfirmOrderActivity.class);
        waitFor(() -> shows(confirm.findViewById(R.id.ll_allcomm), "香菇滑鸡套餐"));
        assertEquals("共2件商品", ((TextView) confirm.findViewById(R.id.tv_number_products)).getText().toString());
        // the order is created: the group page closes and the shop's cart is empty for the next order
        tap(confirm.findViewById(R.id.tv_toPay));
        waitFor(confirm::isFinishing);
        assertTrue(multi.isFinishing());
        assertTrue(SaveCommodityUtils.getCommodityList("1").isEmpty());
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A market page's rows: the sub-category titles and the goods names. */
    static List<String> rows(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView name = row.findViewById(R.id.tv_product_name) != null ? row.findViewById(R.id.tv_product_name) : row.findViewById(R.id.tv_cate_title);
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    /** J20, a market-type shop: its categories, goods by sub-category, a category tapped loads from the stand-in. */
    @Test
    public void aMarketShopShowsItsGoodsByCategory() throws InterruptedException {
        // the Intent a shop row builds, as openShop
        org.robolectric.android.controller.ActivityController<ShopActivity> controller =
                Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra(ShopActivity.SHOP_ID, "6")).setup().visible();
        ShopActivity shop = controller.get();
        com.dorronor.waimai.fragment.SuperMarketFragment[] market = {null};
        waitFor(() -> shop.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.dorronor.waimai.fragment.SuperMarketFragment
                && (market[0] = (com.dorronor.waimai.fragment.SuperMarketFragment) f).getView() != null));
        RecyclerView cates = market[0].requireView().findViewById(R.id.rvCategory);
        com.dorronor.waimai.widget.VerticalPageView pages = market[0].requireView().findViewById(R.id.vpvList);
        waitFor(() -> cates.getAdapter().getItemCount() == 2);
        assertEquals("酒水饮料", ((TextView) row(cates, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(List.of("饼干", "奥利奥夹心饼干", "坚果炒货", "每日坚果", "洽洽瓜子"), rows((RecyclerView) pages.getCurrentContentView()));
        tap(row(cates, 1));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the page slides in
        RecyclerView drinks = (RecyclerView) pages.getCurrentContentView();
        waitFor(() -> rows(drinks).contains("农夫山泉550ml"));
        assertEquals(List.of("酒水饮料", "农夫山泉550ml", "青岛啤酒500ml"), rows(drinks));
        tap(row(drinks, 2).findViewById(R.id.tv_add));
        assertEquals(1, SaveCommodityUtils.getCommodityList("6").get(0).getCount());
        assertEquals("1", ((TextView) row(cates, 1).findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.GONE, row(cates, 0).findViewById(R.id.tv_count).getVisibility());
        // turned sideways, the screen is made again with its pages
        controller.recreate();
        waitFor(() -> shows(controller.get().findViewById(R.id.tv_shop_name), "华联超市"));
        assertTrue(shows(controller.get().findViewById(R.id.tv_shop_name), "华联超市"));
    }
}
