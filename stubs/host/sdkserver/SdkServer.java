package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK's server (accounts, its mail and billing parts), on this machine at the
 * port of the app's settings file (src/main/assets/gm_config.properties). Accounts live in
 * memory; codes are "mailed" by printing them; billing always answers unpaid. The settings come
 * from stubs/sdk-server-settings.json. Each request is a form POST to /name, each answer
 * {"code": 0 or 1, "msg", "data"}.
 */
public final class SdkServer {
    private static HttpServer server;
    private static JSONObject settings;
    private static final Map<String, JSONObject> accounts = new HashMap<>();      // uid -> account
    private static final Map<String, String> uidByKey = new HashMap<>();          // email, guest:device, type:openid -> uid
    private static final Map<String, Set<String>> deviceAccounts = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();             // email|type -> code
    private static final Set<String> checkedCodes = new HashSet<>();
    private static final List<String> spots = new ArrayList<>();
    private static final List<String> orders = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    private static final class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        settings = new JSONObject(Files.readString(Paths.get("stubs/sdk-server-settings.json")));
        Properties app = new Properties();
        try (Reader in = new FileReader("src/main/assets/gm_config.properties")) {
            app.load(in);
        }
        int port = URI.create(app.getProperty("server.url")).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        System.out.println("SDK server stand-in on port " + port);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The settings sent with init; a test may change them. */
    public static JSONObject settings() {
        return settings;
    }

    /** The last code mailed to this email for this type. */
    public static synchronized String mailedCode(String email, String type) {
        return codes.get(email + "|" + type);
    }

