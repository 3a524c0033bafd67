/*
 * The backend stand-in's endpoints for privacy, app update, push binding, web pages, share (J03-J09).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StubServer server) {
        // the agreement pages: their paths (start-protocol.json) on the server's own address
        server.on("client/data/protocol", call -> {
            JsonObject data = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> page : seed(server, "start-protocol").entrySet()) {
                data.addProperty(page.getKey(), server.url() + page.getValue().getAsString());
            }
            return data;
        });
        // the newest app version of the caller's system; forced when the caller's version is below the oldest supported
        server.on("magic/appver", call -> {
            String os = call.form.getOrDefault("CLIENT_OS", "").toLowerCase();
            JsonElement release = seed(server, "start-appver").get(os);
            if (release == null) throw new StubServer.ApiError("404", "没有该系统的版本");
            JsonObject r = release.getAsJsonObject();
            String clientVer = call.form.getOrDefault("CLIENT_VER", "");
            boolean force = clientVer.isEmpty() || compareVersions(clientVer, r.get("min_version").getAsString()) < 0;
            JsonObject data = new JsonObject();
            data.addProperty("apk_client_version", r.get("version").getAsString());
            data.addProperty("apk_client_intro", r.get("intro").getAsString());
            data.addProperty("apk_client_force_update", force ? "1" : "0");
            String download = r.get("download").getAsString();
            data.addProperty("apk_client_download", download.isEmpty() ? "" : server.url() + download);
            return data;
        });
        // binds the push registration id of the envelope to the logged-in user (one user per device)
        server.on("client/bind/bind", call -> {
            JsonObject user = server.store.user(call);
            String registerId = call.form.getOrDefault("REGISTER_ID", "");
            if (registerId.isEmpty()) throw new StubServer.ApiError("1001", "设备号不能为空");
            JsonArray devices = server.store.seed("start-devices").getAsJsonArray();
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (devices.get(i).getAsJsonObject().get("register_id").getAsString().equals(registerId)) devices.remove(i);
            }
            JsonObject device = new JsonObject();
            device.addProperty("uid", user.get("uid").getAsString());
            device.addProperty("register_id", registerId);
            device.addProperty("os", call.form.getOrDefault("CLIENT_OS", ""));
            devices.add(device);
            return device;
        });
        // the WeChat app settings (configuration)
        server.on("client/data/get_wechat", call -> {
            JsonObject data = new JsonObject();
            data.add("data", seed(server, "start-wechat").deepCopy());
            return data;
        });
        // web payments: a delivery VIP card, a rider tip, a red-packet package
        server.on("client/payment/peicard", call -> {
            JsonObject card = find(server, "start-peicards", "card_id", call.str("card_id"), "配送会员卡不存在");
            return pay(server, call, "card", card.get("card_id").getAsString(), new BigDecimal(card.get("price").getAsString()));
        });
        server.on("client/payment/hbPackage", call -> {
            JsonObject pack = find(server, "start-hbpackages", "package_id", call.str("package_id"), "红包套餐不存在");
            return pay(server, call, "hbPackage", pack.get("package_id").getAsString(), new BigDecimal(pack.get("price").getAsString()));
        });
        server.on("client/payment/addtip", call -> {
            JsonObject user = server.store.user(call);
            JsonObject order = null;
            OrderEndpoints.seed(server.store);
            for (JsonObject o : server.store.orders) {
                if (o.has("order_id") && o.get("order_id").getAsString().equals(call.str("order_id"))
                        && o.has("uid") && o.get("uid").getAsString().equals(user.get("uid").getAsString())) order = o;
            }
            if (order == null) throw new StubServer.ApiError("1004", "订单不存在");
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.str("amount"));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) throw new StubServer.ApiError("1005", "小费金额有误");
            amount = amount.setScale(2, RoundingMode.HALF_UP);
            Object answer = pay(server, call, "tip", order.get("order_id").getAsString(), amount);
            if (answer == null) order.addProperty("tip_amount", amount.toPlainString()); // paid from the balance
            return answer;
        });
        // the poster and link of a group-buy order a web page shares
        server.on("client/waimai/pintuan/shareImg", call -> {
            String shopId = call.str("shop_id");
            String orderId = call.str("order_id");
            if (orderId.isEmpty()) throw new StubServer.ApiError("1006", "拼团订单不存在");
            JsonObject shop = find(server, "shops", "shop_id", shopId, "店铺不存在");
            JsonObject share = seed(server, "start-share");
            JsonObject data = new JsonObject();
            data.addProperty("show_img", shop.get("logo").getAsString());
            data.addProperty("share_url", server.url() + share.get("pintuan_path").getAsString()
                    + "?shop_id=" + shopId + "&order_id=" + orderId);
            data.addProperty("have_wx_app", share.get("have_wx_app").getAsString());
            data.addProperty("wx_app_id", share.get("wx_app_id").getAsString());
            data.addProperty("wx_app_url", share.get("wx_app_path").getAsString() + "?order_id=" + orderId);
            return data;
        });
    }

    /**
     * Pays for what a web page sells. Balance ("money"): lowers the user's balance, records the payment paid, answers
     * no data (nothing left to pay). WeChat Pay / Alipay: records the payment unpaid and answers what the pay SDK
     * needs; the pay stand-in never completes it.
     */
    private static Object pay(StubServer server, StubServer.Call call, String from, String itemId, BigDecimal amount)
            throws StubServer.ApiError {
        JsonObject user = server.store.user(call);
        String code = call.str("code");
        if (!code.equals("money") && !code.equals("wxpay") && !code.equals("alipay")) {
            throw new StubServer.ApiError("1002", "请选择支付方式");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("payment_id", server.store.nextId());
        payment.addProperty("uid", user.get("uid").getAsString());
        payment.addProperty("from", from);
        payment.addProperty("item_id", itemId);
        payment.addProperty("amount", amount.toPlainString());
        payment.addProperty("code", code);
        if (code.equals("money")) {
            BigDecimal balance = new BigDecimal(user.get("money").getAsString());
            if (balance.compareTo(amount) < 0) throw new StubServer.ApiError("1003", "余额不足");
            user.addProperty("money", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            payment.addProperty("status", "paid");
        } else {
            payment.addProperty("status", "unpaid");
        }
        server.store.seed("start-payments").getAsJsonArray().add(payment);
        if (code.equals("money")) return null;
        JsonObject data = new JsonObject();
        data.addProperty("payCode", code);
        if (code.equals("alipay")) {
            data.addProperty("alipay", "out_trade_no=" + payment.get("payment_id").getAsString() + "&total_amount="
                    + amount.toPlainString());
        } else {
            data.addProperty("appid", seed(server, "start-wechat").get("app_appid").getAsString());
            data.addProperty("prepayid", "wx" + payment.get("payment_id").getAsString());
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return data;
    }

    private static JsonObject seed(StubServer server, String name) {
        return server.store.seed(name).getAsJsonObject();
    }

    private static JsonObject find(StubServer server, String seed, String key, String value, String missing)
            throws StubServer.ApiError {
        for (JsonElement e : server.store.seed(seed).getAsJsonArray()) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiError("1004", missing);
    }

    /** Compares dotted versions number by number ("5.10" is newer than "5.6"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
