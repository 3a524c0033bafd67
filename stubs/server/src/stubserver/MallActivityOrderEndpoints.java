/*
 * The backend stand-in's endpoints for my group-buys and bargains, group progress and bargain logs (J52).
 *
 * Group-buys: the user's group-buy orders are the mall orders in store.orders with huodong_type "3" (fields and
 * seed orders in MallOrderEndpoints; an order takes its place in its group when made); each names its group
 * (group_id) in its goods' "groups" array of mall-goods.json, which needs pintuan_number members; a group has
 * "count" members and ends "ltime" seconds from now (0 or less: it has ended).
 * The tabs of my group-buys ask by status: 0 all, 1 to pay, 2 group forming, 5 group made and not yet used,
 * 3 group made, 4 group failed (ended short of members); a cancelled order is listed under "all" only.
 *
 * Bargains: the bargains users started are mall-cuts.json ({log_id, uid, product_id, attr_stock_id, number, price,
 * now_price, low_price, state, dateline, end_time}, written by MallEndpoints' open_huohong) with the friends who
 * helped in "helpers" ([{uid, nickname, face, cut_price, dateline}], now_price = price less their cuts). A bargain
 * is bought through a mall order naming its log_id. The tabs of my bargains ask by state: 0 all, 1 running (no
 * order yet, not ended), 2 ordered and not paid, 5 paid and not yet used, 3 bought (paid), 4 failed (ended unbought).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.MallEndpoints.goods;
import static stubserver.MallEndpoints.maxPrice;
import static stubserver.MallEndpoints.money;
import static stubserver.MallEndpoints.now;
import static stubserver.MallEndpoints.num;
import static stubserver.MallEndpoints.page;
import static stubserver.MallEndpoints.s;
import static stubserver.MallEndpoints.shareInfo;
import static stubserver.MallEndpoints.shop;
import static stubserver.MallEndpoints.userinfo;

final class MallActivityOrderEndpoints {
    /** Helpers' cuts that take a bargain down to its lowest price (the goods name no number of their own). */
    private static final int CUT_HELPERS = 5;
    private static final String LINK = "http://mall.example/willing/";

    private MallActivityOrderEndpoints() {
    }

    static void register(StubServer server) {
        server.on("mall/huodong/pintuan/myPintuan", call -> {
            String uid = s(server.store.user(call), "uid");
            String status = call.str("status").isEmpty() ? "0" : call.str("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : mallOrders(server)) {
                if (!uid.equals(s(order, "uid")) || !"3".equals(s(order, "huodong_type"))) continue;
                if (pintuanStatuses(server, order).contains(status)) rows.add(pintuanRow(server, order));
            }
            return items(page(rows, call));
        });
        server.on("mall/huodong/pintuan/pintuanInfo", call -> {
            JsonObject user = server.store.user(call);
            JsonObject order = null;
            for (JsonObject o : mallOrders(server)) {
                if (s(o, "order_id").equals(call.str("order_id")) && s(o, "uid").equals(s(user, "uid"))
                        && "3".equals(s(o, "huodong_type"))) order = o;
            }
            if (order == null) throw new StubServer.ApiError("1", "拼团订单不存在");
            JsonObject g = goods(server, s(order, "product_id"));
            if (g == null) throw new StubServer.ApiError("1", "商品不存在或已下架");
            JsonObject group = group(g, s(order, "group_id"));
            JsonObject items = new JsonObject();
            items.addProperty("title", s(g, "title"));
            items.addProperty("photo", s(g, "photo"));
            items.addProperty("shop_title", s(shop(server, s(g, "shop_id")), "title"));
            items.addProperty("price", s(stock(g, s(order, "stock_id")), "price"));
            items.addProperty("max_price", maxPrice(g));
            items.addProperty("huodong_price", s(g, "huodong_price"));
            // "1" forming, "2" made, "3" failed
            items.addProperty("status", made(g, group) ? "2" : ended(group) ? "3" : "1");
            items.addProperty("diff", String.valueOf(diff(g, group)));
            items.addProperty("end_time", String.valueOf(now() + (long) num(s(group, "ltime"))));
            String link = LINK + "pintuan/share?group_id=" + s(order, "group_id");
            items.addProperty("share_link", link);
            items.add("share_info", shareInfo("我在拼" + s(g, "title") + "，还差" + diff(g, group) + "人", s(g, "intro"),
                    link, s(g, "photo")));
            items.add("userinfo", userinfo(user));
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        server.on("mall/huodong/cut/cut_items", call -> {
            String uid = s(server.store.user(call), "uid");
            String state = call.str("state").isEmpty() ? "0" : call.str("state");
            List<JsonObject> rows = new ArrayList<>();
            JsonArray cuts = server.store.seed("mall-cuts").getAsJsonArray();
            for (int i = cuts.size() - 1; i >= 0; i--) {
                JsonObject cut = cuts.get(i).getAsJsonObject();
                if (uid.equals(s(cut, "uid")) && cutStates(server, cut).contains(state)) rows.add(cutRow(server, cut));
            }
            return items(page(rows, call));
        });
        server.on("mall/huodong/cut/cutlog_detail", call -> {
            server.store.user(call);
            JsonObject cut = cut(server, call.str("log_id"), null);
            JsonObject g = goods(server, s(cut, "product_id"));
            JsonObject d = new JsonObject();
            d.addProperty("cut_number", String.valueOf(helpers(cut).size()));
            d.addProperty("cut_price", money(num(s(cut, "price")) - num(s(cut, "now_price"))));
            d.addProperty("number", String.valueOf(CUT_HELPERS));
            JsonObject product = new JsonObject();
            product.addProperty("photo", s(g, "photo"));
            product.addProperty("title", s(g, "title"));
            product.addProperty("price", s(cut, "price"));
            product.addProperty("yu_price", s(cut, "now_price"));
            d.add("product_info", product);
            JsonArray users = new JsonArray();
            for (JsonElement e : helpers(cut)) {
                JsonObject user = new JsonObject();
                user.addProperty("nickname", s(e.getAsJsonObject(), "nickname"));
                user.addProperty("photo", s(e.getAsJsonObject(), "face"));
                users.add(user);
            }
            d.add("userinfo", users);
            return d;
        });
        server.on("mall/huodong/cut/share", call -> {
            JsonObject user = server.store.user(call);
            JsonObject cut = cut(server, call.str("log_id"), s(user, "uid"));
            JsonObject g = goods(server, s(cut, "product_id"));
            JsonObject items = new JsonObject();
            items.addProperty("title", s(g, "title"));
            items.addProperty("photo", s(g, "photo"));
            items.addProperty("price", s(cut, "price"));
            items.add("share_info", shareInfo("帮我砍一刀：" + s(g, "title"), s(g, "intro"),
                    LINK + "cut/detail?log_id=" + s(cut, "log_id"), s(g, "photo")));
            JsonObject userinfo = userinfo(user);
            userinfo.addProperty("cut_price", money(num(s(cut, "price")) - num(s(cut, "now_price"))));
            items.add("userinfo", userinfo);
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
    }

    // ==== group-buys

    /** The tabs (statuses) a group-buy order is listed under. */
    private static List<String> pintuanStatuses(StubServer server, JsonObject order) {
        List<String> statuses = new ArrayList<>();
        statuses.add("0");
        if ("-1".equals(s(order, "order_status"))) return statuses;
        JsonObject g = goods(server, s(order, "product_id"));
        JsonObject group = group(g, s(order, "group_id"));
        if (!"1".equals(s(order, "pay_status"))) {
            statuses.add("1");
        } else if (made(g, group)) {
            statuses.add("3");
            if (!"8".equals(s(order, "order_status"))) statuses.add("5");
        } else {
            statuses.add(ended(group) ? "4" : "2");
        }
        return statuses;
    }

    private static JsonObject pintuanRow(StubServer server, JsonObject order) {
        JsonObject g = goods(server, s(order, "product_id"));
        JsonObject group = group(g, s(order, "group_id"));
        List<String> statuses = pintuanStatuses(server, order);
        JsonObject row = orderRow(order);
        row.addProperty("product_number", s(order, "number"));
        row.addProperty("group_diff", String.valueOf(diff(g, group)));
        JsonObject button = new JsonObject();
        String label;
        if (statuses.contains("1")) {
            label = "待付款";
            button.addProperty("cancel", "1");
            button.addProperty("pay", "1");
        } else if (statuses.contains("2")) {
            label = "拼团中";
            button.addProperty("share", "1");
        } else if (statuses.contains("5")) {
            label = "2".equals(s(order, "order_status")) ? "拼团成功，待收货" : "拼团成功，待使用";
            if ("2".equals(s(order, "order_status"))) button.addProperty("confirm", "1");
        } else {
            label = statuses.contains("3") ? "拼团成功，已完成" : statuses.contains("4") ? "拼团失败，已退款" : "已取消";
            button.addProperty("del", "1");
        }
        row.addProperty("status_label", label);
        row.add("button", button);
        return row;
    }

    private static JsonObject group(JsonObject g, String groupId) {
        if (g != null && g.has("groups")) {
            for (JsonElement e : g.getAsJsonArray("groups")) {
                if (s(e.getAsJsonObject(), "group_id").equals(groupId)) return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static int diff(JsonObject g, JsonObject group) {
        return Math.max(0, (int) num(s(g, "pintuan_number")) - (int) num(s(group, "count")));
    }

    private static boolean made(JsonObject g, JsonObject group) {
        return diff(g, group) == 0;
    }

    private static boolean ended(JsonObject group) {
        return num(s(group, "ltime")) <= 0;
    }

    // ==== bargains

    /** The tabs (states) a bargain is listed under. */
    private static List<String> cutStates(StubServer server, JsonObject cut) {
        List<String> states = new ArrayList<>();
        states.add("0");
        JsonObject order = cutOrder(server, cut);
        if (order == null) {
            states.add(num(s(cut, "end_time")) > now() ? "1" : "4");
        } else if (!"1".equals(s(order, "pay_status"))) {
            states.add("2");
        } else {
            states.add("3");
            if (!"8".equals(s(order, "order_status"))) states.add("5");
        }
        return states;
    }

    private static JsonObject cutRow(StubServer server, JsonObject cut) {
        JsonObject g = goods(server, s(cut, "product_id"));
        JsonObject stock = stock(g, s(cut, "attr_stock_id"));
        JsonObject order = cutOrder(server, cut);
        List<String> states = cutStates(server, cut);
        JsonObject row = order == null ? new JsonObject() : orderRow(order);
        JsonObject shop = shop(server, s(g, "shop_id"));
        row.addProperty("order_id", order == null ? "0" : s(order, "order_id"));
        row.addProperty("shop_id", s(g, "shop_id"));
        row.addProperty("shop_logo", s(shop, "logo"));
        row.addProperty("shop_title", s(shop, "title"));
        row.addProperty("product_id", s(g, "product_id"));
        row.addProperty("product_name", s(g, "title"));
        row.addProperty("product_photo", s(g, "photo"));
        row.addProperty("stock_id", s(stock, "attr_stock_id"));
        row.addProperty("stock_name", s(stock, "stock_real_name"));
        row.addProperty("type", s(g, "type"));
        row.addProperty("number", s(cut, "number"));
        String pay = money(num(s(cut, "now_price")) * num(s(cut, "number")));
        row.addProperty("amount", order == null ? pay : s(order, "amount"));
        row.addProperty("need_pay", order == null ? pay : s(order, "need_pay"));
        row.addProperty("cut_number", String.valueOf(helpers(cut).size()));
        row.addProperty("heji", money(num(s(cut, "price")) - num(s(cut, "now_price"))));
        long left = states.contains("1") ? (long) num(s(cut, "end_time")) - now() : 0;
        row.addProperty("endtime", String.valueOf(left));
        row.addProperty("yu_number", String.valueOf(Math.max(0, CUT_HELPERS - helpers(cut).size())));
        JsonObject button = new JsonObject();
        String label;
        if (states.contains("1")) {
            label = "砍价中";
            button.addProperty("share", "1");
            button.addProperty("tijiao_order", "1");
        } else if (states.contains("2")) {
            label = "待付款";
            button.addProperty("pay", "1");
        } else if (states.contains("3")) {
            label = states.contains("5") ? "砍价成功，待使用" : "砍价成功，已完成";
        } else {
            label = "砍价失败";
        }
        row.addProperty("status_label", label);
        row.add("button", button);
        JsonObject links = row.has("link_urls") ? row.getAsJsonObject("link_urls") : new JsonObject();
        links.addProperty("cut_detail", LINK + "cut/detail?log_id=" + s(cut, "log_id"));
        row.add("link_urls", links);
        return row;
    }

    /** The bargain with that log id (of that user, unless uid is null). */
    private static JsonObject cut(StubServer server, String logId, String uid) throws StubServer.ApiError {
        for (JsonElement e : server.store.seed("mall-cuts").getAsJsonArray()) {
            JsonObject cut = e.getAsJsonObject();
            if (s(cut, "log_id").equals(logId) && (uid == null || uid.equals(s(cut, "uid")))) return cut;
        }
        throw new StubServer.ApiError("1", "砍价记录不存在");
    }

    /** The newest order, not cancelled, that buys the bargain; null when there is none. */
    private static JsonObject cutOrder(StubServer server, JsonObject cut) {
        JsonObject found = null;
        for (JsonObject order : mallOrders(server)) {
            if (s(order, "log_id").equals(s(cut, "log_id")) && !"-1".equals(s(order, "order_status"))) found = order;
        }
        return found;
    }

    private static JsonArray helpers(JsonObject cut) {
        return cut.has("helpers") ? cut.getAsJsonArray("helpers") : new JsonArray();
    }

    // ==== shared

    /** The mall orders, newest first, with MallOrderEndpoints' seed orders and those not paid in time cancelled. */
    private static List<JsonObject> mallOrders(StubServer server) {
        MallOrderEndpoints.seed(server.store);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : server.store.orders) {
            if (!"mall".equals(s(order, "type"))) continue;
            MallOrderEndpoints.expire(server, order);
            orders.add(order);
        }
        orders.sort((a, b) -> Long.compare((long) num(s(b, "dateline")), (long) num(s(a, "dateline"))));
        return orders;
    }

    /** The fields of an order row (OrderItemBean) taken from a stored mall order. */
    private static JsonObject orderRow(JsonObject order) {
        JsonObject row = MallOrderEndpoints.orderFields(order);
        long payLeft = "1".equals(s(order, "pay_status")) ? 0
                : Math.max(0, (long) num(s(order, "dateline")) + MallOrderEndpoints.PAY_TIME - now());
        row.addProperty("pay_end_time", String.valueOf(payLeft));
        return row;
    }

    private static JsonObject stock(JsonObject g, String stockId) {
        if (g != null) {
            for (JsonElement e : g.getAsJsonArray("stock_items")) {
                if (s(e.getAsJsonObject(), "attr_stock_id").equals(stockId)) return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject items(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        JsonObject data = new JsonObject();
        data.add("items", array);
        return data;
    }
}
