/*
 * The backend stand-in's state: the seed data of stubs/server/data/*.json, loaded fresh for each server, changed in
 * memory by the endpoints.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, JsonElement> seeds = new HashMap<>();
    /** The logins: token -> user (an object of users.json). */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    /** The orders of every kind, as the order endpoints store them. */
    public final List<JsonObject> orders = new ArrayList<>();
    private int lastId = 1000;

    /** The logged-in user of a call, or the app's "log in first" error (101) for a missing or unknown token. */
    public JsonObject user(StubServer.Call call) throws StubServer.ApiError {
        JsonObject user = tokens.get(call.token());
        if (user == null) throw new StubServer.ApiError("101", "请先登录");
        return user;
    }

    /** Logs the user in: a new token for it. */
    public String login(JsonObject user) {
        String token = "tk" + user.get("uid").getAsString() + "x" + (++lastId);
        tokens.put(token, user);
        return token;
    }

    /** The user of users.json with that mobile number, or null. */
    public JsonObject userByMobile(String mobile) {
        for (JsonElement user : seed("users").getAsJsonArray()) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) return user.getAsJsonObject();
        }
        return null;
    }

    /** A new id for a stored record (orders, addresses, messages...). */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** The seed file stubs/server/data/{name}.json, parsed once per server; endpoints may change it in place. */
    public JsonElement seed(String name) {
        return seeds.computeIfAbsent(name, n -> {
            try (InputStream in = Store.class.getResourceAsStream("/stubs/server/data/" + n + ".json")) {
                if (in == null) throw new IllegalStateException("no seed data " + n);
                return JsonParser.parseString(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
