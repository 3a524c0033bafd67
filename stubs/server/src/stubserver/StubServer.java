/*
 * Stand-in for the app's backend, which can't be had here. It speaks the app's gateway: every request is one form POST
 * to the base URL with the endpoint name in the field "API", a JSON string in "data" and the login in "TOKEN"; every
 * answer is {"error": "0" or a code, "message": ..., "data": ...}. Each endpoint computes its answer from the seed data
 * in stubs/server/data/, the state it keeps in memory and the request. It listens on 127.0.0.1 and a free port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    /** The system property the app's Api reads its base URL from. */
    public static final String URL_PROPERTY = "waimai.api.url";

    /** One endpoint: computes the "data" of the answer, or throws ApiError for an error answer. */
    public interface Endpoint {
        Object answer(Call call) throws ApiError;
    }

    /** An error answer: {"error": code, "message": message}. */
    public static final class ApiError extends Exception {
        final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer with its own message for the user (otherwise the message is "操作成功"). */
    public static final class Reply {
        final String message;
        final Object data;

        public Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** One request: the form fields and the parsed "data". */
    public static final class Call {
        public final String api;
        public final Map<String, String> form;
        public final JsonObject data;

        Call(Map<String, String> form) {
            this.form = form;
            this.api = form.getOrDefault("API", "");
            String raw = form.getOrDefault("data", "");
            JsonElement parsed = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
            this.data = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        public String str(String key) {
            JsonElement e = data.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public String token() {
            return form.getOrDefault("TOKEN", "");
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer shared;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public volatile Store store = new Store();

    private StubServer() throws IOException {
        String url = System.getProperty(URL_PROPERTY, "");
        Matcher port = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)/$").matcher(url);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port.find() ? Integer.parseInt(port.group(1)) : 0), 0);
        http.createContext("/", this::serve);
        Endpoints.register(this);
    }

    /**
     * The server of this run, started on first use, with fresh state (the seed data again). The app's Api reads its
     * base URL once, from the system property {@link #URL_PROPERTY}: the build sets it to a free port on 127.0.0.1
     * and the server listens there; without it, the server takes a free port and sets the property.
     */
    public static synchronized StubServer start() {
        try {
            if (shared == null) {
                shared = new StubServer();
                shared.http.start();
                System.setProperty(URL_PROPERTY, shared.url());
            }
            synchronized (shared.store) {
                shared.store = new Store();
            }
            return shared;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    void on(String api, Endpoint endpoint) {
        endpoints.put(api, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/download/")) {
            download(exchange);
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Call call = new Call(form(exchange));
            Endpoint endpoint = endpoints.get(call.api);
            if (endpoint == null) throw new ApiError("404", "unknown API " + call.api);
            Object data;
            Store state = store;
            synchronized (state) {
                data = endpoint.answer(call);
            }
            if (data instanceof byte[]) {
                // an image answer (the image code of magic/verify)
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) data);
                }
                return;
            }
            answer.addProperty("error", "0");
            if (data instanceof Reply) {
                answer.addProperty("message", ((Reply) data).message);
                data = ((Reply) data).data;
            } else {
                answer.addProperty("message", "操作成功");
            }
            answer.add("data", GSON.toJsonTree(data));
        } catch (ApiError e) {
            answer.addProperty("error", e.code);
            answer.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("error", "500");
            answer.addProperty("message", String.valueOf(e));
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The app packages of the update check: GET /download/{name}, a zip holding the name of the release. Only the
     * packages of the releases in start-appver are there; any other name (e.g. a release since replaced) is a 404.
     */
    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        boolean released = false;
        Store state = store;
        synchronized (state) {
            for (Map.Entry<String, JsonElement> release : state.seed("start-appver").getAsJsonObject().entrySet()) {
                released |= ("download/" + name).equals(release.getValue().getAsJsonObject().get("download").getAsString());
            }
        }
        if (!released) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
