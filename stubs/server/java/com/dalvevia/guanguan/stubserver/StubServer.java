// Stand-in for the app's backend server (www.shopfront.example), which cannot be had; written from the app's callers
// (api/ApiClient.java, Model/*, ViewModel/*) and notes/server-api.md. It keeps users, sessions, orders, payments,
// cards, addresses, favourites and measurements in memory and serves the catalogue from stubs/server/catalogue.json.
// This file: the HTTP and HTTPS servers (JDK com.sun.net.httpserver), the envelope, routing, and the static files it
// serves (generated PNGs for /img/*, uploads, small H5 pages). It sends no SMS: codes go to stdout and lastSmsCode().
// HTTPS (the API) uses the key and self-signed certificate for www.shopfront.example in stubs/server/tls.p12, made
// for this stand-in with keytool; a JVM running the app trusts it through javax.net.ssl.trustStore.
package com.dalvevia.guanguan.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One API path: computes the reply's {@code data} object or throws an error reply. */
    interface Endpoint {
        JsonObject call(Req r) throws Req.ApiError;
    }

    private static StubServer instance;
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private final Store store;
    private final HttpServer http;
    private final HttpsServer https;
    private final int port;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final boolean verbose = Boolean.getBoolean("stubserver.verbose");
    /** The loopback address it listens on (setting stubserver.host); the JVM hosts file maps the app's host to it. */
    private static final String HOST = System.getProperty("stubserver.host", "127.0.0.1");
    /** The PKCS12 key store with the HTTPS key and certificate (setting stubserver.keystore). */
    private static final String KEYSTORE = System.getProperty("stubserver.keystore", "stubs/server/tls.p12");
    private static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();

    private StubServer(int port, int tlsPort, Path data) throws IOException {
        this.store = new Store(data);
        new AccountApi(store).register(routes);
        new CatalogueApi(store).register(routes);
        new OrderApi(store).register(routes);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        this.http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        this.port = http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        this.https = HttpsServer.create(new InetSocketAddress(HOST, tlsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        // The dispatcher threads inherit daemon status from the thread that starts them: start them from a daemon
        // thread so a JVM that only uses the server (tests, the app launcher) can still exit.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The TLS context that serves the key store's key and certificate. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Starts the server once per JVM (ports: system properties stubserver.port, default 80, and stubserver.tls.port,
     * default 443) and returns it.
     */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        int port = Integer.getInteger("stubserver.port", 80);
        int tlsPort = Integer.getInteger("stubserver.tls.port", 443);
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/catalogue.json"));
        try {
            instance = new StubServer(port, tlsPort, data);
        } catch (IOException e) {
            throw new IllegalStateException("[stub-server] cannot start on " + HOST + ":" + port + "/" + tlsPort + " with " + data.toAbsolutePath() + ": " + e, e);
        }
        System.out.println("[stub-server] listening on http://" + HOST + ":" + instance.port + "/ and https://" + HOST + ":"
                + instance.https.getAddress().getPort() + "/ (data " + data.toAbsolutePath() + ")");
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stub-server] serves http(s)://www.shopfront.example/ when that host maps to " + HOST + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /** The last SMS code issued for that mobile (register or password reset), or null. */
    public static String lastSmsCode(String mobile) {
        return mobile == null ? null : SMS_CODES.get(mobile);
    }

    /** The port it listens on. */
    public int port() { return port; }

    static void smsSent(String mobile, String code) {
        SMS_CODES.put(mobile, code);
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/uploads/")) {
                Store.Upload up;
                synchronized (store) { up = store.uploads.get(path.substring(9)); }
                if (up == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, up.type, up.bytes);
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(4)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pay/notify/") || path.startsWith("/download/")) {
                readAll(ex.getRequestBody());
                send(ex, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            } else if (!(ex instanceof HttpsExchange)) {
                // The API carries passwords, codes and session tokens: it answers over HTTPS only.
                readAll(ex.getRequestBody());
                send(ex, 403, "text/plain", "HTTPS only".getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject reply = Store.o("status", 500, "message", "服务器内部错误: " + t, "data", Store.o());
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rawPath) throws IOException {
        String path = rawPath.replaceAll("^/+|/+$", "");
        byte[] body = readAll(ex.getRequestBody());
        Req r = new Req(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
        int status = 200;
        String message = "成功";
        JsonObject data;
        synchronized (store) {
            Object token = r.node("token");
            Integer uid = token instanceof String ? store.sessions.get(token) : null;
            r.user = uid == null ? null : store.users.get(uid);
            r.uuid = uuid(r);
            Endpoint e = routes.get(path);
            try {
                if (e == null) throw new Req.ApiError(404, "接口不存在: " + path);
                data = e.call(r);
                if (data == null) data = Store.o();
            } catch (Req.ApiError err) {
                status = err.status;
                message = err.getMessage() == null || err.getMessage().isEmpty() ? "请求失败" : err.getMessage();
                data = Store.o();
            }
            data.addProperty("uuid", r.uuid);
        }
        JsonObject reply = Store.o("status", status, "message", message, "data", data);
        String json = gson.toJson(reply);
        if (verbose) System.out.println("[stub-server] " + path + " " + r.params + " -> " + json);
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The device's uuid: the one it sends, else a stable one per device id, else a new one. */
    private String uuid(Req r) {
        Object sent = r.node("uuid");
        if (sent instanceof String && !((String) sent).isEmpty()) return (String) sent;
        for (String k : new String[]{"deviceToken", "idfa", "idfv", "mac_address"}) {
            Object v = r.node(k);
            if (v instanceof String && !((String) v).isEmpty()) {
                return store.deviceUuids.computeIfAbsent(k + ":" + v, x -> UUID.randomUUID().toString());
            }
        }
        return UUID.randomUUID().toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- static content

    /** Small H5 pages for share_url / link targets: /h5/scene/<id>, /h5/product/<id>, /h5/studio/<id>. */
    private String page(String rest) {
        String[] p = rest.split("/");
        String title = "观观", body = "<p>" + esc(rest) + "</p>";
        Integer id = p.length > 1 ? Req.parseIntOrNull(p[1]) : null;
        synchronized (store) {
            if (id != null && p[0].equals("scene") && store.scene(id) != null) {
                title = store.scene(id).title;
                body = store.scene(id).content;
            } else if (id != null && p[0].equals("product") && store.product(id) != null) {
                title = store.product(id).name;
                body = "<p>" + esc(store.product(id).introduction) + "</p>" + store.product(id).detail_header;
            } else if (id != null && p[0].equals("studio") && store.studio(id) != null) {
                title = store.studio(id).name;
                body = store.studio(id).detail;
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A tiny solid-colour PNG, its colour derived from the name. */
    private byte[] png(String name) {
        return pngCache.computeIfAbsent(name, n -> {
            int h = n.hashCode(), w = 64, ht = 48;
            int r = 80 + (h & 0x7f), g = 80 + ((h >> 8) & 0x7f), b = 80 + ((h >> 16) & 0x7f);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < ht; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) ht, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
