/*
 * The backend stand-in's endpoints for mall shops: shop home, in-shop search, shop list, yellow pages, shop coupons (J53-J55).
 * Seed data: mall-shops.json (the shops: mall_cate_id, place, notice, detail html, reviews with scores), mall-goods.json
 * (each goods' shop_id and cate_id), mall-cates.json (the categories), mall-coupons.json (shop coupons and who claimed
 * them; claims go through mall/coupon/get_coupon in MallEndpoints), shops.json (the takeaway shop of the same id).
 * Shop collects (mall/collect/collect type "waimai", MallEndpoints) keep the users under the shop's "collectors".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.MallEndpoints.activity;
import static stubserver.MallEndpoints.goods;
import static stubserver.MallEndpoints.has;
import static stubserver.MallEndpoints.items;
import static stubserver.MallEndpoints.listRows;
import static stubserver.MallEndpoints.now;
import static stubserver.MallEndpoints.num;
import static stubserver.MallEndpoints.page;
import static stubserver.MallEndpoints.s;
import static stubserver.MallEndpoints.shareInfo;
import static stubserver.MallEndpoints.userinfo;

/**
 * Serves the mall shop routes from seed JSON held in server.store, reading shops, goods,
 * categories, coupons and takeaway shops without changing any of them. Each route first finds its
 * shop with shopOf, which throws an ApiError with code "1" when no seed shop carries the requested
 * shop_id. A shop's goods are the entries of MallEndpoints' goods list with its shop_id, and their
 * cate_id values, in first-seen order, give the shop's categories for the tabs, the yellow page
 * title and product filtering. shopList keeps every shop when mall_cate_id is empty or "0",
 * measures great-circle distance only when lat or lng is non-zero, then sorts by groupby and
 * pages. The yellow page and coupon list read the caller's collect and claim state by the token's
 * uid, which is empty when the token has no user, so both then show "0".
 */
final class MallShopEndpoints {
    /** Goods per module of the yellow page. */
    private static final int MODULE_SIZE = 4;

    private MallShopEndpoints() {
    }

