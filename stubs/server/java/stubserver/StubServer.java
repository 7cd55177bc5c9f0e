package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A replacement of the app's backend, for the tests and the start harness; not the real server.
 * It answers the app's "app/..." paths on 127.0.0.1 with {"code":"100","message":...,"data":...}
 * (other codes on refusal), keeps its state in memory and is seeded from stubserver/seed*.json.
 * Pictures seeded beside them (stubserver/AREA/NAME) are served at files/AREA/NAME, uploads at
 * files/NAME. Paths with "/my/" need the token that app/login/token gave, sent raw in "Authorization".
 * Requests are handled one at a time, on the HTTP server's own thread.
 */
public final class StubServer {
    static final String OK = "100";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final List<String> dropped = new ArrayList<String>();
    private final Map<String, List<String>> pagesAsked = new HashMap<String, List<String>>();

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        LoginApi.register(routes, store);
        UserApi.register(routes, store);
        LogisticsApi.register(routes, store);
        FeedbackApi.register(routes, store);
        HtmlApi.register(routes, store);
        CatalogApi.register(routes, store);
        AccountApi.register(routes, store);
        CommunityApi.register(routes, store);
        OrderApi.register(routes, store);
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StubServer server = new StubServer(http, Store.load());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                server.serve(ex);
            }
        });
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to mobile and not used yet, or null (tests play the SMS gateway). */
    public String lastSmsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    /** The feedback texts users sent, in the order they came. */
    public List<String> feedbackTexts() {
        List<String> texts = new ArrayList<String>();
        for (Store.Feedback f : store.feedbacks) {
            texts.add(f.content);
        }
        return texts;
    }

    /** Puts out a release: the app is offered verNo / verName, its APK at apkPath on this server (files/...). */
    public void release(int verNo, String verName, String apkPath) {
        Accounts.Version v = store.part(Accounts.class).version;
        v.verNo = verNo;
        v.verName = verName;
        v.verTitle = "星星汇俱乐部 " + verName;
        v.verUrl = apkPath;
    }

    /** The next request to path fails as a broken network would: the connection closes with no answer (tests). */
    public synchronized void dropNext(String path) {
        dropped.add(path);
    }

    /** The "page" fields of the requests to path so far, in the order they came (tests). */
    public synchronized List<String> pagesAsked(String path) {
        List<String> pages = pagesAsked.get(path);
        return pages == null ? new ArrayList<String>() : new ArrayList<String>(pages);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8666;
        StubServer server = start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                if (req.params.containsKey("page")) {
                    if (!pagesAsked.containsKey(req.path)) {
                        pagesAsked.put(req.path, new ArrayList<String>());
                    }
                    pagesAsked.get(req.path).add(req.params.get("page"));
                }
                if (dropped.remove(req.path)) {
                    ex.close();
                    return;
                }
            }
            Handler handler = routes.get(req.path);
            if (handler == null && req.path.startsWith("files/")) {
                handler = seededFile(req.path.substring("files/".length()));
            }
            if (handler == null) {
                throw new ApiError(ApiError.NOT_FOUND, "接口不存在: " + req.path);
            }
            if (req.path.contains("/my/")) {
                req.user = signedInUser(req.token);
            }
            Object data = handler.handle(req);
            if (data instanceof Bytes) {
                send(ex, ((Bytes) data).contentType, ((Bytes) data).body);
                return;
            }
            answer = data instanceof Raw ? ((Raw) data).body : envelope(OK, "成功", data);
        } catch (ApiError e) {
            answer = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(ApiError.SERVER, "服务器错误: " + e, null);
        }
        send(ex, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** files/AREA/NAME: a file (picture, video, APK) seeded beside the seed files (stubserver/AREA/NAME), or null. */
    private static Handler seededFile(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null || name.endsWith(".json")) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream input = in) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        String type = URLConnection.guessContentTypeFromName(name);
        final Bytes file = new Bytes(type == null ? "application/octet-stream" : type, out.toByteArray());
        return new Handler() {
            public Object handle(Req req) {
                return file;
            }
        };
    }

    private static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private User signedInUser(String token) throws ApiError {
        if (token.isEmpty()) {
            throw new ApiError(ApiError.NO_LOGIN, "请先登录");
        }
        User user = store.userByToken(token);
        if (user == null) {
            throw new ApiError(ApiError.NO_LOGIN, "登录已失效，请重新登录");
        }
        return user;
    }

    /** An answer sent as it is, without the envelope. */
    static final class Raw {
        final Map<String, Object> body;

        Raw(Map<String, Object> body) {
            this.body = body;
        }
    }

    /** An answer sent as bytes of its own type (stored files, pages), without the envelope. */
    static final class Bytes {
        final String contentType;
        final byte[] body;

        Bytes(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }
}
