/*
 * Stand-in for the LMS server: a small HTTP server (JDK com.sun.net.httpserver) on the loopback address
 * that answers the app's calls from state held in memory, seeded from the JSON files in stubs/server/data.
 * Requests are routed on the last path segment, case-insensitively; bodies arrive as {"data": AES(json)}
 * (key and IV shared with src/main/c/native-lib.c), some replies are wrapped the same way.
 * Tests start it in-process on a free port; alone: see the README.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LmsServer {
    /** The transport's cipher settings, as native-lib hands them to the app. */
    static final byte[] KEY = "ExceLearnKey2026".getBytes(StandardCharsets.UTF_8);
    static final byte[] IV = "ExceLearnIv-2026".getBytes(StandardCharsets.UTF_8);

    interface Handler {
        /** Answers one call: the decrypted request body (empty for GET) and the request headers. */
        Object handle(JsonObject request, HttpExchange exchange) throws Exception;
    }

    final HttpServer http;
    final Path dataDir;
    JsonObject settings;
    JsonArray users;
    JsonArray organisations;
    final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** OTP token handed to the app (otpSent) -> the code "sent" to the user. */
    final Map<String, String> pendingOtps = new ConcurrentHashMap<>();
    /** sessionID -> user id of each signed-in session. */
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** sessionID handed with an OTP (S002) -> its user: a signed-in session once that user's OTP is validated. */
    final Map<String, Integer> otpSessions = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    /** route -> how many calls it has had since the seeded state (tests: "sent once"). */
    final Map<String, Integer> calls = new ConcurrentHashMap<>();
    volatile String lastOtp;

    public static LmsServer start(int port) throws IOException {
        return new LmsServer(port, Paths.get(System.getProperty("lms.data", "stubs/server/data")));
    }

    LmsServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        load();
        http.createContext("/", this::serve);
        http.start();
    }

    /** Back to the seeded state (a test class starts from it): every area's state is read anew. */
    public synchronized void reset() throws IOException {
        load();
    }

    private void load() throws IOException {
        routes.clear();
        pendingOtps.clear();
        sessions.clear();
        otpSessions.clear();
        calls.clear();
        settings = read("settings.json").getAsJsonObject();
        users = read("users.json").getAsJsonArray();
        organisations = read("organisations.json").getAsJsonArray();
        routes.put("getappsettings", (req, ex) -> appSettings());
        routes.put("getservertime", (req, ex) -> serverTime());
        routes.put("checkuser", (req, ex) -> encrypted(checkUser(req)));
        routes.put("validatetwofactorotp", (req, ex) -> validateOtp(req));
        routes.put("getprofiledata", (req, ex) -> encrypted(profileData(req)));
        routes.put("logoutuser", (req, ex) -> logout(ex));
        routes.put("validatesession", (req, ex) -> validateSession(ex));
        // each area's routes and state live in a file of their own (stubs/server/lms/<Area>.java),
        // registered here by its constructor: new Area(this);
        new Account(this);
        new Notifications(this);
        new Learning(this);
        new Tests(this);
        new Knowledge(this);
        new Journey(this);
        new Meetings(this);
        new Registration(this);
        new Dashboard(this);
        new ReportErrors(this);
        new Chatbot(this);
        new Player(this);
        new Peers(this);
        new Classroom(this);
        new Forums(this);
        new Points(this);
        new Media(this);
        new Content(this);
    }

    /** Base URL for the app's lms.baseUrl setting, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** How many times the app has called that service since the seeded state. */
    public int calls(String route) {
        return calls.getOrDefault(route.toLowerCase(Locale.ROOT), 0);
    }

    /** The last one-time password the server "sent" (what the user would read in the message). */
    public String lastOtp() {
        return lastOtp;
    }

    JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object reply;
        try {
            Handler handler = routes.get(route);
            calls.merge(route, 1, Integer::sum);
            if (handler == null) {
                status = 404;
                reply = "{\"statusCode\":\"E404\",\"message\":\"no such service: " + route + "\"}";
            } else {
                byte[] raw = exchange.getRequestBody().readAllBytes();
                reply = handler.handle(requestBody(new String(raw, StandardCharsets.UTF_8)), exchange);
                if (reply instanceof Reply) {
                    status = ((Reply) reply).status;
                    type = ((Reply) reply).type;
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"statusCode\":\"E500\",\"message\":\"" + e + "\"}";
        }
        System.out.println("[lms] " + exchange.getRequestMethod() + " " + path + " -> " + status);
        // a handler that serves a file answers with its bytes, typed by the file's name
        boolean file = reply instanceof byte[];
        byte[] out = file ? (byte[]) reply : String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
        if (file) {
            type = URLConnection.guessContentTypeFromName(route);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A reply with its own HTTP status and content type (a refused call, a page). */
    static final class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        @Override
        public String toString() {
            return body;
        }
    }

    /** A body {"data": AES(json)} is decrypted; a plain JSON object is taken as it is; a form body gives its fields. */
    JsonObject requestBody(String body) throws Exception {
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        if (!body.trim().startsWith("{")) {
            JsonObject form = new JsonObject();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return form;
        }
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        if (json.size() == 1 && json.has("data") && json.get("data").isJsonPrimitive()) {
            return JsonParser.parseString(decrypt(json.get("data").getAsString())).getAsJsonObject();
        }
        return json;
    }

    static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String wire) throws Exception {
        byte[] bytes = Base64.getMimeDecoder().decode(wire.replaceAll("\\s", ""));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }

    static JsonObject encrypted(JsonObject reply) throws Exception {
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("data", encrypt(reply.toString()));
        return wrapped;
    }

    /** The values of a request's query string (page links carry theirs there). */
    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()) : "");
        }
        return values;
    }

    static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    static JsonObject status(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", code);
        reply.addProperty("message", message);
        return reply;
    }

    /** An S001 reply carrying one value under the key the app's parser reads. */
    static JsonObject success(String key, Object value) {
        JsonObject reply = status("S001", "success");
        if (value instanceof JsonElement) {
            reply.add(key, (JsonElement) value);
        } else {
            reply.add(key, new com.google.gson.Gson().toJsonTree(value));
        }
        return reply;
    }

    JsonObject user(String idOrLoginName) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "userId").equals(idOrLoginName) || str(u, "loginName").equalsIgnoreCase(idOrLoginName)) {
                return u;
            }
        }
        return null;
    }

    /** The user a request names, under whichever of the app's keys for the user id it uses (0 if none). */
    static int userId(JsonObject req) {
        for (String key : new String[] {"userID", "userId", "UserID", "UserId", "LMSUserID", "LMSUserId", "LMSuserId", "lmsUserId", "LMSuserID"}) {
            if (req.has(key) && !req.get(key).isJsonNull() && !req.get(key).getAsString().isEmpty()) {
                return Integer.parseInt(req.get(key).getAsString().trim());
            }
        }
        return 0;
    }

    JsonObject organisation(int id) {
        for (JsonElement e : organisations) {
            if (e.getAsJsonObject().get("orgID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    Object appSettings() {
        JsonObject reply = settings.deepCopy();
        reply.addProperty("academicStartDate", Learning.date(settings, "academicStartOffsetDays"));
        reply.addProperty("academicEndDate", Learning.date(settings, "academicEndOffsetDays"));
        reply.addProperty("statusCode", "S001");
        return reply;
    }

    Object serverTime() {
        JsonObject reply = new JsonObject();
        reply.addProperty("GetServerTimeResult", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        return reply;
    }

    /** Login: the stored password is checked; a user with two-factor login gets an OTP and the session it opens (S002). */
    JsonObject checkUser(JsonObject req) {
        JsonObject u = user(str(req, "userName"));
        if (u == null || !str(u, "password").equals(str(req, "password"))) {
            return status("E001", "Invalid user name or password");
        }
        if (u.has("twoFactor") && u.get("twoFactor").getAsBoolean()) {
            String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            String token = UUID.randomUUID().toString();
            pendingOtps.put(token, str(u, "userId") + ":" + code);
            lastOtp = code;
            System.out.println("[lms] OTP for " + str(u, "loginName") + ": " + code);
            JsonObject reply = status("S002", "OTP sent");
            reply.addProperty("otpSent", token);
            return signedIn(u, reply, otpSessions);
        }
        return signedIn(u, status("S001", "success"), sessions);
    }

    JsonObject signedIn(JsonObject u, JsonObject reply, Map<String, Integer> into) {
        String session = UUID.randomUUID().toString();
        into.put(session, u.get("userId").getAsInt());
        reply.addProperty("userId", u.get("userId").getAsInt());
        reply.addProperty("sessionID", session);
        reply.addProperty("access_token", session);
        reply.addProperty("token_type", "bearer");
        return reply;
    }

    /** Second factor: the code must be the one sent with that token, for that user; it is used once and opens the user's sessions. */
    Object validateOtp(JsonObject req) {
        String expected = pendingOtps.get(str(req, "otpText"));
        if (expected == null || !expected.equals(str(req, "userID") + ":" + str(req, "otp"))) {
            return status("E001", "Invalid OTP");
        }
        pendingOtps.remove(str(req, "otpText"));
        int userId = Integer.parseInt(str(req, "userID"));
        otpSessions.forEach((session, user) -> { if (user == userId) sessions.put(session, otpSessions.remove(session)); });
        return status("S001", "OTP validated");
    }

    /** The profile of a user, with the organisation's type and dates. */
    JsonObject profileData(JsonObject req) {
        JsonObject u = user(str(req, "userID"));
        if (u == null) {
            return status("E001", "No such user");
        }
        JsonObject details = u.getAsJsonObject("profile").deepCopy();
        int userId = u.get("userId").getAsInt();
        details.addProperty("userID", userId);
        JsonObject org = organisation(u.get("orgID").getAsInt());
        details.addProperty("organizationType", str(org, "orgType"));
        details.addProperty("organizationStartDate", Learning.date(org, "startOffsetDays"));
        details.addProperty("organizationEndDate", Learning.date(org, "endOffsetDays"));
        JsonArray lms = new JsonArray();
        JsonObject lmsUser = new JsonObject();
        lmsUser.addProperty("lmsUserId", userId);
        lmsUser.addProperty("appCode", str(req, "appCode"));
        lmsUser.addProperty("tokenId", "");
        lmsUser.addProperty("organizationId", org.get("orgID").getAsInt());
        lmsUser.addProperty("LMSorganizationId", org.get("orgID").getAsInt());
        lms.add(lmsUser);
        details.add("lmsUserInfo", lms);
        JsonObject reply = status("S001", "success");
        reply.addProperty("userDetails", details.toString());
        return reply;
    }

    /** Ends the session named by the sessionID header. */
    Object logout(HttpExchange exchange) {
        String session = exchange.getRequestHeaders().getFirst("sessionID");
        if (session == null || sessions.remove(session) == null) {
            return status("E001", "No such session");
        }
        return status("S001", "Logged out");
    }

    Object validateSession(HttpExchange exchange) {
        String session = exchange.getRequestHeaders().getFirst("sessionID");
        JsonObject reply = new JsonObject();
        reply.addProperty("isOldSession", session != null && sessions.containsKey(session) ? 1 : 0);
        return reply;
    }

    /** Runs the server alone: port from lms.port (default 8080). */
    public static void main(String[] args) throws Exception {
        LmsServer server = start(Integer.getInteger("lms.port", 8080));
        System.out.println("LMS stand-in at " + server.baseUrl());
    }
}
