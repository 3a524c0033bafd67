/*
 * The backend stand-in's endpoints for delivery home page, location, addresses, shop lists, search (J15-J19, J41).
 * Seed data: home-index.json (the module page's layout), home-cates.json (shop categories), home-hongbao.json (the
 * red packets handed to a user once), shops.json (shops and their goods), addresses.json (saved addresses).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class HomeEndpoints {
    /** Shops and addresses per page. */
    private static final int PAGE_SIZE = 10;
    /** The farthest shop the nearby list shows, km. */
    private static final double NEARBY_KM = 10;

    private HomeEndpoints() {
    }

    static void register(StubServer server) {
        server.on("client/index/index", call -> modulePage(server, call));
        server.on("client/waimai/index/getTjHongbao", call -> redPackets(server, call));
        server.on("client/waimai/cate/index", call -> {
            JsonObject data = new JsonObject();
            data.add("items", server.store.seed("home-cates"));
            return data;
        });
        server.on("client/waimai/shop/shoplist", call -> {
            JsonObject data = new JsonObject();
            data.add("items", page(shopList(server, call, doubleOf(call.str("lat")), doubleOf(call.str("lng"))),
                    pageOf(call)));
            return data;
        });
        server.on("client/waimai/shop/hotsearch", call -> {
            JsonObject data = new JsonObject();
            data.add("hots", hotWords(server));
            return data;
        });
        server.on("client/waimai/shop/search", call -> search(server, call));
        server.on("client/member/addr/index", call -> addresses(server, call, null));
        server.on("client/member/addr/orderAddr", call -> {
            JsonObject shop = shop(server, call.str("shop_id"));
            if (shop == null) throw new StubServer.ApiError("1", "商家不存在");
            return addresses(server, call, shop);
        });
        server.on("client/member/addr/create", call -> saveAddress(server, call, null));
        server.on("client/member/addr/update", call -> saveAddress(server, call, ownAddress(server, call)));
        server.on("client/member/addr/delete", call -> {
            JsonObject addr = ownAddress(server, call);
            server.store.seed("addresses").getAsJsonArray().remove(addr);
            return new JsonObject();
        });
    }

    // ---- home module page and red packets

    /** The module page of home-index.json with its parts filled from the shops, the categories and the fix. */
    private static JsonObject modulePage(StubServer server, StubServer.Call call) {
        JsonObject layout = server.store.seed("home-index").getAsJsonObject();
        JsonArray items = layout.getAsJsonArray("items").deepCopy();
        for (JsonElement item : items) {
            JsonObject module = item.getAsJsonObject();
            JsonObject element = module.getAsJsonObject("element");
            switch (module.get("module").getAsString()) {
                case "header": {
                    JsonArray keys = new JsonArray();
                    for (JsonElement word : hotWords(server)) {
                        if (keys.size() >= layout.get("hot_count").getAsInt()) break;
                        JsonObject key = new JsonObject();
                        key.add("keyword", word);
                        keys.add(key);
                    }
                    element.add("content", keys);
                    break;
                }
                case "lifetuijian":
                    // the same-city posts of the life area, as the caller sees them
                    module.add("element", LifeEndpoints.module(server, call.token()));
                    break;
                case "cate": {
                    JsonArray content = new JsonArray();
                    for (JsonObject cate : subCategories(server)) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("title", cate.get("title").getAsString());
                        entry.addProperty("banner", "");
                        entry.addProperty("advlink", server.url() + "waimai/shoplist/index-" + cate.get("cate_id").getAsString());
                        content.add(entry);
                    }
                    element.add("content", content);
                    break;
                }
                default:
                    break;
            }
        }
        // the shop module's first page: the nearby shops and the categories of its tab strip
        JsonObject waimai = nearbyShops(server, call);
        JsonArray cateItems = new JsonArray();
        for (JsonObject cate : subCategories(server)) {
            JsonObject entry = new JsonObject();
            entry.add("cate_id", cate.get("cate_id"));
            entry.add("title", cate.get("title"));
            cateItems.add(entry);
        }
        waimai.add("cate_items", cateItems);
        JsonObject lists = new JsonObject();
        lists.add("waimai", waimai);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("list_item", lists);
        return data;
    }

    /** The first page of the shop list around the caller's location (LAT/LNG of the gateway), as a module page sends it. */
    static JsonObject nearbyShops(StubServer server, StubServer.Call call) {
        JsonObject waimai = new JsonObject();
        waimai.add("items", page(shopList(server, call, doubleOf(call.form.get("LAT")), doubleOf(call.form.get("LNG"))), 1));
        return waimai;
    }

    /**
     * The recommended red packets: a logged-in user gets those of home-hongbao.json once (they are stored with the user
     * under "hongbaos", valid for their days); afterwards, and for a guest, the list is empty.
     */
    private static JsonObject redPackets(StubServer server, StubServer.Call call) {
        JsonArray given = new JsonArray();
        JsonObject user = server.store.tokens.get(call.token());
        if (user != null && !user.has("hongbaos")) {
            JsonArray owned = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : server.store.seed("home-hongbao").getAsJsonArray()) {
                JsonObject packet = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("hongbao_id", server.store.nextId());
                item.add("title", packet.get("title"));
                item.add("amount", packet.get("amount"));
                item.add("min_amount", packet.get("min_amount"));
                // valid until (seconds)
                item.addProperty("dateline", String.valueOf(now + packet.get("days").getAsLong() * 86400));
                owned.add(item);
            }
            user.add("hongbaos", owned);
            given = owned;
        }
        JsonObject hongbao = new JsonObject();
        hongbao.add("items", given);
        JsonObject data = new JsonObject();
        data.add("hongbao", hongbao);
        return data;
    }

    // ---- shops

    private static List<JsonObject> subCategories(StubServer server) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonElement top : server.store.seed("home-cates").getAsJsonArray()) {
            for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("childrens")) subs.add(sub.getAsJsonObject());
        }
        return subs;
    }

    /** The category and its sub-categories' ids ("" = all). */
    private static List<String> categoryIds(StubServer server, String cateId) {
        List<String> ids = new ArrayList<>();
        ids.add(cateId);
        for (JsonElement top : server.store.seed("home-cates").getAsJsonArray()) {
            if (top.getAsJsonObject().get("cate_id").getAsString().equals(cateId)) {
                for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("childrens")) {
                    ids.add(sub.getAsJsonObject().get("cate_id").getAsString());
                }
            }
        }
        return ids;
    }

    static JsonObject shop(StubServer server, String shopId) {
        for (JsonElement e : server.store.seed("shops").getAsJsonArray()) {
            if (e.getAsJsonObject().get("shop_id").getAsString().equals(shopId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The shops of the request's category and filters near (lat, lng), as ShopItems rows, in the requested order. */
    private static List<JsonObject> shopList(StubServer server, StubServer.Call call, double lat, double lng) {
        String cateId = call.str("cate_id");
        List<String> cateIds = categoryIds(server, cateId);
        List<String> pei = words(call.str("pei_filter"));
        List<String> youhui = words(call.str("youhui_filter"));
        List<String> feature = words(call.str("feature_filter"));
        boolean located = lat != 0 || lng != 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.store.seed("shops").getAsJsonArray()) {
            JsonObject shop = e.getAsJsonObject();
            double km = located ? km(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble()) : 0;
            if (located && km > NEARBY_KM) continue;
            if (!cateId.isEmpty() && !"0".equals(cateId) && !cateIds.contains(shop.get("cate_id").getAsString())) continue;
            if (pei.contains("roof_pei") && !"roof".equals(s(shop, "pei_type"))) continue;
            if (pei.contains("shop_pei") && !"shop".equals(s(shop, "pei_type"))) continue;
            if (pei.contains("is_ziti") && !"1".equals(s(shop, "is_ziti"))) continue;
            if (youhui.contains("manjian") && shop.getAsJsonArray("manjian").size() == 0) continue;
            if (youhui.contains("manfan") && shop.getAsJsonArray("manfan").size() == 0) continue;
            if (youhui.contains("youhui_first") && doubleOf(s(shop, "first_amount")) <= 0) continue;
            if (youhui.contains("coupon") && !"1".equals(s(shop, "coupon"))) continue;
            if (feature.contains("is_new") && !"1".equals(s(shop, "is_new"))) continue;
            if (feature.contains("online_pay") && !"1".equals(s(shop, "online_pay"))) continue;
            if (feature.contains("is_daofu") && !"1".equals(s(shop, "is_daofu"))) continue;
            if (feature.contains("free_pei") && doubleOf(s(shop, "freight")) > 0) continue;
            if (feature.contains("zero_amount") && doubleOf(s(shop, "min_amount")) > 0) continue;
            JsonObject row = shopRow(shop, located ? km : -1);
            row.addProperty("juli", km);
            rows.add(row);
        }
        Comparator<JsonObject> order;
        switch (call.str("order")) {
            case "juli":
                order = Comparator.comparingDouble(r -> r.get("juli").getAsDouble());
                break;
            case "score":
                order = Comparator.comparingDouble(r -> -doubleOf(s(r, "avg_score")));
                break;
            case "sales":
                order = Comparator.comparingDouble(r -> -doubleOf(s(r, "orders")));
                break;
            case "ptime":
                order = Comparator.comparingDouble(r -> doubleOf(s(r, "pei_time")));
                break;
            case "price":
                order = Comparator.comparingDouble(r -> doubleOf(s(r, "min_amount")));
                break;
            default:
                // open shops first, then the nearest
                order = Comparator.<JsonObject>comparingInt(r -> "1".equals(s(r, "yyst")) ? 0 : 1)
                        .thenComparingDouble(r -> r.get("juli").getAsDouble());
                break;
        }
        rows.sort(order.thenComparing(r -> s(r, "shop_id")));
        for (JsonObject row : rows) row.remove("juli");
        return rows;
    }

    /** One row of the shop lists (the app's ShopItems), from a shop of shops.json; km < 0 = distance unknown. */
    private static JsonObject shopRow(JsonObject shop, double km) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"shop_id", "title", "logo", "orders", "min_amount", "freight", "pei_time",
                "is_ziti", "is_new", "percapita", "tips_label"}) {
            row.add(key, shop.get(key));
        }
        row.add("avg_score", shop.get("score"));
        row.add("yyst", shop.get("is_open"));
        row.addProperty("is_refund", "1");
        row.addProperty("is_reduce_pei", "0");
        row.addProperty("reduceEd_freight", "0");
        row.addProperty("tags_thumb", "");
        row.addProperty("juli_label", km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
        JsonObject peiType = new JsonObject();
        boolean roof = "roof".equals(s(shop, "pei_type"));
        peiType.addProperty("label", roof ? "平台专送" : "商家配送");
        peiType.addProperty("color", roof ? "#14AAE4" : "#FF8521");
        peiType.addProperty("line_color", roof ? "#14AAE4" : "#FF8521");
        row.add("peiType", peiType);
        row.add("huodong", activities(shop));
        JsonArray evaluate = new JsonArray();
        for (JsonElement word : shop.getAsJsonArray("evaluate")) {
            JsonObject w = new JsonObject();
            w.add("word", word);
            evaluate.add(w);
        }
        row.add("evaluate", evaluate);
        return row;
    }

    /** The shop's offers as the lists show them: 减 (man-jian), 返 (man-fan), 首 (first order), 券 (coupons). */
    private static JsonArray activities(JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("manjian")) {
            list.add(activity("减", "满" + s(e.getAsJsonObject(), "amount") + "减" + s(e.getAsJsonObject(), "reduce"), "#FF5B5B"));
        }
        for (JsonElement e : shop.getAsJsonArray("manfan")) {
            list.add(activity("返", "满" + s(e.getAsJsonObject(), "amount") + "返" + s(e.getAsJsonObject(), "fan"), "#FF8521"));
        }
        if (doubleOf(s(shop, "first_amount")) > 0) {
            list.add(activity("首", "新用户立减" + s(shop, "first_amount") + "元", "#4CAF50"));
        }
        if ("1".equals(s(shop, "coupon"))) list.add(activity("券", "进店领券", "#14AAE4"));
        return list;
    }

    private static JsonObject activity(String word, String title, String color) {
        JsonObject a = new JsonObject();
        a.addProperty("word", word);
        a.addProperty("title", title);
        a.addProperty("color", color);
        return a;
    }

    // ---- search

    /** The best-selling goods' titles, most sold first. */
    private static JsonArray hotWords(StubServer server) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement shop : server.store.seed("shops").getAsJsonArray()) {
            for (JsonElement g : shop.getAsJsonObject().getAsJsonArray("goods")) goods.add(g.getAsJsonObject());
        }
        goods.sort(Comparator.comparingDouble(g -> -doubleOf(s(g, "sales"))));
        JsonArray hots = new JsonArray();
        for (int i = 0; i < goods.size() && i < 8; i++) hots.add(s(goods.get(i), "title"));
        return hots;
    }

    /** Shops whose name or goods contain the title, nearest first, each with its matching goods. */
    private static JsonObject search(StubServer server, StubServer.Call call) throws StubServer.ApiError {
        String word = call.str("title").trim();
        if (word.isEmpty()) throw new StubServer.ApiError("1", "请输入搜索内容");
        double lat = doubleOf(call.str("lat"));
        double lng = doubleOf(call.str("lng"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.store.seed("shops").getAsJsonArray()) {
            JsonObject shop = e.getAsJsonObject();
            JsonArray products = new JsonArray();
            for (JsonElement g : shop.getAsJsonArray("goods")) {
                JsonObject goods = g.getAsJsonObject();
                if (!s(goods, "title").contains(word)) continue;
                JsonObject p = new JsonObject();
                p.add("shop_id", shop.get("shop_id"));
                p.add("product_id", goods.get("product_id"));
                p.add("title", goods.get("title"));
                p.add("photo", goods.get("photo"));
                p.add("price", goods.get("price"));
                p.addProperty("good", goods.has("good") ? s(goods, "good") : "0");
                p.add("sales", goods.get("sales"));
                products.add(p);
            }
            if (products.size() == 0 && !s(shop, "title").contains(word)) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"shop_id", "title", "logo", "tips_label"}) item.add(key, shop.get(key));
            item.add("yyst", shop.get("is_open"));
            JsonArray huodong = new JsonArray();
            for (JsonElement a : activities(shop)) {
                JsonObject h = new JsonObject();
                h.add("title", a.getAsJsonObject().get("title"));
                huodong.add(h);
            }
            item.add("huodong", huodong);
            item.add("products", products);
            item.addProperty("juli", km(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble()));
            found.add(item);
        }
        found.sort(Comparator.comparingDouble(r -> r.get("juli").getAsDouble()));
        for (JsonObject item : found) item.remove("juli");
        JsonObject data = new JsonObject();
        data.addProperty("color", "#FF8521");
        data.add("items", page(found, pageOf(call)));
        return data;
    }

    // ---- addresses

    /** The user's addresses, newest first; for a shop, each marked is_in "1"/"0" by the shop's delivery range. */
    private static JsonObject addresses(StubServer server, StubServer.Call call, JsonObject shop) throws StubServer.ApiError {
        String uid = server.store.user(call).get("uid").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.store.seed("addresses").getAsJsonArray()) {
            JsonObject addr = e.getAsJsonObject();
            if (!uid.equals(s(addr, "uid"))) continue;
            JsonObject row = addr.deepCopy();
            row.remove("uid");
            if (shop != null) {
                double km = km(doubleOf(s(addr, "lat")), doubleOf(s(addr, "lng")),
                        shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
                row.addProperty("is_in", km <= doubleOf(s(shop, "pei_range")) ? "1" : "0");
            } else {
                row.addProperty("is_in", "1");
            }
            mine.add(0, row);
        }
        JsonObject data = new JsonObject();
        data.add("items", page(mine, pageOf(call)));
        return data;
    }

    /** The caller's address named by addr_id, or an error. */
    private static JsonObject ownAddress(StubServer server, StubServer.Call call) throws StubServer.ApiError {
        String uid = server.store.user(call).get("uid").getAsString();
        for (JsonElement e : server.store.seed("addresses").getAsJsonArray()) {
            JsonObject addr = e.getAsJsonObject();
            if (s(addr, "addr_id").equals(call.str("addr_id")) && uid.equals(s(addr, "uid"))) return addr;
        }
        throw new StubServer.ApiError("1", "地址不存在");
    }

    /** Stores a new address (addr == null) or changes addr, after checking the fields. */
    private static JsonObject saveAddress(StubServer server, StubServer.Call call, JsonObject addr) throws StubServer.ApiError {
        String uid = server.store.user(call).get("uid").getAsString();
        if (call.str("contact").trim().isEmpty()) throw new StubServer.ApiError("1", "请输入联系人姓名");
        if (!call.str("mobile").matches("1\\d{10}")) throw new StubServer.ApiError("1", "手机号格式不正确");
        if (call.str("addr").trim().isEmpty() || doubleOf(call.str("lat")) == 0 || doubleOf(call.str("lng")) == 0) {
            throw new StubServer.ApiError("1", "请选择收货地址");
        }
        if (call.str("house").trim().isEmpty()) throw new StubServer.ApiError("1", "请输入门牌号");
        if (addr == null) {
            addr = new JsonObject();
            addr.addProperty("addr_id", server.store.nextId());
            addr.addProperty("uid", uid);
            server.store.seed("addresses").getAsJsonArray().add(addr);
        }
        for (String key : new String[]{"contact", "mobile", "addr", "house", "lat", "lng"}) {
            addr.addProperty(key, call.str(key).trim());
        }
        addr.addProperty("type", (int) doubleOf(call.str("type")));
        JsonObject data = new JsonObject();
        data.add("addr_id", addr.get("addr_id"));
        return data;
    }

    // ---- helpers

    /** Page n (1-based; 0 counts as 1) of the list. */
    private static JsonArray page(List<JsonObject> rows, int page) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) out.add(rows.get(i));
        return out;
    }

    private static int pageOf(StubServer.Call call) {
        return (int) doubleOf(call.str("page"));
    }

    private static List<String> words(String list) {
        List<String> words = new ArrayList<>(Arrays.asList(list.split(",")));
        words.removeIf(String::isEmpty);
        return words;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double doubleOf(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance, km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
