package carchat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * A stand-in for the chat service's backend, which can't be had here: a small working replacement of
 * its REST web services (/CC24WebServices/..., reply CC24WebResponse {StatusCode, Data}) and of its
 * SignalR 2 hub "ConsoleHub" (/realtime/signalr/...), plus calls of its own under /visitor/... that do
 * a visitor's part. All state is in memory, seeded from a JSON data file (stubs/server/data.json).
 * Independent of the app's classes: it is the other side of the wire.
 *
 * Start: java carchat.server.StandIn [port (0 = free port, default 8080)] [data file]; it prints the
 * port. Each area (UserArea, ChatArea, VisitArea, ...) registers its routes and hub methods here.
 */
public final class StandIn {
    public interface Handler { Object handle(Call c) throws Exception; }

    /** A reply with this StatusCode and no Data (or with the given Data). */
    public static final class Fail extends RuntimeException {
        final int code; final String data;
        public Fail(int code) { this(code, null); }
        public Fail(int code, String data) { super(data); this.code = code; this.data = data; }
    }

    /** The app's CC24WebResponse. */
    public static final class Reply {
        final int StatusCode; final String Data;
        public Reply(int code, String data) { StatusCode = code; Data = data; }
    }

    /** One request as the handlers see it: path variables {name}, query, body, and the state. */
    public static final class Call {
        public final State st; final Map<String, String> vars = new HashMap<>(), query; final String body;
        Call(State st, Map<String, String> query, String body) { this.st = st; this.query = query; this.body = body; }
        public String p(String name) { return vars.get(name); }
        public String q(String name, String def) { String v = query.get(name); return v == null || v.isEmpty() ? def : v; }
        public String q(String name) { String v = q(name, null); if (v == null) throw new Fail(400, "missing " + name); return v; }
        /** The session of path variable {token}; -16005 when the token is unknown. */
        public State.Session auth() {
            State.Session s = st.sessions.get(p("token"));
            if (s == null) throw new Fail(-16005);
            return s;
        }
        public JsonElement json() { return new JsonParser().parse(body); }
        public List<String> list() { return st.gson.fromJson(body, new TypeToken<List<String>>() {}.getType()); }
        /** The JSON object in the body's one-string array. */
        public JsonObject item() { return new JsonParser().parse(list().get(0)).getAsJsonObject(); }
        /** The body's {Key, Value} list as a map. */
        public Map<String, String> args() {
            Map<String, String> args = new HashMap<>();
            for (JsonElement e : json().getAsJsonArray()) {
                JsonObject kv = e.getAsJsonObject();
                args.put(UserArea.str(kv, "Key"), UserArea.str(kv, "Value"));
            }
            return args;
        }
    }

    private static final class Route {
        final String method; final String[] segs; final boolean envelope; final Handler h;
        Route(String method, String path, boolean envelope, Handler h) {
            this.method = method; this.segs = path.split("/", -1); this.envelope = envelope; this.h = h;
        }
    }

    public final State st;
    public final Hub hub;
    private HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, HttpHandler> contexts = new LinkedHashMap<>();

    private StandIn(int port, String seedJson) throws IOException {
        st = new State(seedJson);
        hub = new Hub(st);
        st.hub = hub;
        contexts.put("/", this::serve);
        http = listen(port);
        UserArea.register(this);
        ChatArea.register(this);
        VisitArea.register(this);
        LeadArea.register(this);
        InviteArea.register(this);
        SettingsArea.register(this);
        SearchArea.register(this);
        ChatScreenArea.register(this);
        VideoArea.register(this);
        http.start();
    }

    public static StandIn start(int port, Path dataFile) throws IOException {
        return new StandIn(port, new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    private HttpServer listen(int port) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        h.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        for (Map.Entry<String, HttpHandler> c : contexts.entrySet()) h.createContext(c.getKey(), c.getValue());
        return h;
    }

    /** A path that handler serves itself, not a route. */
    void context(String path, HttpHandler h) {
        contexts.put(path, h);
        http.createContext(path, h);
    }

    public int port() { return http.getAddress().getPort(); }

    /** Stops at once: the port is closed, and so are the open requests (hub streams included). */
    public void stop() { http.stop(0); }

    /** After stop: serves again on its port with the state, sign-ins and hub connections it had (the network is back). */
    public void restart() throws IOException {
        http = listen(port());
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.port() + "/ (port " + s.port() + ")");
    }

    /** A REST route under /CC24WebServices/ answered in the CC24WebResponse envelope. */
    public void rest(String method, String pattern, Handler h) { routes.add(new Route(method, "/CC24WebServices/" + pattern, true, h)); }

    /** A route answered with the handler's result as plain JSON (visitor calls, upload host). */
    public void plain(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, false, h)); }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            if (path.startsWith("/realtime/signalr/")) { hub.serve(x, path.substring(18)); return; }
            String[] segs = path.split("/", -1);
            String body = read(x);
            Map<String, String> query = query(x.getRequestURI().getRawQuery());
            for (Route r : routes) {
                if (!r.method.equals(x.getRequestMethod()) || r.segs.length != segs.length) continue;
                Call c = new Call(st, query, body);
                if (match(r, segs, c)) { answer(x, r, c); return; }
            }
            send(x, 404, "{\"error\":\"no such path\"}");
        } catch (RuntimeException e) {
            send(x, 500, st.gson.toJson(State.obj("error", String.valueOf(e))));
        } finally {
            x.close();
        }
    }

    private static boolean match(Route r, String[] segs, Call c) {
        for (int i = 0; i < segs.length; i++) {
            String p = r.segs[i], s = decode(segs[i], false);
            if (p.startsWith("{")) c.vars.put(p.substring(1, p.length() - 1), s);
            else if (!p.equalsIgnoreCase(s)) return false;
        }
        return true;
    }

    private void answer(HttpExchange x, Route r, Call c) throws IOException {
        Object out;
        int http = 200;
        synchronized (st) {
            try {
                out = r.h.handle(c);
                if (r.envelope && !(out instanceof Reply)) out = new Reply(0, text(out));
            } catch (Fail f) {
                if (r.envelope) out = new Reply(f.code, f.data);
                else { http = f.code > 0 ? f.code : 400; out = State.obj("error", f.data); }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        send(x, http, text(out));
    }

    /** JSON text of a handler's result (a String is taken as JSON text already). */
    public String text(Object o) {
        return o == null ? null : o instanceof String ? (String) o : o instanceof JsonElement ? o.toString() : st.gson.toJson(o);
    }

    static void send(HttpExchange x, int code, String json) throws IOException {
        byte[] b = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    static String read(HttpExchange x) throws IOException {
        return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(decode(kv.substring(0, i), true), decode(kv.substring(i + 1), true));
        }
        return q;
    }

    /** Percent-decoding; a '+' is a space only in form data (query strings), not in a path. */
    static String decode(String s, boolean form) {
        try { return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8"); } catch (IOException e) { throw new RuntimeException(e); }
    }
}
