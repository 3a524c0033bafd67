/*
 * The backend stand-in's endpoints for same-city posts and uni-app pages (J56-J58).
 * Seed data: life-posts.json (the same-city posts with their likers and comments, and the settings of the home page's
 * "lifetuijian" module: header, row style, comment style, how many posts it shows).
 * The module itself is part of the home module page (client/index/index); module() builds its element.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class LifeEndpoints {
    private LifeEndpoints() {
    }

    static void register(StubServer server) {
        // likes ("1") or unlikes ("0") a post for the logged-in user
        server.on("life/zan/zan", call -> {
            JsonObject user = server.store.user(call);
            JsonObject post = post(server, call.str("life_id"));
            if (post == null) throw new StubServer.ApiError("1", "帖子不存在");
            JsonArray likers = post.getAsJsonArray("likers");
            boolean liked = likers.contains(user.get("uid"));
            String status = call.str("status");
            String message;
            if ("1".equals(status)) {
                if (liked) throw new StubServer.ApiError("1", "已经点过赞了");
                likers.add(user.get("uid"));
                message = "点赞成功";
            } else if ("0".equals(status)) {
                if (!liked) throw new StubServer.ApiError("1", "还没有点赞");
                likers.remove(user.get("uid"));
                message = "已取消点赞";
            } else {
                throw new StubServer.ApiError("1", "参数错误");
            }
            JsonObject data = new JsonObject();
            data.add("life_id", post.get("life_id"));
            data.addProperty("zan", String.valueOf(likers.size()));
            data.addProperty("is_zan", "1".equals(status) ? "1" : "0");
            return new StubServer.Reply(message, data);
        });
    }

    /**
     * The element of the home page's "lifetuijian" module as the user of that token (or a guest, "") sees it: the
     * newest posts (as many as the seed's "count"), each with its like count, whether the user liked it, its comment
     * count and last two comments.
     */
    public static JsonObject module(StubServer server, String token) {
        JsonObject seed = server.store.seed("life-posts").getAsJsonObject();
        JsonObject user = server.store.tokens.get(token);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
        posts.sort(Comparator.comparingLong((JsonObject p) -> p.get("dateline").getAsLong()).reversed());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonArray items = new JsonArray();
        for (JsonObject post : posts.subList(0, Math.min(posts.size(), seed.get("count").getAsInt()))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"life_id", "nickname", "face", "cate_title", "content", "addr", "views", "tags"}) {
                item.add(key, post.get(key).deepCopy());
            }
            item.addProperty("format_dateline", format.format(new Date(post.get("dateline").getAsLong() * 1000)));
            JsonArray likers = post.getAsJsonArray("likers");
            item.addProperty("zan", String.valueOf(likers.size()));
            item.addProperty("is_zan", user != null && likers.contains(user.get("uid")) ? "1" : "0");
            JsonArray comments = post.getAsJsonArray("comments");
            item.addProperty("comments", String.valueOf(comments.size()));
            JsonArray lastTwo = new JsonArray();
            for (int i = Math.max(0, comments.size() - 2); i < comments.size(); i++) lastTwo.add(comments.get(i).deepCopy());
            item.add("comment_items", lastTwo);
            boolean hongbao = post.get("hongbao").isJsonObject();
            item.addProperty("hongbao_status", hongbao ? "1" : "0");
            if (hongbao) item.add("hongbao", post.get("hongbao").deepCopy());
            JsonArray media = new JsonArray();
            for (JsonElement m : post.getAsJsonArray("media")) {
                JsonObject entry = new JsonObject();
                entry.add("media", m);
                media.add(entry);
            }
            item.add("media", media);
            item.addProperty("type", media.size() > 0 ? "1" : "3");
            item.addProperty("micropage_id", post.get("life_id").getAsString());
            item.addProperty("link", server.url() + "life/lifes/pages/postdetails/postdetails?id=" + post.get("life_id").getAsString());
            items.add(item);
        }
        JsonObject element = new JsonObject();
        element.add("title", seed.get("title").deepCopy());
        element.add("default", seed.get("default"));
        element.add("comment", seed.get("comment"));
        element.add("items", items);
        return element;
    }

    private static JsonObject post(StubServer server, String lifeId) {
        for (JsonElement e : server.store.seed("life-posts").getAsJsonObject().getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("life_id").getAsString().equals(lifeId)) return e.getAsJsonObject();
        }
        return null;
    }
}
