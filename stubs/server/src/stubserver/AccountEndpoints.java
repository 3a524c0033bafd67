/*
 * The backend stand-in's endpoints for login, WeChat binding, passwords, bound phone (J10-J14). SMS codes follow the
 * rule of stubs/server/data/account-sms.json; the codes issued are kept there per mobile ("codes"), so a test reads
 * them from store.seed("account-sms"). magic/verify answers a PNG of the image code it keeps ("captcha").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        server.on("magic/verify", call -> {
            JsonObject sms = sms(server.store);
            String captcha = digits(sms.get("captcha_length").getAsInt());
            sms.addProperty("captcha", captcha);
            return png(captcha);
        });
        server.on("magic/sendsms", call -> {
            JsonObject sms = sms(server.store);
            String mobile = call.str("mobile");
            if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("201", "请输入正确的手机号");
            JsonObject sends = sms.getAsJsonObject("sends");
            int sent = sends.has(mobile) ? sends.get(mobile).getAsInt() : 0;
            JsonObject data = new JsonObject();
            if (sent >= sms.get("free_sends").getAsInt()) {
                String imgCode = call.str("img_code");
                if (imgCode.isEmpty()) {
                    data.addProperty("sms_code", "1");
                    return data;
                }
                String captcha = sms.get("captcha").getAsString();
                sms.addProperty("captcha", "");
                if (captcha.isEmpty() || !captcha.equalsIgnoreCase(imgCode)) {
                    throw new StubServer.ApiError("202", "图形验证码不正确");
                }
            }
            sends.addProperty(mobile, sent + 1);
            sms.getAsJsonObject("codes").addProperty(mobile, digits(sms.get("code_length").getAsInt()));
            data.addProperty("sms_code", "0");
            return data;
        });
        server.on("client/passport/login", call -> {
            String mobile = call.str("mobile");
            JsonObject user = server.store.userByMobile(mobile);
            if (call.data.has("sms_code")) {
                useCode(server.store, mobile, call.str("sms_code"));
                if (user == null) user = register(server.store, mobile);
            } else if (call.data.has("passwd")) {
                if (user == null) throw new StubServer.ApiError("211", "该手机号未注册");
                if (call.str("passwd").isEmpty() || !call.str("passwd").equals(str(user, "passwd"))) {
                    throw new StubServer.ApiError("212", "密码不正确");
                }
            } else {
                throw new StubServer.ApiError("213", "请输入验证码或密码");
            }
            return login(server.store, user);
        });
        server.on("client/passport/wxlogin", call -> {
            String openid = call.str("wx_openid");
            if (openid.isEmpty()) throw new StubServer.ApiError("221", "微信授权信息不完整");
            for (JsonElement e : server.store.seed("users").getAsJsonArray()) {
                if (openid.equals(str(e.getAsJsonObject(), "wx_openid"))) return login(server.store, e.getAsJsonObject());
            }
            JsonObject data = new JsonObject();
            data.addProperty("wxtype", "wxbind");
            return data;
        });
        server.on("client/passport/wxbind", call -> {
            String mobile = call.str("mobile");
            if (call.str("wx_openid").isEmpty()) throw new StubServer.ApiError("221", "微信授权信息不完整");
            useCode(server.store, mobile, call.str("sms_code"));
            JsonObject user = server.store.userByMobile(mobile);
            if (user == null) user = register(server.store, mobile);
            if (!str(user, "wx_openid").isEmpty() && !str(user, "wx_openid").equals(call.str("wx_openid"))) {
                throw new StubServer.ApiError("222", "该手机号已绑定其他微信");
            }
            user.addProperty("wx_openid", call.str("wx_openid"));
            user.addProperty("wx_unionid", call.str("wx_unionid"));
            if (!call.str("wx_nickname").isEmpty()) user.addProperty("nickname", call.str("wx_nickname"));
            if (!call.str("wx_headimgurl").isEmpty()) user.addProperty("face", call.str("wx_headimgurl"));
            return login(server.store, user);
        });
        server.on("client/passport/forgot", call -> {
            String mobile = call.str("mobile");
            JsonObject user = server.store.userByMobile(mobile);
            if (user == null) throw new StubServer.ApiError("211", "该手机号未注册");
            checkPassword(call.str("new_passwd"));
            useCode(server.store, mobile, call.str("sms_code"));
            user.addProperty("passwd", call.str("new_passwd"));
            return null;
        });
        server.on("client/member/passwd", call -> {
            JsonObject user = server.store.user(call);
            checkPassword(call.str("new_passwd"));
            useCode(server.store, str(user, "mobile"), call.str("sms_code"));
            user.addProperty("passwd", call.str("new_passwd"));
            return null;
        });
        server.on("client/member/updatemobile", call -> {
            JsonObject user = server.store.user(call);
            String mobile = call.str("new_mobile");
            if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("201", "请输入正确的手机号");
            if (mobile.equals(str(user, "mobile"))) throw new StubServer.ApiError("231", "新手机号与当前手机号相同");
            if (server.store.userByMobile(mobile) != null) throw new StubServer.ApiError("232", "该手机号已被其他账号绑定");
            useCode(server.store, mobile, call.str("sms_code"));
            user.addProperty("mobile", mobile);
            // the app logs out after the change: the user's logins end here too
            server.store.tokens.values().removeIf(u -> u == user);
            return null;
        });
    }

    private static JsonObject sms(Store store) {
        return store.seed("account-sms").getAsJsonObject();
    }

    /** Checks the SMS code last sent to the mobile; a code serves once. */
    private static void useCode(Store store, String mobile, String code) throws StubServer.ApiError {
        JsonObject codes = sms(store).getAsJsonObject("codes");
        if (code.isEmpty()) throw new StubServer.ApiError("203", "请输入验证码");
        if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            throw new StubServer.ApiError("204", "验证码不正确");
        }
        codes.remove(mobile);
    }

    private static void checkPassword(String password) throws StubServer.ApiError {
        if (password.length() < 6) throw new StubServer.ApiError("214", "密码至少6位");
    }

    /** A new user for a mobile that logs in (or binds WeChat) with an SMS code for the first time. */
    private static JsonObject register(Store store, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", store.nextId());
        user.addProperty("mobile", mobile);
        user.addProperty("passwd", "");
        user.addProperty("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
        user.addProperty("face", "");
        user.addProperty("money", "0.00");
        user.addProperty("jifen", "0");
        user.addProperty("wx_openid", "");
        store.seed("users").getAsJsonArray().add(user);
        JsonObject wallet = new JsonObject(); // an empty wallet of mine-wallet.json
        wallet.add("uid", user.get("uid"));
        wallet.addProperty("allow_tixian", "0");
        wallet.addProperty("tixian_code", "");
        wallet.add("hongbao", new JsonArray());
        wallet.add("coupons", new JsonArray());
        store.seed("mine-wallet").getAsJsonArray().add(wallet);
        return user;
    }

    /** The login answer (the app's Data): the user without its password, a new token, wxtype "wxlogin". */
    private static JsonObject login(Store store, JsonObject user) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("passwd")) data.add(e.getKey(), e.getValue());
        }
        data.addProperty("token", store.login(user));
        data.addProperty("wxtype", "wxlogin");
        return data;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(ThreadLocalRandom.current().nextInt(10));
        return s.toString();
    }

    /** The digits 0-9 in a 3x5 pixel font, one row of 3 bits per number. */
    private static final int[][] FONT = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A grey-scale PNG of the code: dark digits, 5 pixels a font pixel, on a light ground. */
    static byte[] png(String code) {
        int scale = 5, gap = 8, width = gap + code.length() * (3 * scale + gap), height = 5 * scale + 2 * gap;
        byte[][] pixels = new byte[height][width];
        for (byte[] row : pixels) java.util.Arrays.fill(row, (byte) 0xEE);
        for (int c = 0; c < code.length(); c++) {
            int[] glyph = FONT[code.charAt(c) - '0'];
            int left = gap + c * (3 * scale + gap);
            for (int y = 0; y < 5 * scale; y++) {
                for (int x = 0; x < 3 * scale; x++) {
                    if ((glyph[y / scale] >> (2 - x / scale) & 1) == 1) pixels[gap + y][left + x] = (byte) 0x33;
                }
            }
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (byte[] row : pixels) {
                    z.write(0);
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                    .put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