    public static synchronized List<String> spots() {
        return new ArrayList<>(spots);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JSONObject answer = new JSONObject();
            try {
                synchronized (SdkServer.class) {
                    answer.put("code", 0).put("msg", "ok").put("data", answer(exchange.getRequestURI().getPath().substring(1), p));
                }
            } catch (Refusal r) {
                answer.put("code", 1).put("msg", r.getMessage());
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String need(Map<String, String> p, String key) throws Refusal {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal("missing " + key);
        }
        return value;
    }

    private static JSONObject answer(String path, Map<String, String> p) throws Refusal, JSONException {
        String device = need(p, "device");
        switch (path) {
            case "init": {
                JSONArray list = new JSONArray();
                for (String uid : deviceAccounts.getOrDefault(device, Set.of())) {
                    list.put(new JSONObject().put("uid", uid).put("name", accounts.get(uid).getString("name")));
                }
                return new JSONObject().put("setting", settings).put("device_list", list);
            }
            case "notice":
                return new JSONObject().put("before_login_notice", settings.optString("before_login_notice"));
            case "fast_login": {
                String uid = uidByKey.get("guest:" + device);
                return session(uid != null ? accounts.get(uid) : newAccount("guest:" + device, "Guest " + (accounts.size() + 1)), device);
            }
            case "third_login": {
                String key = need(p, "type") + ":" + need(p, "openid");
                String uid = uidByKey.get(key);
                return session(uid != null ? accounts.get(uid) : newAccount(key, p.get("type") + " " + (accounts.size() + 1)), device);
            }
            case "login": {
                JSONObject account = byEmail(need(p, "account"));
                if (!need(p, "pwd").equals(account.optString("pwd"))) {
                    throw new Refusal("wrong password");
                }
                return session(account, device);
            }
            case "token_login":
                return session(byToken(p), device);
            case "device_login": {
                String uid = need(p, "uid");
                if (!deviceAccounts.getOrDefault(device, Set.of()).contains(uid)) {
                    throw new Refusal("not an account of this device");
                }
                return session(accounts.get(uid), device);
            }
            case "check_email":
                return new JSONObject().put("exists", uidByKey.containsKey(need(p, "email")));
            case "send_code": {
                String email = need(p, "email");
                String type = need(p, "type");
                boolean known = uidByKey.containsKey(email);
                if (type.equals("forgetpass") ? !known : known) {
                    throw new Refusal(known ? "email already registered" : "no account with this email");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email + "|" + type, code);
                checkedCodes.remove(email + "|" + type);
                System.out.println("[mail to " + email + "] " + type + " code: " + code);
                return new JSONObject();
            }
            case "check_code":
                checkCode(p, need(p, "type"));
                checkedCodes.add(p.get("email") + "|" + p.get("type"));
                return new JSONObject();
            case "register": {
                String email = need(p, "email");
                if (uidByKey.containsKey(email)) {
                    throw new Refusal("email already registered");
                }
                if (!checkedCodes.contains(email + "|reg")) {
                    throw new Refusal("email not verified");
                }
                JSONObject account = newAccount(email, email);
                account.put("email", email).put("pwd", need(p, "pwd"));
                codes.remove(email + "|reg");
                return new JSONObject().put("uid", account.getString("uid"));
            }
            case "bind": {
                JSONObject account = byToken(p);
                String email = need(p, "email");
                if (uidByKey.containsKey(email)) {
                    throw new Refusal("email already registered");
                }
                checkCode(p, "bind");
                account.put("email", email).put("pwd", need(p, "pwd")).put("name", email);
                uidByKey.put(email, account.getString("uid"));
                codes.remove(email + "|bind");
                return new JSONObject();
            }
            case "forget_pass": {
                JSONObject account = byEmail(need(p, "email"));
                checkCode(p, "forgetpass");
                account.put("pwd", need(p, "pwd"));
                codes.remove(p.get("email") + "|forgetpass");
                return new JSONObject();
            }
            case "game_url": {
                JSONObject account = byToken(p);
                return new JSONObject().put("url", settings.getString("game_url")
                        + "?uid=" + account.getString("uid") + "&token=" + account.getString("token"));
            }
            case "spot": {
                byToken(p);
                String spot = p.get("uid") + " " + need(p, "data");
                spots.add(spot);
                System.out.println("[role report] " + spot);
                return new JSONObject();
            }
            case "pay": {
                byToken(p);
                String order = "order " + (orders.size() + 1) + " " + need(p, "productId") + " "
                        + need(p, "productPrice") + " on " + need(p, "serverName") + " by " + need(p, "pay_type");
                orders.add(order);
                System.out.println("[billing] " + order + ": unpaid");
                throw new Refusal(order + ": unpaid");
            }
            default:
                throw new Refusal("unknown request " + path);
        }
    }

    private static JSONObject newAccount(String key, String name) throws JSONException {
        String uid = String.valueOf(100000 + accounts.size() + 1);
        JSONObject account = new JSONObject().put("uid", uid).put("name", name)
                .put("token", UUID.randomUUID().toString().replace("-", ""));
        accounts.put(uid, account);
        uidByKey.put(key, uid);
        return account;
    }

    /** The login answer; the account joins this device's accounts. */
    private static JSONObject session(JSONObject account, String device) throws JSONException {
        deviceAccounts.computeIfAbsent(device, d -> new LinkedHashSet<>()).add(account.getString("uid"));
        return new JSONObject(account, new String[]{"uid", "token", "name"});
    }

    private static JSONObject byEmail(String email) throws Refusal {
        String uid = uidByKey.get(email);
        if (uid == null) {
            throw new Refusal("no account with this email");
        }
        return accounts.get(uid);
    }

    private static JSONObject byToken(Map<String, String> p) throws Refusal {
        JSONObject account = accounts.get(need(p, "uid"));
        if (account == null || !account.optString("token").equals(p.get("token"))) {
            throw new Refusal("not logged in");
        }
        return account;
    }

    private static void checkCode(Map<String, String> p, String type) throws Refusal {
        String code = codes.get(need(p, "email") + "|" + type);
        if (code == null || !code.equals(p.get("code"))) {
            throw new Refusal("wrong code");
        }
    }
}
