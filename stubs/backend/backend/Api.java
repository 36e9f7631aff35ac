/*
 * Stand-in back end: the app's API calls (ApiService), each reply computed from the data tree and
 * the request's parameters. See BackEnd.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Api {

    /** Path endings of the calls; a request's path picks the call by its ending. */
    private static final List<String> OPS = Arrays.asList("asset/detail", "asset/related", "classify/list",
            "video/list", "filter/info", "search", "recommend/list", "timestamp", "update/today", "login",
            "app/update", "route/list", "heartbeat", "password/check", "live/update", "live/category");

    /** Parameters of video/list that are no filter condition. */
    private static final List<String> NO_CONDITION = Arrays.asList("page", "pagesize", "type", "tag");

    private static String liveToken;
    private static long liveTokenTime;

    private Api() {
    }

    static String op(String path) {
        for (String op : OPS) {
            if (path.endsWith("/" + op)) {
                return op;
            }
        }
        return null;
    }

    static JsonObject envelope(int status, String message, JsonElement data, int total) {
        JsonObject o = obj("status", status, "message", message);
        if (data != null) {
            o.add("data", data);
            o.addProperty("total", total);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data, int total) {
        return envelope(200, "ok", data, total);
    }

    static JsonObject call(String op, Map<String, String> p, JsonObject d) {
        long now = System.currentTimeMillis() / 1000;
        switch (op) {
            case "asset/detail": {
                JsonObject v = video(d, p.get("assetid"));
                return v == null ? envelope(4004, "no such asset", null, 0) : ok(detail(d, v), 1);
            }
            case "asset/related": {
                JsonObject v = video(d, p.get("assetid"));
                List<JsonObject> related = new ArrayList<>();
                for (JsonObject o : videos(d)) {
                    if (v != null && o != v && str(o, "category").equals(str(v, "category"))) {
                        related.add(o);
                    }
                }
                return paged(d, related, p);
            }
            case "classify/list": {
                JsonObject c = category(d, p.get("type"));
                JsonArray list = new JsonArray();
                for (JsonElement e : c == null ? new JsonArray() : c.getAsJsonArray("classify")) {
                    list.add(obj("id", str(e.getAsJsonObject(), "id"), "title", str(e.getAsJsonObject(), "title"),
                            "sort", list.size() + 1, "category_id", c.get("category_id").getAsInt()));
                }
                return ok(list, list.size());
            }
            case "video/list":
                return paged(d, matches(d, p), p);
            case "filter/info": {
                JsonArray rows = filters(d, p.get("type"));
                return ok(rows, rows.size());
            }
            case "search":
                return search(d, p);
            case "recommend/list": {
                JsonArray lists = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("recommend")) {
                    JsonObject r = e.getAsJsonObject();
                    if (empty(p.get("type")) || str(r, "name").equals(p.get("type"))) {
                        JsonArray items = new JsonArray();
                        for (JsonElement id : r.getAsJsonArray("assets")) {
                            JsonObject v = video(d, id.getAsString());
                            if (v != null) {
                                items.add(merge(videoInfo(d, v, items.size() + 1), obj("recommend_type", 2,
                                        "recommend_value", id.getAsString(), "watch_point", "0", "play_video_support_url", "1")));
                            }
                        }
                        lists.add(obj("name", str(r, "name"), "stylesheet", r.get("stylesheet").getAsInt(), "list", items));
                    }
                }
                return ok(lists, lists.size());
            }
            case "timestamp":
                return ok(obj("program", now), 1);
            case "update/today": {
                long day = Math.floorDiv(number(p.get("position"), now), 86400);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : videos(d)) {
                    if (v.has("update_days_ago") && Math.floorDiv(now, 86400) - v.get("update_days_ago").getAsLong() == day) {
                        list.add(v);
                    }
                }
                return paged(d, list, p);
            }
            case "login":
                // the licence check: no activation code is ever accepted
                return ok(obj("status", 10001, "message", "This activation code is not valid"), 1);
            case "app/update":
                return ok(update(d, p.get("packageName")), 1);
            case "route/list": {
                JsonObject routes = routes(d);
                return ok(routes, routes.getAsJsonArray("item").size());
            }
            case "heartbeat":
                // the licence watch: the session is never confirmed (status 1 is never given)
                return ok(obj("status", 10005, "message", "This session is not valid", "session_id", p.get("session_id")), 1);
            case "password/check": {
                boolean right = str(d, "private_password").equals(p.get("code"));
                return ok(obj("status", right ? 1 : 0, "msg", right ? "ok" : "Wrong password"), 1);
            }
            case "live/update": {
                String token = liveToken(d);
                return ok(obj("status", token.equals(p.get("update_token")) ? 0 : 1, "update_token", token,
                        "update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(liveTokenTime)),
                        "language_name", p.get("language_name")), 1);
            }
            default: { // live/category: the data's categories without the "offline" marks
                JsonArray children = d.getAsJsonArray("live").deepCopy();
                for (JsonElement c : children) {
                    for (JsonElement channel : c.getAsJsonObject().getAsJsonArray("contents")) {
                        for (JsonElement url : channel.getAsJsonObject().getAsJsonArray("live_urls")) {
                            url.getAsJsonObject().remove("offline");
                        }
                    }
                }
                JsonArray categorys = new JsonArray();
                categorys.add(obj("childCategorys", children));
                return ok(obj("categorys", categorys), children.size());
            }
        }
    }

    // ---- videos

    static List<JsonObject> videos(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("videos")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject video(JsonObject d, String assetId) {
        for (JsonObject v : videos(d)) {
            if (str(v, "assetid").equals(assetId)) {
                return v;
            }
        }
        return null;
    }

    private static JsonObject category(JsonObject d, String type) {
        for (JsonElement e : d.getAsJsonArray("categories")) {
            if (str(e.getAsJsonObject(), "type").equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The type's videos meeting every condition; "" or "all" is no condition, "id" is a sub-category. */
    private static List<JsonObject> matches(JsonObject d, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos(d)) {
            boolean match = empty(p.get("type")) || str(v, "category").equals(p.get("type"));
            for (Map.Entry<String, String> c : p.entrySet()) {
                if (!NO_CONDITION.contains(c.getKey()) && !empty(c.getValue()) && !c.getValue().equals("all")) {
                    match &= has(v, c.getKey().equals("id") ? "classify" : c.getKey(), c.getValue());
                }
            }
            if (match) {
                list.add(v);
            }
        }
        return list;
    }

    private static boolean has(JsonObject v, String field, String value) {
        JsonElement e = v.get(field);
        for (JsonElement one : e == null ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : Arrays.asList(e)) {
            if (one.isJsonPrimitive() && one.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Rows: the sub-categories (parameter "id"), then each of filter_keys with the values the type's videos have. */
    private static JsonArray filters(JsonObject d, String type) {
        JsonArray rows = new JsonArray();
        JsonObject c = category(d, type);
        if (c == null) {
            return rows;
        }
        JsonArray options = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("classify")) {
            options.add(obj("name", str(e.getAsJsonObject(), "title"), "value", str(e.getAsJsonObject(), "id")));
        }
        rows.add(row(d, "id", options));
        for (JsonElement key : d.getAsJsonArray("filter_keys")) {
            String k = key.getAsString();
            Set<String> values = k.equals("year") ? new TreeSet<>(Comparator.reverseOrder()) : new TreeSet<>();
            for (JsonObject v : videos(d)) {
                if (str(v, "category").equals(type) && !str(v, k).isEmpty()) {
                    values.add(str(v, k));
                }
            }
            options = new JsonArray();
            for (String value : values) {
                options.add(obj("name", value, "value", value));
            }
            rows.add(row(d, k, options));
        }
        return rows;
    }

    private static JsonObject row(JsonObject d, String type, JsonArray options) {
        JsonArray list = new JsonArray();
        list.add(obj("name", str(d, "all_label"), "value", "all"));
        list.addAll(options);
        return obj("type", type, "list", list);
    }

    /** Titles holding the text, ignoring case; the guesses are the best-scored of the others. */
    private static JsonObject search(JsonObject d, Map<String, String> p) {
        String title = p.containsKey("title") ? p.get("title").toLowerCase() : "";
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject v : videos(d)) {
            (str(v, "title").toLowerCase().contains(title) ? found : others).add(v);
        }
        int page = (int) Math.max(1, number(p.get("page"), 1));
        int size = (int) Math.max(1, number(p.get("pagesize"), 18));
        others.sort(Comparator.comparing((JsonObject v) -> str(v, "score")).reversed());
        JsonArray guess = new JsonArray();
        for (JsonObject v : others.subList(0, Math.min(3, others.size()))) {
            guess.add(obj("guess_title", str(v, "title"), "guess_assetid", str(v, "assetid"), "guess_url", image(d, v, "image_base")));
        }
        return ok(obj("total", found.size(), "page", page, "pagesize", size, "totalpage", (found.size() + size - 1) / size,
                "result", infos(d, found, page, size), "guess", guess), found.size());
    }

    private static JsonObject paged(JsonObject d, List<JsonObject> all, Map<String, String> p) {
        int page = (int) Math.max(1, number(p.get("page"), 1));
        int size = (int) Math.max(1, number(p.get("pagesize"), 18));
        return ok(infos(d, all, page, size), all.size());
    }

    private static JsonArray infos(JsonObject d, List<JsonObject> all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(videoInfo(d, all.get(i), i + 1));
        }
        return list;
    }

    private static JsonObject videoInfo(JsonObject d, JsonObject v, int sort) {
        JsonObject c = category(d, str(v, "category"));
        return obj("id", v.get("id").getAsInt(), "assetid", str(v, "assetid"), "title", str(v, "title"),
                "image", image(d, v, "image_base"), "background_image", image(d, v, "banner_base"),
                "score", str(v, "score"), "type", str(v, "type"), "category_name", str(v, "category"),
                "category_id", str(c, "category_id"), "update_episode", latest(v),
                "sub_boolean", v.has("subs") && v.getAsJsonArray("subs").size() > 0 ? 1 : 0, "sort", sort);
    }

    private static String image(JsonObject d, JsonObject v, String base) {
        return str(d, base) + str(v, "assetid") + ".png";
    }

    /** The title of the last episode; "" for a single one. */
    private static String latest(JsonObject v) {
        int n = v.has("features") ? v.getAsJsonArray("features").get(0).getAsJsonObject().getAsJsonArray("urls").size()
                : num(v, "episodes", 1);
        return n <= 1 ? "" : episodeTitle(v, n);
    }

    private static JsonObject detail(JsonObject d, JsonObject v) {
        JsonArray features = features(d, v);
        JsonObject first = features.size() > 0 ? features.get(0).getAsJsonObject() : null;
        return obj("title", str(v, "title"), "type", str(v, "type"), "categorys", str(v, "category"),
                "poster", image(d, v, "image_base"), "background", image(d, v, "banner_base"),
                "Score", str(v, "score"), "onlineYear", str(v, "year"), "area", str(v, "area"),
                "actors", str(v, "actors"), "directors", str(v, "directors"), "description", str(v, "description"),
                "episodeStyle", num(v, "episodeStyle", 1), "subTitle", latest(v),
                "episodes", first == null || first.getAsJsonArray("urls").size() == 0 ? 0 : 1, "progress", 0,
                "provider_id", str(first, "provider_id"), "provider", str(first, "title"), "features", features);
    }

    /**
     * A video's providers with their episodes: the video's own "features" when it has them, else
     * made from "providers", "episodes" and "subs" (media and subtitles on the provider's host).
     */
    static JsonArray features(JsonObject d, JsonObject v) {
        if (v.has("features")) {
            return v.getAsJsonArray("features");
        }
        JsonArray out = new JsonArray();
        int episodes = num(v, "episodes", 1);
        for (JsonElement id : v.has("providers") ? v.getAsJsonArray("providers") : new JsonArray()) {
            JsonObject provider = d.getAsJsonObject("providers").getAsJsonObject(id.getAsString());
            JsonArray urls = new JsonArray();
            for (int k = 1; k <= episodes; k++) {
                String base = "http://" + str(provider, "host") + "/media/" + str(v, "assetid") + "/" + id.getAsString() + "/" + k;
                JsonArray subs = new JsonArray();
                for (JsonElement lang : v.has("subs") ? v.getAsJsonArray("subs") : new JsonArray()) {
                    subs.add(obj("disc", lang.getAsString(), "sub_name", str(d.getAsJsonObject("subtitles"), lang.getAsString()),
                            "sub_source", base + "." + lang.getAsString() + ".srt"));
                }
                String title = episodes == 1 ? "Full" : episodeTitle(v, k);
                urls.add(obj("source", base + ".wav", "title", title, "name", title, "listSort", String.valueOf(k),
                        "watch_point", str(provider, "title"), "sub", subs));
            }
            out.add(obj("title", str(provider, "title"), "provider_id", id.getAsString(), "urls", urls));
        }
        return out;
    }

    /** Style 2 (variety) counts issues, style 3 (watch point) parts, any other style episodes. */
    private static String episodeTitle(JsonObject v, int k) {
        int style = num(v, "episodeStyle", 1);
        return style == 2 ? "Issue " + k : style == 3 ? "Part " + k : String.format("E%02d", k);
    }

    // ---- update, routes, live

    private static JsonObject update(JsonObject d, String packageName) {
        JsonObject app = d.getAsJsonObject("apps").getAsJsonObject(packageName == null ? "" : packageName);
        if (app == null) {
            return obj("update", 0);
        }
        return obj("version", str(app, "version"), "document", str(app, "document"), "update", num(app, "update", 0),
                "app_url", str(d, "files_base") + str(app, "file"),
                "app_md5_value", app.has("md5") ? str(app, "md5") : BackEnd.hex(BackEnd.md5(Media.appFile(app))));
    }

    /** Each line tests on its host's speed file and maps every stream host to that line on the stream's port. */
    static JsonObject routes(JsonObject d) {
        JsonObject r = d.getAsJsonObject("routes");
        JsonArray item = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonArray map = new JsonArray();
            for (Map.Entry<String, JsonElement> s : r.getAsJsonObject("stream_ports").entrySet()) {
                map.add(obj("reg", s.getKey(), "rep", str(line, "host") + ":" + s.getValue().getAsInt()));
            }
            item.add(obj("grade", num(line, "grade", 1), "line_name", str(line, "line_name"),
                    "speed_link", "http://" + str(line, "host") + ":1977/speed/" + str(r, "speed_file_kb") + "k.bin", "item", map));
        }
        return obj("standard_value", num(r, "standard_value", 0), "item", item);
    }

    /** A hash of the live categories: it changes whenever they change. */
    private static synchronized String liveToken(JsonObject d) {
        String token = BackEnd.hex(BackEnd.md5(new Gson().toJson(d.get("live")).getBytes(StandardCharsets.UTF_8)));
        if (!token.equals(liveToken)) {
            liveToken = token;
            liveTokenTime = System.currentTimeMillis();
        }
        return token;
    }

    // ---- helpers

    /** An object of name/value pairs: numbers, JSON elements, else text (null leaves the name out). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
        return into;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int otherwise) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : otherwise;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long number(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
