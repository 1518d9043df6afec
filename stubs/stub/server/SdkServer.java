/*
 * Stand-in for the game's SDK servers (log upload, accounts, stat records, orders and login
 * verification), which are not rebuilt: a small JDK HTTP server on loopback that answers each path
 * the SDK sends to from what it is sent, keeping its state in memory. Point the SDK at it with
 * -Dsdk.base.url=http://127.0.0.1:PORT; start it alone with `main [port]`.
 */
package stub.server;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the SDK's HTTP calls on loopback from in-memory maps, and since handle is synchronized,
 * it serves one request at a time. A log upload is parsed as a JSON array and appended to logs.
 * Every other body is decoded as a URL form, given its path under "path", added to requests and
 * routed by that path; unknown paths get a 404 with no body. Replies are JSON with a numeric code,
 * 1 on success. Accounts are keyed by user name and guests by device id. register and order
 * creation draw from one counter, so after start a first register gets uid 10001 and a following
 * order becomes order10002. login/verify decodes the token as URL-safe Base64 form text and
 * accepts it only when both username and game_id are present.
 */
public final class SdkServer {

    /** Every log entry received, in order. */
    public final List<JsonElement> logs = Collections.synchronizedList(new ArrayList<JsonElement>());

    /** Every form request received, in order: its fields, and its path under "path". */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<String, JsonObject> mAccounts = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> mGuests = new HashMap<String, JsonObject>();
    private final Map<String, String> mPasswords = new HashMap<String, String>();
    private final Map<String, Map<String, String>> mOrders = new HashMap<String, Map<String, String>>();
    private int mNextId = 10001;
    private final HttpServer mServer;

    private SdkServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on the given port, or a free one for 0. */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/log/upload")) {
            for (JsonElement entry : JsonParser.parseString(body).getAsJsonArray()) {
                logs.add(entry);
            }
            answer(exchange, "{\"code\":1}");
            return;
        }
        Map<String, String> form = parse(body);
        form.put("path", path);
        requests.add(form);
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/sdk/v4/checkAccount":
                String username = form.getOrDefault("username", "");
                if (username.isEmpty()) {
                    answer = result(0, "desc", "username is empty");
                } else {
                    answer = result(1, "desc", "ok");
                    JsonObject status = new JsonObject();
                    status.addProperty("registered", mAccounts.containsKey(username));
                    answer.add("data", status);
                }
                break;
            case "/sdk/v4/register":
                answer = register(form);
                break;
            case "/sdk/v4/resetPassword":
                String mobile = form.getOrDefault("mobile", "");
                if (!mAccounts.containsKey(mobile)) {
                    answer = result(0, "desc", "no account for this mobile");
                } else if (form.getOrDefault("mobile_code_key", "").isEmpty()
                        || form.getOrDefault("password", "").isEmpty()) {
                    answer = result(0, "desc", "code key and password are required");
                } else {
                    mPasswords.put(mobile, form.get("password"));
                    answer = result(1, "desc", "password changed");
                }
                break;
            case "/Home/MuBao/insertinfo":
                answer = result(1, "msg", "ok");
                break;
            case "/order/create":
                int price;
                try {
                    price = Integer.parseInt(form.getOrDefault("price", ""));
                } catch (NumberFormatException e) {
                    price = 0;
                }
                if (form.getOrDefault("account_id", "").isEmpty() || price <= 0) {
                    answer = result(-1, "msg", "an order needs an account and an amount");
                } else {
                    String orderId = "order" + mNextId++;
                    mOrders.put(orderId, form);
                    answer = result(1, "msg", "ok");
                    answer.addProperty("order_id", orderId);
                }
                break;
            case "/login/verify":
                Map<String, String> login;
                try {
                    login = parse(new String(Base64.getUrlDecoder().decode(form.getOrDefault("token", "")),
                            StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    login = new HashMap<String, String>();
                }
                if (login.getOrDefault("username", "").isEmpty() || login.getOrDefault("game_id", "").isEmpty()) {
                    answer = result(-1, "msg", "token refused");
                } else {
                    answer = result(1, "msg", login.get("username"));
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        answer(exchange, answer.toString());
    }

    /** Guests (type 6) are kept by device id; other accounts by user name, each once. */
    private JsonObject register(Map<String, String> form) {
        boolean guest = "6".equals(form.get("type"));
        String key = guest ? form.getOrDefault("device_id", "") : form.getOrDefault("username", "");
        Map<String, JsonObject> users = guest ? mGuests : mAccounts;
        if (key.isEmpty() || (!guest && form.getOrDefault("password", "").isEmpty())) {
            return result(0, "desc", guest ? "device id is empty" : "username and password are required");
        }
        JsonObject user = users.get(key);
        if (user != null && !guest) {
            return result(0, "desc", "account already registered");
        }
        if (user == null) {
            String uid = String.valueOf(mNextId++);
            user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("username", guest ? "guest" + uid : key);
            user.addProperty("token", Base64.getUrlEncoder().encodeToString(("token" + uid).getBytes(StandardCharsets.UTF_8)));
            users.put(key, user);
            mPasswords.put(key, form.get("password"));
        }
        JsonObject answer = result(1, "desc", "ok");
        answer.add("data", user);
        return answer;
    }

    private static JsonObject result(int code, String messageName, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty(messageName, message);
        return result;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("SDK server stand-in at " + server.url());
    }
}
