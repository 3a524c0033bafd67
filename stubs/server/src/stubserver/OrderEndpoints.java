/*
 * The backend stand-in's endpoints for order lists, actions, details, evaluation, refund (J29, J33-J38).
 * The orders live in store.orders (JsonObjects of every type: waimai, paotui, mall, dinein); the seed orders of
 * stubs/server/data/orders.json and mall-orders.json join them on first use, next to those the checkout endpoints
 * add. Each answer is computed from an order's stored state: its label, its buttons, what an action may still do.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps orders of every type in store.orders and derives each answer from an order's stored
 * fields: order_status (-1 cancelled, 0 new, 1 and 2 in progress, 3 delivered for errands, 8
 * completed), pay_status "1" for paid, and flags such as cui, refund_status and kefu set to "1".
 * mine collects the token user's orders, optionally of one type, after MallOrderEndpoints.seed has
 * run, and sorts them newest dateline first; own then picks the requested order_id from that list
 * or throws code "201". The action handlers check the state, set fields on the stored order and
 * append a timestamped entry to its log array; a cancel of a paid order also adds the paid amount
 * back to the user's money. Labels and buttons are recomputed on every request, and row first
 * cancels an unpaid waimai or paotui order whose pay_ltime minutes (15 by default) have passed, so
 * merely listing orders can change them.
 */
final class OrderEndpoints {
    private static final int PAGE_SIZE = 10;
    /** The stores whose seed orders have been loaded (one store per fresh server state). */
    private static final Set<Store> SEEDED = Collections.newSetFromMap(new WeakHashMap<>());

    private OrderEndpoints() {
    }

