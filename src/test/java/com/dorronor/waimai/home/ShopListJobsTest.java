package com.dorronor.waimai.home;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.JHRoute;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.NewBusinessListActivity;
import com.dorronor.waimai.activity.NewSearchActivity;
import com.dorronor.waimai.litepal.SearchHistory;
import com.dorronor.waimai.activity.ShopActivity;
import com.heshi.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static com.dorronor.waimai.home.HomeJobsTest.homeTab;
import static com.dorronor.waimai.home.HomeJobsTest.row;
import static com.dorronor.waimai.home.HomeJobsTest.tap;
import static com.dorronor.waimai.home.HomeJobsTest.texts;
import static com.dorronor.waimai.home.HomeJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 nearby shops with category/sort/filter, J18 shop list of a category, J19 search, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopListJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        Api.TOKEN = null;
    }

    @Test
    public void homeNearbyListByCategoryAndQuickSort() throws InterruptedException {
        MainActivity main = homeTab();
        RecyclerView shops = main.findViewById(R.id.rvShops);
        RecyclerView strip = main.findViewById(R.id.cate_index);
        // the "sales" quick tab: every shop, the most orders first
        tap(main.findViewById(R.id.text_index1));
        waitUntil(() -> texts(shops, R.id.tv_title).equals(
                List.of("一点点奶茶(天鹅湖店)", "老乡鸡(潜山路店)", "蜀香麻辣烫", "徽州小馆", "鲜果坊", "鲜丰水果")));
        // a category of the strip keeps the sort
        assertEquals("快餐简餐", ((TextView) row(strip, 0).findViewById(R.id.fenlei_text)).getText().toString());
        tap(row(strip, 0).findViewById(R.id.fenlei_text));
        waitUntil(() -> texts(shops, R.id.tv_title).equals(List.of("老乡鸡(潜山路店)", "徽州小馆")));

        tap(row(shops, 0).findViewById(R.id.cl_item));
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra(ShopActivity.SHOP_ID));
    }

    @Test
    public void shopListOfACategoryWithSortAndFilter() throws InterruptedException {
        // the Intent the link router builds for a category link of the home page's category module
        JHRoute.route(Api.ROUTE_URL + "waimai/shoplist/index-1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewBusinessListActivity list = Robolectric.buildActivity(NewBusinessListActivity.class, intent).setup().get();
        RecyclerView shops = list.findViewById(R.id.rv_nearby);
        // category "美食" holds its sub-categories' shops; no fix yet, so in the stand-in's order
        waitUntil(() -> texts(shops, R.id.tv_title).size() == 3);

        tap(list.findViewById(R.id.ll_floating_sort));
        RecyclerView sorts = list.getWindow().getDecorView().findViewById(R.id.rv_sort);
        tap(row(sorts, 2)); // 评分最高
        waitUntil(() -> texts(shops, R.id.tv_title).equals(List.of("老乡鸡(潜山路店)", "蜀香麻辣烫", "徽州小馆")));
        assertEquals("评分最高", ((TextView) list.findViewById(R.id.tv_floating_sort)).getText().toString());

        // filters: shop delivery and cash on delivery leave two; with coupons as well, none (the "no shop" row)
        tap(list.findViewById(R.id.ll_floating_filter));
        ViewGroup decor = (ViewGroup) list.getWindow().getDecorView();
        tap(row(decor.findViewById(R.id.rv_delivery), 1));
        tap(row(decor.findViewById(R.id.rv_biz_feature), 2));
        tap(decor.findViewById(R.id.tv_sure));
        waitUntil(() -> texts(shops, R.id.tv_title).equals(List.of("蜀香麻辣烫", "徽州小馆")));
        tap(list.findViewById(R.id.ll_floating_filter));
        tap(row(decor.findViewById(R.id.rv_coupons), 3));
        tap(decor.findViewById(R.id.tv_sure));
        waitUntil(() -> texts(shops, R.id.tv_title).isEmpty());
        assertEquals(1, shops.getAdapter().getItemCount());
    }

    @Test
    public void searchShopsAndGoodsFromTheHomeSearchBox() throws InterruptedException {
        MainActivity main = homeTab();
        tap(main.findViewById(R.id.rlSearchBox));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), intent.getComponent().getClassName());
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
        TagFlowLayout hot = search.findViewById(R.id.tfl_hot_search);
        waitUntil(() -> hot.getChildCount() > 0);
        // hot words: the best-selling goods
        assertEquals("波霸奶茶", ((TextView) ((ViewGroup) hot.getChildAt(0)).getChildAt(0)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("鸡");
        tap(search.findViewById(R.id.tv_btn));
        RecyclerView results = search.findViewById(R.id.rv_shop);
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        // shops whose name or goods match, nearest first
        assertEquals(List.of("老乡鸡(潜山路店)", "蜀香麻辣烫"), texts(results, R.id.tv_shop_name));
        // a matching goods row tells its month's sales
        assertEquals("月售210", texts(row(results, 0).findViewById(R.id.rv_products), R.id.tv_saled).get(0));
        assertEquals(1, DataSupport.where("searchContent=?", "鸡").find(SearchHistory.class).size());
        tap(row(results, 1));
        assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra(ShopActivity.SHOP_ID));

        // a hot word searches at once and joins the history; clearing empties the history
        tap(hot.getChildAt(0));
        waitUntil(() -> results.getAdapter().getItemCount() == 1
                && "一点点奶茶(天鹅湖店)".equals(texts(results, R.id.tv_shop_name).get(0)));
        assertEquals(2, DataSupport.findAll(SearchHistory.class).size());
        tap(search.findViewById(R.id.iv_clean));
        assertEquals(0, DataSupport.findAll(SearchHistory.class).size());

        // 鲜果坊 matches by its name; three goods of 鲜丰水果 match: two show, the third folds behind the footer, which unfolds it
        ((EditText) search.findViewById(R.id.et_search)).setText("果");
        tap(search.findViewById(R.id.tv_btn));
        waitUntil(() -> List.of("鲜果坊", "一点点奶茶(天鹅湖店)", "鲜丰水果", "华联超市(滨湖店)").equals(texts(results, R.id.tv_shop_name)));
        RecyclerView goods = row(results, 2).findViewById(R.id.rv_products);
        TextView footer = (TextView) goods.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("展开更多商品（1个）", footer.getText().toString());
        tap(footer);
        assertEquals(3, texts(goods, R.id.tv_product_name).size());
    }
}
