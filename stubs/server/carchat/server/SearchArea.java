package carchat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): past
 * chats and their search (the chat-history filter's Search/ChatInfo, chat search's
 * Mobile/ChatSearchData) and a past chat's history (Mobile/historicalChat; reconnecting a missed SMS
 * or Facebook chat is ChatScreenArea's Mobile/ReconnectChat). Seeds a few past chats of subscriber 103
 * (ended and missed, one over SMS), so searches have results.
 */
final class SearchArea {
    private SearchArea() { }

    static final int MISSED = 4;

    static void register(StandIn s) {
        State st = s.st;
        // chat id -> the _LeadType number of the chat's lead (none: 0)
        Map<String, Integer> leads = new HashMap<>();
        long hour = 3600 * 1000L, now = System.currentTimeMillis();
        past(st, leads, "Rosa Diaz", "701", "Denver", "CO", "dana", State.ENDED, now - 2 * hour, 1, 0, "",
                "Do you have the 2019 camper in stock?", "Yes, it is on the lot today.");
        past(st, leads, "Tom Becker", "702", "Boise", "ID", "eli", State.ENDED, now - 5 * hour, 1, 1, "",
                "Is the pontoon boat still available?", "It is, I will email you the details.");
        past(st, leads, "Jill Park", "701", "Provo", "UT", null, MISSED, now - hour, 3, 0, "5552017788",
                "Can I book a service visit?", null);

        // MobileSearchParam -> the subscriber's chats that match every criterion given (MinimalChatDataV2).
        s.rest("POST", "CC24ChatService/json/Search/ChatInfo/{token}", c -> {
            State.Operator op = c.auth().op;
            JsonObject p = c.json().getAsJsonObject();
            List<JsonObject> out = new ArrayList<>();
            for (State.Chat ch : st.chats.values()) {
                State.Visit v = st.visits.get(ch.sessionId);
                int lead = leads.getOrDefault(ch.id, 0);
                if (!ch.subscriberId.equals(op.subscriberId) || !inRange(ch, p, "startDate", "endDate", true)
                        || !has(ch.visitorName, p, "visitorName") || !has(ChatArea.location(v), p, "Location")
                        || !has(transcript(ch), p, "chatText") || !among(ch.status, p, "chatStatus")
                        || !among(lead, p, "leadStatus") || !among(ch.owner, p, "operatorUserName")) continue;
                State.Operator owner = st.operator(ch.owner);
                out.add(obj("chatID", ch.id, "chatStartDate", st.clock(ch.requested, ch.subscriberId), "chatStatus", ch.status,
                        "visitorName", ch.visitorName, "visitorQuestion", ch.question, "operatorUserID", ch.owner,
                        "operatorDisplayName", owner == null ? "" : owner.displayName, "leadType", String.valueOf(lead),
                        "sessionID", ch.sessionId, "isLeadSubmitted", lead > 0, "country", v.country, "city", v.city,
                        "region", v.state, "subscriberID", ch.subscriberId,
                        "subscriberName", st.subscribers.get(ch.subscriberId).name, "siteID", ch.siteId));
            }
            if (out.isEmpty()) throw new StandIn.Fail(-20001);
            return State.arr(out);
        });

        // ChatSearchParam -> the subscriber's completed ("1") or missed ("2") chats of one connection
        // (ChatMode "1" web, "3" SMS, "4" Facebook) in the date range (ChatSearchResultData).
        s.rest("POST", "CC24ChatService/json/Mobile/ChatSearchData/{token}", c -> {
            State.Operator op = c.auth().op;
            JsonObject p = c.json().getAsJsonObject();
            int status = "2".equals(UserArea.str(p, "Chatstatus")) ? MISSED : State.ENDED;
            String mode = UserArea.str(p, "ChatMode");
            List<JsonObject> out = new ArrayList<>();
            for (State.Chat ch : st.chats.values()) {
                int lead = leads.getOrDefault(ch.id, 0);
                if (!ch.subscriberId.equals(op.subscriberId) || ch.status != status || !inRange(ch, p, "StartDate", "EndDate", false)
                        || !(mode.equals(String.valueOf(ch.connection)) || mode.equals("1") && ch.connection == 2)
                        || !is(ch.subscriberId, p, "SubscriberId") || !is(ch.siteId, p, "siteId")
                        || !is(ch.owner, p, "OperatorUserName")) continue;
                State.Visit v = st.visits.get(ch.sessionId);
                State.Operator owner = st.operator(ch.owner);
                String sub = st.subscribers.get(ch.subscriberId).name, time = st.clock(ch.requested, ch.subscriberId);
                out.add(obj("chatID", ch.id, "subscriberID", ch.subscriberId, "operatorSubscriberID", ch.subscriberId,
                        "ChatMode", String.valueOf(ch.connection), "PhoneNumber", ch.connection == 3 ? ch.phone : "",
                        "FaceBookUserId", ch.connection == 4 ? ch.phone : "",
                        "SiteUrl", st.site(ch.siteId).name, "sessionId", ch.sessionId, "chatStartTime", time,
                        "OperatorUserName", ch.owner, "operatorDisplayName", owner == null ? "" : owner.displayName,
                        "visitorSubscriberName", sub, "operatorUserID", ch.owner, "city", v.city, "region", v.state,
                        "country", v.country, "siteID", ch.siteId, "visitorName", ch.visitorName,
                        "visitorSubscriberID", ch.subscriberId, "leadType", String.valueOf(lead), "subscriberName", sub,
                        "isLeadSubmitted", lead > 0, "visitorMessage", ch.question, "chatRequestTime", time,
                        "IsChatEndByVisitor", false, "chatStatus", status == MISSED ? "2" : "1"));
            }
            if (out.isEmpty()) throw new StandIn.Fail(-20001);
            return State.arr(out);
        });

        // A chat of the operator's subscriber as the chat screen loads a past one.
        s.rest("GET", "CC24ChatService/json/Mobile/historicalChat/{chat}/{token}/{subscriber}", c -> {
            State.Operator op = c.auth().op;
            State.Chat ch = st.chats.get(c.p("chat"));
            if (ch == null || ch.owner == null || !ch.subscriberId.equals(op.subscriberId)) throw new StandIn.Fail(-20001);
            return obj("DATA", obj("onGoingChatData", ChatArea.session(st, ch, false)));
        });
    }

