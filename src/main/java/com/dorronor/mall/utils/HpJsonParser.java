package com.dorronor.mall.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits the answer of a module page (client/index/index, client/index/micropage):
 * <pre>
 * {"error":"0","message":"","data":{
 *     "items":[{"module":"banner1","element":{...}}, {"module":"shop","element":{...}}, ...],
 *     "list_item":{"waimai":{...}, "mall":{...}, "product":{...}, "barrage":{"items":[...]}}}}
 * </pre>
 * "items" are the page's modules in display order, each a name and the JSON the module's bean is
 * parsed from; "list_item" holds the first page of the lists some modules show under them (the
 * shop module's delivery and mall shops, the goods module's goods, the barrage), by name.
 */
public class HpJsonParser {

    /**
     * One module of the page.
     */
    public static class ModuleItem {
        /**
         * The module name as sent, for example "banner1" or "shop".
         */
        public final String module;
        /**
         * Null when the module has no "element"; it is passed on as it is.
         */
        public final JsonElement element;

        public ModuleItem(String module, JsonElement element) {
            this.module = module;
            this.element = element;
        }
    }

    /**
     * The page's modules in order, or null when the answer is an error or carries no module list
     * (the caller shows the answer's message then).
     */
    public static List<ModuleItem> parse(String json) {
        JsonObject data = pageData(json);
        // An error answer, or one without an "items" array, gives null rather than an empty list,
        // so the caller can tell a failed page from a page with no modules.
        if (data == null || !data.has("items") || !data.get("items").isJsonArray()) {
            return null;
        }
        List<ModuleItem> modules = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("items")) {
            // Entries that are not objects, or that lack a primitive "module", are skipped; the
            // rest keep their order.
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject moduleObject = item.getAsJsonObject();
            JsonElement name = moduleObject.get("module");
            if (name == null || !name.isJsonPrimitive()) {
                continue;
            }
            // getAsString also accepts a number, so "module":1 gives the name "1".
            modules.add(new ModuleItem(name.getAsString(), moduleObject.get("element")));
        }
        return modules;
    }

    /**
     * The lists sent with the page, by name; empty when there are none.
     */
    public static Map<String, JsonElement> parseListItem(String json) {
        // LinkedHashMap keeps the lists in the order of the answer.
        Map<String, JsonElement> lists = new LinkedHashMap<>();
        JsonObject data = pageData(json);
        if (data != null && data.has("list_item") && data.get("list_item").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("list_item").entrySet()) {
                // JSON null values are left out, so every key that is present maps to non-null
                // JSON.
                if (!entry.getValue().isJsonNull()) {
                    lists.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return lists;
    }

    /**
     * The "data" object of a successful answer (error "0"), else null.
     */
    private static JsonObject pageData(String json) {
        if (json == null) {
            return null;
        }
        JsonElement root;
        try {
            // Malformed text throws a RuntimeException (JsonSyntaxException), which counts as no
            // data.
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject answer = root.getAsJsonObject();
        JsonElement error = answer.get("error");
        // error is compared as text, so both "0" and 0 pass.
        if (error == null || !error.isJsonPrimitive() || !"0".equals(error.getAsString())) {
            return null;
        }
        JsonElement data = answer.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }
}
