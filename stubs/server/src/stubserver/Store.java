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
import java.util.HashMap;
import java.util.Map;

public final class Store {
    private final Map<String, JsonElement> seeds = new HashMap<>();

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
