/*
 * Stand-in for the app's server (api.service.example, board.example) and for Twitter's OAuth
 * token endpoints, which can't be had here. It keeps everything in memory and computes each answer
 * from what was posted. It serves on 127.0.0.1: the app's URLs stay as they are and the JVM's
 * http.proxyHost / http.proxyPort point them here; twitter4j's oauth URL settings point here too.
 *
 * Start: java -cp <class path> server.StubServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class StubServer {

    /** Posts a page of the board holds. */
    public static final int PAGE_SIZE = 20;

    private final HttpServer server;
    /** Newest last. */
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<String> inquiries = new ArrayList<>();
    /** level to the dates of its records */
    private final Map<Integer, List<Date>> records = new TreeMap<>(Collections.<Integer>reverseOrder());
    /** country to the day counts posted */
    private final Map<String, List<Integer>> countries = new LinkedHashMap<>();
    /** request token to its verifier and callback */
    private final Map<String, String[]> requestTokens = new HashMap<>();
    private int postCounter = 0x100000;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("serving on 127.0.0.1:" + stub.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized List<String> getInquiries() {
        return new ArrayList<>(inquiries);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        Map<String, String> query = parseForm(uri.getRawQuery());
        String body = read(exchange.getRequestBody());
        boolean post = "POST".equals(exchange.getRequestMethod());
        Object answer;
        try {
            synchronized (this) {
                if (path.startsWith("/oauth/")) {
                    query.putAll(parseForm(body));
                    answer = oauth(path, exchange.getRequestHeaders().getFirst("Authorization"), query);
                } else if (host != null && host.startsWith("board.example") && post) {
                    answer = incrementPost(path);
                } else if (path.equals("/posts/lang")) {
                    answer = postsPage(query.get("lang"), Integer.parseInt(query.get("page")), "high".equals(query.get("order")));
                } else if (path.equals("/posts/") && post) {
                    answer = addPost(new JSONObject(body).getJSONObject("post"));
                } else if (path.equals("/inquires/") && post) {
                    inquiries.add(new JSONObject(body).getJSONObject("inquire").getString("content"));
                    answer = new JSONObject().put("result", "ok");
                } else if (path.equals("/records")) {
                    answer = post ? addRecord(new JSONObject(body).getJSONObject("records").getInt("level")) : records();
                } else if (path.equals("/countries")) {
                    answer = post ? addCountry(new JSONObject(body).getJSONObject("countries")) : countryList();
                } else {
                    answer = null;
                }
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
            return;
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", "not found");
        } else if (path.equals("/oauth/authorize")) {
            exchange.getResponseHeaders().set("Location", (String) answer);
            send(exchange, 302, "text/plain", "");
        } else if (answer instanceof String) {
            send(exchange, 200, "application/x-www-form-urlencoded", (String) answer);
        } else {
            send(exchange, 200, "application/json", answer.toString());
        }
    }

    private JSONObject postsPage(String lang, int page, boolean byLikes) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).getString("lang").equals(lang)) {
                list.add(posts.get(i));
            }
        }
        if (byLikes) {
            // stable: equal likes stay newest first
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optInt("liked") - a.optInt("liked");
                }
            });
        }
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            array.put(list.get(i));
        }
        return new JSONObject().put("posts", array);
    }

    private JSONObject addPost(JSONObject in) throws JSONException {
        String id = String.format("%08x%08x%06x%02x", System.currentTimeMillis() / 1000, 0, postCounter++, 0);
        JSONObject stored = new JSONObject()
                .put("id", new JSONObject().put("$oid", id))
                .put("lang", in.getString("lang"))
                .put("content", in.getString("content"))
                .put("level", in.getInt("level"))
                .put("liked", 0)
                .put("violation", 0);
        posts.add(stored);
        return stored;
    }

    /** /posts/{oid}/like or /posts/{oid}/violation */
    private JSONObject incrementPost(String path) throws JSONException {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[1].equals("posts")) {
            return null;
        }
        String counter = parts[3].equals("like") ? "liked" : parts[3].equals("violation") ? "violation" : null;
        for (JSONObject stored : posts) {
            if (counter != null && stored.getJSONObject("id").getString("$oid").equals(parts[2])) {
                return stored.put(counter, stored.getInt(counter) + 1);
            }
        }
        return null;
    }

    private JSONObject addRecord(int level) throws JSONException {
        if (!records.containsKey(level)) {
            records.put(level, new ArrayList<Date>());
        }
        records.get(level).add(new Date());
        return new JSONObject().put("level", level).put("count", records.get(level).size());
    }

    /** One entry per level that has records, highest level first, dated by its newest record. */
    private JSONArray records() throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, List<Date>> entry : records.entrySet()) {
            List<Date> dates = entry.getValue();
            array.put(new JSONObject()
                    .put("level", entry.getKey())
                    .put("count", dates.size())
                    .put("date", new SimpleDateFormat("yyyy/MM/dd").format(Collections.max(dates))));
        }
        return array;
    }

    private JSONObject addCountry(JSONObject in) throws JSONException {
        String country = in.getString("country");
        if (!countries.containsKey(country)) {
            countries.put(country, new ArrayList<Integer>());
        }
        countries.get(country).add(in.getInt("count"));
        return new JSONObject().put("country", country).put("total", countries.get(country).size());
    }

    /** Each country's average days and number of records, highest average first. */
    private JSONArray countryList() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : countries.entrySet()) {
            double sum = 0;
            for (int count : entry.getValue()) {
                sum += count;
            }
            list.add(new JSONObject()
                    .put("country", entry.getKey())
                    .put("avg", sum / entry.getValue().size())
                    .put("total", entry.getValue().size()));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble("avg"), a.optDouble("avg"));
            }
        });
        return new JSONArray(list);
    }

    /**
     * request_token hands out a new token for the callback it is given; the authorization page
     * (GET /oauth/authorize) sends the user straight back to that callback with the token and a
     * verifier, which access_token trades for an access token. Signatures are not checked.
     */
    private String oauth(String path, String authorization, Map<String, String> params) {
        if (authorization != null && authorization.startsWith("OAuth ")) {
            for (String part : authorization.substring(6).split(",")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2) {
                    params.put(pair[0], decode(pair[1].replace("\"", "")));
                }
            }
        }
        String token = params.get("oauth_token");
        String[] issued = token == null ? null : requestTokens.get(token);
        if (path.equals("/oauth/request_token") && params.containsKey("oauth_consumer_key") && params.containsKey("oauth_callback")) {
            token = newKey();
            requestTokens.put(token, new String[]{newKey(), params.get("oauth_callback")});
            return "oauth_token=" + token + "&oauth_token_secret=" + newKey() + "&oauth_callback_confirmed=true";
        } else if (path.equals("/oauth/authorize") && issued != null) {
            return issued[1] + "?oauth_token=" + token + "&oauth_verifier=" + issued[0];
        } else if (path.equals("/oauth/access_token") && issued != null && issued[0].equals(params.get("oauth_verifier"))) {
            requestTokens.remove(token);
            // Twitter answers with the id and screen name of the account that signed in. Here both
            // come from the request token's hash, so separate sign-ins usually look like different
            // users.
            long userId = Math.abs((long) token.hashCode());
            return "oauth_token=" + userId + "-" + newKey() + "&oauth_token_secret=" + newKey()
                    + "&user_id=" + userId + "&screen_name=user" + userId;
        }
        return null;
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
