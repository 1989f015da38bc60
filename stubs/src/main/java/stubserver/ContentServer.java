// Stand-in for the app's content server (its API, the like/download/share counters, category
// pictures and media): a small HTTP server on the loopback address answering from /content.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class ContentServer {
    public static final int PAGE_SIZE = 4;
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String base;
    private final JsonObject content;
    private final Map<String, Set<String>> likers = new HashMap<>();
    private final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();

    private ContentServer() throws IOException {
        content = gson.fromJson(new InputStreamReader(ContentServer.class.getResourceAsStream("/content.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts a server on a free port. */
    public static ContentServer start() throws IOException {
        ContentServer s = new ContentServer();
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** Device registrations received, each with platform, model, os and push_token. */
    public List<Map<String, String>> devices() {
        return Collections.unmodifiableList(devices);
    }

    public synchronized void setVersionCode(String code) {
        content.getAsJsonObject("version").addProperty("versionCode", code);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.startsWith("{") ? gson.fromJson(body, JsonObject.class) : null;
        switch (path) {
            case "api/device.php":
                devices.add(Collections.unmodifiableMap(params(body)));
                json(ex, "{\"statusCode\":\"200\"}");
                return;
            case "api/version.php": {
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "1");
                JsonArray data = new JsonArray();
                data.add(content.get("version"));
                answer.add("data", data);
                json(ex, answer.toString());
                return;
            }
            case "api/videos.php": {
                // type "status": every video; type "search": the videos of the category named by search.
                String user = q.containsKey("user_id") ? q.get("user_id") : q.get("token");
                Predicate<JsonObject> filter = "search".equals(q.get("type")) ? inCategory(q.get("search")) : o -> true;
                JsonArray list = page("videos", filter, Integer.parseInt(q.get("page")));
                for (JsonElement e : list) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("liked", likers(o).contains(user));
                }
                json(ex, list.toString());
                return;
            }
            case "api/categories.php":
                json(ex, categories().toString());
                return;
            case "api/image_categories.php":
                json(ex, wrap("categories", categories()));
                return;
            case "api/images.php":
                json(ex, wrap("images", page("images", inCategory(in.get("cat").getAsString()), in.get("page").getAsInt())));
                return;
            case "api/search.php":
            case "api/cat_videos.php":
                json(ex, wrap("videos", page("videos", matching(in.get("search").getAsString()), in.get("page").getAsInt())));
                return;
            case "status/addLike.php":
            case "status/removeLike.php": {
                JsonObject video = video(q.get("id"));
                boolean add = path.equals("status/addLike.php");
                Set<String> who = likers(video);
                // A device counts once: liking twice or removing a like it never gave changes nothing.
                if (add ? who.add(q.get("device-id")) : who.remove(q.get("device-id"))) {
                    video.addProperty("likes", video.get("likes").getAsInt() + (add ? 1 : -1));
                }
                json(ex, counter(video, "likes"));
                return;
            }
            case "status/addDownloads.php":
            case "status/addShares.php": {
                JsonObject video = video(q.get("id"));
                String key = path.equals("status/addDownloads.php") ? "downloads" : "shares";
                video.addProperty(key, video.get(key).getAsInt() + 1);
                json(ex, counter(video, key));
                return;
            }
            default:
                media(ex, path);
        }
    }

    private static Predicate<JsonObject> inCategory(String category) {
        return o -> "Latest".equalsIgnoreCase(category) || o.get("category").getAsString().equalsIgnoreCase(category);
    }

    /** Title, tags or category containing the term; an empty term finds nothing, "Latest" everything. */
    private static Predicate<JsonObject> matching(String term) {
        String t = term.trim().toLowerCase(Locale.ROOT);
        return o -> !t.isEmpty() && (t.equals("latest") || (o.get("title").getAsString() + " " + o.get("tags").getAsString()
                + " " + o.get("category").getAsString()).toLowerCase(Locale.ROOT).contains(t));
    }

    /** Page n (from 1) of the matching items, with their media paths made absolute. */
    private JsonArray page(String kind, Predicate<JsonObject> filter, int n) {
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonElement e : content.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (filter.test(o) && index++ / PAGE_SIZE == n - 1) {
                JsonObject copy = o.deepCopy();
                for (String key : Arrays.asList("imageUrl", "videoUrl")) {
                    if (copy.has(key)) {
                        copy.addProperty(key, base + copy.get(key).getAsString());
                    }
                }
                out.add(copy);
            }
        }
        return out;
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : content.getAsJsonArray("categories")) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.addProperty("url", base + "status/" + copy.get("fileName").getAsString());
            out.add(copy);
        }
        return out;
    }

    private JsonObject video(String id) {
        for (JsonElement e : content.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("videoId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no video " + id);
    }

    private Set<String> likers(JsonObject video) {
        return likers.computeIfAbsent(video.get("videoId").getAsString(), k -> new HashSet<>());
    }

    private static String wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o.toString();
    }

    /** The counters' answer: [{"likes": n}] and the like. */
    private static String counter(JsonObject video, String key) {
        JsonObject o = new JsonObject();
        o.add(key, video.get(key));
        JsonArray a = new JsonArray();
        a.add(o);
        return a.toString();
    }

    /** Category pictures (status/NAME.png) and item media (media/NAME.png or .mp4), made up. */
    private static void media(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", Arrays.copyOf(("video " + path).getBytes(StandardCharsets.UTF_8), 4096));
        } else if (path.endsWith(".png")) {
            int w = 160, h = 200;
            int[] pixels = new int[w * h];
            Arrays.fill(pixels, java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
