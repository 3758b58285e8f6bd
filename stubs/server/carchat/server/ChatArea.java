/*
 * Registers REST routes and hub methods on a StandIn that read and change the shared State's
 * chats, visits and operator messages. The routes list the operator's active and waiting chats,
 * other operators' live chats with the caller's conference mode, ended chats ten a page after a
 * given id, and operator messages since a time. Chat/Start claims a chat and pushes OTHERS_CHAT to
 * the subscriber's other operators. OperatorChatMessage stores a chat message and forwards it
 * through toChat, while SendSimpleChatMsg stores an operator message and pushes it to both
 * receiver and sender. Failures are thrown as StandIn.Fail codes.
 */
package carchat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): an
 * operator's chats (active chats, others' chats, chat history, chat start, translation), the hub methods
 * OperatorChatMessage and SendSimpleChatMsg, and operator to operator messages.
 */
final class ChatArea {
    private ChatArea() { }

    /** The app's _ChatMessageType names by code. */
    static final List<String> MESSAGE_TYPES = Arrays.asList("None", "PlainText", "Url", "System", "FILE", "IMAGE",
            "PUSH_PAGE", "PARTICIPANT_JOIN", "PRTICIPANT_LEFT", "PUSH_CARFAX_LINK", "VIDEO_CHAT_REQUEST_SENT_TO_AGENT",
            "VIDEO_CHAT_ACCEPTED_BY_AGENT", "VIDEO_CHAT_REJECTED_BY_AGENT", "VIDEO_CHAT_ENDED_BY_AGENT",
            "VIDEO_CHAT_ENDED_BY_VISITOR", "VIDEO_CHAT_STARTED", "VIDEO_CHAT_ENDED_BY_OPERATOR", "VIDEO_CHAT_ENDED_BY_SYSTEM",
            "VIDEO_CHAT_ARCHIVE_URL", "VIDEO_CHAT_REQUEST_FROM_OPERATOR", "VIDEO_CHAT_INITIATED_BY_OPERATOR",
            "OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_OPERATOR", "OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_VISITOR");
    static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    static void register(StandIn s) {
        State st = s.st;
        s.rest("GET", "CC24ChatService/json/Mobile/Active/Chat/V2/{token}", c -> {
            State.Operator op = c.auth().op;
            List<JsonObject> active = new ArrayList<>(), ready = new ArrayList<>();
            for (State.Chat ch : st.chats.values()) {
                if (ch.status == State.IN_CHAT && op.username.equals(ch.owner)) active.add(session(st, ch, false));
                if (ch.status == State.READY_TO_CHAT && op.subscriberId.equals(ch.subscriberId)) {
                    State.Visit v = st.visits.get(ch.sessionId);
                    ready.add(obj("chatId", ch.id, "subscriberId", ch.subscriberId, "siteName", st.site(ch.siteId).name,
                            "chatStartingPageUrl", ch.page, "name", ch.visitorName, "question", ch.question,
                            "location", location(v), "requestTime", State.time(ch.requested, "MM/dd/yyyy HH:mm:ss")));
                }
            }
            return obj("STATUSCODE", 0, "DATA", obj("activeChatList", State.arr(active), "readyToChatList", State.arr(ready)));
        });

        s.rest("GET", "CC24ChatService/json/Mobile/Others/Chat/Data/{token}/{device}", c -> {
            State.Operator op = c.auth().op;
            List<JsonObject> others = new ArrayList<>();
            for (State.Chat ch : st.chats.values())
                if (ch.status == State.IN_CHAT && op.subscriberId.equals(ch.subscriberId) && !op.username.equals(ch.owner))
                    others.add(obj("chatStatus", ch.status, "ownerName", st.operator(ch.owner).displayName,
                            "visitorName", ch.visitorName, "chatId", ch.id,
                            // _ConferenceMode codes: "0" None, "1" Monitor, "2" Whisper
                            "conferenceMode", String.valueOf(ChatScreenArea.MODES.indexOf(ch.participants.get(op.username)) + 1),
                            "subscriberName", st.subscribers.get(ch.subscriberId).name, "subscriberId", ch.subscriberId));
            return obj("DATA", State.arr(others));
        });

        // The operator's ended chats, newest first, 10 a page: those after LastChatID ("" = first page).
        s.rest("POST", "CC24ChatService/json/Mobile/MinimalChatData/{token}", c -> {
            State.Operator op = c.auth().op;
            String after = UserArea.str(c.item(), "LastChatID");
            List<State.Chat> ended = new ArrayList<>();
            for (State.Chat ch : st.chats.values()) if (ch.status == State.ENDED && op.username.equals(ch.owner)) ended.add(0, ch);
            int from = 0;
            for (int i = 0; i < ended.size(); i++) if (ended.get(i).id.equals(after)) from = i + 1;
            List<JsonObject> page = new ArrayList<>();
            for (State.Chat ch : ended.subList(from, Math.min(ended.size(), from + 10))) {
                State.Visit v = st.visits.get(ch.sessionId);
                page.add(obj("chatID", ch.id, "chatStartDate", st.clock(ch.requested, ch.subscriberId), "visitorName", ch.visitorName,
                        "visitorQuestion", ch.question, "leadType", "0", "ChatMode", "1", "country", v.country, "city", v.city,
                        "region", v.state, "subscriberID", ch.subscriberId, "subscriberName", st.subscribers.get(ch.subscriberId).name));
            }
            return State.arr(page);
        });

        // The operator's messages newer than LastTextUpdatedTime (ms), their times taken in ms as the app stores them.
        s.rest("POST", "CC24ChatService/json/OperatorChat/Context/{token}", c -> {
            State.Operator op = c.auth().op;
            long since = c.json().getAsJsonObject().get("LastTextUpdatedTime").getAsLong();
            List<State.OpMsg> list = new ArrayList<>();
            for (State.OpMsg m : st.opMessages)
                if ((op.username.equals(m.Sender) || op.username.equals(m.Receiver)) && (long) (m.MessageTime * 1000) > since) list.add(m);
            return list;
        });

        // The operator takes a waiting chat request: -11000 when another operator has it already.
        s.rest("POST", "CC24ChatService/json/Mobile/Chat/Start/{chat}/{token}", c -> {
            State.Operator op = c.auth().op;
            State.Chat ch = st.chats.get(c.p("chat"));
            if (ch == null || !ch.subscriberId.equals(op.subscriberId)) throw new StandIn.Fail(20);
            if (ch.owner != null && !ch.owner.equals(op.username)) throw new StandIn.Fail(-11000);
            if (ch.status >= State.ENDED) throw new StandIn.Fail(20002);
            ch.owner = op.username;
            ch.status = State.IN_CHAT;
            JsonObject taken = obj("cc", "OTHERS_CHAT", "ci", ch.id, "on", op.displayName, "oun", op.username,
                    "sui", ch.subscriberId, "sun", st.subscribers.get(ch.subscriberId).name, "vn", ch.visitorName);
            for (State.Operator o : st.operatorsOf(ch.subscriberId, false)) if (o != op) st.push(o, taken);
            return session(st, ch, true);
        });

        s.rest("GET", "CC24SiteService/json/Mobile/Enable/Translation/{token}/{chat}/{on}", c -> {
            State.Chat ch = owned(st, c.auth(), c.p("chat"));
            ch.translation = Boolean.parseBoolean(c.p("on"));
            return String.valueOf(ch.translation);
        });

        // (chatId, ChatText) -> id of the stored message, pushed to the others in the chat; the visitor reads it
        // through /visitor/messages unless it is a Whisper participant's.
        s.hub.method("OperatorChatMessage", (me, a) -> {
            State.Chat ch = st.chats.get(a.get(0).getAsString());
            boolean whisper = ch != null && "Whisper".equals(ch.participants.get(me.op.username));
            if (!whisper) ch = owned(st, me, a.get(0).getAsString());
            if (ch.status != State.IN_CHAT) throw new StandIn.Fail(20002, "Chat already ended");
            JsonObject t = a.get(1).getAsJsonObject();
            State.Msg m = st.addMessage(ch, State.OPERATOR, me.op.displayName, UserArea.str(t, "text"), UserArea.str(t, "url"),
                    t.has("chatMsgType") ? t.get("chatMsgType").getAsInt() : 1);
            m.whisper = whisper;
            st.toChat(ch, State.chatMessage(ch, m, "Operator"), me.op);
            return m.id;
        });

        // (json {Message, MessageType code, SendTo username}) -> the message's time in seconds (> 0; the app
        // keeps it as the time of its last stored message), or 0 for an unknown receiver.
        s.hub.method("SendSimpleChatMsg", (me, a) -> {
            JsonObject b = new com.google.gson.JsonParser().parse(a.get(0).getAsString()).getAsJsonObject();
            State.Operator to = st.operator(UserArea.str(b, "SendTo"));
            if (to == null || !to.subscriberId.equals(me.op.subscriberId)) return 0;
            State.OpMsg m = new State.OpMsg();
            m.id = st.nextId(); m.MessageTime = System.currentTimeMillis() / 1000.0; m.Message = UserArea.str(b, "Message");
            m.MessageType = UserArea.str(b, "MessageType"); m.SubscriberID = me.op.subscriberId; m.Sender = me.op.username;
            m.Receiver = to.username;
            st.opMessages.add(m);
            int type = m.MessageType.matches("\\d+") ? Integer.parseInt(m.MessageType) : 1;
            JsonObject push = obj("cc", "OPERATOR_SIMPLE_MESSAGE", "sui", m.SubscriberID, "re", m.Receiver, "msg", m.Message,
                    "se", m.Sender, "i", String.valueOf(m.id), "ty", MESSAGE_TYPES.get(type < MESSAGE_TYPES.size() ? type : 1),
                    "ti", java.math.BigDecimal.valueOf(m.MessageTime).toPlainString());
            st.push(to, push);
            if (to != me.op) st.push(me.op, push);
            return m.MessageTime;
        });
    }

