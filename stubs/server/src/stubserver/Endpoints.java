/*
 * The backend stand-in's endpoints, one handler each, grouped by the app's work areas (one class each). Each answers
 * from the seed data, the stored state and the request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Endpoints {
    private Endpoints() {
    }

    static void register(StubServer server) {
        // start and main shell: the bottom-bar config and the start-up ads
        server.on("client/app/info", call -> server.store.seed("app"));
        server.on("client/adv/start", call -> {
            long now = System.currentTimeMillis() / 1000;
            JsonArray items = new JsonArray();
            for (JsonElement ad : server.store.seed("adv").getAsJsonArray()) {
                if (ad.getAsJsonObject().get("ltime").getAsLong() > now) items.add(ad);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        StartEndpoints.register(server);
        AccountEndpoints.register(server);
        HomeEndpoints.register(server);
        ShopEndpoints.register(server);
        ZhixuanEndpoints.register(server);
        OrderEndpoints.register(server);
        MineEndpoints.register(server);
        MallEndpoints.register(server);
        MallOrderEndpoints.register(server);
        MallActivityOrderEndpoints.register(server);
        MallShopEndpoints.register(server);
        LifeEndpoints.register(server);
    }
}
