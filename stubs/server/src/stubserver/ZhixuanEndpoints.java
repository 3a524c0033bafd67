/*
 * The backend stand-in's endpoints for the zhixuan tab, search, quick order (J30-J32). Seed data: zhixuan-cities.json
 * (cities served, centre and radius, delivery fee), zhixuan-cates.json (the tab's categories per city),
 * zhixuan-types.json (the filter's goods types), zhixuan-goods.json (the curated goods with their zhixuan price,
 * daily limit and stock); shop names and open hours come from shops.json, addresses from addresses.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.ShopEndpoints.money;
import static stubserver.ShopEndpoints.num;
import static stubserver.ShopEndpoints.str;

final class ZhixuanEndpoints {
    private ZhixuanEndpoints() {
    }

    private static final int PAGE = 10;

    static void register(StubServer server) {
        // the city served at the call's location (answered as a plain string id)
        server.on("client/waimai/zhixuan/getCityId", call -> str(city(server.store, call), "city_id"));
        server.on("client/waimai/zhixuan/tuijian", call -> {
            JsonObject city = city(server.store, call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : goods(server.store)) {
                if (str(g, "city_id").equals(str(city, "city_id")) && "1".equals(str(g, "tuijian"))) found.add(g);
            }
            found.sort(Comparator.comparing(g -> num(str(g, "orderby"))));
            JsonArray data = new JsonArray();
            for (int i = 0; i < Math.min(2, found.size()); i++) data.add(row(server.store, found.get(i), call));
            return data;
        });
        server.on("client/waimai/zhixuan/index", call -> {
            JsonObject city = city(server.store, call);
            JsonArray data = new JsonArray();
            for (JsonElement c : server.store.seed("zhixuan-cates").getAsJsonArray()) {
                JsonObject cate = c.getAsJsonObject();
                if (!str(cate, "city_id").equals(str(city, "city_id"))) continue;
                JsonObject item = cate.deepCopy();
                BigDecimal min = null;
                BigDecimal max = null;
                for (JsonObject g : goods(server.store)) {
                    if (!str(g, "hd_cate_id").equals(str(cate, "hd_cate_id"))) continue;
                    BigDecimal p = num(str(g, "zhixuan_price"));
                    min = min == null || p.compareTo(min) < 0 ? p : min;
                    max = max == null || p.compareTo(max) > 0 ? p : max;
                }
                item.addProperty("min", min == null ? "0" : money(min));
                item.addProperty("max", max == null ? "0" : money(max));
                data.add(item);
            }
            return data;
        });
        server.on("client/waimai/zhixuan/pages", call -> {
            JsonObject city = city(server.store, call);
            String cateId = call.str("hd_cate_id");
            boolean all = cateId.isEmpty() || "0".equals(cateId);
            String style = "0";
            for (JsonElement c : server.store.seed("zhixuan-cates").getAsJsonArray()) {
                if (!all && str(c.getAsJsonObject(), "hd_cate_id").equals(cateId)) style = str(c.getAsJsonObject(), "style");
            }
            String type = call.str("type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : goods(server.store)) {
                BigDecimal price = num(str(g, "zhixuan_price"));
                if (!str(g, "city_id").equals(str(city, "city_id"))) continue;
                if (!all && !str(g, "hd_cate_id").equals(cateId)) continue;
                if (!type.isEmpty() && !"0".equals(type) && !str(g, "type_id").equals(type)) continue;
                if (!call.str("min").isEmpty() && price.compareTo(num(call.str("min"))) < 0) continue;
                if (!call.str("max").isEmpty() && price.compareTo(num(call.str("max"))) > 0) continue;
                found.add(g);
            }
            // sort: 3 as the platform orders them, 1 price low to high, 0 high to low, 2 most sold
            switch (call.str("sort")) {
                case "1": found.sort(Comparator.comparing(g -> num(str(g, "zhixuan_price")))); break;
                case "0": found.sort(Comparator.comparing((JsonObject g) -> num(str(g, "zhixuan_price"))).reversed()); break;
                case "2": found.sort(Comparator.comparing((JsonObject g) -> num(str(g, "sales"))).reversed()); break;
                default: found.sort(Comparator.comparing((JsonObject g) -> str(g, "hd_cate_id"))
                        .thenComparing(g -> num(str(g, "orderby"))));
            }
            int page = Math.max(1, num(call.str("page")).intValue());
            JsonObject data = page(server.store, found, page, call);
            data.addProperty("style", style);
            data.addProperty("city_id", str(city, "city_id"));
            return data;
        });
        server.on("client/waimai/504/zhixuan/category", call -> {
            JsonObject city = city(server.store, call);
            BigDecimal min = null;
            BigDecimal max = null;
            for (JsonObject g : goods(server.store)) {
                if (!str(g, "city_id").equals(str(city, "city_id"))) continue;
                BigDecimal p = num(str(g, "zhixuan_price"));
                min = min == null || p.compareTo(min) < 0 ? p : min;
                max = max == null || p.compareTo(max) > 0 ? p : max;
            }
            JsonObject data = new JsonObject();
            data.addProperty("small", min == null ? "0" : min.setScale(0, java.math.RoundingMode.FLOOR).toPlainString());
            data.addProperty("big", max == null ? "0" : max.setScale(0, java.math.RoundingMode.CEILING).toPlainString());
            data.add("fenlei", server.store.seed("zhixuan-types").deepCopy());
            return data;
        });
        server.on("client/waimai/zhixuan/search", call -> {
            String key = call.str("key").trim();
            if (key.isEmpty()) throw new StubServer.ApiError("1", "请输入商品名称");
            JsonObject city = city(server.store, call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : goods(server.store)) {
                if (!str(g, "city_id").equals(str(city, "city_id"))) continue;
                JsonObject shop = shopOf(server.store, g);
                if (str(g, "title").contains(key) || (shop != null && str(shop, "title").contains(key))) found.add(g);
            }
            found.sort(Comparator.comparing((JsonObject g) -> num(str(g, "sales"))).reversed());
            return page(server.store, found, Math.max(1, num(call.str("page")).intValue()), call);
        });
        server.on("client/waimai/zhixuan/order", call -> quote(server.store, call));
        server.on("client/waimai/zhixuan/create", call -> {
            JsonObject user = server.store.user(call);
            JsonObject g = item(server.store, call);
            JsonObject address = null;
            for (JsonElement a : server.store.seed("addresses").getAsJsonArray()) {
                JsonObject addr = a.getAsJsonObject();
                if (str(addr, "addr_id").equals(call.str("addr_id")) && str(addr, "uid").equals(str(user, "uid"))) address = addr;
            }
            if (address == null) throw new StubServer.ApiError("1", "请选择收货地址");
            // each line: "product_id:0:count" then the attributes chosen, "&"-separated
            int count = 0;
            JsonArray lines = call.data.has("products") && call.data.get("products").isJsonArray()
                    ? call.data.getAsJsonArray("products") : new JsonArray();
            JsonArray products = new JsonArray();
            for (JsonElement l : lines) {
                String[] parts = l.getAsString().split(":", 3);
                if (parts.length < 3 || !parts[0].equals(str(g, "product_id"))) throw new StubServer.ApiError("1", "商品不存在");
                String[] countAndAttrs = parts[2].split("&", 2);
                int n = num(countAndAttrs[0]).intValue();
                if (n <= 0) continue;
                String attrs = countAndAttrs.length > 1 && !"''".equals(countAndAttrs[1]) ? countAndAttrs[1].replace('&', ' ') : "";
                JsonObject row = new JsonObject();
                row.addProperty("product_id", str(g, "product_id"));
                row.addProperty("title", str(g, "title"));
                row.addProperty("photo", str(g, "photo"));
                row.addProperty("num", String.valueOf(n));
                row.addProperty("price", money(num(str(g, "zhixuan_price"))));
                row.addProperty("spec", attrs);
                products.add(row);
                count += n;
            }
            if (count == 0) throw new StubServer.ApiError("1", "请选择商品");
            int limit = num(str(g, "limit")).intValue();
            if (limit > 0 && boughtToday(server.store, user, g) + count > limit) {
                throw new StubServer.ApiError("1", "超出每日限购数量");
            }
            if (count > num(str(g, "sale_sku")).intValue()) throw new StubServer.ApiError("1", "库存不足");
            JsonObject city = cityById(server.store, str(g, "city_id"));
            BigDecimal each = num(str(g, "zhixuan_price"));
            BigDecimal pack = num(str(g, "package_price"));
            BigDecimal freight = num(str(city, "freight"));
            BigDecimal amount = each.add(pack).multiply(BigDecimal.valueOf(count)).add(freight);
            JsonObject shop = shopOf(server.store, g);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", server.store.nextId());
            order.addProperty("uid", str(user, "uid"));
            order.addProperty("type", "waimai");
            order.addProperty("is_zhixuan", "1");
            order.addProperty("huodong_type", "zhixuan");
            order.addProperty("huodong_id", str(g, "huodong_id"));
            order.addProperty("shop_id", str(g, "shop_id"));
            order.addProperty("shop_title", shop == null ? "" : str(shop, "title"));
            order.add("products", products);
            order.addProperty("product_number", String.valueOf(count));
            order.addProperty("product_price", money(each.multiply(BigDecimal.valueOf(count))));
            order.addProperty("package_price", money(pack.multiply(BigDecimal.valueOf(count))));
            order.addProperty("freight", money(freight));
            order.addProperty("amount", money(amount));
            order.add("addr", address.deepCopy());
            order.addProperty("pei_time", call.str("pei_time"));
            order.addProperty("intro", call.str("intro"));
            order.addProperty("is_privacy", call.str("is_privacy"));
            order.addProperty("order_status", "0");
            order.addProperty("pay_status", "0");
            order.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            server.store.orders.add(order);
            g.addProperty("sale_sku", num(str(g, "sale_sku")).intValue() - count);
            g.addProperty("sales", String.valueOf(num(str(g, "sales")).intValue() + count));
            JsonObject member = new JsonObject();
            member.addProperty("money", str(user, "money"));
            JsonObject data = new JsonObject();
            data.addProperty("order_id", str(order, "order_id"));
            data.addProperty("amount", str(order, "amount"));
            data.add("member", member);
            return data;
        });
    }

    static List<JsonObject> goods(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : store.seed("zhixuan-goods").getAsJsonArray()) list.add(g.getAsJsonObject());
        return list;
    }

    private static JsonObject cityById(Store store, String cityId) {
        for (JsonElement c : store.seed("zhixuan-cities").getAsJsonArray()) {
            if (str(c.getAsJsonObject(), "city_id").equals(cityId)) return c.getAsJsonObject();
        }
        return null;
    }

    /** The city of the call: the one the app was told (CITY_ID), else the served city around the call's location. */
    private static JsonObject city(Store store, StubServer.Call call) throws StubServer.ApiError {
        if (!"client/waimai/zhixuan/getCityId".equals(call.api)) {
            JsonObject city = cityById(store, call.form.getOrDefault("CITY_ID", ""));
            if (city != null) return city;
        }
        double lat = num(call.form.getOrDefault("LAT", "")).doubleValue();
        double lng = num(call.form.getOrDefault("LNG", "")).doubleValue();
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : store.seed("zhixuan-cities").getAsJsonArray()) {
            JsonObject city = c.getAsJsonObject();
            double d = km(lat, lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
            if (d <= city.get("radius").getAsDouble() && d < best) {
                best = d;
                nearest = city;
            }
        }
        if (nearest == null) throw new StubServer.ApiError("1", "当前城市暂未开通智选");
        return nearest;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject shopOf(Store store, JsonObject g) {
        try {
            return ShopEndpoints.shop(store, str(g, "shop_id"));
        } catch (StubServer.ApiError e) {
            return null;
        }
    }

    /** One goods row as the app's beans read it: the seed fields, the shop's name and open state, the distance. */
    private static JsonObject row(Store store, JsonObject g, StubServer.Call call) {
        JsonObject row = g.deepCopy();
        for (String internal : new String[]{"city_id", "type_id", "tuijian", "specs", "package_price"}) row.remove(internal);
        row.addProperty("sale_sku", str(g, "sale_sku"));
        JsonObject shop = shopOf(store, g);
        row.addProperty("shop_name", shop == null ? "" : str(shop, "title"));
        row.addProperty("yyst", shop != null && "1".equals(str(shop, "is_open")) ? "1" : "0");
        double lat = num(call.form.getOrDefault("LAT", "")).doubleValue();
        double lng = num(call.form.getOrDefault("LNG", "")).doubleValue();
        row.addProperty("juli_label", shop == null || lat == 0 ? ""
                : String.format(Locale.ROOT, "%.1fkm", km(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble())));
        return row;
    }

    private static JsonObject page(Store store, List<JsonObject> found, int page, StubServer.Call call) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) items.add(row(store, found.get(i), call));
        JsonObject data = new JsonObject();
        data.addProperty("page", String.valueOf(page));
        data.add("items", items);
        return data;
    }

    /** The zhixuan goods of the call's huodong_id and product_id, whose shop is open. */
    private static JsonObject item(Store store, StubServer.Call call) throws StubServer.ApiError {
        for (JsonObject g : goods(store)) {
            if (str(g, "huodong_id").equals(call.str("huodong_id")) && str(g, "product_id").equals(call.str("product_id"))) {
                JsonObject shop = shopOf(store, g);
                if (shop == null || !"1".equals(str(shop, "is_open"))) throw new StubServer.ApiError("1", "商家已打烊");
                return g;
            }
        }
        throw new StubServer.ApiError("1", "商品已下架");
    }

    /** How many of this zhixuan goods the user ordered today (orders not cancelled). */
    private static int boughtToday(Store store, JsonObject user, JsonObject g) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long since = midnight.getTimeInMillis() / 1000;
        int n = 0;
        for (JsonObject o : store.orders) {
            if ("1".equals(str(o, "is_zhixuan")) && str(o, "uid").equals(str(user, "uid"))
                    && str(o, "huodong_id").equals(str(g, "huodong_id")) && !"-1".equals(str(o, "order_status"))
                    && num(str(o, "dateline")).longValue() >= since) {
                n += num(str(o, "product_number")).intValue();
            }
        }
        return n;
    }

    /** The quote: the goods line, the user's address, the delivery days and times, the totals, what is left to buy. */
    private static JsonObject quote(Store store, StubServer.Call call) throws StubServer.ApiError {
        JsonObject user = store.user(call);
        JsonObject g = item(store, call);
        int limit = num(str(g, "limit")).intValue();
        int stock = num(str(g, "sale_sku")).intValue();
        // what the user may still buy today: the daily limit less today's orders, or the stock when unlimited
        int left = limit > 0 ? Math.max(0, Math.min(stock, limit - boughtToday(store, user, g))) : Math.max(0, stock);
        int count = Math.max(1, num(call.str("num")).intValue());
        JsonObject city = cityById(store, str(g, "city_id"));
        BigDecimal each = num(str(g, "zhixuan_price"));
        BigDecimal pack = num(str(g, "package_price"));
        BigDecimal freight = num(str(city, "freight"));
        BigDecimal subtotal = each.add(pack).multiply(BigDecimal.valueOf(count));
        JsonObject shop = shopOf(store, g);
        JsonObject data = new JsonObject();
        data.addProperty("shop_id", str(g, "shop_id"));
        data.addProperty("shop_title", shop == null ? "" : str(shop, "title"));
        data.addProperty("shop_addr", shop == null ? "" : str(shop, "addr"));
        data.addProperty("product_id", str(g, "product_id"));
        data.addProperty("huodong_id", str(g, "huodong_id"));
        data.addProperty("limit", String.valueOf(left));
        data.addProperty("product_number", String.valueOf(count));
        data.addProperty("product_price", money(each.multiply(BigDecimal.valueOf(count))));
        data.addProperty("package_price", money(pack));
        data.addProperty("xiaoji", money(subtotal));
        data.addProperty("freight_stage", money(freight));
        data.addProperty("amount", money(subtotal.add(freight)));
        data.addProperty("mymoney", str(user, "money"));
        data.addProperty("pei_type", "1");
        data.addProperty("online_pay", "1");
        data.addProperty("is_open", "1");
        data.addProperty("pei_time", str(g, "pei_time"));
        data.addProperty("intro", "");
        JsonObject line = new JsonObject();
        line.addProperty("title", str(g, "title"));
        line.addProperty("photo", str(g, "photo"));
        line.addProperty("price", money(each));
        line.addProperty("count", String.valueOf(count));
        line.addProperty("specs", "");
        JsonArray lines = new JsonArray();
        lines.add(line);
        data.add("product_lists", lines);
        JsonArray specs = new JsonArray();
        for (JsonElement s : g.has("specs") ? g.getAsJsonArray("specs") : new JsonArray()) {
            JsonObject spec = s.getAsJsonObject().deepCopy();
            spec.addProperty("product_id", str(g, "product_id"));
            spec.addProperty("sale_type", "1");
            spec.addProperty("max_sku", String.valueOf(left));
            spec.addProperty("spec_photo", str(g, "photo"));
            specs.add(spec);
        }
        data.add("specs", specs);
        data.add("specification", g.has("specification") ? g.get("specification").deepCopy() : new JsonArray());
        JsonObject address = null;
        for (JsonElement a : store.seed("addresses").getAsJsonArray()) {
            if (address == null && str(a.getAsJsonObject(), "uid").equals(str(user, "uid"))) address = a.getAsJsonObject().deepCopy();
        }
        if (address == null) {
            address = new JsonObject();
            address.addProperty("addr_id", "0");
        }
        data.add("m_addr", address);
        deliveryTimes(data, num(str(g, "pei_time")).intValue());
        return data;
    }

    /** Today: as soon as possible, then the half hours from the delivery time on until 21:30; tomorrow and the day after: 09:00-21:30. */
    private static void deliveryTimes(JsonObject data, int peiMinutes) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String[] labels = {"今天", "明天", "后天"};
        JsonArray days = new JsonArray();
        for (int i = 0; i < labels.length; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", labels[i]);
            day.addProperty("date", date.format(new Date(cal.getTimeInMillis() + i * 86400000L)));
            days.add(day);
        }
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        JsonArray today = new JsonArray();
        today.add("0");
        JsonArray normal = new JsonArray();
        for (int m = 9 * 60; m <= 21 * 60 + 30; m += 30) {
            String slot = String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
            normal.add(slot);
            if (m >= now + peiMinutes) today.add(slot);
        }
        JsonObject times = new JsonObject();
        times.add("set_time", today);
        times.add("nomal_time", normal);
        data.add("set_time_date", times);
        data.add("day_dates", days);
    }
}
