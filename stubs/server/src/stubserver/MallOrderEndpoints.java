/*
 * The backend stand-in's endpoints for mall orders: submit, pay, my orders and their actions (J50-J52).
 *
 * A mall order is a JsonObject in store.orders (next to the other kinds; OrderEndpoints shows it in the common
 * order list too). Its fields, all strings:
 *   order_id, uid, type "mall" and kind "mall" (the same; OrderEndpoints reads "type"),
 *   huodong_type  "0" plain or single buy, "1" flash sale, "2" bargain, "3" group-buy,
 *   from          "" / "qiang" / "cut" / "pintuan" (the same, as the app's order rows name it),
 *   group_id      group-buy only: the group in the goods' "groups" array (mall-goods.json) the order joined/started,
 *   log_id        bargain only: the user's bargain (mall-cuts.json log_id) the order buys at its now_price,
 *   shop_id, shop_title, shop_logo, product_id, product_name, product_photo, product_type ("1" goods, "2" voucher),
 *   stock_id, stock_name, number, product_price (unit price paid), product_amount (price x number), freight,
 *   coupon_id ("0" none), coupon (its discount), amount = need_pay (what is to be paid),
 *   order_pei_type "1" delivery / "2" in-shop (self pick-up), contact, mobile, addr, remark,
 *   pay_status "0"/"1", pay_code, pay_time,
 *   order_status "0" new (unpaid), "1" paid (to ship / group forming), "2" shipped (to receive), "8" done,
 *                "-1" cancelled,
 *   refund_status "1" while a refund is asked, comment_id when commented,
 *   pick_code, pick_end_time (in-shop orders, once paid), dateline (seconds).
 * Deleted orders are removed from store.orders. A group-buy order joins its group (count + 1, its face added) when it
 * is created and leaves it when cancelled. Seed orders: mall-orders.json (dateline_ago in minutes, pick_end_days),
 * added to store.orders on first use by seed(store).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.MallEndpoints.activity;
import static stubserver.MallEndpoints.goodsOf;
import static stubserver.MallEndpoints.has;
import static stubserver.MallEndpoints.money;
import static stubserver.MallEndpoints.now;
import static stubserver.MallEndpoints.num;
import static stubserver.MallEndpoints.s;
import static stubserver.MallEndpoints.shop;
import static stubserver.MallEndpoints.stockOf;

final class MallOrderEndpoints {
    private static final int PAGE_SIZE = 10;
    /** Seconds an unpaid order waits for its payment. */
    static final long PAY_TIME = 30 * 60;
    /** Seconds a new group stays open. */
    private static final long GROUP_TIME = 24 * 3600;
    private static final String LINK = "http://mall.example/willing/order/";
    /** The stores whose seed orders (mall-orders.json) have been added. */
    private static final Set<Store> SEEDED = Collections.newSetFromMap(new WeakHashMap<>());

    private MallOrderEndpoints() {
    }

    static void register(StubServer server) {
        server.on("mall/order/preinfo", call -> {
            JsonObject q = quote(server, call, server.store.user(call));
            q.remove("stored");
            q.remove("coupon_refused");
            return q;
        });
        server.on("mall/order/create", call -> create(server, call));
        server.on("mall/order/orderlist", call -> {
            String uid = s(server.store.user(call), "uid");
            int status = (int) num(call.str("status"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(server, uid)) {
                if (!call.str("from").isEmpty() && !call.str("from").equals(s(o, "from"))) continue;
                if (status == 0 || tab(o) == status) rows.add(row(server, o));
            }
            int page = Math.max(1, (int) num(call.str("page")));
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            JsonArray items = new JsonArray();
            for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) items.add(row);
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        server.on("mall/order/cancel", call -> {
            JsonObject order = own(server, call);
            if (!unpaid(order)) throw new StubServer.ApiError("1", "订单当前状态不能取消");
            cancel(server, order);
            return new StubServer.Reply("订单已取消", new JsonObject());
        });
        server.on("mall/order/confirm", call -> {
            JsonObject order = own(server, call);
            if (!"2".equals(s(order, "order_status"))) throw new StubServer.ApiError("1", "订单当前状态不能确认收货");
            order.addProperty("order_status", "8");
            return new StubServer.Reply("已确认收货", new JsonObject());
        });
        server.on("mall/order/delete", call -> {
            JsonObject order = own(server, call);
            String st = s(order, "order_status");
            if (!"-1".equals(st) && !"8".equals(st)) throw new StubServer.ApiError("1", "订单当前状态不能删除");
            server.store.orders.remove(order);
            return new StubServer.Reply("订单已删除", new JsonObject());
        });
    }

    // ---- submit: the price of an order, computed from the goods, the user and the request

    /**
     * The order preview (OrderPreinfoBean) for the request; "stored" holds what create keeps of it. Prices: the
     * stock's activity price while the goods' flash sale or group-buy runs (not for a single buy, solebuy "1"), the
     * now_price of the user's bargain for bargain goods, else the stock's price; freight for delivery only; a coupon
     * the user claimed for that shop whose order amount the goods reach.
     */
    private static JsonObject quote(StubServer server, StubServer.Call call, JsonObject user) throws StubServer.ApiError {
        String uid = s(user, "uid");
        seed(server.store);
        JsonObject g = goodsOf(server, call.str("product_id"));
        JsonObject stock = stockOf(g, call.str("stock_id"));
        int number = (int) num(call.str("number"));
        String type = "1".equals(call.str("solebuy")) ? "0" : activity(g);
        JsonObject cut = null;
        if ("2".equals(type)) {
            cut = cutOf(server, uid, s(g, "product_id"));
            if (cut == null) type = "0";
            else number = (int) num(s(cut, "number"));
        }
        if (number < 1) throw new StubServer.ApiError("1", "请选择购买数量");
        if (number > num(s(stock, "stock"))) throw new StubServer.ApiError("1", "库存不足");
        if ("1".equals(type) && "2".equals(s(g, "is_limit"))
                && number + bought(server.store, uid, s(g, "product_id")) > num(s(g, "limit_num"))) {
            throw new StubServer.ApiError("1", "每人限购" + s(g, "limit_num") + "件");
        }
        double price = "1".equals(type) || "3".equals(type) ? num(s(stock, "huodong_price"))
                : "2".equals(type) ? num(s(cut, "now_price")) : num(s(stock, "price"));
        double goodsAmount = price * number;
        // vouchers are used in the shop; goods are delivered or picked up
        String peiType = "2".equals(s(g, "type")) ? "2" : "1";
        String orderPeiType = "2".equals(peiType) || "2".equals(call.str("order_pei_type")) ? "2" : "1";
        double freight = "1".equals(orderPeiType) ? num(s(g, "freight")) : 0;
        JsonObject addr = address(server, uid, call.str("addr_id"));

        JsonArray coupons = new JsonArray();
        JsonObject coupon = null;
        for (JsonElement e : server.store.seed("mall-coupons").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "shop_id").equals(s(g, "shop_id")) || !has(c, "receivers", uid) || usedCoupon(server.store, uid, c)
                    || num(s(c, "order_amount")) > goodsAmount) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"coupon_id", "title", "order_amount"}) item.addProperty(key, s(c, key));
            item.addProperty("ltime", String.valueOf(now() + 86400L * (long) num(s(c, "days"))));
            coupons.add(item);
            if (s(c, "coupon_id").equals(call.str("coupon_id"))) coupon = c;
        }
        double discount = coupon == null ? 0 : Math.min(goodsAmount, num(s(coupon, "coupon_amount")));
        double total = goodsAmount + freight - discount;

        JsonObject shop = shop(server, s(g, "shop_id"));
        JsonObject q = new JsonObject();
        JsonObject product = new JsonObject();
        product.addProperty("title", s(g, "title"));
        product.addProperty("photo", s(g, "photo"));
        product.addProperty("stock_name", s(stock, "stock_real_name"));
        product.addProperty("price", money(price));
        product.addProperty("number", String.valueOf(number));
        product.addProperty("all_product_price", money(goodsAmount));
        product.addProperty("huodong_type", type);
        product.addProperty("pei_type", peiType);
        q.add("product", product);
        JsonObject shopInfo = new JsonObject();
        shopInfo.addProperty("title", s(shop, "title"));
        shopInfo.addProperty("logo", s(shop, "logo"));
        shopInfo.addProperty("addr", s(shop, "addr"));
        q.add("shop", shopInfo);
        if (addr == null) {
            q.add("addr", null);
        } else {
            JsonObject a = new JsonObject();
            a.addProperty("addr_id", s(addr, "addr_id"));
            a.addProperty("contact", s(addr, "contact"));
            a.addProperty("mobile", s(addr, "mobile"));
            a.addProperty("addr", s(addr, "addr") + s(addr, "house"));
            q.add("addr", a);
        }
        q.addProperty("freight", money(freight));
        q.addProperty("coupon", money(discount));
        q.addProperty("coupon_id", coupon == null ? "0" : s(coupon, "coupon_id"));
        q.add("coupon_items", coupons);
        // red packets are the delivery side's (shop-hongbao.json); none of them is for mall orders
        q.addProperty("hongbao", "0");
        q.addProperty("hongbao_id", "0");
        q.add("hongbao_items", new JsonArray());
        q.addProperty("total", money(total));

        JsonObject stored = new JsonObject();
        stored.addProperty("huodong_type", type);
        stored.addProperty("from", "1".equals(type) ? "qiang" : "2".equals(type) ? "cut" : "3".equals(type) ? "pintuan" : "");
        if (cut != null) stored.addProperty("log_id", s(cut, "log_id"));
        stored.addProperty("shop_id", s(g, "shop_id"));
        stored.addProperty("shop_title", s(shop, "title"));
        stored.addProperty("shop_logo", s(shop, "logo"));
        stored.addProperty("product_id", s(g, "product_id"));
        stored.addProperty("product_name", s(g, "title"));
        stored.addProperty("product_photo", s(g, "photo"));
        stored.addProperty("product_type", s(g, "type"));
        stored.addProperty("stock_id", s(stock, "attr_stock_id"));
        stored.addProperty("stock_name", s(stock, "stock_real_name"));
        stored.addProperty("number", String.valueOf(number));
        stored.addProperty("product_price", money(price));
        stored.addProperty("product_amount", money(goodsAmount));
        stored.addProperty("freight", money(freight));
        stored.addProperty("coupon_id", coupon == null ? "0" : s(coupon, "coupon_id"));
        stored.addProperty("coupon", money(discount));
        stored.addProperty("amount", money(total));
        stored.addProperty("need_pay", money(total));
        stored.addProperty("order_pei_type", orderPeiType);
        if (addr != null && "1".equals(orderPeiType)) {
            stored.addProperty("contact", s(addr, "contact"));
            stored.addProperty("mobile", s(addr, "mobile"));
            stored.addProperty("addr", s(addr, "addr") + s(addr, "house"));
        }
        q.add("stored", stored);
        if (!call.str("coupon_id").isEmpty() && !"0".equals(call.str("coupon_id")) && !"-1".equals(call.str("coupon_id"))
                && coupon == null) {
            q.addProperty("coupon_refused", "1");
        }
        return q;
    }

    private static Object create(StubServer server, StubServer.Call call) throws StubServer.ApiError {
        JsonObject user = server.store.user(call);
        String uid = s(user, "uid");
        JsonObject q = quote(server, call, user);
        if (q.has("coupon_refused")) throw new StubServer.ApiError("1", "该优惠券不可用");
        JsonObject order = q.getAsJsonObject("stored");
        if ("1".equals(s(order, "order_pei_type")) && !order.has("addr")) {
            throw new StubServer.ApiError("1", "请选择收货地址");
        }
        JsonObject g = goodsOf(server, call.str("product_id"));
        String orderId = server.store.nextId();
        if ("3".equals(s(order, "huodong_type"))) {
            order.addProperty("group_id", joinGroup(server, g, user, call.str("group_id")));
        }
        JsonObject stock = stockOf(g, s(order, "stock_id"));
        stock.addProperty("stock", String.valueOf((long) (num(s(stock, "stock")) - num(s(order, "number")))));
        order.addProperty("order_id", orderId);
        order.addProperty("uid", uid);
        order.addProperty("type", "mall");
        order.addProperty("kind", "mall");
        if (!call.str("share_uid").isEmpty()) order.addProperty("share_uid", call.str("share_uid"));
        order.addProperty("remark", call.str("remark"));
        order.addProperty("pay_status", "0");
        order.addProperty("order_status", "0");
        order.addProperty("dateline", String.valueOf(now()));
        server.store.orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("amount", s(order, "amount"));
        data.addProperty("member_money", s(user, "money"));
        data.addProperty("link", LINK + "detail?order_id=" + orderId);
        return data;
    }

    /** The group the order joins (group_id of the goods' groups) or a new one the user starts; its group_id. */
    private static String joinGroup(StubServer server, JsonObject g, JsonObject user, String groupId)
            throws StubServer.ApiError {
        if (!g.has("groups")) g.add("groups", new JsonArray());
        JsonArray groups = g.getAsJsonArray("groups");
        if (groupId.isEmpty()) {
            JsonObject group = new JsonObject();
            groupId = server.store.nextId();
            String name = s(user, "nickname");
            group.addProperty("group_id", groupId);
            group.addProperty("commander_name", name.isEmpty() ? "*" : name.charAt(0) + "*");
            group.addProperty("count", "1");
            group.addProperty("ltime", GROUP_TIME);
            JsonArray face = new JsonArray();
            face.add(s(user, "face"));
            group.add("face", face);
            groups.add(group);
            return groupId;
        }
        JsonObject group = groupOf(g, groupId);
        if (group == null) throw new StubServer.ApiError("1", "该团不存在或已结束");
        if (num(s(group, "count")) >= num(s(g, "pintuan_number"))) throw new StubServer.ApiError("1", "该团已满员");
        for (JsonObject o : server.store.orders) {
            if (groupId.equals(s(o, "group_id")) && s(user, "uid").equals(s(o, "uid")) && !"-1".equals(s(o, "order_status"))) {
                throw new StubServer.ApiError("1", "您已参加过该团");
            }
        }
        group.addProperty("count", String.valueOf((long) num(s(group, "count")) + 1));
        group.getAsJsonArray("face").add(s(user, "face"));
        return groupId;
    }

    private static JsonObject groupOf(JsonObject g, String groupId) {
        if (!g.has("groups")) return null;
        for (JsonElement e : g.getAsJsonArray("groups")) {
            if (s(e.getAsJsonObject(), "group_id").equals(groupId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's bargain of that goods (mall-cuts.json) not yet bought by a live order, or null. */
    private static JsonObject cutOf(StubServer server, String uid, String productId) {
        for (JsonElement e : server.store.seed("mall-cuts").getAsJsonArray()) {
            JsonObject cut = e.getAsJsonObject();
            if (!s(cut, "uid").equals(uid) || !s(cut, "product_id").equals(productId)) continue;
            boolean ordered = false;
            for (JsonObject o : server.store.orders) {
                if (s(cut, "log_id").equals(s(o, "log_id")) && !"-1".equals(s(o, "order_status"))) ordered = true;
            }
            if (!ordered) return cut;
        }
        return null;
    }

    /** How many of that goods the user bought at its flash-sale price (orders not cancelled). */
    private static int bought(Store store, String uid, String productId) {
        int n = 0;
        for (JsonObject o : store.orders) {
            if (uid.equals(s(o, "uid")) && "mall".equals(s(o, "type")) && productId.equals(s(o, "product_id"))
                    && "1".equals(s(o, "huodong_type")) && !"-1".equals(s(o, "order_status"))) {
                n += (int) num(s(o, "number"));
            }
        }
        return n;
    }

    private static boolean usedCoupon(Store store, String uid, JsonObject coupon) {
        for (JsonObject o : store.orders) {
            if (uid.equals(s(o, "uid")) && "mall".equals(s(o, "type")) && s(coupon, "coupon_id").equals(s(o, "coupon_id"))
                    && !"-1".equals(s(o, "order_status"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's address of that id (addresses.json), without an id the first one; null when none. */
    private static JsonObject address(StubServer server, String uid, String addrId) throws StubServer.ApiError {
        for (JsonElement e : server.store.seed("addresses").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "uid").equals(uid) && (addrId.isEmpty() || addrId.equals(s(a, "addr_id")))) return a;
        }
        if (!addrId.isEmpty()) throw new StubServer.ApiError("1", "收货地址不存在");
        return null;
    }

    // ---- payment (client/payment/order in ShopEndpoints calls these for mall orders)

    /** Cancels the order when its time to pay has run out. */
    static void expire(StubServer server, JsonObject order) {
        if (unpaid(order) && num(s(order, "dateline")) + PAY_TIME < now()) cancel(server, order);
    }

    /** A mall order just paid: in-shop orders get their pick-up code. */
    static void paid(StubServer server, JsonObject order) {
        if ("2".equals(s(order, "order_pei_type"))) {
            String id = s(order, "order_id");
            order.addProperty("pick_code", String.valueOf(8800000000L + (long) num(id) * 7919 % 100000000L));
            order.addProperty("pick_end_time", String.valueOf(now() + 30 * 86400L));
        }
    }

    // ---- my orders

    /** The user's mall orders, newest first, those not paid in time cancelled; the seed orders join on first use. */
    private static List<JsonObject> orders(StubServer server, String uid) {
        seed(server.store);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : server.store.orders) {
            if (!"mall".equals(s(o, "type")) || !uid.equals(s(o, "uid"))) continue;
            expire(server, o);
            list.add(o);
        }
        list.sort((a, b) -> Long.compare((long) num(s(b, "dateline")), (long) num(s(a, "dateline"))));
        return list;
    }

    static void seed(Store store) {
        OrderEndpoints.seed(store);
        if (!SEEDED.add(store)) return;
        for (JsonElement e : store.seed("mall-orders").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("dateline", String.valueOf(now() - 60 * (long) num(s(o, "dateline_ago"))));
            o.remove("dateline_ago");
            if (o.has("pick_end_days")) {
                o.addProperty("pick_end_time", String.valueOf(now() + 86400 * (long) num(s(o, "pick_end_days"))));
                o.remove("pick_end_days");
            }
            store.orders.add(o);
        }
    }

    private static JsonObject own(StubServer server, StubServer.Call call) throws StubServer.ApiError {
        String uid = s(server.store.user(call), "uid");
        for (JsonObject o : orders(server, uid)) if (s(o, "order_id").equals(call.str("order_id"))) return o;
        throw new StubServer.ApiError("1", "订单不存在");
    }

    private static boolean unpaid(JsonObject o) {
        return !"1".equals(s(o, "pay_status")) && "0".equals(s(o, "order_status"));
    }

    /** Cancels an unpaid order: its stock and its place in the group go back. */
    private static void cancel(StubServer server, JsonObject order) {
        order.addProperty("order_status", "-1");
        try {
            JsonObject g = goodsOf(server, s(order, "product_id"));
            JsonObject stock = stockOf(g, s(order, "stock_id"));
            stock.addProperty("stock", String.valueOf((long) (num(s(stock, "stock")) + num(s(order, "number")))));
            JsonObject group = groupOf(g, s(order, "group_id"));
            if (group != null) {
                long count = (long) num(s(group, "count")) - 1;
                if (count <= 0) g.getAsJsonArray("groups").remove(group);
                else group.addProperty("count", String.valueOf(count));
            }
        } catch (StubServer.ApiError e) {
            // goods no longer sold: nothing to give back
        }
    }

    /** The status tab (1 to pay, 2 to ship, 3 to receive, 4 to comment, 5 refund) of an order; 0 none. */
    private static int tab(JsonObject o) {
        String st = s(o, "order_status");
        if ("1".equals(s(o, "refund_status"))) return 5;
        if (unpaid(o)) return 1;
        if ("1".equals(st)) return 2;
        if ("2".equals(st)) return 3;
        if ("8".equals(st) && s(o, "comment_id").isEmpty()) return 4;
        return 0;
    }

    /** A row of my orders (OrderItemBean), with its label, its buttons and its pages. */
    private static JsonObject row(StubServer server, JsonObject o) {
        JsonObject row = orderFields(o);
        String st = s(o, "order_status");
        boolean paid = "1".equals(s(o, "pay_status"));
        // a group-buy still forming: how many the group lacks
        int diff = 0;
        if ("3".equals(s(o, "huodong_type"))) {
            try {
                JsonObject g = goodsOf(server, s(o, "product_id"));
                JsonObject group = groupOf(g, s(o, "group_id"));
                if (group != null) diff = (int) Math.max(0, num(s(g, "pintuan_number")) - num(s(group, "count")));
            } catch (StubServer.ApiError e) {
                diff = 0;
            }
        }
        String label;
        JsonObject button = new JsonObject();
        if ("-1".equals(st)) {
            label = "已取消";
            button.addProperty("del", "1");
        } else if (!paid) {
            label = "待付款";
            button.addProperty("pay", "1");
            button.addProperty("cancel", "1");
            row.addProperty("pay_end_time", String.valueOf(Math.max(0, (long) num(s(o, "dateline")) + PAY_TIME - now())));
        } else if ("1".equals(s(o, "refund_status"))) {
            label = "退款中";
            button.addProperty("refund_rate", "1");
        } else if ("1".equals(st)) {
            if (diff > 0) {
                label = "拼团中";
                button.addProperty("share", "1");
            } else if ("2".equals(s(o, "order_pei_type"))) {
                label = "待使用";
                button.addProperty("show_code", "1");
                button.addProperty("refund", "1");
            } else {
                label = "待发货";
                button.addProperty("refund", "1");
            }
        } else if ("2".equals(st)) {
            label = "待收货";
            button.addProperty("confirm", "1");
        } else {
            label = s(o, "comment_id").isEmpty() ? "待评价" : "已完成";
            button.addProperty(s(o, "comment_id").isEmpty() ? "comment" : "show_comment", "1");
            if ("2".equals(s(o, "order_pei_type"))) button.addProperty("show_code", "1");
            button.addProperty("del", "1");
        }
        row.addProperty("status_label", label);
        row.addProperty("group_diff", String.valueOf(diff));
        row.add("button", button);
        return row;
    }

    /** The fields of an order row (OrderItemBean) taken from a stored mall order, with its pages. */
    static JsonObject orderFields(JsonObject o) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"order_id", "shop_id", "shop_logo", "shop_title", "from", "product_name",
                "product_photo", "product_price", "product_type", "stock_name", "number", "amount", "need_pay",
                "pay_status", "order_status", "pick_code", "pick_end_time"}) {
            row.addProperty(key, s(o, key));
        }
        String id = s(o, "order_id");
        JsonObject links = new JsonObject();
        links.addProperty("order_detail", LINK + "detail?order_id=" + id);
        links.addProperty("pingjia", LINK + "comment?order_id=" + id);
        links.addProperty("cha_pingjia", LINK + "comment/view?order_id=" + id);
        links.addProperty("tuikuan", LINK + "refund?order_id=" + id);
        links.addProperty("tuikuan_info", LINK + "refund/info?order_id=" + id);
        links.addProperty("cut_detail", "http://mall.example/willing/cut/detail?log_id=" + s(o, "log_id"));
        links.addProperty("pintuan_share", "http://mall.example/willing/pintuan/share?group_id=" + s(o, "group_id"));
        row.add("link_urls", links);
        return row;
    }
}