    static State.Chat owned(State st, State.Session me, String chatId) {
        State.Chat ch = st.chats.get(chatId);
        if (ch == null || !me.op.username.equals(ch.owner)) throw new StandIn.Fail(11001, "Operator does not exist in this chat");
        return ch;
    }

    static String location(State.Visit v) {
        StringBuilder b = new StringBuilder();
        for (String part : new String[]{v.city, v.state, v.country}) if (!part.isEmpty()) b.append(b.length() > 0 ? ", " : "").append(part);
        return b.toString();
    }

    /** A chat as Chat/Start (initial shape, upper-case keys) or Active/Chat/V2 (camel shape) send it. */
    static JsonObject session(State st, State.Chat ch, boolean initial) {
        State.Visit v = st.visits.get(ch.sessionId);
        State.Subscriber sub = st.subscribers.get(ch.subscriberId);
        State.Operator owner = st.operator(ch.owner);
        JsonArray messages = new JsonArray(), survey = new JsonArray();
        for (State.Msg m : ch.messages) messages.add(message(m, initial));
        for (String[] kv : new String[][]{{"Name", ch.visitorName}, {"Visitor Question", ch.question}, {ch.connection == 4 ? "Profile Picture" : "Phone#", ch.phone}})
            if (kv[1] != null) survey.add(obj(initial ? "Key" : "key", kv[0], initial ? "Value" : "values", State.arr(Collections.singletonList(kv[1]))));
        JsonObject visitor = obj("name", ch.visitorName, "address", obj("address", "", "city", v.city, "state", v.state,
                "country", v.country, "ip", v.ip), "visit", obj("siteName", st.site(ch.siteId).name, "referringUrl", v.referrer));
        String start = State.time(ch.requested, TIME);
        if (initial)
            return obj("SUBSCRIBER_ID", sub.id, "ChatTextSurveyBundle", survey, "CHAT_MESSAGE", messages,
                    "OPERATOR_DISPLAY_NAME", owner.displayName, "visitorName", ch.visitorName, "Subscriber_Name", sub.name,
                    "ChatStartTime", start, "IP", v.ip, "VISITOR_LOCATION", location(v), "CHAT_STARTER_PAGE_URL", ch.page,
                    "sessionID", ch.sessionId, "LEAD_MAPPING", obj(sub.id, sub.name), "SYSTEM_MESSAGE_SENDER_NAME", "System",
                    "VISITOR_LANGUAGE", ch.visitorLanguage, "OPERATOR_LANGUAGE", ch.operatorLanguage, "CHAT_OWNER_ID", ch.owner,
                    "VISITOR_CONNECTION_TYPE", ch.connection, "SITE_SPECIFIC_LANGUAGE", 1, "VISITOR_INFO", visitor,
                    "chatStatus", String.valueOf(ch.status), "IS_VIDEO_CHAT_ENABLED", false,
                    "IS_OPERATOR_TO_VISITOR_VIDEO_CHAT_ENABLED", sub.operatorToVisitorVideoChat);
        JsonObject response = obj("subscriberId", sub.id, "chatSurvey", survey, "chatMessages", messages,
                "operatorDisplayName", owner.displayName, "chatId", ch.id, "visitorName", ch.visitorName,
                "subscriberName", sub.name, "chatStartTime", start, "ip", v.ip, "visitorLocation", location(v),
                "chatStarterUrl", ch.page, "sessionId", ch.sessionId,
                "leadMapping", State.arr(Collections.singletonList(obj("subscriberId", sub.id, "subscriberName", sub.name))),
                "systemMessageSenderName", "System", "visitorLanguage", ch.visitorLanguage, "isTranslationEnabled", ch.translation,
                "operatorLanguage", ch.operatorLanguage, "chatOwner", ch.owner, "participants", null, "participationMode", null,
                "siteSpecificLanguage", 1);
        return obj("startChatResponse", response, "visitorData", visitor, "chatStatus", ch.status, "chatType", obj("value", ch.chatType),
                "isOpenInUI", false, "isHistoricalChat", false, "historicalChatTexts", new JsonArray(), "visitorConnection", ch.connection,
                "isVideoChatEnabled", false, "isOperatorToVisitorVideoChatEnabled", sub.operatorToVisitorVideoChat);
    }

    static JsonObject message(State.Msg m, boolean initial) {
        JsonObject o = obj("time", State.time(m.time, TIME), "senderName", m.senderName, "text", m.text, "translatedText", "",
                "chatRouteType", 1, "chatMsgType", m.type, "url", m.url, "displayMethod", "", "msgSenderType", m.sender);
        if (initial) {
            o.addProperty("sourceLanguageType", 1); o.addProperty("targetLanguageType", 0); o.addProperty("fileName", "");
        } else {
            o.addProperty("id", m.id); o.addProperty("sourceLanguage", 1); o.addProperty("translatedLanguage", 0);
            o.addProperty("filename", ""); o.addProperty("thumbnail", "");
        }
        return o;
    }
}
