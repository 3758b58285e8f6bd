package carchat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): what an
 * operator does on a chat's screen (end or leave a chat, block its visitor, chat type, typing status,
 * conference: monitor, whisper, take over; the chat's languages; reconnecting an ended SMS or Facebook
 * chat), the upload host (UploaderService: stores an uploaded file and serves it), and the visitor's part
 * of these: POST /visitor/typing?chat=&text= (the visitor types), GET /visitor/typing?chat= (the
 * operator's typing status as the visitor sees it), POST /visitor/sms?site=&phone=&question= (optional
 * name; a visitor texts the site's number) -> {"chatId"}.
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
        // chat id -> username -> "monitor" / "whisper" of the operators who joined another's chat
        Map<String, Map<String, String>> joined = new HashMap<>();
        // chat id -> the owner's typing status; subscriber id + visitor ip -> the block's comment
        Map<String, String> typing = new HashMap<>(), blocked = new HashMap<>();
        Map<String, byte[]> files = new ConcurrentHashMap<>();

        // The owner ends the chat (0; 20002 when ended already); anyone else leaves the conference (0).
        s.rest("POST", "CC24ChatService/json/Mobile/Chat/End/{chat}/{token}", c -> {
            State.Session me = c.auth();
            State.Chat ch = ofSubscriber(st, me, c.p("chat"));
            if (!me.op.username.equals(ch.owner)) {
                joined.computeIfAbsent(ch.id, k -> new HashMap<>()).remove(me.op.username);
                return null;
            }
            if (ch.status >= State.ENDED) throw new StandIn.Fail(20002, "Chat already ended");
            st.addMessage(ch, State.SYSTEM, "System", me.op.displayName + " ended the chat.", "", 3);
            ch.status = State.ENDED;
            joined.remove(ch.id);
            return null;
        });

        // [{Key CHAT_ID}, {Key CONFERENCE_MODE: Monitor, Whisper or TakeOver}] -> the chat (initial shape) with
        // CONFERENCE_MODE; a take-over makes the operator the owner and tells the one before (PARTICIPANT_CHANGED).
        s.rest("POST", "CC24ChatService/json/Mobile/Conference/{token}", c -> {
            State.Session me = c.auth();
            Map<String, String> args = new HashMap<>();
            for (JsonElement e : c.json().getAsJsonArray())
                args.put(UserArea.str(e.getAsJsonObject(), "Key"), UserArea.str(e.getAsJsonObject(), "Value"));
            State.Chat ch = ofSubscriber(st, me, args.get("CHAT_ID"));
            String mode = args.get("CONFERENCE_MODE");
            if (!MODES.contains(mode)) throw new StandIn.Fail(20, "Unknown conference mode");
            if (ch.status != State.IN_CHAT) throw new StandIn.Fail(20002, "Chat already ended");
            if (mode.equals("TakeOver")) {
                State.Operator before = st.operator(ch.owner);
                ch.owner = me.op.username;
                joined.computeIfAbsent(ch.id, k -> new HashMap<>()).remove(me.op.username);
                if (before != me.op) st.push(before, obj("cc", "PARTICIPANT_CHANGED", "rty", "0", "ci", ch.id, "oun", me.op.username));
            } else {
                joined.computeIfAbsent(ch.id, k -> new HashMap<>()).put(me.op.username, mode.toLowerCase());
            }
            JsonObject session = ChatArea.session(st, ch, true);
            session.addProperty("CONFERENCE_MODE", mode.toLowerCase());
            return session;
        });

        // ["<VisitorBlockParams>"]: blocks the chat's visitor (by ip, or by visitor id) for good (type 5) or for its
        // days (type 6); -20078 when blocked already.
        s.rest("POST", "CC24ChatService/json/Mobile/blockvisitor/{token}", c -> {
            State.Session me = c.auth();
            JsonObject b = new JsonParser().parse(c.list().get(0)).getAsJsonObject();
            State.Chat ch = ofSubscriber(st, me, UserArea.str(b, "chatId"));
            State.Visit v = st.visits.get(ch.sessionId);
            String who = ch.subscriberId + (b.get("blockByIP").getAsBoolean() ? " ip " + v.ip : " visitor " + v.visitorId);
            if (b.get("blockType").getAsInt() == 6 && b.get("duration").getAsInt() <= 0) throw new StandIn.Fail(20, "A block for a time needs its days");
            if (blocked.containsKey(who)) throw new StandIn.Fail(-20078, "Visitor already blocked");
            blocked.put(who, UserArea.str(b, "comments"));
            return null;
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
            JsonObject b = new JsonParser().parse(c.list().get(0)).getAsJsonObject();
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

        // ["{chatId, connectionType "3"/"4", phoneNum}"]: an ended SMS or Facebook chat goes on as a new chat of this
        // operator -> {"STATUSCODE":0,"DATA":<chat, camel shape>}; -10034 while the visitor has another chat open.
        s.rest("POST", "CC24ChatService/json/Mobile/ReconnectChat/{token}", c -> {
            State.Session me = c.auth();
            JsonObject b = new JsonParser().parse(c.list().get(0)).getAsJsonObject();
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
            State.Chat ch = st.chats.get(c.q("chat"));
            if (ch == null || ch.status >= State.ENDED) throw new StandIn.Fail(404, "no open chat");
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
            State.Chat ch = new State.Chat();
            ch.id = UUID.randomUUID().toString(); ch.sessionId = v.sessionId; ch.subscriberId = v.subscriberId; ch.siteId = site.id;
            ch.page = ""; ch.visitorName = v.name; ch.question = c.q("question"); ch.requested = v.entered;
            ch.connection = 3; ch.phone = v.visitorId;
            st.chats.put(ch.id, ch);
            JsonObject push = obj("cc", "READY_TO_CHAT", "ci", ch.id, "si", ch.sessionId, "sn", site.name, "csp", "", "vn", ch.visitorName,
                    "q", ch.question, "vl", "", "rt", State.time(ch.requested, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "sui", ch.subscriberId,
                    "vct", "Sms");
            for (State.Operator o : st.operatorsOf(ch.subscriberId, true)) st.push(o, push);
            return obj("chatId", ch.id);
        });

        // The upload host: multipart part "photo" -> {StatusCode 0, Data: the stored file's URL}; the files are served back.
        s.http.createContext("/CC24WebServices/UploaderService/api/Upload/UploadFile/", x -> {
            try {
                String name = null;
                byte[] data = null;
                String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (x.getRequestMethod().equals("POST") && boundary.find()) {
                    String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                    for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
                        int head = part.indexOf("\r\n\r\n");
                        if (head < 0 || !part.substring(0, head).contains("name=\"photo\"")) continue;
                        Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                        name = file.find() && !file.group(1).isEmpty() ? file.group(1) : "upload";
                        data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    }
                }
                if (data == null) { StandIn.send(x, 400, st.gson.toJson(new StandIn.Reply(20, null))); return; }
                String path = st.nextId() + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
                files.put(path, data);
                String url = "http://" + x.getRequestHeaders().getFirst("Host") + "/UploaderService/files/" + path;
                StandIn.send(x, 200, st.gson.toJson(new StandIn.Reply(0, url)));
            } finally {
                x.close();
            }
        });
        s.http.createContext("/UploaderService/files/", x -> serveFile(x, files));
    }

    private static void serveFile(HttpExchange x, Map<String, byte[]> files) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath().substring("/UploaderService/files/".length());
            byte[] data = files.get(path);
            if (data == null) { StandIn.send(x, 404, "{\"error\":\"no such file\"}"); return; }
            String type = URLConnection.guessContentTypeFromName(StandIn.decode(path, false));
            x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            x.sendResponseHeaders(200, data.length);
            try (OutputStream o = x.getResponseBody()) { o.write(data); }
        } finally {
            x.close();
        }
    }

    /** The chat, when it is one of the operator's subscriber; else 11001. */
    private static State.Chat ofSubscriber(State st, State.Session me, String chatId) {
        State.Chat ch = chatId == null ? null : st.chats.get(chatId);
        if (ch == null || !ch.subscriberId.equals(me.op.subscriberId)) throw new StandIn.Fail(11001, "Operator does not exist in this chat");
        return ch;
    }
}
