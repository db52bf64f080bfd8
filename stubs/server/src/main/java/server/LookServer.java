// Stand-in for the app's REST server (the Look backend): HTTP plumbing on the JDK's HttpServer,
// routing, token checks, {code,msg} errors, plain placeholder images and an OSS-style upload store.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LookServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern REL = Pattern.compile("(^|,|src=[\"'])/(?=img/|media/|page/)");
    private final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "look-server");
        t.setDaemon(true);
        return t;
    });
    final Path uploads;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final JsonObject pages;
    private final Map<String, Object[]> failures = new java.util.concurrent.ConcurrentHashMap<>();

    /** Port from args[0], else -Dlook.port, else 8090; seed from -Dlook.seed, uploads in -Dlook.uploads (else a temp folder). */
    public static void main(String[] args) throws IOException {
        LookServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("look.port", 8090));
        System.out.println("[look-server] listening on " + s.baseUrl() + "  uploads in " + s.uploads);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port). */
    public static LookServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new LookServer(port);
    }

    private LookServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        state = new State(seed);
        pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        String dir = System.getProperty("look.uploads");
        uploads = (dir != null ? Files.createDirectories(Paths.get(dir)) : Files.createTempDirectory("look-uploads")).toAbsolutePath();
        Api.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The server's state: read SMS codes, set wallet/points/VIP, confirm an outside payment. */
    public State state() { return state; }

    /** For a test: the next request to this path (e.g. "users/login") gets this status and body, as a failing server or gateway would answer. */
    public void answerNext(String path, int status, String body) { failures.put(path, new Object[]{status, body}); }

    static String readSeed() throws IOException {
        String p = System.getProperty("look.seed");
        for (String c : p != null ? new String[]{p} : new String[]{"stubs/server/seed.json", "seed.json", "../stubs/server/seed.json"})
            if (Files.isRegularFile(Paths.get(c))) return new String(Files.readAllBytes(Paths.get(c)), UTF_8);
        for (String c : new String[]{"/seed.json", "/server/seed.json"}) {
            InputStream in = LookServer.class.getResourceAsStream(c);
            if (in != null) try (InputStream i = in) { return new String(readAll(i), UTF_8); }
        }
        throw new FileNotFoundException("seed.json not found: set -Dlook.seed=<path>");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- routing ----
    interface Handler { Object handle(Req r) throws Exception; }

    static final class Route {
        final String method;
        final String[] segs;
        final boolean open;
        final Handler h;

        Route(String method, String path, boolean open, Handler h) {
            this.method = method;
            segs = path.split("/");
            this.open = open;
            this.h = h;
        }

        /** -1 if no match, else the number of literal segments (the most literal match wins). */
        int match(String[] p, Map<String, String> vars) {
            int lit = 0;
            for (int k = 0; k < p.length && p.length == segs.length; k++) {
                if (segs[k].startsWith("{")) vars.put(segs[k].substring(1, segs[k].length() - 1), p[k]);
                else if (segs[k].equals(p[k])) lit++;
                else return -1;
            }
            return p.length == segs.length ? lit : -1;
        }
    }

    /** A route that needs the token header. */
    void on(String method, String path, Handler h) { routes.add(new Route(method, path, false, h)); }

    /** A public route (the token is ignored). */
    void pub(String method, String path, Handler h) { routes.add(new Route(method, path, true, h)); }

    static final class ApiError extends RuntimeException {
        final int status, code;

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError err(int status, int code, String msg) { return new ApiError(status, code, msg); }

    /** Path, query and form parameters in one map, plus the JSON body and the token's user. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        JsonElement body;
        JsonObject user;
        String token;

        String str(String k) { return p.get(k); }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) throw err(400, 400, "缺少参数 " + k);
            return v.trim();
        }

        <T> T conv(String k, java.util.function.Function<String, T> f) {
            try {
                return f.apply(need(k));
            } catch (NumberFormatException e) {
                throw err(400, 400, "参数 " + k + " 格式不正确");
            }
        }

        double dbl(String k) { return conv(k, Double::parseDouble); }

        long lng(String k) { return conv(k, Long::parseLong); }

        long lng(String k, long def) { return p.containsKey(k) ? lng(k) : def; }

        int num(String k) { return (int) lng(k); }

        long uid() { return State.l(user, "id"); }
    }

    static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        try {
            for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                int e = kv.indexOf('=');
                into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        } catch (IllegalArgumentException e) {
            throw err(400, 400, "参数编码不正确");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            Object[] failure = failures.remove(path.replaceAll("^/+", ""));
            if (failure != null) {
                send(ex, (Integer) failure[0], "text/html; charset=utf-8", ((String) failure[1]).getBytes(UTF_8));
                return;
            }
            Route best = null;
            int bestLit = -1;
            boolean otherMethod = false;
            Map<String, String> vars = new HashMap<>();
            String[] segs = path.replaceAll("^/+|/+$", "").split("/");
            for (Route rt : routes) {
                Map<String, String> v = new HashMap<>();
                int lit = rt.match(segs, v);
                if (lit >= 0 && !rt.method.equals(method)) otherMethod = true;
                else if (lit > bestLit) {
                    best = rt;
                    bestLit = lit;
                    vars = v;
                }
            }
            Path f = file(path);
            if (best == null) {
                if (method.equals("PUT")) upload(ex, f, raw);
                else if (method.equals("GET") && path.matches("/img/[\\w.-]+\\.png")) send(ex, 200, "image/png", image(path.substring(5)));
                else if (method.equals("GET") && path.startsWith("/page/") && pages.has(path.substring(6))) send(ex, 200, "text/html; charset=utf-8", pages.get(path.substring(6)).getAsString().getBytes(UTF_8));
                else if (method.equals("GET") && f != null && Files.isRegularFile(f)) send(ex, 200, Objects.toString(java.net.URLConnection.guessContentTypeFromName(path), "application/octet-stream"), Files.readAllBytes(f));
                else throw otherMethod ? err(405, 405, "不支持的请求方法") : err(404, 404, "接口不存在: " + path);
                return;
            }
            Req r = new Req();
            r.token = ex.getRequestHeaders().getFirst("token");
            parse(ex.getRequestURI().getRawQuery(), r.p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded")) parse(new String(raw, UTF_8), r.p);
            try {
                if (type.contains("json") && raw.length > 0) r.body = JsonParser.parseString(new String(raw, UTF_8));
            } catch (JsonParseException e) {
                throw err(400, 400, "请求体不是合法的 JSON");
            }
            r.p.putAll(vars);
            String host = ex.getRequestHeaders().getFirst("Host"), out;
            synchronized (state) {
                if (!best.open) {
                    Integer id = r.token == null ? null : state.tokens.get(r.token);
                    r.user = id == null ? null : state.find("users", id);
                    if (r.user == null) throw err(401, 203, "登录已失效，请重新登录");
                    for (String k : new String[]{"userId", "uid", "personId"})
                        if (r.p.containsKey(k) && r.lng(k) != r.uid()) throw err(403, 4003, "无权操作其他用户的数据");
                }
                Object res = best.h.handle(r);
                out = res == null ? "" : GSON.toJson(abs(res instanceof JsonElement ? (JsonElement) res : GSON.toJsonTree(res),
                        "http://" + (host != null ? host : "127.0.0.1:" + port())));
            }
            send(ex, 200, "application/json; charset=utf-8", out.getBytes(UTF_8));
        } catch (ApiError e) {
            send(ex, e.status, "application/json; charset=utf-8", GSON.toJson(State.o("code", e.code, "msg", e.getMessage())).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(State.o("code", 500, "msg", "服务器错误: " + e)).getBytes(UTF_8));
        }
    }

    /** Seed data keeps host-free paths ("/img/x.png"); answers carry this server's own address. */
    static JsonElement abs(JsonElement e, String base) {
        JsonElement r = e;
        if (e.isJsonArray()) {
            r = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) r.getAsJsonArray().add(abs(x, base));
        } else if (e.isJsonObject()) {
            r = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) r.getAsJsonObject().add(en.getKey(), abs(en.getValue(), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            r = new JsonPrimitive(REL.matcher(e.getAsString()).replaceAll("$1" + Matcher.quoteReplacement(base) + "/"));
        }
        return r;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A placeholder picture of one solid colour chosen from the name: banner 750x300, logo and avatar 160x160, others 480x270. */
    private synchronized byte[] image(String name) throws IOException {
        if (images.containsKey(name)) return images.get(name);
        boolean square = name.startsWith("logo") || name.startsWith("avatar");
        int w = name.startsWith("banner") ? 750 : square ? 160 : 480, h = name.startsWith("banner") ? 300 : square ? 160 : 270;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    // ---- OSS-style object store: PutObject from the Aliyun OSS SDK at /<key> or /<bucket>/<key>, GET reads it back ----
    private Path file(String path) {
        String key = path.replaceFirst("^/+", ""), bucket = State.s(state.settings, "bucketName", "look");
        if (key.startsWith(bucket + "/")) key = key.substring(bucket.length() + 1);
        Path f = uploads.resolve(key).normalize();
        return key.isEmpty() || key.contains("..") || !f.startsWith(uploads) ? null : f;
    }

    private void upload(HttpExchange ex, Path f, byte[] raw) throws Exception {
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token"), rid = State.rand(12).toUpperCase(), problem = null;
        synchronized (state) {
            JsonObject cred = token == null ? null : state.sts.get(token);
            // Only the security token's presence and expiry and the access key id at the start of
            // the Authorization header are checked here; the signature after the colon is never
            // verified. Aliyun OSS instead recomputes the request signature and rejects a
            // PutObject whose signature does not match.
            if (cred == null || State.l(cred, "expires") < State.now()) problem = "InvalidSecurityToken";
            else if (!String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).startsWith("OSS " + State.s(cred, "accessid") + ":")) problem = "InvalidAccessKeyId";
            else if (f == null) problem = "InvalidObjectName";
        }
        ex.getResponseHeaders().set("x-oss-request-id", rid);
        if (problem != null) {
            send(ex, f == null ? 400 : 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + problem + "</Code><Message>"
                    + problem + "</Message><RequestId>" + rid + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(UTF_8));
            return;
        }
        Files.createDirectories(f.getParent());
        // The body is written as received, without comparing it to any Content-MD5 header. Aliyun
        // OSS rejects an upload whose body does not match a supplied Content-MD5.
        Files.write(f, raw);
        ex.getResponseHeaders().set("ETag", "\"" + State.hex(MessageDigest.getInstance("MD5").digest(raw)).toUpperCase() + "\"");
        System.out.println("[look-server] stored upload " + uploads.relativize(f) + " (" + raw.length + " bytes)");
        send(ex, 200, "application/xml", new byte[0]);
    }
}
