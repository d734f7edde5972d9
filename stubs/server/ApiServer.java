/*
 * Serves every request under one lock. Calls under /api/ whose App-Version header is below the
 * min_app_version setting are refused before routing, and each listed route other than social
 * login needs a bearer token found in the in-memory session map.
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

/**
 * Stand-in for the app's backend API server, which can't be had here. A small real server over a
 * data file (settings, users, made-up songs): social login issuing session tokens, logout, purchase
 * reports, song pages with filters and the genre list under /api/, and a placeholder image under
 * /images/. Sessions, users made at login and purchase reports live in memory only.
 */
public class ApiServer {
    private static final List<String> AUTHED_ROUTES =
            Arrays.asList("POST logout", "POST purchase/store", "GET song/genre", "GET song");
    private static final String JSON = "application/json; charset=utf-8";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, List<JsonObject>> purchases = new HashMap<>();
    private JsonObject settings;
    private JsonArray users;
    private JsonArray songs;
    private File image;
    private HttpServer http;
    private String root;

    /** Port 0 picks a free port. Binds to 127.0.0.1 only. */
    public static ApiServer start(int port, File dataFile) throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        ApiServer server = new ApiServer();
        server.settings = data.getAsJsonObject("settings");
        server.users = data.getAsJsonArray("users");
        server.songs = data.getAsJsonArray("songs");
        server.image = new File(dataFile.getAbsoluteFile().getParentFile(), "placeholder.png");
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        server.root = "http://127.0.0.1:" + server.http.getAddress().getPort();
        return server;
    }

    public String baseUrl() {
        return root + "/api/";
    }

    /** Changes one of the data file's settings while the server runs, e.g. min_app_version. */
    public synchronized void setting(String name, String value) {
        settings.addProperty(name, value);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") && "GET".equals(ex.getRequestMethod()) && image.isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else if (!path.startsWith("/api/")) {
                sendJson(ex, 404, message("Not found."));
            } else if (compareVersions(ex.getRequestHeaders().getFirst("App-Version"), str(settings, "min_app_version")) < 0) {
                send(ex, 400, "text/plain; charset=utf-8", "Client version is outdated".getBytes(StandardCharsets.UTF_8));
            } else {
                route(ex, ex.getRequestMethod() + " " + path.substring("/api/".length()));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, message("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String route) throws IOException {
        if (route.equals("POST login/social")) {
            login(ex);
            return;
        }
        if (!AUTHED_ROUTES.contains(route)) {
            sendJson(ex, 404, message("Not found."));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        JsonObject user = token == null ? null : sessions.get(token);
        if (user == null) {
            sendJson(ex, 401, message("Unauthenticated."));
        } else if (route.equals("POST logout")) {
            sessions.remove(token);
            sendJson(ex, 200, new JsonObject());
        } else if (route.equals("POST purchase/store")) {
            purchases.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<JsonObject>()).add(readJson(ex));
            sendJson(ex, 200, new JsonObject());
        } else if (route.equals("GET song/genre")) {
            Set<String> genres = new LinkedHashSet<>();
            for (JsonElement song : songs) {
                genres.add(str(song.getAsJsonObject(), "genre"));
            }
            genres.remove("");
            sendJson(ex, 200, gson.toJsonTree(genres));
        } else {
            songPage(ex);
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonObject body = readJson(ex);
        String network = str(body, "network");
        String socialToken = str(body, "social_token");
        if (network.isEmpty() || socialToken.isEmpty()) {
            sendJson(ex, 422, message("The network and social token fields are required."));
            return;
        }
        if (!network.equals("google")) {
            sendJson(ex, 401, message("Unsupported network."));
            return;
        }
        JsonObject user = null;
        for (JsonElement e : users) {
            if (socialToken.equals(str(e.getAsJsonObject(), "social_token"))) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            int id = 1000 + users.size() + 1;
            user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("first_name", "Guest");
            user.addProperty("last_name", "User " + id);
            user.addProperty("email", "guest" + id + "@mail.example");
            user.addProperty("social_token", socialToken);
            user.addProperty("avatar", "/images/avatar.png");
            users.add(user);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject profile = user.deepCopy();
        profile.remove("social_token");
        profile.addProperty("avatar", absolute(str(user, "avatar").isEmpty() ? "/images/avatar.png" : str(user, "avatar")));
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.add("profile", profile);
        sendJson(ex, 200, reply);
    }

    private void songPage(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String search = value(query, "search").toLowerCase(Locale.ROOT);
        String startsWith = value(query, "startsWith");
        String genre = value(query, "genre");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : songs) {
            JsonObject song = e.getAsJsonObject();
            String name = str(song, "name");
            if ((search.isEmpty() || name.toLowerCase(Locale.ROOT).contains(search))
                    && (startsWith.isEmpty() || name.startsWith(startsWith))
                    && (genre.isEmpty() || genre.equals(str(song, "genre")))
                    && (!value(query, "audio").equals("1") || (song.has("audio") && !song.get("audio").isJsonNull()))
                    && (!value(query, "swaralipi").equals("1") || !str(song, "swaralipi").isEmpty())) {
                found.add(song);
            }
        }
        int perPage = settings.has("per_page") ? settings.get("per_page").getAsInt() : 10;
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(value(query, "page")));
        } catch (NumberFormatException ignored) {
        }
        int total = found.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        int from = (int) Math.min(total, (page - 1L) * perPage);
        int to = Math.min(total, from + perPage);
        JsonArray data = new JsonArray();
        for (JsonObject song : found.subList(from, to)) {
            JsonObject copy = song.deepCopy();
            String notation = str(song, "swaralipi");
            copy.addProperty("swaralipi", notation.isEmpty() ? null : absolute(notation));
            data.add(copy);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total", total);
        meta.addProperty("per_page", perPage);
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", lastPage);
        meta.addProperty("from", data.size() == 0 ? 0 : from + 1);
        meta.addProperty("to", data.size() == 0 ? 0 : to);
        meta.addProperty("next_page_url", page < lastPage ? baseUrl() + "song?page=" + (page + 1) : null);
        meta.addProperty("prev_page_url", page > 1 && total > 0 ? baseUrl() + "song?page=" + (page - 1) : null);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        reply.add("meta", meta);
        sendJson(ex, 200, reply);
    }

    /** Dotted numbers compared part by part; a missing part counts as 0, a missing version as lowest. */
    static int compareVersions(String a, String b) {
        if (a == null || a.trim().isEmpty()) {
            return -1;
        }
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*$", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String absolute(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : root + (url.startsWith("/") ? "" : "/") + url;
    }

    private static String value(Map<String, String> query, String key) {
        return query.containsKey(key) ? query.get(key).trim() : "";
    }

    private static String str(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject readJson(HttpExchange ex) {
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        try {
            JsonElement e = JsonParser.parseString(in.hasNext() ? in.next() : "");
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
