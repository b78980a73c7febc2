// Stand-in for the app's own API server (ApiService.BASE_URL), which cannot be had: a small working
// replacement on the JDK's HTTP server and Gson. It answers POST /app/api/<path> with the ResultBean
// envelope, takes multipart uploads at /app/api/uploadFile and serves the stored files at /app/files/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routing, envelope, auth and paging. Each area of endpoints registers its handlers with on(path, handler);
 * a handler returns the fields to put on the envelope next to result "0".
 */
public class ApiServer {
    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping()
            .create();

    public interface Handler {
        Map<String, Object> handle(Request request);
    }

    /**
     * A failed request: code "-1" makes the app log in again, any other code is toasted with note.
     */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String note) {
            super(note);
            this.code = code;
        }
    }

    public static ApiError fail(String note) {
        return new ApiError("1", note);
    }

    /**
     * One call: its path below /app/api/, the JSON body's keys and the token header.
     */
    public static class Request {
        public final String path;
        public final Map<String, Object> params;
        private final String token;
        private final Store store;

        Request(String path, Map<String, Object> params, String token, Store store) {
            this.path = path;
            this.params = params;
            this.token = token;
            this.store = store;
        }

        /**
         * The key's value as text; "" when absent. Whole numbers come back without ".0".
         */
        public String str(String key) {
            return Store.text(params.get(key));
        }

        public int integer(String key, int def) {
            try {
                String s = str(key).trim();
                return s.isEmpty() ? def : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The user the token names, or null.
         */
        public Map<String, Object> userOrNull() {
            return store.userByToken(token);
        }

        /**
         * The user the token names; without a valid token the call answers result "-1".
         */
        public Map<String, Object> user() {
            Map<String, Object> user = userOrNull();
            if (user == null) {
                throw new ApiError("-1", "请先登录");
            }
            return user;
        }

        public String token() {
            return token;
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** details path → footprint {type, htype} recorded when a logged-in user opens it */
    private final Map<String, String[]> footprintPaths = new HashMap<>();
    private final Account account;
    /** the shop's handler of a payment provider's confirmation: order id → paid */
    private java.util.function.Consumer<String> payments;

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.account = new Account(this, store);
        new Home(this, store);
        new Feed(this, store);
        new Exhibitions(this, store);
        new Artists(this, store);
        new Works(this, store);
        new Shop(this, store);
        new Mine(this, store);
        new Wallet(this, store);
        new Study(this, store);
        new Live(this, store);
        http.createContext("/app/", this::exchange);
    }

    /**
     * Starts on 127.0.0.1 at port (0 = any free port) with the seed from the class path.
     */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, Store.fromSeed());
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println(server.baseUrl());
    }

    /**
     * The Retrofit base URL of this server: http://127.0.0.1:port/app/api/
     */
    public String baseUrl() {
        return root() + "app/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last code sendSms issued to phone, or null.
     */
    public String lastSmsCode(String phone) {
        return account.lastSmsCode(phone);
    }

    /**
     * Sets one platform setting, as the operator's console does (e.g. the start-up popup tanchuImg, tz, tzid);
     * answers the value it replaces.
     */
    public String setting(String key, String value) {
        synchronized (store) {
            return Store.text(store.settings.put(key, value));
        }
    }

    /**
     * Copies of one table's records, as the operator's console lists them (e.g. the users' reports).
     */
    public List<Map<String, Object>> records(String table) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : store.table(table)) {
                out.add(new LinkedHashMap<>(r));
            }
            return out;
        }
    }

    void payments(java.util.function.Consumer<String> confirm) {
        payments = confirm;
    }

    /**
     * The payment provider's confirmation (WeChat Pay or Alipay notify) that the order orderId is paid,
     * for a payment the order's *Pay call started; the order then counts as paid.
     */
    public void confirmPayment(String orderId) {
        synchronized (store) {
            payments.accept(orderId);
        }
    }

    public void on(String path, Handler handler) {
        if (handlers.putIfAbsent(path, handler) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /**
     * Lets a later area answer the requests of another area's path that mine() picks (e.g. course ids on
     * a goods path); the others still go to the handler registered first.
     */
    public void share(String path, java.util.function.Predicate<Request> mine, Handler handler) {
        Handler first = handlers.get(path);
        if (first == null) {
            throw new IllegalStateException("no handler for " + path);
        }
        handlers.put(path, r -> mine.test(r) ? handler.handle(r) : first.handle(r));
    }

    /**
     * After a logged-in user's successful call of the details path, records a footprint of type (and htype)
     * for the request's id.
     */
    public void footprintOn(String path, String type, String htype) {
        footprintPaths.put(path, new String[] {type, htype});
    }

    /**
     * One page of items: dataList and totalPage, from pageNo (1-based, number or text) and pageSize (default 10).
     */
    public static Map<String, Object> page(Request request, List<? extends Map<String, Object>> items) {
        int pageNo = Math.max(1, request.integer("pageNo", 1));
        int pageSize = request.integer("pageSize", 10);
        if (pageSize < 1) {
            pageSize = 10;
        }
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", new ArrayList<>(items.subList(from, to)));
        out.put("totalPage", (int) ((items.size() + (long) pageSize - 1) / pageSize));
        return out;
    }

    String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().getPath();
            if (uri.startsWith("/app/files/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, uri.substring("/app/files/".length()));
                return;
            }
            if (!uri.startsWith("/app/api/") || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = uri.substring("/app/api/".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, Object> answer;
            synchronized (store) {
                answer = answer(ex, path, body);
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(HttpExchange ex, String path, byte[] body) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Map<String, Object> fields;
            if (path.equals("uploadFile")) {
                fields = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Handler handler = handlers.get(path);
                if (handler == null) {
                    throw fail("unknown endpoint " + path);
                }
                String json = new String(body, StandardCharsets.UTF_8);
                Map<String, Object> params = json.isBlank() ? null
                        : GSON.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
                Request request = new Request(path, params == null ? new HashMap<>() : params,
                        ex.getRequestHeaders().getFirst("token"), store);
                fields = handler.handle(request);
                String[] footprint = footprintPaths.get(path);
                if (footprint != null && request.userOrNull() != null) {
                    store.footprint(Store.text(request.userOrNull().get("id")), footprint[0], request.str("id"), footprint[1]);
                }
            }
            envelope.put("result", "0");
            envelope.put("resultNote", "成功");
            if (fields != null) {
                envelope.putAll(fields);
            }
        } catch (ApiError e) {
            envelope.clear();
            envelope.put("result", e.code);
            envelope.put("resultNote", e.getMessage());
        }
        return envelope;
    }

    /**
     * Keeps the multipart part "file" and answers the URL that serves it, in url and data.
     */
    private Map<String, Object> upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw fail("请选择文件");
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                break;
            }
            if (head.contains("name=\"file\"")) {
                byte[] bytes = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, bytes, 0, bytes.length);
                String name = UUID.randomUUID().toString().replace("-", "") + extension(head);
                store.files.put(name, bytes);
                String url = root() + "app/files/" + name;
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("url", url);
                out.put("data", url);
                return out;
            }
            start = next + 2;
        }
        throw fail("请选择文件");
    }

    private static String extension(String partHead) {
        int at = partHead.indexOf("filename=\"");
        if (at < 0) {
            return "";
        }
        String fileName = partHead.substring(at + 10, partHead.indexOf('"', at + 10));
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = store.files.get(name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".mp3") ? "audio/mpeg"
                : lower.endsWith(".html") ? "text/html;charset=UTF-8"
                : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