    static void register(StubServer server) {
        server.on("mall/shop/items", call -> shopList(server, call));
        server.on("mall/shop/detail", call -> {
            JsonObject shop = shopOf(server, call.str("shop_id"));
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"shop_id", "title", "logo", "views"}) detail.addProperty(key, s(shop, key));
            detail.addProperty("collects", collects(shop));
            JsonArray cates = new JsonArray();
            for (String cateId : cateIds(server, shop)) {
                JsonObject cate = new JsonObject();
                cate.addProperty("cate_id", cateId);
                cate.addProperty("title", cateTitle(server, cateId));
                cates.add(cate);
            }
            detail.add("cates", cates);
            JsonObject share = new JsonObject();
            share.addProperty("title", s(shop, "title"));
            share.addProperty("intro", s(shop, "info"));
            share.addProperty("link", "http://mall.example/willing/shop?shop_id=" + s(shop, "shop_id"));
            share.addProperty("photo", s(shop, "logo"));
            share.addProperty("have_wx_app", "0");
            share.addProperty("wx_app_id", "");
            share.addProperty("wx_app_url", "");
            detail.add("share", share);
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            return data;
        });
        // a tab of the shop home (cate_id) or the in-shop search (keyword)
        server.on("mall/shop/product_items", call -> {
            JsonObject shop = shopOf(server, call.str("shop_id"));
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : shopGoods(server, shop)) {
                if (!call.str("cate_id").isEmpty() && !call.str("cate_id").equals(s(g, "cate_id"))) continue;
                if (!s(g, "title").contains(call.str("keyword"))) continue;
                goods.add(g);
            }
            return items(listRows(server, page(goods, call)));
        });
        server.on("mall/shop/yellow", call -> yellow(server, call));
        server.on("mall/shop/share", call -> {
            JsonObject shop = shopOf(server, call.str("shop_id"));
            JsonObject user = server.store.user(call);
            JsonObject info = new JsonObject();
            info.addProperty("shop_title", s(shop, "title"));
            info.addProperty("shop_logo", s(shop, "logo"));
            info.addProperty("shop_addr", s(shop, "addr"));
            info.addProperty("shop_yy_time", s(shop, "yy_time"));
            info.add("shop_tags", shop.getAsJsonArray("tags").deepCopy());
            info.addProperty("banner", s(shop, "banner"));
            info.addProperty("qrcode", s(shop, "weixin"));
            info.add("share_info", shareInfo(s(shop, "title"), s(shop, "info"), "http://mall.example/willing/shopEnter?share_id="
                    + s(user, "uid") + "&shop_id=" + s(shop, "shop_id"), s(shop, "logo")));
            info.add("userinfo", userinfo(user));
            return oneItem(info);
        });
        server.on("mall/coupon/items", call -> {
            JsonObject shop = shopOf(server, call.str("shop_id"));
            return items(coupons(server, call, shop));
        });
    }

    /** The shops of a category (mall_cate_id), by popularity (views), rating (score) or distance (juli), paged. */
    static JsonObject shopList(StubServer server, StubServer.Call call) {
        double lat = num(call.str("lat"));
        double lng = num(call.str("lng"));
        boolean located = lat != 0 || lng != 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.store.seed("mall-shops").getAsJsonArray()) {
            JsonObject shop = e.getAsJsonObject();
            String cateId = call.str("mall_cate_id");
            if (!cateId.isEmpty() && !"0".equals(cateId) && !cateId.equals(s(shop, "mall_cate_id"))) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"shop_id", "title", "logo", "avg_score", "views", "yy_time", "have_waimai"}) {
                row.addProperty(key, s(shop, key));
            }
            row.addProperty("is_new", s(shop, "is_new").isEmpty() ? "0" : s(shop, "is_new"));
            row.add("tags", shop.getAsJsonArray("tags").deepCopy());
            double km = located ? km(lat, lng, num(s(shop, "lat")), num(s(shop, "lng"))) : 0;
            row.addProperty("juli_label", !located ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            row.addProperty("juli", km);
            rows.add(row);
        }
        switch (call.str("groupby")) {
            case "views": rows.sort(Comparator.comparingDouble(r -> -num(s(r, "views")))); break;
            case "score": rows.sort(Comparator.comparingDouble(r -> -num(s(r, "avg_score")))); break;
            case "juli": rows.sort(Comparator.comparingDouble(r -> r.get("juli").getAsDouble())); break;
            default: break;
        }
        JsonArray page = new JsonArray();
        for (JsonObject row : page(rows, call)) {
            row.remove("juli");
            page.add(row);
        }
        JsonObject data = items(page);
        data.add("cate_items", server.store.seed("mall-cates").getAsJsonArray().deepCopy());
        return data;
    }

    /** The yellow page (YellowPageBean: ypShop, ypWaiMai, ypConfig) as the calling user sees it. */
    private static JsonObject yellow(StubServer server, StubServer.Call call) throws StubServer.ApiError {
        JsonObject shop = shopOf(server, call.str("shop_id"));
        JsonObject user = server.store.tokens.get(call.token());
        String uid = user == null ? "" : s(user, "uid");
        JsonObject card = new JsonObject();
        for (String key : new String[]{"shop_id", "title", "logo", "banner", "have_mall", "views", "info", "yy_time",
                "phone", "addr", "detail", "weixin", "lng", "lat"}) {
            card.addProperty(key, s(shop, key));
        }
        if (shop.has("apply_url")) card.addProperty("apply_url", s(shop, "apply_url"));
        card.addProperty("collects", collects(shop));
        card.add("tags", shop.getAsJsonArray("tags").deepCopy());
        // the rating shown is score / comments: the sum of the review scores over their number
        JsonArray reviews = shop.has("reviews") ? shop.getAsJsonArray("reviews") : new JsonArray();
        double score = 0;
        for (JsonElement r : reviews) score += num(s(r.getAsJsonObject(), "score"));
        card.addProperty("score", MallEndpoints.money(score));
        card.addProperty("comments", String.valueOf(reviews.size()));
        List<String> titles = new ArrayList<>();
        for (String cateId : cateIds(server, shop)) titles.add(cateTitle(server, cateId));
        card.addProperty("cates_title", String.join(" ", titles));
        card.addProperty("is_collect", has(shop, "collectors", uid) ? "1" : "0");

        JsonObject waimai = null;
        for (JsonElement e : server.store.seed("shops").getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            if (!s(w, "shop_id").equals(s(shop, "shop_id"))) continue;
            List<String> mj = new ArrayList<>();
            for (JsonElement m : w.getAsJsonArray("manjian")) {
                mj.add("满" + s(m.getAsJsonObject(), "amount") + "减" + s(m.getAsJsonObject(), "reduce"));
            }
            waimai = new JsonObject();
            waimai.addProperty("mj_title", String.join(" ", mj));
        }

        JsonObject config = new JsonObject();
        JsonObject coupon = module(shop, "领券中心", coupons(server, call, shop));
        config.add("coupon", coupon);
        List<JsonObject> goods = shopGoods(server, shop);
        List<JsonObject> popular = new ArrayList<>(goods);
        popular.sort(Comparator.comparingDouble(g -> -num(s(g, "views"))));
        config.add("tuijian", module(shop, "店铺推荐", listRows(server, first(popular, null))));
        config.add("pintuan", module(shop, "拼团", listRows(server, first(goods, "3"))));
        config.add("cut", module(shop, "砍价", listRows(server, first(goods, "2"))));
        config.add("qiang", module(shop, "抢购", listRows(server, first(goods, "1"))));
        JsonArray comments = new JsonArray();
        for (JsonElement e : reviews) {
            JsonObject r = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("shop_id", s(shop, "shop_id"));
            for (String key : new String[]{"face", "nickname", "score", "stock_name", "content", "reply", "zan"}) {
                row.addProperty(key, s(r, key));
            }
            row.addProperty("title", s(goods(server, s(r, "product_id")), "title"));
            row.addProperty("dateline", String.valueOf(now() - 86400L * (long) num(s(r, "days_ago"))));
            row.add("photos", r.has("photos") ? r.getAsJsonArray("photos").deepCopy() : new JsonArray());
            comments.add(row);
        }
        config.add("comment", module(shop, "用户评价", comments));

        JsonObject data = new JsonObject();
        data.add("ypShop", card);
        data.add("ypWaiMai", waimai);
        data.add("ypConfig", config);
        return data;
    }

    /** The shop's coupons, each with its expiry time and whether the calling user has claimed it. */
    private static JsonArray coupons(StubServer server, StubServer.Call call, JsonObject shop) {
        JsonObject user = server.store.tokens.get(call.token());
        String uid = user == null ? "" : s(user, "uid");
        JsonArray rows = new JsonArray();
        for (JsonElement c : server.store.seed("mall-coupons").getAsJsonArray()) {
            JsonObject coupon = c.getAsJsonObject();
            if (!s(coupon, "shop_id").equals(s(shop, "shop_id"))) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"coupon_id", "title", "coupon_amount", "order_amount"}) {
                row.addProperty(key, s(coupon, key));
            }
            row.addProperty("ltime", String.valueOf(now() + 86400L * (long) num(s(coupon, "days"))));
            row.addProperty("receive_status", has(coupon, "receivers", uid) ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    /** A module of the yellow page: its shop, title and rows. */
    private static JsonObject module(JsonObject shop, String title, JsonArray rows) {
        JsonObject module = items(rows);
        module.addProperty("shop_id", s(shop, "shop_id"));
        module.addProperty("title", title);
        return module;
    }

    /** The first goods whose activity runs now (any goods when huodongType is null), at most a module's worth. */
    private static List<JsonObject> first(List<JsonObject> goods, String huodongType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : goods) {
            if (rows.size() < MODULE_SIZE && (huodongType == null || huodongType.equals(activity(g)))) rows.add(g);
        }
        return rows;
    }

    /** The shop of mall-shops.json with that id, or the error answer. */
    static JsonObject shopOf(StubServer server, String shopId) throws StubServer.ApiError {
        for (JsonElement e : server.store.seed("mall-shops").getAsJsonArray()) {
            if (s(e.getAsJsonObject(), "shop_id").equals(shopId)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError("1", "店铺不存在");
    }

    private static List<JsonObject> shopGoods(StubServer server, JsonObject shop) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : goods(server)) if (s(g, "shop_id").equals(s(shop, "shop_id"))) goods.add(g);
        return goods;
    }

    /** The categories the shop has goods in, in the order of its goods. */
    private static Set<String> cateIds(StubServer server, JsonObject shop) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject g : shopGoods(server, shop)) ids.add(s(g, "cate_id"));
        return ids;
    }

    private static String cateTitle(StubServer server, String cateId) {
        for (JsonElement c : server.store.seed("mall-cates").getAsJsonArray()) {
            if (s(c.getAsJsonObject(), "cate_id").equals(cateId)) return s(c.getAsJsonObject(), "title");
        }
        return "";
    }

    /** The shop's collect count: the seed's plus the users who collected it here. */
    private static String collects(JsonObject shop) {
        int here = shop.has("collectors") ? shop.getAsJsonArray("collectors").size() : 0;
        return String.valueOf((long) num(s(shop, "collects")) + here);
    }

    /** {"items": one object} (BaseItems2). */
    private static JsonObject oneItem(JsonObject item) {
        JsonObject data = new JsonObject();
        data.add("items", item);
        return data;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