    static void register(StubServer server) {
        // lists: all types in one, or one type
        server.on("client/order/index", call -> list(server, call, null));
        server.on("client/waimai/order/index", call -> list(server, call, "waimai"));
        server.on("client/paotui/order/index", call -> list(server, call, "paotui"));
        server.on("client/dinein/order/index", call -> {
            JsonArray items = new JsonArray();
            for (JsonObject order : page(mine(server, call, "dinein"), call)) {
                JsonObject item = row(server, order);
                JsonObject model = new JsonObject();
                for (String key : new String[]{"order_id", "shop_id", "shop_title", "amount", "order_status_label", "dateline", "link"}) {
                    model.add(key, item.get(key));
                }
                items.add(model);
            }
            return items(items);
        });

        // details
        server.on("client/waimai/order/detail", call -> detail(server, own(server, call, "waimai")));
        server.on("client/paotui/order/detail", call -> row(server, own(server, call, "paotui")));

        // delivery order actions
        server.on("client/waimai/order/chargeback", call -> {
            JsonObject order = own(server, call, "waimai");
            if (status(order) != 0) throw new StubServer.ApiError("201", "商家已接单，不能取消订单，请申请退款");
            cancel(server, call, order, "amount");
            return null;
        });
        server.on("client/waimai/order/remind", call -> {
            JsonObject order = own(server, call, "waimai");
            int st = status(order);
            if (!paid(order) || (st != 1 && st != 2) || flag(order, "refund_status")) {
                throw new StubServer.ApiError("201", "订单当前状态不能催单");
            }
            if (flag(order, "cui")) throw new StubServer.ApiError("201", "已催过单，请耐心等待");
            order.addProperty("cui", "1");
            log(order, "用户催单");
            return null;
        });
        server.on("client/waimai/order/confirm", call -> {
            JsonObject order = own(server, call, "waimai");
            if (status(order) != 2) throw new StubServer.ApiError("201", "订单当前状态不能确认收货");
            order.addProperty("order_status", "8");
            log(order, "用户已确认收货，订单完成");
            return null;
        });
        server.on("client/waimai/order/payback", call -> {
            JsonObject order = own(server, call, "waimai");
            String reason = call.str("reason").trim();
            if (reason.isEmpty()) throw new StubServer.ApiError("201", "请填写退款理由");
            int st = status(order);
            if (!paid(order) || st < 0 || st > 2 || flag(order, "refund_status")) {
                throw new StubServer.ApiError("201", "该订单不能申请退款");
            }
            order.addProperty("refund_status", "1");
            order.addProperty("refund_reason", reason);
            log(order, "用户申请退款：" + reason);
            return null;
        });
        server.on("client/waimai/order/kefu", call -> {
            JsonObject order = own(server, call, "waimai");
            if (!flag(order, "refund_status") || flag(order, "kefu")) {
                throw new StubServer.ApiError("201", "该订单不能申请客服介入");
            }
            order.addProperty("kefu", "1");
            log(order, "用户申请客服介入");
            return null;
        });
        server.on("client/waimai/order/complaint", call -> {
            JsonObject order = own(server, call, "waimai");
            String type = call.str("type");
            if (!type.equals("shop") && !type.equals("staff")) throw new StubServer.ApiError("201", "请选择投诉对象");
            if (status(order) < 0) throw new StubServer.ApiError("201", "订单已取消");
            log(order, type.equals("staff") ? "用户投诉骑手" : "用户投诉商家");
            return null;
        });
        server.on("client/waimai/order/comment", call -> {
            JsonObject order = own(server, call, "waimai");
            if (status(order) != 8) throw new StubServer.ApiError("201", "订单完成后才能评价");
            if (has(order, "comment_id")) throw new StubServer.ApiError("201", "该订单已评价");
            int score = (int) number(call.str("score"));
            if (score < 1 || score > 5) throw new StubServer.ApiError("201", "请给商家评分");
            String content = call.str("content").trim();
            if (content.isEmpty()) throw new StubServer.ApiError("201", "请输入评价内容");
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", server.store.nextId());
            comment.addProperty("score", score);
            comment.addProperty("content", content);
            comment.addProperty("is_anonymous", call.str("is_anonymous"));
            comment.addProperty("pei_time", call.str("pei_time"));
            comment.addProperty("pei_score", call.str("pei_score"));
            comment.addProperty("product_ids", call.str("product_ids"));
            comment.add("photos", call.data.has("photos") ? call.data.get("photos") : new JsonArray());
            order.add("comment", comment);
            order.add("comment_id", comment.get("comment_id"));
            JsonObject user = server.store.user(call);
            double jifen = number(str(user, "jifen")) + number(str(order, "jifen_total"));
            user.addProperty("jifen", String.valueOf((long) jifen));
            log(order, "用户已评价");
            JsonObject data = new JsonObject();
            data.add("comment_id", comment.get("comment_id"));
            return data;
        });

        // errand order actions
        server.on("client/paotui/order/canel", call -> {
            JsonObject order = own(server, call, "paotui");
            int st = status(order);
            if (st != 0 && st != 1) throw new StubServer.ApiError("201", "骑手已接单，不能取消订单");
            cancel(server, call, order, "pei_amount");
            return null;
        });
        server.on("client/paotui/order/confirm", call -> {
            JsonObject order = own(server, call, "paotui");
            if (status(order) != 3) throw new StubServer.ApiError("201", "订单当前状态不能确认");
            order.addProperty("order_status", "8");
            log(order, "用户已确认，订单完成");
            return null;
        });
        server.on("client/paotui/order/cui", call -> {
            JsonObject order = own(server, call, "paotui");
            if (status(order) != 2) throw new StubServer.ApiError("201", "订单当前状态不能催单");
            if (flag(order, "cui")) throw new StubServer.ApiError("201", "已催过单，请耐心等待");
            order.addProperty("cui", "1");
            log(order, "用户催单");
            return null;
        });
    }

    // ---- the orders of a user