    private static void past(State st, Map<String, Integer> leads, String name, String site, String city, String region,
                             String owner, int status, long time, int mode, int lead, String phone, String question, String reply) {
        State.Visit v = new State.Visit();
        v.sessionId = String.valueOf(st.nextId()); v.visitorId = v.sessionId; v.subscriberId = st.subscriberOfSite(site).id;
        v.siteId = site; v.name = name; v.ip = "198.51.100." + st.nextId() % 200; v.city = city; v.state = region;
        v.country = "USA"; v.browser = "Chrome"; v.page = "/"; v.referrer = ""; v.entered = time; v.live = false;
        st.visits.put(v.sessionId, v);
        State.Chat ch = new State.Chat();
        ch.id = String.valueOf(st.nextId()); ch.sessionId = v.sessionId; ch.subscriberId = v.subscriberId; ch.siteId = site;
        ch.page = "/"; ch.visitorName = name; ch.question = question; ch.owner = owner; ch.status = status; ch.requested = time;
        ch.connection = mode; ch.phone = phone.isEmpty() ? null : phone;
        st.addMessage(ch, State.VISITOR, name, question, "", 1).time = time;
        if (reply != null) st.addMessage(ch, State.OPERATOR, st.operator(owner).displayName, reply, "", 1).time = time + 60000;
        st.chats.put(ch.id, ch);
        leads.put(ch.id, lead);
    }

    private static String transcript(State.Chat ch) {
        StringBuilder b = new StringBuilder();
        for (State.Msg m : ch.messages) b.append(m.text).append('\n');
        return b.toString();
    }

    private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)");

    /**
     * The chat's request time lies between the "/Date(ms-0400)/" bounds (either may be absent); an end
     * that names a day (its start, as the history filter's date picker sends it) takes in that day.
     */
    private static boolean inRange(State.Chat ch, JsonObject p, String from, String to, boolean endDay) {
        Matcher a = DATE.matcher(UserArea.str(p, from)), b = DATE.matcher(UserArea.str(p, to));
        return (!a.find() || ch.requested >= Long.parseLong(a.group(1)))
                && (!b.find() || ch.requested < Long.parseLong(b.group(1)) + (endDay ? 24 * 3600 * 1000L : 1));
    }

    /** No criterion, or the value contains it (case ignored). */
    private static boolean has(String value, JsonObject p, String key) {
        String want = UserArea.str(p, key).toLowerCase();
        return want.isEmpty() || value != null && value.toLowerCase().contains(want);
    }

    /** No criterion, or the value is it (case ignored). */
    private static boolean is(String value, JsonObject p, String key) {
        String want = UserArea.str(p, key);
        return want.isEmpty() || want.equalsIgnoreCase(value);
    }

    /** No list or an empty one, or the value is in it. */
    private static boolean among(Object value, JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return true;
        for (JsonElement i : (JsonArray) e) if (i.getAsString().equals(String.valueOf(value))) return true;
        return false;
    }
}
