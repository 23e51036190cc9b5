package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in for the app's backend, which can't be had here: the JSON-RPC 2.0 API (POST /api), the
 * road-report input (POST /api/input) and the static camera cache export
 * (GET /export/cache/CC/main.json, heatmap.json, ambushes.json). It runs on a loopback port and
 * works on its own data: accounts from a small file, sessions, camera objects seeded from the app's
 * bundled database files, votes and road reports. It sells nothing, so no account has pro flags.
 * The app points at it with app.data.CacheUrls.server = "http://127.0.0.1:" + getPort().
 */
public class BackendStandIn {
    public static final String DEFAULT_ACCOUNTS = "stubs/backend/accounts.txt";
    public static final String DEFAULT_ASSETS = "src/main/assets/database";
    static final String[] COUNTRIES = {"RU", "AZ", "AM", "BY", "GE", "KZ", "UZ", "UA"};
    // The salts the app's two header builders sign with (SyncQueueManager, RequestUtils), by x-salt-id.
    static final Map<String, String[]> SALTS = Map.of(
            "1", new String[]{"TEST_SALT_PLACEHOLDER", "YOUR_TEST_SALT"},
            "3", new String[]{"API_SALT_PLACEHOLDER", "YOUR_SALT"});

    public static class Account {
        public final String email, password, name;
        public int rank;
        public boolean confirmed, aHP, aSP;

        Account(String email, String password, String name, int rank, boolean confirmed) {
            this.email = email;
            this.password = password;
            this.name = name;
            this.rank = rank;
            this.confirmed = confirmed;
        }
    }

    public static class Vote {
        public final String uuid;
        public final int targetId, voteType;

        Vote(String uuid, int targetId, int voteType) {
            this.uuid = uuid;
            this.targetId = targetId;
            this.voteType = voteType;
        }
    }

    public static class RoadReport {
        public final String uuid, text;

        RoadReport(String uuid, String text) {
            this.uuid = uuid;
            this.text = text;
        }
    }

    static class RpcError extends Exception {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Gson gson = new Gson();
    final HttpServer server;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> quickLoginTokens = new HashMap<>();
    final Map<Integer, JsonObject> objects = new LinkedHashMap<>();
    final Map<Integer, String> countryOf = new HashMap<>();
    final List<Vote> votes = new ArrayList<>();
    final List<RoadReport> roadReports = new ArrayList<>();
    /** What getRoadsAPIState answers; tests may change them. */
    public volatile boolean roadsAllowed = true;
    public final JsonObject roadsConstants = new JsonObject();
    /** How many getRoadsAPIState calls arrived. */
    public volatile int roadsStateRequests;

    public BackendStandIn(int port, Path accountsFile, Path assetsDir) throws IOException {
        for (String line : Files.readAllLines(accountsFile)) {
            String[] fields = line.split(";");
            if (!line.startsWith("#") && fields.length == 5) {
                accounts.put(fields[0].toLowerCase(), new Account(fields[0].toLowerCase(), fields[1], fields[2], Integer.parseInt(fields[3]), Boolean.parseBoolean(fields[4])));
            }
        }
        for (String cc : COUNTRIES) {
            Path file = assetsDir.resolve("cams_" + cc.toLowerCase() + ".json");
            if (!Files.exists(file)) continue;
            List<String> lines = Files.readAllLines(file);
            // The reader's layout: a header line, one record per line, then "]}".
            for (String line : lines.subList(1, lines.size())) {
                if (line.startsWith("{")) {
                    JsonObject record = gson.fromJson(line.endsWith(",") ? line.substring(0, line.length() - 1) : line, JsonObject.class);
                    objects.put(record.get("id").getAsInt(), record);
                    countryOf.put(record.get("id").getAsInt(), cc);
                }
            }
        }
        roadsConstants.addProperty("accelerationThreshold", 2);
        roadsConstants.addProperty("speedThreshold", 2);
        roadsConstants.addProperty("rotationThreshold", 7);
        roadsConstants.addProperty("stabilizationTimeout", 5000);
        roadsConstants.addProperty("sendEventRate", 30000);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", ex -> handle(ex, this::api));
        server.createContext("/api/input", ex -> handle(ex, this::input));
        server.createContext("/export/cache/", ex -> handle(ex, this::export));
        server.start();
    }

