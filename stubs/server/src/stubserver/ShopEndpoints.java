/*
 * The backend stand-in's endpoints for shop page, goods, cart, checkout and payment (J20-J28). The shops and their
 * goods come from shops.json; the shop-page extras from shop-advs.json (ad pages), shop-hongbao.json (the users' red
 * packets), shop-coupons.json (the shops' coupons), shop-vipcards.json (delivery VIP cards) and shop-payments.json
 * (which pay channels are on). Orders go into store.orders; paying by balance lowers the user's stored money.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopEndpoints {
    private ShopEndpoints() {
    }

    static void register(StubServer server) {
        server.on("client/waimai/shop/detail", call -> {
            JsonObject shop = shop(server.store, call.str("shop_id"));
            JsonObject detail = shopDetail(server.store, shop, call);
            // the shop's share card: its name, a line of its goods and its page on the stand-in
            JsonObject share = new JsonObject();
            share.addProperty("title", str(shop, "title"));
            share.addProperty("description", str(shop, "title") + "：" + str(shop, "addr"));
            share.addProperty("url", server.url() + "waimai/shop/detail-" + str(shop, "shop_id"));
            share.addProperty("logo", str(shop, "logo"));
            detail.add("share", share);
            JsonObject data = new JsonObject();
            data.add("detail", detail);
            return data;
        });
        server.on("client/waimai/shop/loadproduct", call -> {
            JsonObject shop = shop(server.store, call.str("shop_id"));
            JsonObject data = new JsonObject();
            data.add("items", cateGroups(shop, call.str("cate_id")));
            return data;
        });
        server.on("client/waimai/shop/product", call -> {
            String id = call.str("product_id");
            if (id.contains(":")) id = id.substring(0, id.indexOf(':'));
            for (JsonElement s : shops(server.store)) {
                JsonObject shop = s.getAsJsonObject();
                for (JsonObject g : goods(shop)) {
                    if (str(g, "product_id").equals(id)) {
                        JsonObject data = new JsonObject();
                        data.add("detail", productDetail(shop, g));
                        return data;
                    }
                }
            }
            throw new StubServer.ApiError("1", "商品不存在或已下架");
        });
        server.on("client/waimai/shop/adv", call -> {
            JsonObject shop = shop(server.store, call.str("shop_id"));
            for (JsonElement a : server.store.seed("shop-advs").getAsJsonArray()) {
                JsonObject adv = a.getAsJsonObject();
                if (!str(adv, "adv_id").equals(call.str("adv_id"))) continue;
                JsonArray items = new JsonArray();
                for (JsonObject g : goods(shop)) {
                    if (advHas(adv, g)) items.add(product(shop, g));
                }
                JsonObject data = new JsonObject();
                data.addProperty("title", str(adv, "title"));
                data.addProperty("photo", str(adv, "photo"));
                data.add("items", items);
                return data;
            }
            throw new StubServer.ApiError("1", "活动已结束");
        });
        server.on("client/waimai/shop/shop_so", call -> {
            JsonObject shop = shop(server.store, call.str("shop_id"));
            String keyword = call.str("keyword").trim();
            if (keyword.isEmpty()) throw new StubServer.ApiError("1", "请输入搜索内容");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : goods(shop)) {
                if (str(g, "title").contains(keyword)) found.add(product(shop, g));
            }
            int page = Math.max(1, num(call.str("page")).intValue());
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) items.add(found.get(i));
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        server.on("client/waimai/order/preinfo", call -> priceOrder(server.store, call));
        server.on("client/waimai/order/create", call -> {
            JsonObject info = priceOrder(server.store, call);
            JsonObject user = server.store.user(call);
            if (info.getAsJsonArray("products").size() == 0) throw new StubServer.ApiError("1", "请选择商品");
            if (!"1".equals(call.str("is_ziti")) && !info.get("m_addr").isJsonObject()) {
                throw new StubServer.ApiError("1", "请选择收货地址");
            }
            if (!info.get("threshold_tip").getAsString().isEmpty()) {
                throw new StubServer.ApiError("1", info.get("threshold_tip").getAsString());
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", server.store.nextId());
            order.addProperty("uid", str(user, "uid"));
            order.addProperty("type", "waimai");
            order.addProperty("shop_id", info.get("shop_id").getAsString());
            order.addProperty("shop_title", info.get("shop_title").getAsString());
            order.add("products", info.get("products"));
            order.addProperty("product_number", info.get("product_number").getAsString());
            order.addProperty("product_price", info.get("product_price").getAsString());
            order.addProperty("package_price", info.get("package_price").getAsString());
            order.addProperty("freight", info.get("freight").getAsString());
            order.addProperty("youhui", info.get("youhui").getAsString());
            order.addProperty("hongbao_id", info.get("hongbao_id").getAsString());
            order.addProperty("coupon_id", info.get("coupon_id").getAsString());
            order.addProperty("amount", info.get("amount").getAsString());
            order.addProperty("is_ziti", "1".equals(call.str("is_ziti")) ? "1" : "0");
            // "3" marks a pick-up order, as the app's order list and details read it
            order.addProperty("pei_type", "1".equals(call.str("is_ziti")) ? "3" : call.str("pei_type"));
            order.add("addr", info.get("m_addr"));
            order.addProperty("pei_time", call.str("pei_time"));
            order.addProperty("intro", call.str("intro"));
            order.addProperty("order_status", "0");
            order.addProperty("pay_status", "0");
            order.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            server.store.orders.add(order);
            // The red packet is spent with the order.
            JsonObject hongbao = hongbao(server.store, str(user, "uid"), info.get("hongbao_id").getAsString());
            if (hongbao != null) hongbao.addProperty("used", "1");
            JsonObject data = new JsonObject();
            data.addProperty("order_id", str(order, "order_id"));
            data.addProperty("amount", str(order, "amount"));
            return data;
        });
        server.on("magic/getpayments", call -> server.store.seed("shop-payments"));
        server.on("client/payment/order", call -> {
            JsonObject user = server.store.user(call);
            MallOrderEndpoints.seed(server.store);
            JsonObject order = null;
            for (JsonObject o : server.store.orders) {
                if (str(o, "order_id").equals(call.str("order_id")) && str(o, "uid").equals(str(user, "uid"))) order = o;
            }
            if (order == null) throw new StubServer.ApiError("1", "订单不存在");
            if ("mall".equals(str(order, "type"))) MallOrderEndpoints.expire(server, order);
            if ("1".equals(str(order, "pay_status"))) throw new StubServer.ApiError("1", "订单已支付");
            if ("-1".equals(str(order, "order_status"))) throw new StubServer.ApiError("1", "订单已取消");
            String code = call.str("code");
            BigDecimal amount = num(str(order, "amount"));
            BigDecimal money = num(str(user, "money"));
            JsonObject data = new JsonObject();
            data.addProperty("payCode", code);
            if ("money".equals(code)) {
                if (money.compareTo(amount) < 0) throw new StubServer.ApiError("1", "余额不足");
                user.addProperty("money", money(money.subtract(amount)));
                order.addProperty("pay_status", "1");
                order.addProperty("order_status", "1");
                order.addProperty("pay_code", "money");
                order.addProperty("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
                if ("mall".equals(str(order, "type"))) MallOrderEndpoints.paid(server, order);
                return data;
            }
            if (!"alipay".equals(code) && !"wxpay".equals(code) && !"friend".equals(code)) {
                throw new StubServer.ApiError("1", "不支持的支付方式");
            }
            // A platform payment: the order stays unpaid until the platform reports back, which it never does
            // here. With use_money the balance covers part of it, and the platform the rest.
            BigDecimal rest = "1".equals(call.str("use_money")) ? amount.subtract(money.min(amount)) : amount;
            data.addProperty("amount", money(rest));
            data.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            if ("friend".equals(code)) {
                data.addProperty("friendpay_link", server.url() + "friendpay?order_id=" + str(order, "order_id"));
            }
            return data;
        });
    }

    private static final int PAGE = 10;

    static JsonArray shops(Store store) {
        JsonElement root = store.seed("shops");
        if (root.isJsonObject()) {
            JsonObject o = root.getAsJsonObject();
            return o.has("items") ? o.getAsJsonArray("items") : o.getAsJsonArray("shops");
        }
        return root.getAsJsonArray();
    }

    static JsonObject shop(Store store, String shopId) throws StubServer.ApiError {
        for (JsonElement s : shops(store)) {
            if (str(s.getAsJsonObject(), "shop_id").equals(shopId)) return s.getAsJsonObject();
        }
        throw new StubServer.ApiError("1", "商家不存在");
    }

    /** The shop's goods, each with its cate_id, whether the seed lists them flat or by category. */
    static List<JsonObject> goods(JsonObject shop) {
        List<JsonObject> list = new ArrayList<>();
        for (String key : new String[]{"goods", "products"}) {
            if (shop.has(key)) {
                for (JsonElement g : shop.getAsJsonArray(key)) list.add(g.getAsJsonObject());
            }
        }
        if (shop.has("items")) {
            for (JsonElement c : shop.getAsJsonArray("items")) {
                JsonObject cate = c.getAsJsonObject();
                if (!cate.has("products")) continue;
                for (JsonElement g : cate.getAsJsonArray("products")) {
                    JsonObject goods = g.getAsJsonObject();
                    if (!goods.has("cate_id")) goods.addProperty("cate_id", str(cate, "cate_id"));
                    list.add(goods);
                }
            }
        }
        return list;
    }

    /** The shop's categories in order: cate_id -> {cate_id, parent_id, title}. */
    static Map<String, JsonObject> cates(JsonObject shop) {
        Map<String, JsonObject> cates = new LinkedHashMap<>();
        for (String key : new String[]{"goods_cates", "items"}) {
            if (!shop.has(key)) continue;
            for (JsonElement c : shop.getAsJsonArray(key)) {
                JsonObject cate = new JsonObject();
                cate.addProperty("cate_id", str(c.getAsJsonObject(), "cate_id"));
                cate.addProperty("parent_id", str(c.getAsJsonObject(), "parent_id").isEmpty() ? "0" : str(c.getAsJsonObject(), "parent_id"));
                cate.addProperty("title", str(c.getAsJsonObject(), "title"));
                cates.put(str(cate, "cate_id"), cate);
            }
        }
        for (JsonObject g : goods(shop)) {
            String id = str(g, "cate_id");
            if (!cates.containsKey(id)) {
                JsonObject cate = new JsonObject();
                cate.addProperty("cate_id", id);
                cate.addProperty("parent_id", "0");
                cate.addProperty("title", str(g, "cate_title").isEmpty() ? id : str(g, "cate_title"));
                cates.put(id, cate);
            }
        }
        return cates;
    }

    /** One of the shop's goods as the app's goods bean (Data_WaiMai_ShopDetail.DetailEntity). */
    static JsonObject product(JsonObject shop, JsonObject g) {
        JsonObject p = g.deepCopy();
        p.addProperty("shop_id", str(shop, "shop_id"));
        p.addProperty("cate_str", str(g, "cate_id"));
        // A market shop's goods: cat_id is their sub-category, cate_id the top category (the cart counts by it).
        JsonObject cate = "1".equals(str(shop, "is_market")) ? cates(shop).get(str(g, "cate_id")) : null;
        if (cate != null && !"0".equals(str(cate, "parent_id"))) {
            p.addProperty("cat_id", str(g, "cate_id"));
            p.addProperty("cate_id", str(cate, "parent_id"));
        }
        if (!p.has("sale_sku")) p.addProperty("sale_sku", 999);
        JsonArray specs = p.has("specs") && p.get("specs").isJsonArray() ? p.getAsJsonArray("specs") : new JsonArray();
        p.addProperty("is_spec", specs.size() > 0 ? "1" : "0");
        for (JsonElement s : specs) {
            JsonObject spec = s.getAsJsonObject();
            spec.addProperty("product_id", str(g, "product_id"));
            if (!spec.has("package_price")) spec.addProperty("package_price", str(g, "package_price"));
            if (!spec.has("sale_sku")) spec.addProperty("sale_sku", p.get("sale_sku").getAsInt());
            discount(spec);
        }
        discount(p);
        for (String key : new String[]{"intro", "info", "video", "good", "unit"}) {
            if (!p.has(key)) p.addProperty(key, key.equals("good") ? "0" : "");
        }
        if (!p.has("specification")) p.add("specification", new JsonArray());
        if (!p.has("package_price")) p.addProperty("package_price", "0");
        if (!p.has("minbuy_num")) p.addProperty("minbuy_num", "0");
        if (!p.has("is_must")) p.addProperty("is_must", "0");
        return p;
    }

    /** What the old price saves on one unit of a priced order row. */
    private static BigDecimal saved(JsonObject row) {
        return num(str(row, "oldprice")).subtract(num(str(row, "price")));
    }

    /** The discount fields of a goods or spec: a price below the old price, as "8.5折". */
    private static void discount(JsonObject p) {
        BigDecimal price = num(str(p, "price"));
        BigDecimal old = num(str(p, "oldprice"));
        boolean discounted = old.compareTo(price) > 0;
        p.addProperty("is_discount", discounted ? "1" : "0");
        p.addProperty("diffprice", discounted ? money(old.subtract(price)) : "0");
        p.addProperty("disclabel", discounted
                ? price.multiply(BigDecimal.TEN).divide(old, 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "折" : "");
        p.addProperty("quotalabel", "");
        if (!p.has("quota")) p.addProperty("quota", "0");
        if (!p.has("sale_count")) p.addProperty("sale_count", "0");
    }

    private static JsonObject shopDetail(Store store, JsonObject shop, StubServer.Call call) {
        JsonObject detail = new JsonObject();
        for (Map.Entry<String, JsonElement> e : shop.entrySet()) {
            if (!List.of("goods", "goods_cates", "manjian", "manfan", "cate_id").contains(e.getKey())) {
                detail.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        // The shop's seed fields as the app's shop bean names them.
        detail.addProperty("yy_status", str(shop, "is_open"));
        detail.addProperty("yysj_status", str(shop, "is_open"));
        detail.addProperty("can_zero_ziti", str(shop, "is_ziti"));
        detail.addProperty("first_youhui", str(shop, "first_amount"));
        detail.addProperty("have_must", "0");
        detail.addProperty("pei_type_label", "roof".equals(str(shop, "pei_type")) ? "平台专送" : "商家配送");
        detail.addProperty("is_market", "1".equals(str(shop, "is_market")) ? "1" : "0");
        JsonArray tiers = new JsonArray();
        JsonArray huodong = new JsonArray();
        for (JsonObject tier : manjian(shop)) {
            JsonObject config = new JsonObject();
            config.addProperty("order_amount", str(tier, "amount"));
            config.addProperty("coupon_amount", str(tier, "reduce"));
            tiers.add(config);
            JsonObject hd = new JsonObject();
            hd.addProperty("word", "减");
            hd.addProperty("title", "满" + str(tier, "amount") + "减" + str(tier, "reduce"));
            huodong.add(hd);
        }
        if (num(str(shop, "first_amount")).signum() > 0) {
            JsonObject hd = new JsonObject();
            hd.addProperty("word", "首");
            hd.addProperty("title", "新客立减" + str(shop, "first_amount") + "元");
            huodong.add(hd);
        }
        JsonObject manjian = new JsonObject();
        manjian.add("config", tiers);
        detail.add("manjian", manjian);
        detail.add("huodong", huodong);
        if (shop.has("evaluate")) detail.add("tags", shop.get("evaluate").deepCopy());
        Map<String, JsonObject> cates = cates(shop);
        boolean market = "1".equals(str(shop, "is_market"));
        JsonArray items = new JsonArray();
        for (JsonObject cate : cates.values()) {
            if (market && !"0".equals(str(cate, "parent_id"))) continue;
            JsonObject item = cate.deepCopy();
            item.addProperty("shop_id", str(shop, "shop_id"));
            JsonArray products = new JsonArray();
            for (JsonObject g : goods(shop)) {
                if (str(g, "cate_id").equals(str(cate, "cate_id"))) products.add(product(shop, g));
            }
            item.add("products", products);
            if (products.size() > 0 || market) items.add(item);
        }
        detail.add("items", items);
        if (market && items.size() > 0) {
            detail.add("firstgroup_items", cateGroups(shop, str(items.get(0).getAsJsonObject(), "cate_id")));
        }
        // The ad banner: each ad page of shop-advs.json that has goods in this shop.
        JsonArray advs = new JsonArray();
        for (JsonElement a : store.seed("shop-advs").getAsJsonArray()) {
            for (JsonObject g : goods(shop)) {
                if (advHas(a.getAsJsonObject(), g)) {
                    JsonObject adv = new JsonObject();
                    adv.addProperty("adv_id", str(a.getAsJsonObject(), "adv_id"));
                    adv.addProperty("type", "1");
                    adv.addProperty("photo", str(a.getAsJsonObject(), "photo"));
                    adv.addProperty("link", "");
                    advs.add(adv);
                    break;
                }
            }
        }
        detail.add("advs", advs);
        JsonObject user = store.tokens.get(call.token());
        detail.addProperty("is_first", user != null && num(str(shop, "first_amount")).signum() > 0 && firstOrder(store, shop, user) ? "1" : "0");
        if (!detail.has("collect")) detail.addProperty("collect", "0");
        return detail;
    }

    /** A market category's sub-categories with their goods (or the category itself when it has none). */
    private static JsonArray cateGroups(JsonObject shop, String cateId) {
        Map<String, JsonObject> cates = cates(shop);
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject cate : cates.values()) {
            if (str(cate, "parent_id").equals(cateId)) groups.add(cate);
        }
        if (groups.isEmpty() && cates.containsKey(cateId)) groups.add(cates.get(cateId));
        JsonArray items = new JsonArray();
        for (JsonObject cate : groups) {
            JsonObject item = cate.deepCopy();
            item.addProperty("shop_id", str(shop, "shop_id"));
            JsonArray products = new JsonArray();
            for (JsonObject g : goods(shop)) {
                if (str(g, "cate_id").equals(str(cate, "cate_id"))) products.add(product(shop, g));
            }
            item.add("products", products);
            items.add(item);
        }
        return items;
    }

    /** The goods detail (Data_WaiMai_ShopDetail_new.DetailEntity): photos keyed by number. */
    private static JsonObject productDetail(JsonObject shop, JsonObject g) {
        JsonObject d = product(shop, g);
        d.addProperty("cover", str(g, "photo"));
        JsonObject photos = new JsonObject();
        List<String> urls = new ArrayList<>();
        if (g.has("photos") && g.get("photos").isJsonArray()) {
            for (JsonElement u : g.getAsJsonArray("photos")) urls.add(u.getAsString());
        } else if (!str(g, "photo").isEmpty()) {
            urls.add(str(g, "photo"));
        }
        for (int i = 0; i < urls.size(); i++) {
            JsonObject section = new JsonObject();
            section.addProperty("photo_id", String.valueOf(i + 1));
            section.addProperty("photo", urls.get(i));
            section.addProperty("product_id", str(g, "product_id"));
            photos.add(String.valueOf(i + 1), section);
        }
        d.add("photo", photos);
        d.add("info_img", new JsonObject());
        d.remove("photos");
        d.addProperty("shop_title", str(shop, "title"));
        d.addProperty("phone", str(shop, "phone"));
        if (!d.has("info")) d.addProperty("info", str(g, "intro"));
        // the share of good reviews among the goods' reviews, in percent; all good while there are none
        BigDecimal reviews = num(str(d, "good")).add(num(str(d, "bad")));
        d.addProperty("good_rate", reviews.signum() == 0 ? "100" : num(str(d, "good")).multiply(BigDecimal.valueOf(100))
                .divide(reviews, 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        return d;
    }

    /** The shop's man-jian tiers: [{amount, reduce}]. */
    private static List<JsonObject> manjian(JsonObject shop) {
        List<JsonObject> tiers = new ArrayList<>();
        if (shop.has("manjian") && shop.get("manjian").isJsonArray()) {
            for (JsonElement t : shop.getAsJsonArray("manjian")) tiers.add(t.getAsJsonObject());
        }
        return tiers;
    }

    private static boolean advHas(JsonObject adv, JsonObject g) {
        switch (str(adv, "goods")) {
            case "discount":
                return num(str(g, "oldprice")).compareTo(num(str(g, "price"))) > 0;
            case "new":
                return "1".equals(str(g, "is_new"));
            default:
                return true;
        }
    }

    private static boolean firstOrder(Store store, JsonObject shop, JsonObject user) {
        for (JsonObject o : store.orders) {
            if (str(o, "uid").equals(str(user, "uid")) && str(o, "shop_id").equals(str(shop, "shop_id"))
                    && "waimai".equals(str(o, "type"))) {
                return false;
            }
        }
        return true;
    }

    /** Whether a delivery order of the user, not cancelled, took that shop coupon. */
    private static boolean usedCoupon(Store store, JsonObject user, JsonObject coupon) {
        for (JsonObject o : store.orders) {
            if (str(o, "uid").equals(str(user, "uid")) && "waimai".equals(str(o, "type"))
                    && str(o, "coupon_id").equals(str(coupon, "coupon_id")) && !"-1".equals(str(o, "order_status"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject hongbao(Store store, String uid, String hongbaoId) {
        for (JsonElement h : store.seed("shop-hongbao").getAsJsonArray()) {
            JsonObject hongbao = h.getAsJsonObject();
            if (str(hongbao, "uid").equals(uid) && str(hongbao, "hongbao_id").equals(hongbaoId)) return hongbao;
        }
        return null;
    }

    /**
     * Prices an order (client/waimai/order/preinfo) from the goods of the request: "products" lists
     * "[person-]product_id:spec_id:count&attr" entries joined by commas; each is priced from the shop's goods.
     */
    private static JsonObject priceOrder(Store store, StubServer.Call call) throws StubServer.ApiError {
        JsonObject user = store.user(call);
        JsonObject shop = shop(store, call.str("shop_id"));
        boolean ziti = "1".equals(call.str("is_ziti"));
        JsonArray products = new JsonArray();
        int number = 0;
        BigDecimal productPrice = BigDecimal.ZERO;
        BigDecimal packagePrice = BigDecimal.ZERO;
        for (String entry : call.str("products").split(",")) {
            String part = entry.contains("&") ? entry.substring(0, entry.indexOf('&')) : entry;
            String attr = entry.contains("&") ? entry.substring(entry.indexOf('&') + 1) : "";
            if (part.contains("-")) part = part.substring(part.lastIndexOf('-') + 1);
            String[] f = part.split(":");
            if (f.length < 2) continue;
            String specId = f.length > 2 ? f[1] : "0";
            int count = num(f[f.length - 1]).intValue();
            if (count <= 0) continue;
            JsonObject g = null;
            for (JsonObject each : goods(shop)) {
                if (str(each, "product_id").equals(f[0])) g = each;
            }
            if (g == null) throw new StubServer.ApiError("1", "商品已下架");
            JsonObject priced = g;
            String title = str(g, "title");
            if (!"0".equals(specId) && g.has("specs")) {
                for (JsonElement s : g.getAsJsonArray("specs")) {
                    if (str(s.getAsJsonObject(), "spec_id").equals(specId)) {
                        priced = s.getAsJsonObject();
                        title = title + "(" + str(priced, "spec_name") + ")";
                    }
                }
            }
            if (!attr.isEmpty()) title = title + "[" + attr + "]";
            BigDecimal price = num(str(priced, "price"));
            String pack = str(priced, "package_price").isEmpty() ? str(g, "package_price") : str(priced, "package_price");
            productPrice = productPrice.add(price.multiply(BigDecimal.valueOf(count)));
            packagePrice = packagePrice.add(num(pack).multiply(BigDecimal.valueOf(count)));
            number += count;
            JsonObject row = new JsonObject();
            row.addProperty("product_id", str(g, "product_id"));
            row.addProperty("spec_id", specId);
            row.addProperty("title", title);
            row.addProperty("photo", str(g, "photo"));
            row.addProperty("num", String.valueOf(count));
            row.addProperty("price", money(price));
            row.addProperty("oldprice", str(priced, "oldprice").isEmpty() ? money(price) : str(priced, "oldprice"));
            products.add(row);
        }
        // The shop's limit of discounted units per order (quota, none when 0): as the shop page counts them, the
        // biggest discounts first; units past it are priced at the old price, in a row of their own.
        int left = num(str(shop, "quota")).intValue();
        if (left > 0) {
            List<JsonObject> byDiscount = new ArrayList<>();
            for (JsonElement r : products) byDiscount.add(r.getAsJsonObject());
            byDiscount.sort((a, b) -> saved(b).compareTo(saved(a)));
            for (JsonObject row : byDiscount) {
                int count = num(str(row, "num")).intValue();
                if (saved(row).signum() <= 0) continue;
                int past = Math.max(0, count - left);
                left = Math.max(0, left - count);
                if (past == 0) continue;
                productPrice = productPrice.add(saved(row).multiply(BigDecimal.valueOf(past)));
                JsonObject full = past == count ? row : row.deepCopy();
                if (full != row) {
                    row.addProperty("num", String.valueOf(count - past));
                    full.addProperty("num", String.valueOf(past));
                    products.add(full);
                }
                full.addProperty("price", str(row, "oldprice"));
            }
        }
        // Delivery fee: the shop's, less its reduction; a bought delivery VIP card makes it free; none for pick-up.
        BigDecimal originalFreight = ziti ? BigDecimal.ZERO : num(str(shop, "freight"));
        BigDecimal freight = originalFreight;
        if ("1".equals(str(shop, "is_reduce_pei"))) freight = freight.subtract(num(str(shop, "reduce_freight"))).max(BigDecimal.ZERO);
        JsonArray buyCards = store.seed("shop-vipcards").getAsJsonArray();
        BigDecimal cardPrice = BigDecimal.ZERO;
        for (JsonElement c : buyCards) {
            if (str(c.getAsJsonObject(), "card_id").equals(call.str("buy_card_id"))) {
                cardPrice = num(str(c.getAsJsonObject(), "price"));
                freight = BigDecimal.ZERO;
            }
        }
        // Man-jian: the highest tier the goods reach.
        BigDecimal manjian = BigDecimal.ZERO;
        for (JsonObject tier : manjian(shop)) {
            if (productPrice.compareTo(num(str(tier, "amount"))) >= 0 && num(str(tier, "reduce")).compareTo(manjian) > 0) {
                manjian = num(str(tier, "reduce"));
            }
        }
        BigDecimal first = firstOrder(store, shop, user) && products.size() > 0 ? num(str(shop, "first_amount")) : BigDecimal.ZERO;
        BigDecimal firstUsed = "1".equals(call.str("use_first")) ? first : BigDecimal.ZERO;
        // Red packets: the user's unused ones; usable when the goods reach their minimum. Without a choice the
        // largest usable one is taken.
        JsonArray hongbaos = new JsonArray();
        String hongbaoId = call.str("hongbao_id");
        JsonObject best = null;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement h : store.seed("shop-hongbao").getAsJsonArray()) {
            JsonObject hongbao = h.getAsJsonObject();
            if (!str(hongbao, "uid").equals(str(user, "uid")) || "1".equals(str(hongbao, "used"))) continue;
            boolean usable = productPrice.compareTo(num(str(hongbao, "min_amount"))) >= 0
                    && num(str(hongbao, "ltime")).longValue() > now && products.size() > 0;
            JsonObject row = hongbao.deepCopy();
            row.addProperty("is_canuse", usable ? "1" : "0");
            hongbaos.add(row);
            if (usable && (best == null || num(str(hongbao, "amount")).compareTo(num(str(best, "amount"))) > 0)) best = hongbao;
        }
        JsonObject chosen = hongbaoId.isEmpty() ? best : null;
        for (JsonElement h : hongbaos) {
            if (str(h.getAsJsonObject(), "hongbao_id").equals(hongbaoId) && "1".equals(str(h.getAsJsonObject(), "is_canuse"))) {
                chosen = h.getAsJsonObject();
            }
        }
        BigDecimal hongbaoAmount = chosen == null ? BigDecimal.ZERO : num(str(chosen, "amount"));
        // The shop's coupons (shop-coupons.json) whose minimum the goods reach and that no order of the user took;
        // only the one chosen comes off.
        JsonArray coupons = new JsonArray();
        JsonObject coupon = null;
        for (JsonElement c : store.seed("shop-coupons").getAsJsonArray()) {
            JsonObject each = c.getAsJsonObject();
            if (!str(each, "shop_id").equals(str(shop, "shop_id")) || productPrice.compareTo(num(str(each, "min_amount"))) < 0
                    || usedCoupon(store, user, each)) continue;
            coupons.add(each.deepCopy());
            if (str(each, "coupon_id").equals(call.str("coupon_id"))) coupon = each;
        }
        BigDecimal couponAmount = coupon == null ? BigDecimal.ZERO : num(str(coupon, "amount"));
        BigDecimal youhui = manjian.add(firstUsed).add(hongbaoAmount).add(couponAmount).add(originalFreight.subtract(freight));
        BigDecimal amount = productPrice.add(packagePrice).add(freight).add(cardPrice)
                .subtract(manjian).subtract(firstUsed).subtract(hongbaoAmount).subtract(couponAmount).max(new BigDecimal("0.01"));
        if (products.size() == 0) amount = BigDecimal.ZERO;

        JsonObject info = new JsonObject();
        info.addProperty("shop_id", str(shop, "shop_id"));
        info.addProperty("shop_title", str(shop, "title"));
        info.addProperty("shop_addr", str(shop, "addr"));
        info.addProperty("can_ziti", "1".equals(str(shop, "is_ziti")) ? "1" : "0");
        info.addProperty("pei_type_label", "roof".equals(str(shop, "pei_type")) ? "平台专送" : "商家配送");
        info.addProperty("can_privacy", "1");
        info.add("m_addr", address(store, user, call.str("addr_id")));
        info.add("products", products);
        info.addProperty("product_number", String.valueOf(number));
        info.addProperty("product_price", money(productPrice));
        info.addProperty("package_price", money(packagePrice));
        info.addProperty("freight", money(freight));
        info.addProperty("original_freight", money(originalFreight));
        JsonObject priceInfo = new JsonObject();
        priceInfo.addProperty("freight", money(freight));
        priceInfo.addProperty("original_freight", money(originalFreight));
        info.add("price_info", priceInfo);
        info.addProperty("manjian", money(manjian));
        info.addProperty("jiangjin", "0");
        info.addProperty("first_amount", money(first));
        info.add("hongbaos", hongbaos);
        info.addProperty("hongbao_id", chosen == null ? "" : str(chosen, "hongbao_id"));
        info.add("coupons", coupons);
        info.addProperty("coupon_id", coupon == null ? "" : str(coupon, "coupon_id"));
        info.add("huangou", new JsonArray());
        info.addProperty("huangou_package_price", "0");
        info.add("buy_cards", buyCards);
        info.add("my_cards", new JsonArray());
        info.addProperty("use_card_id", "");
        info.addProperty("rule", "");
        boolean starting = !"0".equals(call.str("is_starting_price"));
        BigDecimal min = num(str(shop, "min_amount"));
        info.addProperty("threshold_tip", starting && !ziti && products.size() > 0 && productPrice.compareTo(min) < 0
                ? "还差" + money(min.subtract(productPrice)) + "元起送" : "");
        info.addProperty("youhui", money(youhui));
        info.addProperty("amount", money(amount));
        deliveryTimes(info);
        return info;
    }

    /** The user's chosen address, else the first: from the address book if the stand-in keeps one (addresses.json). */
    private static JsonElement address(Store store, JsonObject user, String addrId) {
        JsonArray book;
        try {
            book = store.seed("addresses").getAsJsonArray();
        } catch (IllegalStateException e) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonObject first = null;
        for (JsonElement a : book) {
            JsonObject addr = a.getAsJsonObject();
            if (!str(addr, "uid").equals(str(user, "uid"))) continue;
            if (str(addr, "addr_id").equals(addrId)) return addr;
            if (first == null) first = addr;
        }
        return first == null ? com.google.gson.JsonNull.INSTANCE : first;
    }

    /** Today (as soon as possible, then the half hours left until 21:30) and tomorrow (10:00-21:30). */
    private static void deliveryTimes(JsonObject info) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JsonArray days = new JsonArray();
        String[] labels = {"今天", "明天"};
        for (int i = 0; i < 2; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", labels[i]);
            day.addProperty("date", date.format(new Date(cal.getTimeInMillis() + i * 86400000L)));
            days.add(day);
        }
        JsonArray today = new JsonArray();
        today.add("0");
        JsonArray normal = new JsonArray();
        int nowMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        for (int m = 10 * 60; m <= 21 * 60 + 30; m += 30) {
            String slot = String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
            normal.add(slot);
            if (m > nowMinutes + 30) today.add(slot);
        }
        JsonObject times = new JsonObject();
        times.add("set_time", today);
        times.add("nomal_time", normal);
        info.add("set_time_date", times);
        info.add("day_dates", days);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
