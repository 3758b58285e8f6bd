package carchat.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): what an
 * operator does on a chat's screen (end or leave a chat, chat type, typing status, conference: monitor,
 * whisper, take over, also joined from the Chats tab's other operators' chats; the chat's languages;
 * reconnecting an ended or missed SMS or Facebook chat, from the chat screen or the chat search) and the
 * visitor's part of these: POST /visitor/typing?chat=&text= (the visitor types), GET /visitor/typing?chat=
 * (the operator's typing status as the visitor sees it), POST /visitor/sms?site=&phone=&question=
 * (optional name; a visitor texts the site's number) -> {"chatId"}. Blocking the chat's visitor is
 * VisitArea's blockvisitor; uploads are SettingsArea's.
 */
final class ChatScreenArea {
    private ChatScreenArea() { }

    /** The app's _TranslationLanguage names by number, and its _ChatType names. */
    static final List<String> LANGUAGES = Arrays.asList("None", "English", "Spanish", "French", "German", "Italian",
            "Portuguese", "Russian", "Chinese", "Japanese", "Korean", "Arabic", "Hindi");
    static final List<String> CHAT_TYPES = Arrays.asList("None", "Sales", "Service", "Parts", "Assistance");
    static final List<String> MODES = Arrays.asList("Monitor", "Whisper", "TakeOver");

    static void register(StandIn s) {
        State st = s.st;
        // chat id -> the owner's typing status
        Map<String, String> typing = new HashMap<>();

        // The owner ends the chat (0; 20002 when ended already); anyone else leaves the conference (0).
        s.rest("POST", "CC24ChatService/json/Mobile/Chat/End/{chat}/{token}", c -> {
            State.Session me = c.auth();
            State.Chat ch = ofSubscriber(st, me, c.p("chat"));
            if (!me.op.username.equals(ch.owner)) { ch.participants.remove(me.op.username); return null; }
            if (ch.status >= State.ENDED) throw new StandIn.Fail(20002, "Chat already ended");
            st.endChat(ch, me.op.displayName + " ended the chat.", me.op);
            return null;
        });

        // [{Key CHAT_ID}, {Key CONFERENCE_MODE: Monitor, Whisper or TakeOver}] -> the chat (initial shape) with
        // CONFERENCE_MODE; Monitor or Whisper makes the operator a participant; a take-over makes the operator the
        // owner and tells the one before (PARTICIPANT_CHANGED).
        s.rest("POST", "CC24ChatService/json/Mobile/Conference/{token}", c -> {
            State.Session me = c.auth();
            Map<String, String> args = c.args();
            State.Chat ch = ofSubscriber(st, me, args.get("CHAT_ID"));
            String mode = args.get("CONFERENCE_MODE");
            if (!MODES.contains(mode)) throw new StandIn.Fail(20, "Unknown conference mode");
            if (ch.status != State.IN_CHAT) throw new StandIn.Fail(20002, "Chat already ended");
            if (mode.equals("TakeOver")) {
                State.Operator before = st.operator(ch.owner);
                ch.owner = me.op.username;
                ch.participants.remove(me.op.username);
                if (before != me.op) st.push(before, obj("cc", "PARTICIPANT_CHANGED", "rty", "0", "ci", ch.id, "oun", me.op.username));
            } else ch.participants.put(me.op.username, mode);
            JsonObject session = ChatArea.session(st, ch, true);
            session.addProperty("CONFERENCE_MODE", mode.toLowerCase());
            return session;
        });

        // "{CHAT_ID, CHAT_TYPE (name), SOURCE_SUBSCRIBER_ID}" as a JSON string.
        s.rest("POST", "CC24ChatService/json/Mobile/Chat/Type/Update/{token}", c -> {
            State.Session me = c.auth();
            JsonObject b = new JsonParser().parse(c.json().getAsString()).getAsJsonObject();
            State.Chat ch = ofSubscriber(st, me, UserArea.str(b, "CHAT_ID"));
            int type = CHAT_TYPES.indexOf(UserArea.str(b, "CHAT_TYPE"));
            if (type < 0) throw new StandIn.Fail(20, "Unknown chat type");
            ch.chatType = type;
            return null;
        });

        // ["{CHAT_ID, TYPING_STATUS: Composing or Completed}"] (the path's "Moile" is the app's).
        s.rest("POST", "CC24ChatService/json/Chat/Moile/Typing/Status/{token}", c -> {
            State.Session me = c.auth();
            JsonObject b = c.item();
            typing.put(ChatArea.owned(st, me, UserArea.str(b, "CHAT_ID")).id, UserArea.str(b, "TYPING_STATUS"));
            return null;
        });

        // user type 1 operator, 2 visitor; language as its _TranslationLanguage number. The owner hears CHAT_INFO_CHANGED.
        s.rest("GET", "CC24SiteService/json/Mobile/Change/ChatParticipant/Language/{token}/{chat}/{user}/{language}", c -> {
            State.Session me = c.auth();
            State.Chat ch = ChatArea.owned(st, me, c.p("chat"));
            int user, language;
            try { user = Integer.parseInt(c.p("user")); language = Integer.parseInt(c.p("language")); }
            catch (NumberFormatException e) { throw new StandIn.Fail(20, "Not a number"); }
            if (user < 1 || user > 2 || language < 1 || language >= LANGUAGES.size()) throw new StandIn.Fail(20, "Unknown user type or language");
            String name = LANGUAGES.get(language);
            if (user == 1) ch.operatorLanguage = name; else ch.visitorLanguage = name;
            st.push(me.op, obj("cc", "CHAT_INFO_CHANGED", "ci", ch.id, "vlang", user == 2 ? name : "", "olang", user == 1 ? name : "",
                    "msg", (user == 1 ? "Operator" : "Visitor") + " language is " + name, "on", me.op.displayName));
            return null;
        });

        // ["{chatId, connectionType "3"/"4", phoneNum}"]: an ended or missed SMS or Facebook chat goes on as a new chat
        // of this operator -> {"STATUSCODE":0,"DATA":<chat, camel shape>}; -10034 while the visitor has another chat open.
        s.rest("POST", "CC24ChatService/json/Mobile/ReconnectChat/{token}", c -> {
            State.Session me = c.auth();
            JsonObject b = c.item();
            State.Chat old = ofSubscriber(st, me, UserArea.str(b, "chatId"));
            String contact = UserArea.str(b, "phoneNum");
            if (old.status < State.ENDED || (old.connection != 3 && old.connection != 4) || !contact.equals(old.phone)
                    || !UserArea.str(b, "connectionType").equals(String.valueOf(old.connection)))
                throw new StandIn.Fail(20, "Not an ended SMS or Facebook chat of this visitor");
            for (State.Chat ch : st.chats.values())
                if (ch.status < State.ENDED && ch.connection == old.connection && contact.equals(ch.phone))
                    throw new StandIn.Fail(-10034, "Another chat already active");
            State.Chat ch = new State.Chat();
            ch.id = UUID.randomUUID().toString(); ch.sessionId = old.sessionId; ch.subscriberId = old.subscriberId;
            ch.siteId = old.siteId; ch.page = old.page; ch.visitorName = old.visitorName; ch.question = old.question;
            ch.connection = old.connection; ch.phone = old.phone; ch.owner = me.op.username; ch.status = State.IN_CHAT;
            ch.requested = System.currentTimeMillis();
            st.chats.put(ch.id, ch);
            return obj("STATUSCODE", 0, "DATA", ChatArea.session(st, ch, false));
        });

        s.plain("POST", "/visitor/typing", c -> {
            State.Chat ch = VisitArea.open(st, c.q("chat"));
            if (ch.owner != null)
                st.push(st.operator(ch.owner), obj("cc", "CHAT_MESSAGE", "ci", ch.id, "ti", String.valueOf(System.currentTimeMillis()),
                        "t", c.q("text"), "u", "", "trnst", "", "sety", "Visitor", "ts", "Composing", "mi", String.valueOf(st.nextId())));
            return obj("typing", true);
        });

        s.plain("GET", "/visitor/typing", c -> obj("operator", typing.getOrDefault(c.q("chat"), "")));

        // A text to the site's number: an SMS chat request (READY_TO_CHAT, connection "Sms") with the phone in its survey.
        s.plain("POST", "/visitor/sms", c -> {
            State.Site site = st.site(c.q("site"));
            if (site == null || !site.isSMSEnabled) throw new StandIn.Fail(404, "no site taking texts");
            State.Visit v = new State.Visit();
            v.sessionId = UUID.randomUUID().toString(); v.visitorId = c.q("phone"); v.subscriberId = st.subscriberOfSite(site.id).id;
            v.siteId = site.id; v.page = ""; v.name = c.q("name", "Visitor"); v.ip = ""; v.city = ""; v.state = ""; v.country = "";
            v.browser = "SMS"; v.referrer = ""; v.entered = System.currentTimeMillis(); v.live = false;
            st.visits.put(v.sessionId, v);
            return obj("chatId", VisitArea.request(st, v, c.q("question"), 3, v.visitorId).id);
        });
    }

    /** The chat, when it is one of the operator's subscriber; else 11001. */
    private static State.Chat ofSubscriber(State st, State.Session me, String chatId) {
        State.Chat ch = chatId == null ? null : st.chats.get(chatId);
        if (ch == null || !ch.subscriberId.equals(me.op.subscriberId)) throw new StandIn.Fail(11001, "Operator does not exist in this chat");
        return ch;
    }
}