    /** Adds the seed orders to the store once per store; the dateline is kept in the seed as minutes ago. */
    static void seed(Store store) {
        if (!SEEDED.add(store)) return;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : store.seed("orders").getAsJsonArray()) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            long ago = (long) number(str(order, "dateline_ago"));
            order.remove("dateline_ago");
            order.addProperty("dateline", String.valueOf(now - ago * 60));
            store.orders.add(order);
        }
    }

    /** The token's orders of that type (null: every type), newest first. */
    private static List<JsonObject> mine(StubServer server, StubServer.Call call, String type) throws StubServer.ApiError {
        String uid = str(server.store.user(call), "uid");
        MallOrderEndpoints.seed(server.store);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : server.store.orders) {
            if (uid.equals(str(order, "uid")) && (type == null || type.equals(str(order, "type")))) orders.add(order);
        }
        orders.sort((a, b) -> Long.compare((long) number(str(b, "dateline")), (long) number(str(a, "dateline"))));
        return orders;
    }

    /** The request's order_id among the token's orders of that type, or an error answer. */
    private static JsonObject own(StubServer server, StubServer.Call call, String type) throws StubServer.ApiError {
        String id = call.str("order_id");
        if (id.isEmpty()) throw new StubServer.ApiError("201", "订单不存在");
        for (JsonObject order : mine(server, call, type)) {
            if (id.equals(str(order, "order_id"))) return order;
        }
        throw new StubServer.ApiError("201", "订单不存在");
    }

    private static List<JsonObject> page(List<JsonObject> orders, StubServer.Call call) {
        int page = Math.max(1, (int) number(call.str("page")));
        int from = Math.min(orders.size(), (page - 1) * PAGE_SIZE);
        return orders.subList(from, Math.min(orders.size(), from + PAGE_SIZE));
    }

    private static Object list(StubServer server, StubServer.Call call, String type) throws StubServer.ApiError {
        JsonArray items = new JsonArray();
        for (JsonObject order : page(mine(server, call, type), call)) items.add(row(server, order));
        return items(items);
    }

    private static JsonObject items(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /** Cancels an order; what was paid goes back to the user's balance. */
    private static void cancel(StubServer server, StubServer.Call call, JsonObject order, String paidKey) throws StubServer.ApiError {
        order.addProperty("order_status", "-1");
        if (paid(order)) {
            JsonObject user = server.store.user(call);
            double money = number(str(user, "money")) + number(str(order, paidKey));
            user.addProperty("money", String.format("%.2f", money));
            order.addProperty("refunded", "1");
        }
        log(order, "订单已取消");
    }

    // ---- what the app reads of an order

    /** One row of an order list (CommonOrderItemBean), computed from the stored order. */
    static JsonObject row(StubServer server, JsonObject order) {
        expire(order);
        String type = str(order, "type");
        JsonObject row = new JsonObject();
        for (String key : new String[]{"type", "order_id", "shop_id", "from", "amount", "pay_status", "order_status",
                "dateline", "pei_type", "pay_ltime", "huodong_type", "spend_number", "jifen_total", "comment_id"}) {
            if (has(order, key)) row.add(key, order.get(key));
        }
        shop(server, order, row);
        if (!row.has("huodong_type")) row.addProperty("huodong_type", "");
        if (!row.has("pay_ltime")) row.addProperty("pay_ltime", "15");
        String label;
        switch (type) {
            case "paotui":
                label = runLabel(order);
                row.add("product", order.has("product") ? order.get("product") : new JsonArray());
                row.addProperty("m_addr", str(order, "m_addr"));
                row.addProperty("s_addr", str(order, "s_addr"));
                row.addProperty("pei_amount", str(order, "pei_amount"));
                row.addProperty("btn", runButton(order));
                break;
            case "mall":
                for (String key : new String[]{"product_photo", "product_name", "stock_name", "product_type", "number",
                        "product_price", "need_pay", "group_diff", "pick_code", "pick_end_time", "link_urls"}) {
                    if (has(order, key)) row.add(key, order.get(key));
                }
                label = has(order, "status_label") ? str(order, "status_label") : mallLabel(order);
                row.addProperty("status_label", label);
                row.add("button", order.has("button") ? order.get("button") : mallButtons(order));
                if (!paid(order) && status(order) == 0) {
                    long left = (long) number(str(order, "dateline")) + 30 * 60 - System.currentTimeMillis() / 1000;
                    row.addProperty("pay_end_time", String.valueOf(Math.max(0, left)));
                }
                break;
            default:
                // waimai and dinein: shop orders with product lines
                JsonArray lines = lines(order);
                JsonArray group = new JsonArray();
                StringBuilder title = new StringBuilder();
                for (JsonElement e : lines) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject product = new JsonObject();
                    product.add("product_id", line.get("product_id"));
                    product.add("product_name", line.get("product_name"));
                    product.add("product_number", line.get("product_number"));
                    product.add("huangou_id", line.get("huangou_id"));
                    group.add(product);
                    if (title.length() > 0) title.append("，");
                    title.append(str(line, "product_name")).append("x").append(str(line, "product_number"));
                }
                JsonObject products = new JsonObject();
                products.add("product", group);
                JsonArray groups = new JsonArray();
                groups.add(products);
                row.add("products", groups);
                row.addProperty("product_title", title.toString());
                row.addProperty("money", has(order, "money") ? str(order, "money") : "0");
                row.addProperty("phone", str(order, "shop_phone"));
                if (type.equals("dinein")) {
                    label = status(order) == 8 ? "已完成" : paid(order) ? "用餐中" : "待支付";
                    row.addProperty("link", server.url() + "dinein/order/detail?order_id=" + str(order, "order_id"));
                } else {
                    label = waimaiLabel(order);
                    row.add("show_btn", waimaiButtons(order));
                }
        }
        row.addProperty("msg", label);
        row.addProperty("order_status_label", label);
        row.addProperty("time", str(order, "dateline"));
        return row;
    }

    /** data of client/waimai/order/detail (OrderDetailsActivity.OrderDetail). */
    private static JsonObject detail(StubServer server, JsonObject order) {
        JsonObject row = row(server, order);
        JsonObject d = new JsonObject();
        for (String key : new String[]{"order_id", "order_status", "order_status_label", "shop_id", "shop_title", "shop_logo",
                "amount", "pei_type", "dateline", "pay_ltime", "spend_number", "jifen_total", "show_btn"}) {
            if (row.has(key)) d.add(key, row.get(key));
        }
        // the receiver: flat on a seed order, the address object the create stored on one the app made
        JsonObject receiver = order.has("addr") && order.get("addr").isJsonObject() ? order.getAsJsonObject("addr") : order;
        for (String key : new String[]{"shop_phone", "contact", "mobile", "addr", "house", "intro", "pick_code"}) {
            d.addProperty(key, str(List.of("contact", "mobile", "addr", "house").contains(key) ? receiver : order, key));
        }
        d.addProperty("kefu_phone", "4000000000");
        JsonObject shop = findShop(server.store, str(order, "shop_id"));
        d.addProperty("pei_type_label", "3".equals(str(order, "pei_type")) ? "到店自提"
                : shop != null && "roof".equals(str(shop, "pei_type")) ? "平台专送" : "商家配送");
        JsonArray products = new JsonArray();
        double goods = 0;
        for (JsonElement e : lines(order)) {
            products.add(e);
            goods += number(str(e.getAsJsonObject(), "product_price")) * number(str(e.getAsJsonObject(), "product_number"));
        }
        d.add("products", products);
        double freight = number(str(order, "freight"));
        double pack = number(str(order, "package_price"));
        d.addProperty("freight", money(freight));
        d.addProperty("package_price", money(pack));
        // The discount the order stored, else what it was paid less than goods + fees.
        double youhui = has(order, "youhui") ? number(str(order, "youhui"))
                : Math.max(0, goods + freight + pack - number(str(order, "amount")));
        JsonArray youhuiRows = new JsonArray();
        if (youhui > 0.004) {
            JsonObject r = new JsonObject();
            r.addProperty("title", "优惠");
            r.addProperty("amount", money(youhui));
            youhuiRows.add(r);
        }
        d.add("youhui", youhuiRows);
        d.addProperty("youhui_total", money(youhui));
        // the chosen delivery time (seconds) the create stored; none ("0") is as soon as possible
        long peiTime = (long) number(str(order, "pei_time"));
        d.addProperty("pei_time_label", peiTime <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(peiTime * 1000)));
        d.addProperty("pay_label", !paid(order) ? "未支付" : has(order, "pay_code") && str(order, "pay_code").equals("money") ? "余额支付" : "在线支付");
        if (status(order) >= 2 && order.has("staff")) d.add("staff", order.get("staff"));
        JsonArray log = new JsonArray();
        JsonObject placed = new JsonObject();
        placed.addProperty("log", "订单已提交");
        placed.addProperty("dateline", str(order, "dateline"));
        log.add(placed);
        if (order.has("log")) log.addAll(order.getAsJsonArray("log"));
        JsonArray newestFirst = new JsonArray();
        for (int i = log.size() - 1; i >= 0; i--) newestFirst.add(log.get(i));
        d.add("order_log", newestFirst);
        return d;
    }

    /** The product lines of a shop order, whatever names the code that stored it gave their fields. */
    private static JsonArray lines(JsonObject order) {
        JsonArray lines = new JsonArray();
        if (!order.has("products") || !order.get("products").isJsonArray()) return lines;
        for (JsonElement e : order.getAsJsonArray("products")) {
            if (!e.isJsonObject()) continue;
            JsonObject p = e.getAsJsonObject();
            if (p.has("product") && p.get("product").isJsonArray()) {
                // already grouped: {product: [...]}
                for (JsonElement inner : p.getAsJsonArray("product")) {
                    if (inner.isJsonObject()) lines.add(line(inner.getAsJsonObject()));
                }
            } else {
                lines.add(line(p));
            }
        }
        return lines;
    }

    private static JsonObject line(JsonObject p) {
        JsonObject line = new JsonObject();
        line.addProperty("product_id", first(p, "product_id", "id"));
        line.addProperty("product_name", first(p, "product_name", "title", "name"));
        line.addProperty("product_number", first(p, "product_number", "number", "num", "count"));
        line.addProperty("product_price", first(p, "product_price", "price"));
        String old = first(p, "oldprice", "old_price");
        line.addProperty("oldprice", old.isEmpty() ? first(p, "product_price", "price") : old);
        line.addProperty("photo", first(p, "photo", "product_photo"));
        String huangou = first(p, "huangou_id");
        line.addProperty("huangou_id", huangou.isEmpty() ? "0" : huangou);
        return line;
    }

    /** The shop's title and logo: the order's own, else those of the shop seed data when there is one. */
    private static void shop(StubServer server, JsonObject order, JsonObject row) {
        String title = str(order, "shop_title");
        String logo = str(order, "shop_logo");
        if (title.isEmpty() && has(order, "shop_id")) {
            JsonObject shop = findShop(server.store, str(order, "shop_id"));
            if (shop != null) {
                title = first(shop, "shop_title", "title");
                logo = first(shop, "shop_logo", "logo");
                if (!has(order, "shop_phone")) order.addProperty("shop_phone", first(shop, "phone", "mobile"));
            }
        }
        row.addProperty("shop_title", title);
        row.addProperty("shop_logo", logo);
    }

    private static JsonObject findShop(Store store, String shopId) {
        JsonElement shops;
        try {
            shops = store.seed("shops");
        } catch (IllegalStateException noSeed) {
            return null;
        }
        if (shops.isJsonObject()) {
            JsonObject o = shops.getAsJsonObject();
            shops = o.has("shops") ? o.get("shops") : o.get("items");
        }
        if (shops == null || !shops.isJsonArray()) return null;
        for (JsonElement e : shops.getAsJsonArray()) {
            if (e.isJsonObject() && shopId.equals(first(e.getAsJsonObject(), "shop_id", "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** An unpaid delivery or errand order whose pay time has run out is cancelled. */
    private static void expire(JsonObject order) {
        if (paid(order) || status(order) != 0) return;
        String type = str(order, "type");
        if (!type.equals("waimai") && !type.equals("paotui")) return;
        long minutes = has(order, "pay_ltime") ? (long) number(str(order, "pay_ltime")) : 15;
        if ((long) number(str(order, "dateline")) + minutes * 60 < System.currentTimeMillis() / 1000) {
            order.addProperty("order_status", "-1");
            log(order, "超时未支付，订单已取消");
        }
    }

    private static String waimaiLabel(JsonObject order) {
        int st = status(order);
        if (st < 0) return "订单已取消";
        if (!paid(order)) return "待支付";
        if (st == 8) return has(order, "comment_id") ? "已评价" : "已完成";
        if (flag(order, "kefu")) return "客服介入中";
        if (flag(order, "refund_status")) return "退款申请中";
        String label = st == 0 ? "等待商家接单" : st == 1 ? "商家已接单" : "骑手配送中";
        return flag(order, "cui") ? label + "（已催单）" : label;
    }

    /** show_btn of a delivery order: "1" for each button its state allows. */
    private static JsonObject waimaiButtons(JsonObject order) {
        int st = status(order);
        boolean paid = paid(order);
        boolean refund = flag(order, "refund_status");
        JsonObject btn = new JsonObject();
        btn.addProperty("endtime", on(!paid && st == 0));
        btn.addProperty("canel", on(st == 0));
        btn.addProperty("cui", on(paid && (st == 1 || st == 2) && !refund && !flag(order, "cui")));
        btn.addProperty("confirm", on(paid && st == 2 && !refund));
        btn.addProperty("payback", on(paid && st >= 0 && st <= 2 && !refund));
        btn.addProperty("admin", on(refund && !flag(order, "kefu") && st >= 0 && st != 8));
        btn.addProperty("comment", on(st == 8 && !has(order, "comment_id")));
        btn.addProperty("see", on(st == 8 && has(order, "comment_id")));
        btn.addProperty("again", on(st == 8 || st < 0));
        btn.addProperty("refund_detail", "0");
        return btn;
    }

    private static String runLabel(JsonObject order) {
        int st = status(order);
        if (st < 0) return "订单已取消";
        if (!paid(order)) return "待支付";
        switch (st) {
            case 0:
            case 1:
                return "等待骑手接单";
            case 2:
                return flag(order, "cui") ? "骑手配送中（已催单）" : "骑手配送中";
            case 3:
                return "已送达，请确认";
            default:
                return has(order, "comment_id") ? "已评价" : "已完成";
        }
    }

    /** btn of an errand order: the button case RunOrderStatus draws. */
    private static String runButton(JsonObject order) {
        int st = status(order);
        if (st < 0) return "";
        if (!paid(order)) return "pay_cancel";
        switch (st) {
            case 0:
            case 1:
                return "cancel";
            case 2:
                return flag(order, "cui") ? "" : "cui";
            case 3:
                return "confirm";
            default:
                return has(order, "comment_id") ? "again" : "comment_again";
        }
    }

    private static String mallLabel(JsonObject order) {
        int st = status(order);
        if (st < 0) return "已取消";
        if (!paid(order)) return "待付款";
        return st == 8 ? "已完成" : st == 2 ? "待收货" : "待发货";
    }

    private static JsonObject mallButtons(JsonObject order) {
        int st = status(order);
        boolean paid = paid(order);
        JsonObject btn = new JsonObject();
        btn.addProperty("pay", on(!paid && st == 0));
        btn.addProperty("cancel", on(!paid && st == 0));
        btn.addProperty("confirm", on(paid && st == 2));
        btn.addProperty("del", on(st < 0 || st == 8));
        return btn;
    }

    // ---- small helpers

    private static void log(JsonObject order, String text) {
        if (!order.has("log")) order.add("log", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("log", text);
        entry.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        order.getAsJsonArray("log").add(entry);
    }

    private static int status(JsonObject order) {
        return (int) number(str(order, "order_status"));
    }

    private static boolean paid(JsonObject order) {
        return "1".equals(str(order, "pay_status"));
    }

    private static boolean flag(JsonObject order, String key) {
        return "1".equals(str(order, key));
    }

    private static String on(boolean b) {
        return b ? "1" : "0";
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String key : keys) {
            String v = str(o, key);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
