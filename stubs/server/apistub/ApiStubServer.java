/*
 * Stand-in for the portal's MobileAPI server, which cannot be had. It runs beside the app (tests start it
 * in-process, the README starts it standalone) and is never packaged with it.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's {@code POST <baseUrl>MobileAPI/<path>} requests from the seed catalogue and from what
 * earlier requests stored, and serves what the app loads from the base URL: placeholder images and PDFs,
 * uploaded photos and each course's course_link page. State lives in org.json structures read from the
 * seed file: {@link #catalogue()} (what the portal offers) and {@link #data()} (what it stored).
 */
public class ApiStubServer {
    static final String API = "MobileAPI/";
    static final int PAGE = 10;
    static final String JSON_TYPE = "application/json; charset=utf-8";

    /** One API path: answers a parsed request with the JSON the app reads. */
    interface Api {
        JSONObject answer(Req req) throws Exception;
    }

    /** A parsed request body: form fields (or multipart string parts) and uploaded files. */
    static final class Req {
        final Map<String, String> params;
        final Map<String, byte[]> files;

        Req(Map<String, String> params, Map<String, byte[]> files) {
            this.params = params;
            this.files = files;
        }

        String p(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The user a request is about: user_id, or userid (course search). */
        String user() {
            return has("user_id") ? p("user_id") : p("userid");
        }

        /** The offset of a page: "" or absent is the first page. */
        int offset() {
            try {
                return Math.max(0, Integer.parseInt(p("offset").trim()));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private final HttpServer http;
    private final String apiKey;
    private final JSONObject catalogue;
    private final JSONObject data;
    private final List<String> printed = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Api> apis = new HashMap<>();
    /** Uploaded files by the path they are served under. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Courses courses;
    /** Requests being answered, and when the last one was answered (for callers that wait for quiet). */
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswered;

    private ApiStubServer(HttpServer http, String apiKey, JSONObject seed) throws JSONException {
        this.http = http;
        this.apiKey = apiKey;
        this.catalogue = seed.getJSONObject("catalogue");
        this.data = seed.getJSONObject("data");
        this.courses = new Courses(this);
        courses.register();
        new Endpoints(this).register();
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) that expects apiKey, seeded from seedPath. */
    public static ApiStubServer start(int port, String apiKey, String seedPath) throws IOException {
        JSONObject seed;
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ApiStubServer server = new ApiStubServer(http, apiKey, seed);
            http.start();
            return server;
        } catch (JSONException e) {
            throw new IOException("Cannot read the seed file " + seedPath, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The live, mutable state: app_version, users, otps, verified, enrolments, course_interests, bookmarks,
     * ratings, comments, interests, searches, redeemed_coupons, photos, logins. Requests are answered while
     * holding its lock, so a test that reads it while the app is busy synchronizes on it too.
     */
    public JSONObject data() {
        return data;
    }

    /** The catalogue: reference lists, partners, courses, banners, notifications, contests, covid tabs. */
    public JSONObject catalogue() {
        return catalogue;
    }

    /** The OTP messages the server "sent" (printed instead), oldest first. */
    public List<String> printedMessages() {
        return printed;
    }

    /** Starts the server standalone: [port (8080)] [api key] [seed file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String key = args.length > 1 ? args[1] : "MOBILE_API_KEY_PLACEHOLDER";
        String seed = args.length > 2 ? args[2] : "stubs/server/seed.json";
        ApiStubServer server = start(port, key, seed);
        System.out.println("MobileAPI stand-in listening at " + server.baseUrl());
    }

    void api(String path, Api api) {
        apis.put(path, api);
    }

    /** Stands in for the SMS and mail gateway: prints the message and keeps it. */
    void print(String message) {
        System.out.println("[apistub] " + message);
        printed.add(message);
    }

    /** An absolute URL for a path the server serves, as the app's empty image bases need. */
    String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : baseUrl() + path;
    }

    /** True when no request is being answered and none was for the given time. */
    public boolean quietFor(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Req req = Media.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (path.startsWith(API)) {
                answerApi(ex, path.substring(API.length()), req);
            } else {
                answerFile(ex, path, req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON_TYPE, message(String.valueOf(e)));
        } finally {
            ex.close();
            lastAnswered = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answerApi(HttpExchange ex, String path, Req req) throws Exception {
        Api api = apis.get(path);
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, JSON_TYPE, message("Use POST"));
        } else if (!apiKey.equals(ex.getRequestHeaders().getFirst("x-api-key"))) {
            send(ex, 401, JSON_TYPE, message("Invalid API key"));
        } else if (api == null) {
            send(ex, 404, JSON_TYPE, message("Unknown path " + path));
        } else {
            String out;
            synchronized (data) {
                out = api.answer(req).toString();
            }
            send(ex, 200, JSON_TYPE, out);
        }
    }

    private void answerFile(HttpExchange ex, String path, Req req) throws Exception {
        JSONObject course = courses.byLink(path);
        if (course != null) {
            StringBuilder html = new StringBuilder();
            int code;
            synchronized (data) {
                code = SsoPage.answer(this, course, req, html);
            }
            send(ex, code, "text/html; charset=utf-8", html.toString());
        } else if (uploads.containsKey(path)) {
            send(ex, 200, "image/png", uploads.get(path));
        } else if (path.startsWith("asset/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", Media.png(path.hashCode()));
        } else if (path.startsWith("asset/") && path.endsWith(".pdf")) {
            send(ex, 200, "application/pdf", Media.pdf(Paths.get(path).getFileName().toString()));
        } else if (path.isEmpty()) {
            send(ex, 200, "text/html; charset=utf-8", SsoPage.html("MobileAPI stand-in",
                    "<p>POST " + API + "&lt;path&gt; with the x-api-key header.</p>"));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static String message(String text) {
        try {
            return obj("status", false, "message", text, "Message", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small JSON helpers shared by the handlers ----

    /** A JSONObject from key, value pairs. */
    static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** The usual answer: {"results":{"status":..,"Message":..}}. */
    static JSONObject results(boolean status, String message) throws JSONException {
        return obj("results", obj("status", status, "Message", message));
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** The first object whose key holds value (compared as text), or null. */
    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject o : list(array)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A copy of the named keys ("" for a missing one). */
    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            o.put(key, from.opt(key) == null ? "" : from.opt(key));
        }
        return o;
    }

    /** One more than the largest numeric value of key in array. */
    static String nextId(JSONArray array, String key) throws JSONException {
        int max = 0;
        for (JSONObject o : list(array)) {
            max = Math.max(max, o.optInt(key));
        }
        return String.valueOf(max + 1);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    JSONArray data(String key) throws JSONException {
        return data.getJSONArray(key);
    }

    JSONArray catalogue(String key) throws JSONException {
        return catalogue.getJSONArray(key);
    }

    /** The records of data[key] that belong to user, newest first. */
    List<JSONObject> mine(String key, String user) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(data(key))) {
            if (o.optString("user_id").equals(user)) {
                out.add(0, o);
            }
        }
        return out;
    }
}
