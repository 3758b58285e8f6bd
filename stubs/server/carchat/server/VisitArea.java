package carchat.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * visits operators watch (CC24VisitorService RealTime/Visitor), blocking a visitor by IP from the
 * Visits tab or a chat's screen (CC24ChatService blockvisitor), and the visitor's part, which no app
 * does, as plain calls (POST or GET, query parameters, JSON answers): /visitor/visit, /visitor/browse,
 * /visitor/chat, /visitor/message, /visitor/messages, /visitor/end, /visitor/leave, /visitor/block.
 */
final class VisitArea {
    private VisitArea() { }

    static void register(StandIn s) {
        State st = s.st;
        // Blocks in force: "<subscriber id>/<ip>" -> the block as the operator sent it, plus "until" (ms; 0 = forever).
        Map<String, JsonObject> blocks = new HashMap<>();

        // One string in a JSON array: the block {blockType 5 forever / 6 days, duration, comments, blockByIP,
        // subscriberID, sessionID, chatId, ...} from the Visits tab or a chat's screen; the visit's IP is blocked
        // on the subscriber's sites. -20078 = already blocked; 20 = a block for a time without its days.
        s.rest("POST", "CC24ChatService/json/Mobile/blockvisitor/{token}", c -> {
            State.Session me = c.auth();
            JsonObject b = c.item();
            State.Visit v = st.visits.get(b.get("sessionID").getAsString());
            if (v == null || !v.subscriberId.equals(me.op.subscriberId)) throw new StandIn.Fail(-20001);
            int days = b.get("blockType").getAsInt() == 5 ? 0 : b.get("duration").getAsInt();
            if (days <= 0 && b.get("blockType").getAsInt() == 6) throw new StandIn.Fail(20, "A block for a time needs its days");
            if (blocked(blocks, v.subscriberId, v.ip) != null) throw new StandIn.Fail(-20078, "Visitor already blocked");
            b.addProperty("until", days == 0 ? 0 : System.currentTimeMillis() + days * 86400000L);
            b.addProperty("by", me.op.username);
            blocks.put(v.subscriberId + "/" + v.ip, b);
            return null;
        });

        // session -> the block in force on that visit's IP (as the operator sent it), for checks.
        s.plain("GET", "/visitor/block", c -> {
            State.Visit v = st.visits.get(c.q("session"));
            JsonObject b = v == null ? null : blocked(blocks, v.subscriberId, v.ip);
            if (b == null) throw new StandIn.Fail(404, "not blocked");
            return b;
        });
        // Changes since this sign-in last asked: new or changed live visits in full, an exit for visits gone since.
        s.rest("GET", "CC24VisitorService/json/Mobile/RealTime/Visitor/{token}", c -> {
            State.Session me = c.auth();
            List<JsonObject> out = new ArrayList<>();
            for (Iterator<String> i = me.shownVisits.keySet().iterator(); i.hasNext(); ) {
                String sid = i.next();
                if (!st.visits.get(sid).live) { out.add(obj("visitorState", obj("sessionId", sid, "chatStatus", "SessionExit"))); i.remove(); }
            }
            for (State.Visit v : st.visits.values()) {
                JsonObject item = v.live && v.subscriberId.equals(me.op.subscriberId) ? visit(st, v, me) : null;
                if (item != null && !item.toString().equals(me.shownVisits.put(v.sessionId, item.toString()))) out.add(item);
            }
            return obj("DATA", State.arr(out));
        });

        s.rest("POST", "CC24VisitorService/json/Mobile/RealTime/Visitor/Data/{token}", c -> {
            State.Session me = c.auth();
            List<JsonObject> out = new ArrayList<>();
            for (String sid : c.list()) {
                State.Visit v = st.visits.get(sid);
                if (v == null || !v.subscriberId.equals(me.op.subscriberId)) continue;
                out.add(v.live ? visit(st, v, me) : obj("visitorState", obj("sessionId", sid, "chatStatus", "SessionExit")));
            }
            return obj("DATA", State.arr(out));
        });

        // site, page; optional visitor (id; a known one makes the visit "Returning"), name, ip, city, state,
        // country, browser, device (0 desktop .. 4), referrer -> {"sessionId"}
        s.plain("POST", "/visitor/visit", c -> {
            State.Subscriber sub = st.subscriberOfSite(c.q("site"));
            if (sub == null) throw new StandIn.Fail(404, "no such site");
            if (blocked(blocks, sub.id, c.q("ip", "127.0.0.1")) != null) throw new StandIn.Fail(403, "blocked");
            State.Visit v = new State.Visit();
            v.sessionId = UUID.randomUUID().toString(); v.subscriberId = sub.id; v.siteId = c.q("site"); v.page = c.q("page");
            v.visitorId = c.q("visitor", v.sessionId); v.name = c.q("name", ""); v.ip = c.q("ip", "127.0.0.1");
            v.city = c.q("city", ""); v.state = c.q("state", ""); v.country = c.q("country", "");
            v.browser = c.q("browser", "Chrome"); v.device = Integer.parseInt(c.q("device", "0"));
            v.referrer = c.q("referrer", ""); v.entered = System.currentTimeMillis();
            for (State.Visit old : st.visits.values()) v.returning |= old.visitorId.equals(v.visitorId);
            st.visits.put(v.sessionId, v);
            return obj("sessionId", v.sessionId);
        });

        s.plain("POST", "/visitor/browse", c -> {
            State.Visit v = live(st, c.q("session"));
            v.page = c.q("page");
            v.pages++;
            return obj("pages", v.pages);
        });

        // session, question, optional name -> {"chatId"}; offered to the subscriber's Online operators.
        s.plain("POST", "/visitor/chat", c -> {
            State.Visit v = live(st, c.q("session"));
            v.name = c.q("name", v.name.isEmpty() ? "Visitor" : v.name);
            return obj("chatId", request(st, v, c.q("question"), 1, null).id);
        });

        // chat, text -> {"messageId"}; pushed to the operators in the chat.
        s.plain("POST", "/visitor/message", c -> {
            State.Chat ch = open(st, c.q("chat"));
            State.Msg m = st.addMessage(ch, State.VISITOR, ch.visitorName, c.q("text"), "", 1);
            if (ch.owner != null)
                st.toChat(ch, State.chatMessage(ch, m, "Visitor"), null);
            return obj("messageId", m.id);
        });

        // chat -> the chat's messages (operator replies included, whispers not), oldest first.
        s.plain("GET", "/visitor/messages", c -> {
            State.Chat ch = st.chats.get(c.q("chat"));
            if (ch == null) throw new StandIn.Fail(404, "no such chat");
            List<JsonObject> out = new ArrayList<>();
            for (State.Msg m : ch.messages)
                if (!m.whisper) out.add(obj("id", m.id, "time", m.time, "sender", m.sender, "senderName", m.senderName, "text", m.text, "url", m.url));
            return obj("chatStatus", ch.status, "messages", State.arr(out));
        });

        s.plain("POST", "/visitor/end", c -> {
            State.Chat ch = open(st, c.q("chat"));
            st.endChat(ch, "The visitor ended the chat.", null);
            return obj("chatStatus", ch.status);
        });

        // session -> the visit ends (and any chat of it).
        s.plain("POST", "/visitor/leave", c -> {
            State.Visit v = live(st, c.q("session"));
            v.live = false;
            for (State.Chat ch : st.chats.values()) if (ch.sessionId.equals(v.sessionId)) st.endChat(ch, "The visitor left the site.", null);
            return obj("live", false);
        });
    }

