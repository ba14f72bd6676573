// Backend stand-in: a small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that answers
// the app's POST api/v1/... requests with its envelope {code, cscode, msg, data}. State lives in Store;
// each area of the app registers its endpoints from its own file (StartApi, AccountApi, ...).
package com.quabelia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** One request: its path, the app's string params, its token header and the shared store. */
    public static class Call {
        public final String path, token;
        public final Map<String, String> params;
        public final Store store;

        Call(String path, Map<String, String> params, String token, Store store) {
            this.path = path; this.params = params; this.token = token; this.store = store;
        }
        /** The param, or "" when the app did not send it. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
        /** A numeric param; 0 when absent or empty. */
        public long num(String key) {
            return p(key).isEmpty() ? 0 : Long.parseLong(p(key));
        }
        /** The signed-in user the token names, or null (no token, unknown token, session over). */
        public Store.User user() {
            return store.userByToken(token);
        }
    }

    public interface Handler { Map<String, Object> handle(Call c); }
    public interface UserHandler { Map<String, Object> handle(Call c, Store.User u); }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    public final Listings listings = new Listings();
    /** Files served back on GET by their path (e.g. the app's update package). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        StartApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        ListingApi.register(this);
        PickerApi.register(this);
        FileApi.register(this);
        CarApi.register(this);
        ContactApi.register(this);
        LeaseApi.register(this);
        JobApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        MemberApi.register(this);
        UpgradeApi.register(this);
        MessageApi.register(this);
        MineApi.register(this);
        TeamApi.register(this);
        TransferApi.register(this);
        GoodsOrderApi.register(this);
        PayApi.register(this);
    }

    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** An endpoint for signed-in users only: without a valid token it answers cscode -1. */
    public void onUser(String path, UserHandler h) {
        on(path, c -> {
            Store.User u = c.user();
            return u == null ? reply(-1, "登录已过期，请重新登录", null) : h.handle(c, u);
        });
    }

    /** What the endpoint at path answers to params, asked from inside the stand-in; null when no area registers it. */
    public Map<String, Object> ask(String path, Map<String, String> params) {
        Handler h = routes.get(path);
        return h == null ? null : h.handle(new Call(path, params, null, store));
    }

    public static Map<String, Object> reply(int cscode, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("cscode", cscode);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> ok(Object data) {
        return reply(0, "成功", data);
    }

    /** Not handled by the server: the app calls its failure callback with msg. */
    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = reply(0, msg, null);
        m.put("code", code);
        return m;
    }

    public BackendServer start() {
        return start(0);
    }

    public BackendServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", ex -> {
            try {
                answer(ex);
            } finally {
                ex.close();
            }
        });
        http.start();
        MessageApi.open(this);
        return this;
    }

    /** The base URL the app takes as its host, with the trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        MessageApi.close(this);
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] file = files.get(path);
        if (file != null && "GET".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, file.length);
            ex.getResponseBody().write(file);
            return;
        }
        if (FileApi.take(this, ex, path)) return;
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        Map<String, Object> out;
        try {
            // values that are lists or objects (e.g. regions) come as their JSON text
            Map<String, String> params = new HashMap<>();
            if (!body.trim().isEmpty())
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(body, JsonObject.class).entrySet())
                    params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " " + params);
            Handler h = routes.get(path);
            if (h == null || !"POST".equals(ex.getRequestMethod())) {
                out = fail(404, "接口不存在: " + path);
            } else {
                synchronized (store) {
                    out = h.handle(new Call(path, params, ex.getRequestHeaders().getFirst("token"), store));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = fail(500, "服务器错误: " + e);
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Manual run: java com.quabelia.server.BackendServer [port] */
    public static void main(String[] args) {
        BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[backend] listening on " + s.url());
    }
}
