/*
 * Starting the server makes every plain-http URL in the JVM go to it. Each request is logged and
 * then chosen by the last path segment: ".png" names are read from the pictures folder, a path
 * ending in "/comments" goes to the Graph imitation, and anything else goes to a PHP file name.
 * Every answer is rebuilt from the one data object on each call.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's PHP web service, Facebook's Graph server and the pictures' host, none of
 * which can be had here. It listens on the loopback address, answers by path whatever the host
 * (the app reaches it through the JVM's http.proxyHost and http.proxyPort), and computes every
 * answer from its data: data.json beside this file, or a test's own.
 */
public class StandInServer implements HttpHandler {

    public static final File DIR = new File("stubs/server/standin");

    /** Every path asked for, with its query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final JSONObject data;
    private HttpServer server;

    public StandInServer(JSONObject data) {
        this.data = data;
    }

    public static JSONObject shippedData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts the server on a free loopback port and points the JVM's http proxy at it. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json";
        try {
            if (name.endsWith(".png")) {
                body = Files.readAllBytes(new File(DIR, "pictures/" + name).toPath());
                type = "image/png";
            } else {
                body = answer(path, name, query).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // Any failure, such as an unknown service, a missing post or picture, or a bad number,
            // ends with a bare 404 and no body. The Graph API instead answers errors with a JSON
            // error object.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, String name, Map<String, String> query) throws JSONException {
        // The access_token parameter is never checked, so any token or none gets the comments,
        // which the Graph API would refuse. The answer has only "data", with no "paging" block.
        // Given limit=2 and five stored comments, it holds the first two.
        if (path.endsWith("/comments")) {
            JSONArray comments = post(path.split("/")[1]).getJSONArray("comments");
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : comments.length();
            JSONArray page = new JSONArray();
            for (int i = 0; i < Math.min(limit, comments.length()); i++) {
                page.put(comments.get(i));
            }
            return new JSONObject().put("data", page);
        }
        switch (name) {
            case "PostOfTheDay.php":
                return wrap(matching(query, "date_pod"));
            case "Series.php":
                JSONArray series = data.getJSONArray("series");
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < series.length(); i++) {
                    list.add(series.getJSONObject(i));
                }
                return wrap(list);
            case "GetPostSeries.php":
            case "GetPostTopics.php":
            case "GetSearchPosts.php":
                return wrap(matching(query, "Created_time"));
            case "GetPostSeriesInfoPost.php":
                List<JSONObject> posts = matching(query, "Created_time");
                return wrap(posts.subList(0, Math.min(1, posts.size())));
            case "GetPostSeriesInfoNumber.php":
                return new JSONObject().put("number", matching(query, "Created_time").size());
            default:
                throw new JSONException("no such service: " + path);
        }
    }

    private JSONObject post(String id) throws JSONException {
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("Id_story").equals(id)) {
                return posts.getJSONObject(i);
            }
        }
        throw new JSONException("no post " + id);
    }

    /**
     * The posts that have the given date field and match every parameter given, newest first by
     * that field (only the posts of the day have "date_pod"). An empty
     * parameter keeps all; underscores in a title, content or topic stand for spaces; a date
     * "MM-yyyy" keeps that month.
     */
    private List<JSONObject> matching(Map<String, String> query, final String dateField) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            String created = post.getString("Created_time");
            if (!post.has(dateField)
                    || !has(post.optString("series"), query.get("tag"), true)
                    || !hasTopic(post.optJSONArray("topics"), query.get("topic"))
                    || !has(post.getString("Title"), query.get("title"), false)
                    || !has(post.getString("Content_post"), query.get("content"), false)
                    || !has(created.substring(5, 7) + "-" + created.substring(0, 4), query.get("date"), true)) {
                continue;
            }
            found.add(post);
        }
        Collections.sort(found, (a, b) -> b.optString(dateField).compareTo(a.optString(dateField)));
        return found;
    }

    private static boolean hasTopic(JSONArray topics, String wanted) throws JSONException {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        for (int i = 0; topics != null && i < topics.length(); i++) {
            if (has(topics.getString(i), wanted, true)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(String value, String wanted, boolean exact) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        wanted = wanted.replace('_', ' ').toLowerCase();
        return exact ? value.toLowerCase().equals(wanted) : value.toLowerCase().contains(wanted);
    }

    private static JSONObject wrap(List<JSONObject> items) throws JSONException {
        JSONArray posts = new JSONArray();
        for (JSONObject item : items) {
            JSONObject post = new JSONObject(item.toString());
            post.remove("series");
            post.remove("topics");
            post.remove("comments");
            posts.put(new JSONObject().put("post", post));
        }
        return new JSONObject().put("posts", posts);
    }
}
