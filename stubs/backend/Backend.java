// Stands in for the app's backend HTTP API (a server that can't be had): a small HTTP server on
// 127.0.0.1 (plain JDK sockets), started in-process, answering the app's endpoints in its envelope
// format from state held in memory and seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * {@code Backend backend = Backend.start();} serves on a free port and sets the system property
 * {@value #BASE_URL_PROPERTY} to {@link #baseUrl()}; {@link #stop()} shuts it down.
 */
public final class Backend {
    public static final String BASE_URL_PROPERTY = "api.base.url";

    // status codes of the envelope (see the app's Envelope.Status)
    public static final int OK = 10000;
    public static final int EMPTY = 10001;
    public static final int NOT_LOGGED_IN = 20002;
    public static final int BAD_PARAM = 40001;
    public static final int NO_ENDPOINT = 40400;
    public static final int NOT_FOUND = 40404;
    public static final int METHOD_NOT_ALLOWED = 40500;
    public static final int MOBILE_NOT_REGISTERED = 50101;
    public static final int MOBILE_REGISTERED = 50104;
    /** wrong auth code or password; the login screens map this code to their own messages */
    public static final int WRONG_CREDENTIAL = 50114;
    public static final int OAUTH_NOT_SIGNED_IN = 50120;
    public static final int SERVER_ERROR = 50000;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A handler returns the data (any object, a JsonElement, a {@link Page} or a {@link Reply}). */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    /** An error answer: the envelope carries this code and message and no data. */
    public static final class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A list page: data plus the pagination block. */
    public static final class Page {
        final Object data;
        final boolean hasMore;
        final int lastId;

        public Page(Object data, boolean hasMore, int lastId) {
            this.data = data;
            this.hasMore = hasMore;
            this.lastId = lastId;
        }
    }

    /** An answer with an explicit status code (e.g. 10001 for an empty result). */
    public static final class Reply {
        final int code;
        final String message;
        final Object data;

        public Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** A non-envelope answer (a placeholder image, a web page). */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The pay SDK requests of the cashier screens, signed with the seed's merchant keys. */
    static final class Pay {
        private Pay() {
        }

        /** WeChat Pay APP request: the prepay parameters signed with the merchant key (MD5 of the sorted fields). */
        static String wechatSignData(JsonObject cfg, Store s, Random random, String tradeNo, int amount) {
            TreeMap<String, String> fields = new TreeMap<>();
            fields.put("appid", Store.stringOf(cfg, "appid"));
            fields.put("partnerid", Store.stringOf(cfg, "partnerid"));
            // Unlike WeChat Pay, where the prepay ID comes back from its unified order API, this
            // stub makes the prepay ID up locally: "wx", the hex clock value from the store, the
            // trade number and the amount.
            fields.put("prepayid", "wx" + Long.toHexString(s.now()) + tradeNo + amount);
            fields.put("package", "Sign=WXPay");
            fields.put("noncestr", Long.toHexString(random.nextLong()));
            fields.put("timestamp", String.valueOf(s.now()));
            StringBuilder text = new StringBuilder();
            JsonObject request = new JsonObject();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
                request.addProperty(e.getKey(), e.getValue());
            }
            text.append("key=").append(Store.stringOf(cfg, "key"));
            request.addProperty("sign", digest("MD5", null, text.toString()).toUpperCase(Locale.ROOT));
            return request.toString();
        }

        /** Alipay APP order string: the request fields and their HMAC-SHA256 signature. */
        static String alipaySignData(JsonObject cfg, String tradeNo, int amount, String subject, String timestamp) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", tradeNo);
            biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", amount / 100.0));
            biz.addProperty("subject", subject);
            String fields = "app_id=" + Store.stringOf(cfg, "app_id") + "&biz_content=" + biz
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + timestamp + "&version=1.0";
            // Unlike Alipay, whose APP pay order string is signed with the merchant's RSA private
            // key (RSA2 being SHA256withRSA) and carries a sign_type field, this stub signs the
            // field string with HMAC-SHA256 over a shared key from the seed and adds no sign_type.
            return fields + "&sign=" + digest("HmacSHA256", Store.stringOf(cfg, "key"), fields);
        }

        /** hex MD5 of the text, or Base64 HMAC of it with the key */
        static String digest(String algorithm, String key, String text) {
            try {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                if (key == null) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                        hex.append(String.format("%02x", b));
                    }
                    return hex.toString();
                }
                Mac mac = Mac.getInstance(algorithm);
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
                return Base64.getEncoder().encodeToString(mac.doFinal(bytes));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            this.names = new ArrayList<>();
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private volatile Store store;
    private static Backend shared;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket server;
    private final Set<Socket> connections = Collections.synchronizedSet(new HashSet<Socket>());
    private ExecutorService executor;
    private String baseUrl;

    private Backend(Store store) {
        this.store = store;
        FeedApi.register(this);
        BuyingApi.register(this);
        BalanceApi.register(this);
        WebApi.register(this);
        ShopApi.register(this);
        CouponApi.register(this);
        TicketApi.register(this);
        FxzApi.register(this);
        AccountApi.register(this);
        route("GET", "img/{name}", request ->
                Placeholder.png(request.pathVar("name"), request.intParam("w", 200), request.intParam("h", 200)));
        route("GET", "h5/{name}", request -> {
            JsonObject pages = request.store.section("pages");
            String name = request.pathVar("name");
            if (!pages.has(name)) {
                throw new ApiException(NOT_FOUND, "no such page: " + name);
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + pages.get(name).getAsString() + "</body></html>";
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * One server for the whole run, started on first use. The app's request classes keep the base
     * URL in static final fields when they load, so a run should keep one server (and reset() it
     * between tests) rather than start a new one on another port.
     */
    public static synchronized Backend shared() {
        if (shared == null || shared.server == null) {
            shared = start();
        }
        return shared;
    }

    /** Back to the seed: fresh tables, no sessions, no SMS codes. */
    public void reset() {
        store = new Store(Store.loadSeed());
        requestLog.clear();
    }

    /** Starts on 127.0.0.1 on any free port, seeded from the data file. */
    public static Backend start() {
        return start(0);
    }

    public static Backend start(int port) {
        Backend backend = new Backend(new Store(Store.loadSeed()));
        backend.listen(port);
        return backend;
    }

    private void listen(int port) {
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress("127.0.0.1", port));
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
        final ServerSocket listening = server;
        executor.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    final Socket socket = listening.accept();
                    executor.execute(() -> serveConnection(socket));
                } catch (IOException | RejectedExecutionException e) {
                    // closed by stop()
                }
            }
        });
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            synchronized (connections) {
                for (Socket socket : connections) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            executor.shutdownNow();
            server = null;
            if (baseUrl.equals(System.getProperty(BASE_URL_PROPERTY))) {
                System.clearProperty(BASE_URL_PROPERTY);
            }
        }
    }

    /** The last SMS code sent to this mobile (as the phone would receive it), or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    public Store store() {
        return store;
    }

    /** "METHOD path" of every request served so far, in order. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /**
     * Adds a route. method: GET, POST, DELETE or * (any); template: a path without a leading slash,
     * with {name} for a path segment, e.g. "api/zone/{id}/categories".
     */
    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * HTTP/1.1 with keep-alive, request bodies by Content-Length. Written here because the JDK's
     * HttpServer refuses request targets that start with "//", which the app sends for "/v4/..." paths.
     */
    private void serveConnection(Socket socket) {
        connections.add(socket);
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null) {
                    return;
                }
                if (requestLine.isEmpty()) {
                    continue;
                }
                String[] parts = requestLine.split(" ");
                Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.computeIfAbsent(line.substring(0, colon).trim(), k -> new ArrayList<>())
                                .add(line.substring(colon + 1).trim());
                    }
                }
                byte[] body = new byte[Request.toInt(first(headers, "Content-Length"), 0)];
                int read = 0;
                while (read < body.length) {
                    int n = in.read(body, read, body.length - read);
                    if (n < 0) {
                        return;
                    }
                    read += n;
                }
                Raw answer;
                List<String> setCookies = new ArrayList<>();
                if (parts.length < 3) {
                    answer = new Raw("application/json; charset=utf-8",
                            envelope(new ApiException(BAD_PARAM, "bad request line")).getBytes(StandardCharsets.UTF_8));
                } else {
                    answer = handle(parts[0], parts[1], headers, body, setCookies);
                }
                boolean close = "close".equalsIgnoreCase(first(headers, "Connection"))
                        || (parts.length > 2 && parts[2].equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(first(headers, "Connection")));
                StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\n");
                head.append("Content-Type: ").append(answer.contentType).append("\r\n");
                head.append("Content-Length: ").append(answer.bytes.length).append("\r\n");
                for (String cookie : setCookies) {
                    head.append("Set-Cookie: ").append(cookie).append("\r\n");
                }
                head.append(close ? "Connection: close\r\n" : "Connection: keep-alive\r\n").append("\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (!"HEAD".equals(parts[0])) {
                    out.write(answer.bytes);
                }
                out.flush();
                if (close) {
                    return;
                }
            }
        } catch (IOException e) {
            // connection dropped
        } finally {
            connections.remove(socket);
        }
    }

    private Raw handle(String method, String target, Map<String, List<String>> headers, byte[] body, List<String> setCookies) {
        Object result;
        try {
            Request request = readRequest(method, target, headers, body);
            request.body = body;
            requestLog.add(request.method + " " + request.path);
            try {
                result = dispatch(request);
            } catch (ApiException e) {
                result = e;
            } catch (RuntimeException e) {
                e.printStackTrace();
                result = new ApiException(SERVER_ERROR, "server error: " + e);
            }
            setCookies.addAll(request.setCookies);
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = new ApiException(SERVER_ERROR, "server error: " + e);
        }
        if (result instanceof Raw) {
            return (Raw) result;
        }
        return new Raw("application/json; charset=utf-8", envelope(result).getBytes(StandardCharsets.UTF_8));
    }

    private Object dispatch(Request request) throws ApiException {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals("*") && !route.method.equals(request.method)) {
                continue;
            }
            request.pathVars.clear();
            for (int i = 0; i < route.names.size(); i++) {
                request.pathVars.put(route.names.get(i), m.group(i + 1));
            }
            return route.handler.handle(request);
        }
        if (pathKnown) {
            throw new ApiException(METHOD_NOT_ALLOWED, "method " + request.method + " not allowed on " + request.path);
        }
        throw new ApiException(NO_ENDPOINT, "no such endpoint: " + request.method + " " + request.path);
    }

    private Request readRequest(String method, String target, Map<String, List<String>> headers, byte[] body) {
        // absolute-form "http://host:port/path" is cut down to the path
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        String path = decodePath(rawPath).replaceAll("/{2,}", "/");
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(q < 0 ? null : target.substring(q + 1), params);
        String contentType = first(headers, "Content-Type");
        if (body.length > 0 && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (body.length > 0 && contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType, params, files);
        }
        Map<String, String> cookies = new HashMap<>();
        List<String> cookieHeaders = headers.get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
        Request request = new Request(this, store, method.toUpperCase(), path, params, headers, cookies);
        request.files.putAll(files);
        return request;
    }

    /** multipart/form-data: text parts into params, file parts (those with a filename) into files */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || part.startsWith("--")) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static String first(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** a CRLF- (or LF-) ended line in ISO-8859-1, or null at end of stream */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                int len = sb.length();
                return len > 0 && sb.charAt(len - 1) == '\r' ? sb.substring(0, len - 1) : sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String decodePath(String s) {
        return decode(s.replace("+", "%2B"));
    }

    /** The app's envelope: status, pagination, data (data left out when null). */
    String envelope(Object result) {
        int code = OK;
        String message = "";
        Object data = result;
        boolean hasMore = false;
        int lastId = 0;
        if (result instanceof ApiException) {
            code = ((ApiException) result).code;
            message = ((ApiException) result).getMessage();
            data = null;
        } else if (result instanceof Reply) {
            code = ((Reply) result).code;
            message = ((Reply) result).message;
            data = ((Reply) result).data;
        }
        if (data instanceof Page) {
            hasMore = ((Page) data).hasMore;
            lastId = ((Page) data).lastId;
            data = ((Page) data).data;
        }
        JsonObject root = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message == null ? "" : message);
        status.addProperty("alert", code >= OK && code <= 10099 ? "" : (message == null ? "" : message));
        status.addProperty("server_time", store.now());
        root.add("status", status);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("has_more", hasMore);
        pagination.addProperty("last_id", lastId);
        root.add("pagination", pagination);
        if (data != null) {
            JsonElement tree = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
            if (!tree.isJsonNull()) {
                root.add("data", wire(tree));
            }
        }
        // image and page addresses in the seed are written as "{base}img/x.png"
        return GSON.toJson(root).replace("{base}", baseUrl);
    }

    /** A copy without the server-only keys (those starting with '_'). */
    static JsonElement wire(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    copy.add(e.getKey(), wire(e.getValue()));
                }
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                copy.add(wire(e));
            }
            return copy;
        }
        return element == null ? JsonNull.INSTANCE : element;
    }
}
