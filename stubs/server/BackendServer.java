// Stand-in for the app's backend server, which cannot be had. A small HTTP server on the JDK's
// com.sun.net.httpserver that answers /api/SupplierHandler.ashx?action=..., /api/SendSecondHandCar/...
// and /api/sealtalk/... the way the app reads them (a {"Result":{"Status":...,"Msg":...}} envelope),
// doing the work on an in-memory store seeded from seed.json beside it, and serving the uploaded files.
// Run alone: mvn -q compile exec:java -Dexec.mainClass=server.BackendServer -Dport=8080
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** What an action refuses with: its message is shown to the user. */
    public static class Refusal extends RuntimeException {
        final JsonObject extra;

        public Refusal(String message) {
            this(message, new JsonObject());
        }

        public Refusal(String message, JsonObject extra) {
            super(message);
            this.extra = extra;
        }
    }

    /** One request: its parameters from the query, a form or multipart body, its JSON body and files. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String body = "";
        public String baseUrl;
        public Store.Account account;

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double getDouble(String name) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                throw new Refusal("请输入有效金额");
            }
        }
    }

    public interface Action {
        JsonObject handle(Request request);
    }

    /** Actions answered without a session. */
    private static final String[] OPEN = {"Login", "AppUpgrade", "RegisterAgreement", "GetGuaranteeAgreement"};

    public final Store store;
    /** Each request's raw query, as a log on the server's side would keep it. */
    public final java.util.List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final HttpServer http;
    final Map<String, Action> actions = new HashMap<>();

    private BackendServer(int port, InputStream seed) throws IOException {
        store = new Store(JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject());
        // The points mall's picture that the seed names is served like an upload.
        String picture = store.data.get("pointBgImg").getAsString();
        try (InputStream in = BackendServer.class.getResourceAsStream(picture)) {
            if (in != null) {
                store.uploads.put(picture, in.readAllBytes());
            }
        }
        Actions.register(this);
        EnquiryActions.register(this);
        OrderActions.register(this);
        MoneyActions.register(this);
        RepairActions.register(this);
        ShopActions.register(this);
        MarketActions.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the loopback port (0 takes a free one), its store seeded from seed.json. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, BackendServer.class.getResourceAsStream("seed.json"));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8080));
        System.out.println("Backend stand-in on " + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/uploads/")) {
                byte[] file = store.uploads.get(path.substring("/uploads/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
            Request request = parse(exchange);
            String name = path.endsWith("SupplierHandler.ashx") ? request.get("action") : path.replaceAll("^/api/", "");
            JsonElement reply;
            if (name.startsWith("sealtalk/")) {
                reply = Seal.answer(this, name, request);
            } else {
                reply = answer(name, request);
            }
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JsonObject answer(String name, Request request) {
        JsonObject result;
        try {
            Action action = actions.get(name);
            if (action == null) {
                throw new Refusal("未知的请求：" + name);
            }
            if (!java.util.Arrays.asList(OPEN).contains(name)) {
                request.account = store.sessions.get(request.get("SessionId").isEmpty() ? request.get("sessionid") : request.get("SessionId"));
                if (request.account == null) {
                    throw new Refusal("请先登录!");
                }
            }
            synchronized (store) {
                result = action.handle(request);
            }
            if (!result.has("Status")) {
                result.addProperty("Status", true);
            }
            if (!result.has("Msg")) {
                result.addProperty("Msg", "");
            }
        } catch (Refusal refusal) {
            result = refusal.extra;
            result.addProperty("Status", false);
            result.addProperty("Msg", refusal.getMessage());
        }
        JsonObject envelope = new JsonObject();
        envelope.add("Result", result);
        return envelope;
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.startsWith("SessionId=")) {
            request.params.put("SessionId", cookie.substring("SessionId=".length()));
        }
        String query = exchange.getRequestURI().getRawQuery();
        form(query, request.params);
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), request.params);
        } else {
            request.body = new String(body, StandardCharsets.UTF_8);
        }
        return request;
    }

    private static void form(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
