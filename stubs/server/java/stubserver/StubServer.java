// Stand-in of the app's backend API (not the real server): HTTP plumbing, envelope, token check,
// routing of "Module/method" under /smi/v2/ and /smi/other_api/overland/, and the image host /img/.
// Run: javac -cp gson-2.10.1.jar -d /tmp/stub stubs/server/java/stubserver/*.java
//      java -cp /tmp/stub:gson-2.10.1.jar stubserver.StubServer [port]   (from the repository root)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StubServer {
    /** The success status (the app's JsonCallback checks status equals this). */
    public static final String OK = "1";
    /** Every failure, including an unknown or missing token. */
    public static final String FAIL = "0";
    public static final String OK_MSG = "请求成功";
    public static final String RELOGIN_MSG = "请重新登录";
    /** The code Login_Webapi/sms "sends" (and the only one rsg / getPasswordBack accept). */
    public static final String SMS_CODE = "123456";
    public static final String[] PREFIXES = {"/smi/v2/", "/smi/other_api/overland/"};

    /** One API method: gets the JSON body and the caller's session (null on calls without token). */
    public interface Handler { Object handle(JsonObject body, Session s); }

    /** The logged-in caller. */
    public static final class Session {
        public final JsonObject user;
        public final String token;
        Session(JsonObject user, String token) { this.user = user; this.token = token; }
        public String uid() { return Store.s(user, "id"); }
    }

    /** Thrown by a handler to answer status "0" with this message. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public Fail(String msg) { super(msg); }
    }

    /** Returned by a handler for a custom success msg and/or extra top-level fields. */
    public static final class Reply {
        final Object data; final String msg; final JsonObject top;
        public Reply(Object data, String msg, JsonObject top) { this.data = data; this.msg = msg; this.top = top; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/smi/", this::api);
        http.createContext("/img/", this::img);
        UserApi.register(this);
        CatalogApi.register(this);
        SocialApi.register(this);
        BusinessApi.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with a freshly loaded seed. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(new Store(seedPath()), port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** System property stub.seed, else stubs/server/seed.json relative to the working directory. */
    public static Path seedPath() { return Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")); }

    public int port() { return http.getAddress().getPort(); }

    public String imgUrl() { return "http://127.0.0.1:" + port() + "/img/"; }

    public Store store() { return store; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8765);
        StubServer s = start(port);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
    }

    /** Registers a method that needs Access-User-Token. */
    void on(String path, Handler h) { routes.put(path, h); }

    /** Registers a method called without a token. */
    void open(String path, Handler h) { routes.put(path, h); open.add(path); }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = null;
        for (String p : PREFIXES) if (path.startsWith(p)) method = path.substring(p.length()).replaceAll("/+$", "");
        Handler h = method == null ? null : routes.get(method);
        JsonObject env;
        if (h == null) {
            env = envelope(FAIL, "接口不存在", null);
        } else {
            JsonObject body = parse(ex.getRequestBody().readAllBytes());
            String token = ex.getRequestHeaders().getFirst("Access-User-Token");
            JsonObject user = store.userByToken(token);
            if (user == null && !open.contains(method)) {
                env = envelope(FAIL, RELOGIN_MSG, null);
            } else {
                env = call(h, body, user == null ? null : new Session(user, token));
            }
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(Handler h, JsonObject body, Session s) {
        try {
            Object out;
            synchronized (store) { out = h.handle(body, s); }
            if (out instanceof Reply) {
                Reply r = (Reply) out;
                JsonObject env = envelope(OK, r.msg == null ? OK_MSG : r.msg, r.data);
                if (r.top != null) for (Map.Entry<String, JsonElement> e : r.top.entrySet()) env.add(e.getKey(), e.getValue());
                return env;
            }
            return envelope(OK, OK_MSG, out);
        } catch (Fail f) {
            return envelope(FAIL, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(FAIL, "服务器错误：" + e, null);
        }
    }

    static JsonObject envelope(String status, String msg, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("msg", msg);
        env.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return env;
    }

    private static JsonObject parse(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ---- image host / object storage: GET|PUT|DELETE /img/<key>[/t|/fit|/small] ----
    private void img(HttpExchange ex) throws IOException {
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/img/".length()), StandardCharsets.UTF_8);
        String verb = ex.getRequestMethod().toUpperCase();
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // a page opened from a file (the PDF viewer) reads it
        if (!store.files().containsKey(key)) key = stripSuffix(key);
        if (verb.equals("PUT") || verb.equals("POST")) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            store.putFile(key, bytes, type == null || type.isEmpty() ? typeOf(key) : type);
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(envelope(OK, OK_MSG, Store.obj("key", key))).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (verb.equals("DELETE")) {
            store.deleteFile(key);
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(envelope(OK, OK_MSG, Store.obj("key", key))).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = store.files().get(key);
        String type = bytes != null ? store.fileType(key) : typeOf(key);
        if (bytes == null) bytes = store.placeholder();
        if (verb.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static String stripSuffix(String key) { return key.replaceAll("/(t|fit|small)$", ""); }

    private static String typeOf(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        return "image/png";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
}
