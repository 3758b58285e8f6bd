package carchat.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * state the areas share, in memory, seeded from the data file (subscribers with sites and departments,
 * operators, canned responses, knowledge base), then changed by the calls (sign-ins, presence,
 * visits, chats and their messages, operator to operator messages); what only one area uses (leads,
 * blocks, schedules, files, ...) that area keeps. Callers hold the lock of this object (StandIn and
 * Hub take it around every handler).
 */
public final class State {
    /** Numbers of the app's _XmppSatus, _ChatStatus and _ChatMessageSender, as decisions.md fixes them. */
    public static final String[] PRESENCE = {"Offline", "Online", "Busy", "ServerOffline"};
    public static final int OFFLINE = 0, ONLINE = 1, READY_TO_CHAT = 1, IN_CHAT = 2, ENDED = 3;
    public static final int SYSTEM = 1, OPERATOR = 2, VISITOR = 3;

    public static final class Site { public String id, name; public boolean isSMSEnabled; }
    public static final class Subscriber {
        public String id, name; public double timeZoneOffset; public List<Site> sites; public List<String> departments;
        public boolean canSubmitChatType;
        /** The subscription includes the operator's video chat with the visitor. */
        public boolean operatorToVisitorVideoChat;
    }
    public static final class Operator {
        public String username, password, displayName, name, subscriberId, imageUrl = "";
        public transient int presence = OFFLINE;
    }
    public static final class Session {
        public final Operator op; public final String token, device;
        /** Visits this sign-in was last told about (session id -> the item sent), for RealTime/Visitor. */
        public final Map<String, String> shownVisits = new HashMap<>();
        Session(Operator op, String token, String device) { this.op = op; this.token = token; this.device = device; }
    }
    /** whisper: a Whisper participant's line, which the visitor never gets. */
    public static final class Msg { public String id, senderName, text, url = ""; public long time; public int sender, type = 1; public boolean whisper; }
    public static final class Chat {
        public String id, sessionId, subscriberId, siteId, page, visitorName, question, owner;
        public int status = READY_TO_CHAT; public long requested; public boolean translation;
        /** The app's _VisitorConnection number (1 SignalR, 3 SMS, 4 Facebook); the SMS phone or Facebook id. */
        public int connection = 1; public String phone;
        /** Languages as _TranslationLanguage names; the _ChatType number. */
        public String visitorLanguage = "English", operatorLanguage = "English"; public int chatType;
        public final List<Msg> messages = new ArrayList<>();
        /** Operators in the chat besides its owner: username -> "Monitor" or "Whisper". */
        public final Map<String, String> participants = new HashMap<>();
    }
    public static final class Visit {
        public String sessionId, visitorId, subscriberId, siteId, name = "", ip, city, state, country, browser, page, referrer;
        public int device, pages = 1; public long entered; public boolean live = true, returning;
    }
    /** Field names as the app reads them from OperatorChat/Context. */
    public static final class OpMsg {
        public transient long id; public double MessageTime; public String Message, MessageType, SubscriberID, Sender, Receiver;
    }
    static final class Seed {
        List<Subscriber> subscribers; List<Operator> operators; Map<String, List<JsonObject>> canned, knowledgeBase;
    }

    public final Gson gson = new Gson();
    public final Map<String, Subscriber> subscribers = new LinkedHashMap<>();
    public final Map<String, Operator> operators = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> canned, knowledgeBase;
    public final Map<String, Session> sessions = new HashMap<>(), pending = new HashMap<>();
    public final Map<String, Chat> chats = new LinkedHashMap<>();
    public final Map<String, Visit> visits = new LinkedHashMap<>();
    public final List<OpMsg> opMessages = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    Hub hub;

    State(String seedJson) {
        Seed seed = gson.fromJson(seedJson, Seed.class);
        for (Subscriber s : seed.subscribers) subscribers.put(s.id, s);
        for (Operator o : seed.operators) operators.put(o.username.toLowerCase(), o);
        canned = seed.canned; knowledgeBase = seed.knowledgeBase;
    }

