package carchat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * SignalR 2 hub "ConsoleHub" at /realtime/signalr, as the SignalR 2 client (protocol 1.3 to 1.5)
 * speaks it: negotiate, connect/reconnect/poll over server-sent events or long polling, send (hub
 * invocations {"I","H","M","A"} answered {"I","R"} or {"I","E"}), abort, start, ping. WebSockets
 * are not served and negotiate says TryWebSockets false, so the client has to pick server-sent
 * events or long polling (signalr4j's own automatic transport tries WebSockets first and
 * disconnects when they are refused). The operator is the one signed in with the auth token of the
 * query string (auth=...). The areas register the hub methods; pushed messages are
 * NewMessage(json text) in {"C":cursor,"M":[...]} frames.
 */
public final class Hub {
    public interface Method { Object call(State.Session s, JsonArray args) throws Exception; }

    private static final class Conn {
        final String token = UUID.randomUUID().toString(), id = UUID.randomUUID().toString(), auth;
        final LinkedBlockingDeque<JsonObject> out = new LinkedBlockingDeque<>();
        long cursor; volatile int receiver; volatile boolean closed;
        Conn(String auth) { this.auth = auth; }
    }

    private final State st;
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();
    private final Map<String, Method> methods = new ConcurrentHashMap<>();

    Hub(State st) { this.st = st; }

    public void method(String name, Method m) { methods.put(name.toLowerCase(), m); }

    /** Queues NewMessage(m) for every open connection made with this auth token. */
    public void push(String auth, JsonObject m) {
        JsonObject msg = obj("H", "ConsoleHub", "M", "NewMessage", "A", State.arr(Collections.singletonList(m.toString())));
        for (Conn c : conns.values()) if (c.auth.equals(auth) && !c.closed) c.out.add(msg);
    }

    void serve(HttpExchange x, String op) throws IOException {
        Map<String, String> q = StandIn.query(x.getRequestURI().getRawQuery());
        String auth = q.get("auth");
        if (op.equals("ping")) { StandIn.send(x, 200, "{\"Response\":\"pong\"}"); return; }
        if (op.equals("negotiate")) {
            synchronized (st) {
                if (auth == null || !st.sessions.containsKey(auth)) { StandIn.send(x, 401, "{\"error\":\"unknown auth token\"}"); return; }
            }
            Conn c = new Conn(auth);
            conns.put(c.token, c);
            String v = q.get("clientProtocol");
            StandIn.send(x, 200, obj("Url", "/realtime/signalr", "ConnectionToken", c.token, "ConnectionId", c.id,
                    "KeepAliveTimeout", 20.0, "DisconnectTimeout", 30.0, "ConnectionTimeout", 110.0, "TryWebSockets", false,
                    "ProtocolVersion", v != null && v.matches("1\\.[3-5]") ? v : "1.3",
                    "TransportConnectTimeout", 5.0, "LongPollDelay", 0.0).toString());
            return;
        }
        Conn c = conns.get(String.valueOf(q.get("connectionToken")));
        if (c == null || !c.auth.equals(auth)) { StandIn.send(x, 403, "{\"error\":\"unknown connection\"}"); return; }
        String transport = String.valueOf(q.get("transport"));
        switch (op) {
            case "connect": case "reconnect": case "poll":
                if (transport.equals("serverSentEvents")) events(x, c, op.equals("connect"));
                else if (transport.equals("longPolling")) longPoll(x, c, !op.equals("poll"), op.equals("connect"));
                else StandIn.send(x, 400, "{\"error\":\"transport not served\"}");
                break;
            case "send": StandIn.send(x, 200, invoke(c, StandIn.query(StandIn.read(x)).get("data"))); break;
            case "abort": c.closed = true; conns.remove(c.token); StandIn.send(x, 200, null); break;
            case "start": StandIn.send(x, 200, "{\"Response\":\"started\"}"); break;
            default: StandIn.send(x, 404, "{\"error\":\"no such path\"}");
        }
    }

    private String invoke(Conn c, String data) {
        JsonObject inv = new JsonParser().parse(data).getAsJsonObject();
        JsonObject res = obj("I", inv.get("I").getAsString());
        Method m = methods.get(inv.get("M").getAsString().toLowerCase());
        synchronized (st) {
            try {
                State.Session s = st.sessions.get(c.auth);
                if (s == null) throw new StandIn.Fail(-16005, "Unknown auth token");
                if (m == null) throw new StandIn.Fail(400, "Unknown hub method " + inv.get("M").getAsString());
                res.add("R", State.json(m.call(s, inv.getAsJsonArray("A"))));
            } catch (Exception e) {
                res.addProperty("E", e.getMessage() == null ? e.toString() : e.getMessage());
            }
        }
        return res.toString();
    }

    /** Server-sent events: one long response; a keep-alive "{}" every 5 s while nothing is queued. */
    private void events(HttpExchange x, Conn c, boolean init) throws IOException {
        int me = ++c.receiver;
        x.getResponseHeaders().set("Content-Type", "text/event-stream");
        x.sendResponseHeaders(200, 0);
        OutputStream o = x.getResponseBody();
        try {
            event(o, "initialized");
            if (init) event(o, frame(c, new ArrayList<>(), true));
            while (!c.closed && c.receiver == me) {
                List<JsonObject> batch = take(c, 5000);
                if (c.receiver != me) { requeue(c, batch); break; }
                try { event(o, batch.isEmpty() ? "{}" : frame(c, batch, false)); }
                catch (IOException e) { requeue(c, batch); break; }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away; it reconnects with a new request
        }
    }

    private static void event(OutputStream o, String data) throws IOException {
        o.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        o.flush();
    }

    /** Long polling: connect/reconnect answer at once, a poll waits up to 10 s (the client reads for 15 s). */
    private void longPoll(HttpExchange x, Conn c, boolean now, boolean init) throws IOException {
        int me = ++c.receiver;
        List<JsonObject> batch = new ArrayList<>();
        try {
            for (int waited = 0; batch.isEmpty() && !now && !c.closed && c.receiver == me && waited < 10000; waited += 500)
                batch = take(c, 500);
            if (now) c.out.drainTo(batch);
        } catch (InterruptedException e) {
            return;
        }
        try { StandIn.send(x, 200, frame(c, batch, init)); } catch (IOException e) { requeue(c, batch); }
    }

    private static List<JsonObject> take(Conn c, long ms) throws InterruptedException {
        List<JsonObject> batch = new ArrayList<>();
        JsonObject first = c.out.poll(ms, TimeUnit.MILLISECONDS);
        if (first != null) { batch.add(first); c.out.drainTo(batch); }
        return batch;
    }

    private static void requeue(Conn c, List<JsonObject> batch) {
        for (int i = batch.size() - 1; i >= 0; i--) c.out.addFirst(batch.get(i));
    }

    private static String frame(Conn c, List<JsonObject> batch, boolean init) {
        JsonObject f = obj("C", String.valueOf(++c.cursor), "M", State.arr(batch));
        if (init) f.addProperty("S", 1);
        return f.toString();
    }
}
