// Stand-in for the app's server: a local HTTP server (127.0.0.1) routing by path, state in memory, seeded from seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {
    private final Api api = new Api();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on http://127.0.0.1:" + s.port());
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The verification code last sent to this mobile for this type (isRegister, isBind, isPassword), or null. */
    public String lastCode(String mobile, String type) {
        synchronized (api) {
            return api.codes.get(mobile + "|" + type);
        }
    }

    /** Makes the server offer this version as its latest one. */
    public void setLatestVersion(String version, boolean force) {
        synchronized (api) {
            api.config.put("version", version);
            api.config.put("isforce", force ? 1 : 0);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            synchronized (api) {
                api.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
                Map<String, Object> knowledge = path.startsWith("/h5/knowledge/") ? api.row("knowledge", "id", path.substring(14)) : null;
                if (path.startsWith("/api/")) {
                    Map<String, Object> p = new HashMap<>();
                    form(ex.getRequestURI().getRawQuery(), p);
                    Map<String, Object> res;
                    try {
                        if (text.startsWith("{")) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> json = (Map<String, Object>) Json.parse(text);
                            p.putAll(json);
                        } else {
                            form(text, p);
                        }
                        res = api.call(path.substring(5), p, ex.getRequestHeaders(), ex.getResponseHeaders());
                    } catch (IllegalArgumentException e) {
                        res = Store.res(400, "请求参数格式错误");
                    }
                    out = Json.write(res).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/media/") && api.media.containsKey(path.substring(7))) {
                    String key = path.substring(7);
                    type = key.contains("video") ? "video/mp4" : key.endsWith(".png") ? "image/png" : "image/jpeg";
                    out = api.media.get(key);
                } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                    type = "application/vnd.android.package-archive";
                    out = ("update package " + path.substring(10)).getBytes(StandardCharsets.UTF_8);
                } else if (knowledge != null) {
                    type = "text/html; charset=utf-8";
                    out = ("<html><head><title>" + Store.s(knowledge.get("title")) + "</title></head><body><h1>" + Store.s(knowledge.get("title"))
                            + "</h1><p>" + Store.s(knowledge.get("description")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    type = "text/plain";
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
            send(ex, status, type, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Json.write(Store.res(500, "服务器繁忙，请稍后再试")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void form(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int k = pair.indexOf('=');
            String key = URLDecoder.decode(k < 0 ? pair : pair.substring(0, k), StandardCharsets.UTF_8);
            into.put(key, k < 0 ? "" : URLDecoder.decode(pair.substring(k + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