    public long nextId() { return ids.incrementAndGet(); }

    public Session sessionOf(Operator op) {
        for (Session s : sessions.values()) if (s.op == op) return s;
        return null;
    }

    /** Signed-in operators of a subscriber; onlineOnly keeps those whose presence is Online. */
    public List<Operator> operatorsOf(String subscriberId, boolean onlineOnly) {
        List<Operator> out = new ArrayList<>();
        for (Session s : sessions.values())
            if (s.op.subscriberId.equals(subscriberId) && (!onlineOnly || s.op.presence == ONLINE)) out.add(s.op);
        return out;
    }

    public Subscriber subscriberOfSite(String siteId) {
        for (Subscriber s : subscribers.values()) for (Site site : s.sites) if (site.id.equals(siteId)) return s;
        return null;
    }

    public Site site(String siteId) {
        Subscriber s = subscriberOfSite(siteId);
        if (s != null) for (Site site : s.sites) if (site.id.equals(siteId)) return site;
        return null;
    }

    public Operator operator(String username) { return username == null ? null : operators.get(username.toLowerCase()); }

    /** Sets presence and tells every signed-in operator of the subscriber (the operator too). */
    public void setPresence(Operator op, int presence) {
        op.presence = presence;
        JsonObject m = obj("cc", "OPERATOR_PRESENCE_CHANGED", "un", op.username, "dn", op.displayName,
                "gn", subscribers.get(op.subscriberId).name, "p", String.valueOf(presence));
        for (Operator o : operatorsOf(op.subscriberId, false)) push(o, m);
    }

    /** Sends NewMessage(m) to the hub connections of the operator's current sign-in. */
    public void push(Operator op, JsonObject m) {
        Session s = sessionOf(op);
        if (s != null) hub.push(s.token, m);
    }

    /** Sends m to the chat's owner and participants, except but (the one it comes from; null: none). */
    public void toChat(Chat c, JsonObject m, Operator but) {
        List<String> to = new ArrayList<>(c.participants.keySet());
        to.add(c.owner);
        for (String u : to) if (operator(u) != but) push(operator(u), m);
    }

    /** The hub's CHAT_MESSAGE push of a stored message; sety: its sender (Visitor, Operator, System). */
    public static JsonObject chatMessage(Chat c, Msg m, String sety) {
        return obj("cc", "CHAT_MESSAGE", "ci", c.id, "ti", String.valueOf(m.time), "t", m.text, "u", m.url, "trnst", "", "sety", sety, "mi", m.id);
    }

    public Msg addMessage(Chat c, int sender, String senderName, String text, String url, int type) {
        Msg m = new Msg();
        m.id = String.valueOf(nextId()); m.time = System.currentTimeMillis(); m.sender = sender;
        m.senderName = senderName; m.text = text; m.url = url == null ? "" : url; m.type = type;
        c.messages.add(m);
        return m;
    }

    /** Ends a chat: stores the closing line and tells the owner and participants but the one ending it, or every operator offered the request. */
    public void endChat(Chat c, String text, Operator but) {
        if (c.status >= ENDED) return;
        Msg m = addMessage(c, SYSTEM, "System", text, "", 3);
        JsonObject push = obj("cc", "CHAT_ENDED", "ci", c.id, "ti", String.valueOf(m.time), "se", "System", "t", text);
        if (c.owner != null) toChat(c, push, but);
        else for (Operator o : operatorsOf(c.subscriberId, true)) push(o, push);
        c.status = ENDED;
    }

    public static String time(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** A date the app shows as it comes (past chats, search results, visits): the subscriber's clock time, as the server sends it. */
    public String clock(long ms, String subscriberId) {
        return time(ms + (long) (subscribers.get(subscriberId).timeZoneOffset * 3600000), ChatArea.TIME);
    }

    /** A JSON object from key, value pairs (values: JsonElement, String, Number, Boolean, null). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(json(i));
        return a;
    }

    static JsonElement json(Object v) {
        if (v == null || v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        return new Gson().toJsonTree(v);
    }
}
