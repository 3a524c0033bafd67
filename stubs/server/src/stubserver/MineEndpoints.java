/*
 * The backend stand-in's endpoints for mine tab, messages, balance (J39, J40, J42): the logged-in user's profile and
 * wallet (users.json with mine-wallet.json), the user's messages (mine-messages.json) and the balance log
 * (mine-money.json), where a withdrawal lowers the stored money and adds a log line.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MineEndpoints {
    private static final int PAGE_SIZE = 10;

    private MineEndpoints() {
    }

    static void register(StubServer server) {
        // profile and wallet: the user of the token, the counts of its usable red packets and coupons, its unread
        // messages; the web pages of the wallet are on the app's own site
        server.on("client/member/info", call -> {
            JsonObject user = server.store.user(call);
            JsonObject wallet = wallet(server.store, user);
            long now = System.currentTimeMillis() / 1000;
            JsonObject data = new JsonObject();
            for (String key : new String[]{"uid", "nickname", "face", "mobile", "money", "jifen"}) {
                data.add(key, user.get(key));
            }
            data.addProperty("hongbao_count", usable(wallet.getAsJsonArray("hongbao"), now));
            data.addProperty("coupon_count", usable(wallet.getAsJsonArray("coupons"), now));
            data.add("allow_tixian", wallet.get("allow_tixian"));
            data.addProperty("hongbao_url", server.url() + "waimai/ucenter/hongbao/index");
            data.addProperty("coupon_url", server.url() + "waimai/ucenter/coupon/index");
            data.addProperty("jifen_url", server.url() + "waimai/ucenter/jifen/index");
            data.addProperty("gold_link", server.url() + "waimai/ucenter/gold/index");
            int unread = 0;
            for (JsonObject msg : messages(server.store, user)) {
                if (!"1".equals(msg.get("is_read").getAsString())) unread++;
            }
            data.addProperty("msg_new_count", String.valueOf(unread));
            data.addProperty("kefu_phone", "4000000000");
            return data;
        });

        // messages: the user's messages, newest first, a page of ten {page}
        server.on("client/member/msg/msg", call -> {
            List<JsonObject> mine = messages(server.store, server.store.user(call));
            int page = Math.max(1, parseInt(call.str("page")));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                JsonObject item = mine.get(i).deepCopy();
                item.remove("uid");
                item.remove("type");
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });

        // the message centre: per kind the unread count and the messages, newest first; notices only the latest
        server.on("client/member/msg/index", call -> {
            List<JsonObject> mine = messages(server.store, server.store.user(call));
            JsonObject data = new JsonObject();
            for (String type : new String[]{"order", "other", "notice"}) {
                int unread = 0;
                JsonArray msg = new JsonArray();
                for (JsonObject m : mine) {
                    if (!type.equals(m.get("type").getAsString())) continue;
                    if (!"1".equals(m.get("is_read").getAsString())) unread++;
                    JsonObject item = new JsonObject();
                    item.add("title", m.get("title"));
                    item.add("content", m.get("content"));
                    item.addProperty("dateline", m.get("dateline").getAsLong());
                    msg.add(item);
                }
                JsonObject group = new JsonObject();
                group.addProperty("read_count", String.valueOf(unread));
                group.add("msg", !"notice".equals(type) ? msg : msg.size() > 0 ? msg.get(0) : null);
                data.add(type + "_msg", group);
            }
            return data;
        });

        // marks one of the user's messages read {message_id}, or all of them {is_all: 1}
        server.on("client/member/msg/readmsg", call -> {
            List<JsonObject> mine = messages(server.store, server.store.user(call));
            if ("1".equals(call.str("is_all"))) {
                for (JsonObject m : mine) m.addProperty("is_read", "1");
                return null;
            }
            for (JsonObject m : mine) {
                if (m.get("message_id").getAsString().equals(call.str("message_id"))) {
                    m.addProperty("is_read", "1");
                    return null;
                }
            }
            throw new StubServer.ApiError("212", "消息不存在");
        });

        // the balance log of the user, newest first, a page of ten {page}
        server.on("client/member/money/log", call -> {
            String uid = server.store.user(call).get("uid").getAsString();
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement line : server.store.seed("mine-money").getAsJsonArray()) {
                if (uid.equals(line.getAsJsonObject().get("uid").getAsString())) lines.add(line.getAsJsonObject());
            }
            lines.sort(Comparator.comparingLong((JsonObject l) -> l.get("dateline").getAsLong()).reversed());
            int page = Math.max(1, parseInt(call.str("page")));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(lines.size(), page * PAGE_SIZE); i++) {
                JsonObject item = new JsonObject();
                item.add("intro", lines.get(i).get("intro"));
                item.add("number", lines.get(i).get("number"));
                item.add("dateline", lines.get(i).get("dateline"));
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });

        // withdraws {code, money}: the user's withdrawal code, an amount above 0 and at most the balance; lowers the
        // stored money and logs the withdrawal
        server.on("client/member/money/tixian", call -> {
            JsonObject user = server.store.user(call);
            JsonObject wallet = wallet(server.store, user);
            if (!"1".equals(wallet.get("allow_tixian").getAsString())) {
                throw new StubServer.ApiError("211", "暂不支持提现");
            }
            if (call.str("code").isEmpty()) throw new StubServer.ApiError("212", "请输入验证码");
            if (!call.str("code").equals(wallet.get("tixian_code").getAsString())) {
                throw new StubServer.ApiError("213", "验证码不正确");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.str("money")).setScale(2, RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) throw new StubServer.ApiError("214", "请输入正确的提现金额");
            BigDecimal money = new BigDecimal(user.get("money").getAsString());
            if (amount.compareTo(money) > 0) throw new StubServer.ApiError("215", "余额不足");
            money = money.subtract(amount).setScale(2, RoundingMode.DOWN);
            user.addProperty("money", money.toPlainString());
            JsonObject line = new JsonObject();
            line.add("uid", user.get("uid"));
            line.addProperty("intro", "提现");
            line.addProperty("number", "-" + amount.toPlainString());
            line.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            server.store.seed("mine-money").getAsJsonArray().add(line);
            JsonObject data = new JsonObject();
            data.addProperty("money", money.toPlainString());
            return new StubServer.Reply("提现成功", data);
        });
    }

    /** The user's wallet of mine-wallet.json: red packets, coupons, whether and with which code it may withdraw. */
    private static JsonObject wallet(Store store, JsonObject user) throws StubServer.ApiError {
        for (JsonElement wallet : store.seed("mine-wallet").getAsJsonArray()) {
            if (wallet.getAsJsonObject().get("uid").equals(user.get("uid"))) return wallet.getAsJsonObject();
        }
        throw new StubServer.ApiError("210", "账户不存在");
    }

    /** The red packets or coupons not used and not expired (ltime, seconds). */
    private static String usable(JsonArray items, long now) {
        int n = 0;
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (!"1".equals(o.get("used").getAsString()) && o.get("ltime").getAsLong() > now) n++;
        }
        return String.valueOf(n);
    }

    /** The user's messages of mine-messages.json, newest first (the stored objects: marking them read sticks). */
    private static List<JsonObject> messages(Store store, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement msg : store.seed("mine-messages").getAsJsonArray()) {
            if (msg.getAsJsonObject().get("uid").equals(user.get("uid"))) mine.add(msg.getAsJsonObject());
        }
        mine.sort(Comparator.comparingLong((JsonObject m) -> m.get("dateline").getAsLong()).reversed());
        return mine;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
