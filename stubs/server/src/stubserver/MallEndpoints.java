/*
 * The backend stand-in's endpoints for mall home, lists and goods details (J43-J49); mall orders, group-buys,
 * bargains and shops are in MallOrderEndpoints, MallActivityOrderEndpoints and MallShopEndpoints.
 * Seed data: mall-micropage.json (module pages, hot words, barrage buyers), mall-cates.json (goods categories),
 * mall-goods.json (goods with their specs, stocks and activity: huodong_type 0 none, 1 flash sale, 2 bargain,
 * 3 group-buy; times in seconds from now), mall-shops.json, mall-coupons.json (shop coupons and who claimed them),
 * mall-cuts.json (the bargains users started).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MallEndpoints {
    /** Goods per page of the lists. */
    private static final int PAGE_SIZE = 10;

    private MallEndpoints() {
    }

    static void register(StubServer server) {
        registerCatalog(server);
        registerDetail(server);
    }

    // ==== mall home (micropage) and catalog: J43-J46

    private static void registerCatalog(StubServer server) {
        server.on("client/index/micropage", call -> microPage(server, call));
        server.on("mall/index/getBarrage", call -> items(barrage(server)));
        server.on("mall/cate/items", call -> items(server.store.seed("mall-cates").getAsJsonArray().deepCopy()));
        server.on("mall/product/items", call -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : goods(server)) {
                if (!call.str("cate_id").isEmpty() && !call.str("cate_id").equals(s(g, "cate_id"))) continue;
                if (!s(g, "title").contains(call.str("title"))) continue;
                goods.add(g);
            }
            return items(listRows(server, goods));
        });
        server.on("mall/product/index", call -> {
            JsonObject data = items(listRows(server, page(filtered(server, call, null), call)));
            data.add("cate_items", server.store.seed("mall-cates").getAsJsonArray().deepCopy());
            return data;
        });
        server.on("mall/product/hotSearch", call ->
                items(server.store.seed("mall-micropage").getAsJsonObject().getAsJsonArray("hot_words").deepCopy()));
        server.on("mall/product/search", call -> search(server, call));
        server.on("mall/huodong/qiang/index", call -> items(listRows(server, page(filtered(server, call, "1"), call))));
        server.on("mall/huodong/pintuan/index", call -> items(listRows(server, page(filtered(server, call, "3"), call))));
        server.on("mall/huodong/cut/items", call -> items(listRows(server, page(filtered(server, call, "2"), call))));
    }

    /** The micropage of mall-micropage.json (the first one without an id), its activity modules filled from the goods. */
    private static JsonObject microPage(StubServer server, StubServer.Call call) throws StubServer.ApiError {
        JsonObject page = null;
        for (JsonElement p : server.store.seed("mall-micropage").getAsJsonObject().getAsJsonArray("pages")) {
            String id = call.str("micropage_id");
            if (id.isEmpty() || id.equals(s(p.getAsJsonObject(), "micropage_id"))) {
                page = p.getAsJsonObject();
                break;
            }
        }
        if (page == null) throw new StubServer.ApiError("1", "页面不存在");
        JsonArray modules = page.getAsJsonArray("items").deepCopy();
        JsonObject lists = new JsonObject();
        for (JsonElement m : modules) {
            JsonObject module = m.getAsJsonObject();
            JsonObject element = module.getAsJsonObject("element");
            String type;
            switch (s(module, "module")) {
                case "qiang": type = "1"; break;
                case "cut": type = "2"; break;
                case "pintuan": type = "3"; break;
                case "barrage": lists.add("barrage", items(barrage(server))); continue;
                case "shop": {
                    // "all": the mall shops; any other: the takeaway shops, as the takeaway shop list answers them
                    if ("all".equals(s(element, "from"))) lists.add("mall", MallShopEndpoints.shopList(server, call));
                    else lists.add("waimai", HomeEndpoints.nearbyShops(server, call));
                    continue;
                }
                case "product": {
                    JsonObject product = items(listRows(server, page(goods(server), null)));
                    product.add("cate_items", server.store.seed("mall-cates").getAsJsonArray().deepCopy());
                    lists.add("product", product);
                    continue;
                }
                default: continue;
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : goods(server)) {
                if (type.equals(activity(g)) && goods.size() < element.get("count").getAsInt()) goods.add(g);
            }
            element.add("items", listRows(server, goods));
        }
        JsonObject data = new JsonObject();
        data.add("items", modules);
        data.add("list_item", lists);
        return data;
    }

    /** The recent buyers of mall-micropage.json, "who bought what how long ago". */
    private static JsonArray barrage(StubServer server) {
        JsonArray rows = new JsonArray();
        for (JsonElement b : server.store.seed("mall-micropage").getAsJsonObject().getAsJsonArray("barrage")) {
            JsonObject buyer = b.getAsJsonObject();
            JsonObject goods = goods(server, s(buyer, "product_id"));
            if (goods == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("photo", s(buyer, "face"));
            row.addProperty("title", s(buyer, "nickname") + " 购买了 " + s(goods, "title"));
            row.addProperty("format_time", s(buyer, "minutes_ago") + "分钟前");
            rows.add(row);
        }
        return rows;
    }

    /**
     * The goods matching a list request: keys cate_id, type (1 goods, 2 e-ticket), need_yuyue (1 no, 2 yes) and
     * order (score, sales, price, new, material, ticket, freight); huodongType limits to one running activity.
     */
    private static List<JsonObject> filtered(StubServer server, StubServer.Call call, String huodongType) {
        List<JsonObject> goods = new ArrayList<>();
        String order = call.str("order");
        for (JsonObject g : goods(server)) {
            if (huodongType != null && !huodongType.equals(activity(g))) continue;
            if (!call.str("cate_id").isEmpty() && !call.str("cate_id").equals(s(g, "cate_id"))) continue;
            if (!call.str("type").isEmpty() && !call.str("type").equals(s(g, "type"))) continue;
            if (!call.str("need_yuyue").isEmpty() && !call.str("need_yuyue").equals(s(g, "need_yuyue"))) continue;
            if (order.equals("material") && !"1".equals(s(g, "type"))) continue;
            if (order.equals("ticket") && !"2".equals(s(g, "type"))) continue;
            if (order.equals("freight") && num(s(g, "freight")) > 0) continue;
            goods.add(g);
        }
        if (order.equals("price")) goods.sort(Comparator.comparingDouble(g -> num(price(g))));
        else if (order.equals("sales")) goods.sort(Comparator.comparingDouble(g -> -num(s(g, "sales"))));
        else if (order.equals("score")) goods.sort(Comparator.comparingDouble(g -> -num(s(g, "views"))));
        else if (order.equals("new")) goods.sort(Comparator.comparingDouble(g -> -num(s(g, "is_new"))));
        return goods;
    }

    /** Search: the shops whose name or goods match the title, each with its matching goods (all its goods on a name hit). */
    private static JsonObject search(StubServer server, StubServer.Call call) {
        String title = call.str("title");
        List<JsonObject> hits = filtered(server, call, null);
        JsonArray shops = new JsonArray();
        for (JsonElement e : server.store.seed("mall-shops").getAsJsonArray()) {
            JsonObject shop = e.getAsJsonObject();
            boolean shopHit = s(shop, "title").contains(title);
            JsonArray products = new JsonArray();
            for (JsonObject g : hits) {
                if (!s(g, "shop_id").equals(s(shop, "shop_id")) || !(shopHit || s(g, "title").contains(title))) continue;
                JsonObject p = new JsonObject();
                for (String key : new String[]{"product_id", "title", "huodong_price"}) p.addProperty(key, s(g, key));
                p.addProperty("min_price", minPrice(g));
                p.addProperty("huodong_type", activity(g));
                products.add(p);
            }
            if (products.size() == 0) continue;
            JsonObject row = shop.deepCopy();
            row.add("products", products);
            // the distance from the caller's location (LAT/LNG of the gateway), as the shop list works it out
            double lat = num(call.form.getOrDefault("LAT", "")), lng = num(call.form.getOrDefault("LNG", ""));
            double km = MallShopEndpoints.km(lat, lng, num(s(shop, "lat")), num(s(shop, "lng")));
            row.addProperty("juli_label", lat == 0 && lng == 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            shops.add(row);
        }
        JsonArray page = new JsonArray();
        int from = (Math.max(1, (int) num(call.str("page"))) - 1) * PAGE_SIZE;
        for (int i = from; i < shops.size() && i < from + PAGE_SIZE; i++) page.add(shops.get(i));
        return items(page);
    }

    /** The list row of each goods, with the fields of the list beans (IndexProductBean, GoodsBean, *ProductBean). */
    static JsonArray listRows(StubServer server, List<JsonObject> goods) {
        JsonArray rows = new JsonArray();
        long now = now();
        for (JsonObject g : goods) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"product_id", "title", "photo", "views", "commission", "is_new"}) {
                row.addProperty(key, s(g, key));
            }
            row.addProperty("min_price", minPrice(g));
            row.addProperty("max_price", maxPrice(g));
            row.addProperty("price", minPrice(g));
            row.addProperty("huodong_price", price(g));
            row.addProperty("huodong_type", activity(g));
            row.addProperty("true_type", s(g, "huodong_type"));
            row.addProperty("huodong_stock", String.valueOf(stock(g)));
            row.addProperty("huodong_ltime", String.valueOf(now + (long) num(s(g, "huodong_start_in"))
                    + (long) num(s(g, "huodong_ltime"))));
            JsonArray faces = new JsonArray();
            if (g.has("groups")) {
                for (JsonElement group : g.getAsJsonArray("groups")) {
                    for (JsonElement face : group.getAsJsonObject().getAsJsonArray("face")) faces.add(face);
                }
            }
            row.add("group_face", faces);
            row.add("member", faces.deepCopy());
            rows.add(row);
        }
        return rows;
    }

    // ==== goods details: J47-J49

    private static void registerDetail(StubServer server) {
        server.on("mall/product/detail", call -> detail(server, call, goodsOf(server, call.str("product_id"))));
        server.on("mall/product/share", call -> {
            JsonObject g = goodsOf(server, call.str("product_id"));
            JsonObject user = server.store.user(call);
            JsonObject items = new JsonObject();
            for (String key : new String[]{"title", "photo", "huodong_price"}) items.addProperty(key, s(g, key));
            items.addProperty("shop_title", s(shop(server, s(g, "shop_id")), "title"));
            items.addProperty("min_price", minPrice(g));
            items.addProperty("max_price", maxPrice(g));
            items.addProperty("huodong_type", call.str("type").isEmpty() ? activity(g) : call.str("type"));
            items.add("share_info", shareInfo(s(g, "title"), s(g, "intro"), "http://mall.example/willing/product?product_id="
                    + s(g, "product_id") + "&share_id=" + s(user, "uid"), s(g, "photo")));
            items.add("userinfo", userinfo(user));
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        server.on("mall/collect/collect", call -> {
            String uid = s(server.store.user(call), "uid");
            // type "waimai": a shop (the yellow page), else a goods
            boolean isShop = "waimai".equals(call.str("type"));
            JsonObject g = isShop ? MallShopEndpoints.shopOf(server, call.str("can_id")) : goodsOf(server, call.str("can_id"));
            String what = isShop ? "店铺" : "商品";
            boolean collect = "1".equals(call.str("status"));
            if (!toggle(g, "collectors", uid, collect)) {
                throw new StubServer.ApiError("1", collect ? "您已收藏过该" + what : "您还没有收藏该" + what);
            }
            return new StubServer.Reply(collect ? "收藏成功" : "已取消收藏", new JsonObject());
        });
        server.on("mall/product/huodong_warn", call -> {
            String uid = s(server.store.user(call), "uid");
            JsonObject g = goodsOf(server, call.str("product_id"));
            if (num(s(g, "huodong_start_in")) <= 0) throw new StubServer.ApiError("1", "活动已开始，无需提醒");
            if (!toggle(g, "warned", uid, true)) throw new StubServer.ApiError("1", "您已设置过提醒");
            return new StubServer.Reply("设置成功，活动开始前会提醒您", new JsonObject());
        });
        server.on("mall/coupon/get_coupon", call -> {
            String uid = s(server.store.user(call), "uid");
            JsonObject coupon = null;
            for (JsonElement c : server.store.seed("mall-coupons").getAsJsonArray()) {
                if (s(c.getAsJsonObject(), "coupon_id").equals(call.str("coupon_id"))) coupon = c.getAsJsonObject();
            }
            if (coupon == null) throw new StubServer.ApiError("1", "优惠券不存在");
            if (!toggle(coupon, "receivers", uid, true)) throw new StubServer.ApiError("1", "您已领取过该优惠券");
            return new StubServer.Reply("领取成功", new JsonObject());
        });
        server.on("mall/huodong/cut/open_huohong", call -> {
            JsonObject user = server.store.user(call);
            JsonObject g = goodsOf(server, call.str("product_id"));
            if (!"2".equals(activity(g))) throw new StubServer.ApiError("1", "该商品没有砍价活动");
            JsonObject stock = stockOf(g, call.str("attr_stock_id"));
            int number = (int) num(call.str("number"));
            if (number <= 0) throw new StubServer.ApiError("1", "请选择购买数量");
            if (number > num(s(stock, "stock"))) throw new StubServer.ApiError("1", "库存不足");
            for (JsonElement c : server.store.seed("mall-cuts").getAsJsonArray()) {
                JsonObject cut = c.getAsJsonObject();
                if (s(cut, "uid").equals(s(user, "uid")) && s(cut, "product_id").equals(s(g, "product_id"))
                        && "0".equals(s(cut, "state"))) {
                    throw new StubServer.ApiError("1", "您已发起过该商品的砍价");
                }
            }
            JsonObject cut = new JsonObject();
            String logId = server.store.nextId();
            cut.addProperty("log_id", logId);
            cut.addProperty("uid", s(user, "uid"));
            cut.addProperty("product_id", s(g, "product_id"));
            cut.addProperty("attr_stock_id", s(stock, "attr_stock_id"));
            cut.addProperty("number", number);
            cut.addProperty("price", s(stock, "price"));
            cut.addProperty("now_price", s(stock, "price"));
            cut.addProperty("low_price", s(stock, "huodong_price"));
            cut.addProperty("state", "0");
            cut.addProperty("dateline", now());
            cut.addProperty("end_time", now() + (long) num(s(g, "cut_ltime")));
            server.store.seed("mall-cuts").getAsJsonArray().add(cut);
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://mall.example/willing/cut/detail?log_id=" + logId);
            return data;
        });
    }

    /** The detail of one goods (GoodsDetailsBean) as the calling user sees it. */
    private static JsonObject detail(StubServer server, StubServer.Call call, JsonObject g) {
        JsonObject user = server.store.tokens.get(call.token());
        String uid = user == null ? "" : s(user, "uid");
        long now = now();
        JsonObject d = new JsonObject();
        for (String key : new String[]{"product_id", "title", "photo", "intro", "commission", "length", "rules",
                "huodong_price"}) {
            d.addProperty(key, s(g, key));
        }
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("photo", s(g, "photo"));
        photos.add(photo);
        d.add("photos", photos);
        d.addProperty("min_price", minPrice(g));
        d.addProperty("max_price", maxPrice(g));
        d.addProperty("stock", String.valueOf(stock(g)));
        // the most one buyer may take at once: the flash-sale limit, else the stock
        d.addProperty("buy_number", "2".equals(s(g, "is_limit")) ? s(g, "limit_num") : String.valueOf(stock(g)));
        d.addProperty("is_collect", has(g, "collectors", uid) ? "1" : "0");
        d.addProperty("is_warn", has(g, "warned", uid) ? "1" : "0");
        long start = (long) num(s(g, "huodong_start_in"));
        String type = activity(g);
        d.addProperty("huodong_type", type);
        d.addProperty("huodong", start > 0 ? s(g, "huodong_type") : "");
        d.addProperty("huodong_stime", start > 0 ? String.valueOf(now + start) : "0");
        long end = "1".equals(s(g, "huodong_type")) ? now + start + (long) num(s(g, "huodong_ltime"))
                : "2".equals(type) ? now + (long) num(s(g, "cut_ltime")) : 0;
        d.addProperty("end_time", String.valueOf(end));
        JsonArray labels = new JsonArray();
        if (num(s(g, "freight")) <= 0) labels.add("包邮");
        labels.add("1".equals(s(g, "need_yuyue")) ? "免预约" : "需预约");
        d.add("label_list", labels);
        d.addProperty("comments", "0");
        d.addProperty("commenturl", "");
        d.add("comment", null);
        JsonArray coupons = new JsonArray();
        for (JsonElement c : server.store.seed("mall-coupons").getAsJsonArray()) {
            JsonObject coupon = c.getAsJsonObject();
            if (!s(coupon, "shop_id").equals(s(g, "shop_id"))) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"coupon_id", "title", "coupon_amount", "order_amount"}) {
                row.addProperty(key, s(coupon, key));
            }
            row.addProperty("ltime", String.valueOf(now + 86400L * (long) num(s(coupon, "days"))));
            row.addProperty("receive_status", has(coupon, "receivers", uid) ? "1" : "0");
            coupons.add(row);
        }
        d.add("coupons", coupons);
        JsonObject shop = shop(server, s(g, "shop_id"));
        JsonObject shopinfo = new JsonObject();
        for (String key : new String[]{"shop_id", "title", "logo", "phone", "collects"}) {
            shopinfo.addProperty(key, s(shop, key));
        }
        int products = 0;
        for (JsonObject other : goods(server)) if (s(other, "shop_id").equals(s(shop, "shop_id"))) products++;
        shopinfo.addProperty("products", String.valueOf(products));
        d.add("shopinfo", shopinfo);
        d.add("attrgroups", g.getAsJsonArray("attrgroups").deepCopy());
        d.add("stock_items", g.getAsJsonArray("stock_items").deepCopy());
        JsonObject cutInfo = new JsonObject();
        int cuts = 0;
        for (JsonElement c : server.store.seed("mall-cuts").getAsJsonArray()) {
            if (s(c.getAsJsonObject(), "product_id").equals(s(g, "product_id"))) cuts++;
        }
        cutInfo.addProperty("ltime", String.valueOf("2".equals(type) ? end : 0));
        cutInfo.addProperty("number", String.valueOf(cuts));
        d.add("cut_info", cutInfo);
        JsonObject pintuan = new JsonObject();
        pintuan.addProperty("number", s(g, "pintuan_number"));
        JsonArray groups = new JsonArray();
        if (g.has("groups")) {
            for (JsonElement e : g.getAsJsonArray("groups")) {
                if (num(s(e.getAsJsonObject(), "count")) >= num(s(g, "pintuan_number"))) continue;
                JsonObject group = e.getAsJsonObject().deepCopy();
                group.addProperty("number", s(g, "pintuan_number"));
                group.addProperty("end_time", String.valueOf(now + (long) num(s(group, "ltime"))));
                group.remove("ltime");
                groups.add(group);
            }
        }
        pintuan.add("groups", groups);
        d.add("pintuan", pintuan);
        JsonObject qiang = new JsonObject();
        qiang.addProperty("ltime", String.valueOf("1".equals(s(g, "huodong_type")) ? end : 0));
        qiang.addProperty("is_limit", s(g, "is_limit"));
        qiang.addProperty("limit_num", s(g, "limit_num"));
        d.add("qiang", qiang);
        return d;
    }

    // ==== shared helpers

    /** A share card's share_info (no WeChat mini-program here). */
    static JsonObject shareInfo(String title, String info, String link, String photo) {
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("info", info);
        share.addProperty("link", link);
        share.addProperty("photo", photo);
        share.addProperty("have_wx_app", "0");
        share.addProperty("wx_app_id", "");
        share.addProperty("wx_app_url", "");
        return share;
    }

    /** The sharing user on a share card. */
    static JsonObject userinfo(JsonObject user) {
        JsonObject userinfo = new JsonObject();
        userinfo.addProperty("face", s(user, "face"));
        userinfo.addProperty("nickname", s(user, "nickname"));
        return userinfo;
    }

    static JsonObject items(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("items", rows);
        return data;
    }

    static List<JsonObject> goods(StubServer server) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement g : server.store.seed("mall-goods").getAsJsonArray()) goods.add(g.getAsJsonObject());
        return goods;
    }

    static JsonObject goods(StubServer server, String productId) {
        for (JsonObject g : goods(server)) if (s(g, "product_id").equals(productId)) return g;
        return null;
    }

    static JsonObject goodsOf(StubServer server, String productId) throws StubServer.ApiError {
        JsonObject g = goods(server, productId);
        if (g == null) throw new StubServer.ApiError("1", "商品不存在或已下架");
        return g;
    }

    static JsonObject shop(StubServer server, String shopId) {
        for (JsonElement s : server.store.seed("mall-shops").getAsJsonArray()) {
            if (s(s.getAsJsonObject(), "shop_id").equals(shopId)) return s.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The stock of the goods with that id; goods with one stock take it when none is named. */
    static JsonObject stockOf(JsonObject g, String stockId) throws StubServer.ApiError {
        JsonArray stocks = g.getAsJsonArray("stock_items");
        for (JsonElement e : stocks) if (s(e.getAsJsonObject(), "attr_stock_id").equals(stockId)) return e.getAsJsonObject();
        if (stockId.isEmpty() && stocks.size() == 1) return stocks.get(0).getAsJsonObject();
        throw new StubServer.ApiError("1", "请选择商品规格");
    }

    /** The activity running now: the seed's huodong_type, or "0" while it has not started. */
    static String activity(JsonObject g) {
        return num(s(g, "huodong_start_in")) > 0 ? "0" : s(g, "huodong_type");
    }

    /** The price a buyer pays now: the activity price while one runs, else the lowest stock price. */
    private static String price(JsonObject g) {
        return "0".equals(activity(g)) ? minPrice(g) : s(g, "huodong_price");
    }

    private static String minPrice(JsonObject g) {
        double min = Double.MAX_VALUE;
        for (JsonElement e : g.getAsJsonArray("stock_items")) min = Math.min(min, num(s(e.getAsJsonObject(), "price")));
        return money(min);
    }

    static String maxPrice(JsonObject g) {
        double max = 0;
        for (JsonElement e : g.getAsJsonArray("stock_items")) max = Math.max(max, num(s(e.getAsJsonObject(), "price")));
        return money(max);
    }

    private static int stock(JsonObject g) {
        int stock = 0;
        for (JsonElement e : g.getAsJsonArray("stock_items")) stock += (int) num(s(e.getAsJsonObject(), "stock"));
        return stock;
    }

    static List<JsonObject> page(List<JsonObject> rows, StubServer.Call call) {
        int page = call == null ? 1 : Math.max(1, (int) num(call.str("page")));
        int from = (page - 1) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** Adds (on) or removes the user in the list under key; false when nothing changed. */
    private static boolean toggle(JsonObject o, String key, String uid, boolean on) {
        if (!o.has(key)) o.add(key, new JsonArray());
        JsonArray list = o.getAsJsonArray(key);
        boolean had = has(o, key, uid);
        if (on == had) return false;
        if (on) list.add(uid);
        else for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getAsString().equals(uid)) list.remove(i);
        return true;
    }

    static boolean has(JsonObject o, String key, String uid) {
        if (!o.has(key)) return false;
        for (JsonElement e : o.getAsJsonArray(key)) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