    private static JsonObject blocked(Map<String, JsonObject> blocks, String subscriberId, String ip) {
        JsonObject b = blocks.get(subscriberId + "/" + ip);
        long until = b == null ? 0 : b.get("until").getAsLong();
        return until == 0 || until > System.currentTimeMillis() ? b : null;
    }

    private static State.Visit live(State st, String sessionId) {
        State.Visit v = st.visits.get(sessionId);
        if (v == null || !v.live) throw new StandIn.Fail(404, "no such visit");
        return v;
    }

    /**
     * The visit's chat request (connection 1 web, 3 SMS with the visitor's phone), offered to the
     * subscriber's Online operators (READY_TO_CHAT).
     */
    static State.Chat request(State st, State.Visit v, String question, int connection, String phone) {
        State.Chat ch = new State.Chat();
        ch.id = UUID.randomUUID().toString(); ch.sessionId = v.sessionId; ch.subscriberId = v.subscriberId;
        ch.siteId = v.siteId; ch.page = v.page; ch.visitorName = v.name; ch.question = question;
        ch.connection = connection; ch.phone = phone; ch.requested = System.currentTimeMillis();
        st.chats.put(ch.id, ch);
        JsonObject push = obj("cc", "READY_TO_CHAT", "ci", ch.id, "si", ch.sessionId, "sn", st.site(ch.siteId).name,
                "csp", ch.page, "vn", ch.visitorName, "q", ch.question, "vl", ChatArea.location(v),
                "rt", State.time(ch.requested, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "sui", ch.subscriberId,
                "vct", connection == 3 ? "Sms" : "SignalR");
        for (State.Operator o : st.operatorsOf(ch.subscriberId, true)) st.push(o, push);
        return ch;
    }

    static State.Chat open(State st, String chatId) {
        State.Chat ch = st.chats.get(chatId);
        if (ch == null || ch.status >= State.ENDED) throw new StandIn.Fail(404, "no open chat " + chatId);
        return ch;
    }

    /** One realtime item: the visit in full and its state (chat status as this operator sees it). */
    private static JsonObject visit(State st, State.Visit v, State.Session me) {
        String chat = "None";
        for (State.Chat ch : st.chats.values())
            if (ch.sessionId.equals(v.sessionId))
                chat = ch.status == State.READY_TO_CHAT ? "Pre Chat" : ch.status >= State.ENDED ? "Chat Ended"
                        : me.op.username.equals(ch.owner) ? "In Chat" : "In Chat With Others";
        return obj("realtimeVisitData", obj("sessionId", v.sessionId, "visitorName", v.name, "chatStatus", chat,
                "ipAddress", v.ip, "country", v.country, "state", v.state, "city", v.city, "pages", v.pages,
                "subscriberId", v.subscriberId, "subscriberName", st.subscribers.get(v.subscriberId).name,
                "siteName", st.site(v.siteId).name, "siteId", v.siteId, "browser", v.browser, "device", v.device,
                "siteEntryTime", st.clock(v.entered, v.subscriberId), "visitStatus", v.returning ? "Returning" : "New Visitor",
                "currentPage", v.page), "visitorState", obj("sessionId", v.sessionId, "chatStatus", chat, "name", v.name));
    }
}