    /** Starts on the port (0 = a free one) with the default accounts file and database files. */
    public static BackendStandIn start(int port) throws IOException {
        return new BackendStandIn(port, Paths.get(DEFAULT_ACCOUNTS), Paths.get(DEFAULT_ASSETS));
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = new BackendStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_ACCOUNTS), Paths.get(args.length > 2 ? args[2] : DEFAULT_ASSETS));
        System.out.println("Backend stand-in listening on " + standIn.getUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Map<String, Account> accounts() {
        return new LinkedHashMap<>(accounts);
    }

    public synchronized Map<String, String> sessions() {
        return new HashMap<>(sessions);
    }

    /** The camera objects by id, as copies. */
    public synchronized Map<Integer, JsonObject> objects() {
        Map<Integer, JsonObject> copy = new LinkedHashMap<>();
        objects.forEach((id, o) -> copy.put(id, o.deepCopy()));
        return copy;
    }

    public synchronized List<Vote> votes() {
        return new ArrayList<>(votes);
    }

    public synchronized List<RoadReport> roadReports() {
        return new ArrayList<>(roadReports);
    }

    interface Handler {
        void serve(HttpExchange ex, String body) throws IOException;
    }

    void handle(HttpExchange ex, Handler handler) throws IOException {
        try {
            handler.serve(ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** x-cv-token must be the upper-case CRC32 of body + x-uuid + the salt of x-salt-id. */
    static boolean signed(HttpExchange ex, String body) {
        String uuid = ex.getRequestHeaders().getFirst("x-uuid");
        String token = ex.getRequestHeaders().getFirst("x-cv-token");
        String saltId = ex.getRequestHeaders().getFirst("x-salt-id");
        String[] salts = saltId == null ? null : SALTS.get(saltId);
        if (uuid == null || token == null || salts == null) return false;
        for (String salt : salts) {
            CRC32 crc = new CRC32();
            crc.update((body + uuid + salt).getBytes(StandardCharsets.UTF_8));
            if (String.format("%08X", crc.getValue()).equals(token)) return true;
        }
        return false;
    }

    void api(HttpExchange ex, String body) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !"/api".equals(ex.getRequestURI().getPath())) {
            reply(ex, 404, "text/plain", "Not found");
            return;
        }
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        int status = 200;
        try {
            JsonObject request = gson.fromJson(body, JsonObject.class);
            response.add("id", request.get("id"));
            if (!signed(ex, body)) {
                status = 403;
                throw new RpcError(-32000, "Bad signature");
            }
            JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
            synchronized (this) {
                response.add("result", call(request.get("method").getAsString(), params,
                        ex.getRequestHeaders().getFirst("x-auth-token"), ex.getRequestHeaders().getFirst("x-uuid")));
            }
        } catch (RpcError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            response.add("error", error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", -32600);
            error.addProperty("message", "Invalid request: " + e.getMessage());
            response.add("error", error);
        }
        reply(ex, status, "application/json", gson.toJson(response));
    }

    JsonElement call(String method, JsonObject params, String authToken, String uuid) throws RpcError {
        Account user = authToken == null ? null : accounts.get(sessions.get(authToken));
        JsonObject result = new JsonObject();
        switch (method) {
            case "login": {
                if (!params.has("email") || !params.has("password")) throw new RpcError(-32602, "Invalid params");
                Account account = accounts.get(params.get("email").getAsString().trim().toLowerCase());
                if (account == null) throw new RpcError(1, "User not found");
                if (!account.password.equals(params.get("password").getAsString())) throw new RpcError(2, "Wrong password");
                if (!account.confirmed) throw new RpcError(9, "E-mail not confirmed");
                String token = UUID.randomUUID().toString();
                sessions.put(token, account.email);
                result.addProperty("token", token);
                result.add("user", userJson(account));
                return result;
            }
            case "logout":
                return new com.google.gson.JsonPrimitive(authToken != null && sessions.remove(authToken) != null);
            case "getSessionUser":
                result.addProperty("loggedIn", user != null);
                if (user != null) result.add("user", userJson(user));
                return result;
            case "getQuickLoginToken": {
                if (user == null) throw new RpcError(401, "Not logged in");
                String token = UUID.randomUUID().toString().replace("-", "");
                quickLoginTokens.put(token, user.email);
                return new com.google.gson.JsonPrimitive(token);
            }
            case "vote": {
                JsonObject target = object(params.get("targetId").getAsInt());
                int voteType = params.get("voteType").getAsInt();
                votes.add(new Vote(uuid, params.get("targetId").getAsInt(), voteType));
                target.addProperty("rank", target.get("rank").getAsDouble() + voteType);
                result.addProperty("rank", target.get("rank").getAsDouble());
                return result;
            }
            case "addObjectCreation": {
                JsonObject data = params.getAsJsonObject("data");
                int oid = objects.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
                JsonObject record = new JsonObject();
                record.addProperty("id", oid);
                record.add("lat", data.get("lat"));
                record.add("lng", data.get("lng"));
                record.add("type", data.get("typeId"));
                record.add("dir", data.get("dir"));
                record.add("dirType", data.get("dirType"));
                // New objects get a plain cone until someone edits them, and start as newbies.
                record.addProperty("angle", 40);
                record.addProperty("distance", 400);
                record.addProperty("revDistance", 0);
                record.addProperty("rank", 0.0);
                record.addProperty("isNewbie", true);
                record.add("speedControls", new JsonArray());
                countryOf.put(oid, nearestCountry(data.get("lat").getAsDouble(), data.get("lng").getAsDouble()));
                objects.put(oid, record);
                result.addProperty("oid", oid);
                return result;
            }
            case "addObjectUpdate": {
                JsonObject record = object(params.get("oid").getAsInt());
                JsonObject data = params.has("data") ? params.getAsJsonObject("data") : new JsonObject();
                if (data.has("typeId")) record.add("type", data.get("typeId"));
                if (data.has("dirType")) record.add("dirType", data.get("dirType"));
                if (data.has("speedControls")) {
                    JsonArray controls = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("speedControls")) {
                        JsonObject control = new JsonObject();
                        control.add("type", e.getAsJsonObject().get("speedType"));
                        control.add("speed", e.getAsJsonObject().get("speed"));
                        if (e.getAsJsonObject().has("vehicleTypes")) control.add("vehicles", e.getAsJsonObject().get("vehicleTypes"));
                        controls.add(control);
                    }
                    record.add("speedControls", controls);
                }
                result.addProperty("oid", record.get("id").getAsInt());
                return result;
            }
            case "getRoadsAPIState":
                roadsStateRequests++;
                result.addProperty("allowed", roadsAllowed);
                result.add("constants", roadsConstants.deepCopy());
                return result;
            default:
                throw new RpcError(-32601, "Method not found");
        }
    }

    JsonObject object(int id) throws RpcError {
        JsonObject record = objects.get(id);
        if (record == null) throw new RpcError(-32602, "Unknown object " + id);
        return record;
    }

    JsonObject userJson(Account account) {
        JsonObject appPro = new JsonObject();
        appPro.addProperty("aHP", account.aHP);
        appPro.addProperty("aSP", account.aSP);
        JsonObject user = new JsonObject();
        user.addProperty("name", account.name);
        user.addProperty("rank", account.rank);
        user.add("appPro", appPro);
        return user;
    }

    /** The country of the nearest object held, RU when there is none. */
    String nearestCountry(double lat, double lng) {
        String country = "RU";
        double best = Double.MAX_VALUE;
        for (Map.Entry<Integer, JsonObject> e : objects.entrySet()) {
            double dLat = e.getValue().get("lat").getAsDouble() - lat, dLng = e.getValue().get("lng").getAsDouble() - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                country = countryOf.get(e.getKey());
            }
        }
        return country;
    }

    void input(HttpExchange ex, String body) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !signed(ex, body)) {
            reply(ex, "POST".equals(ex.getRequestMethod()) ? 403 : 405, "text/plain", "Rejected");
            return;
        }
        synchronized (this) {
            roadReports.add(new RoadReport(ex.getRequestHeaders().getFirst("x-uuid"), body));
        }
        reply(ex, 200, "text/plain", "OK");
    }

    /** main.json holds every object of the country, heatmap.json its police posts and mobile ambushes
     * (types 5, 105), ambushes.json its mobile ambushes, all in the app reader's line layout. */
    void export(HttpExchange ex, String body) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String cc = parts.length == 5 ? parts[3] : "";
        String file = parts.length == 5 ? parts[4] : "";
        if (!"GET".equals(ex.getRequestMethod()) || !List.of(COUNTRIES).contains(cc)
                || !List.of("main.json", "heatmap.json", "ambushes.json").contains(file)) {
            reply(ex, 404, "text/plain", "Not found");
            return;
        }
        List<JsonObject> selected = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, JsonObject> e : objects.entrySet()) {
                int type = e.getValue().get("type").getAsInt();
                if (cc.equals(countryOf.get(e.getKey())) && (file.equals("main.json")
                        || type == 105 || (type == 5 && file.equals("heatmap.json")))) {
                    selected.add(e.getValue().deepCopy());
                }
            }
        }
        StringBuilder text = new StringBuilder("{\"meta\":{\"country\":\"" + cc + "\"},\"objects\":[\n");
        for (int i = 0; i < selected.size(); i++) {
            text.append(gson.toJson(selected.get(i))).append(i < selected.size() - 1 ? ",\n" : "\n");
        }
        reply(ex, 200, "application/json", text.append("]}\n").toString());
    }
}
