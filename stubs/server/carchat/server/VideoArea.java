package carchat.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * operator's video chat with a chat's visitor (start, state update, end by the operator), on a video
 * session of its own per start, and the visitor's part of it: GET /visitor/video?chat= -> {sessionId,
 * token, state} (the video session to join with the visitor's token; state "requested", "started" once
 * the operator's app joined, "ended"), POST /visitor/video/end?chat= (the visitor ends it; the operator
 * gets the chat message with OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_VISITOR).
 */
final class VideoArea {
    private VideoArea() { }

    static final String ENDED_BY_VISITOR = "OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_VISITOR";

    /** A chat's video chat: its session, the request id the operator got (his token), the visitor's token. */
    static final class Video { String sessionId, requestId, visitorToken, state = "requested"; }

    static void register(StandIn s) {
        State st = s.st;
        // chat id -> its latest video chat
        Map<String, Video> videos = new HashMap<>();

        // [CHAT_ID, CHAT_TYPE "99", MESSAGE] -> {VIDEO_CHAT_SESSION_ID, VIDEO_CHAT_REQUEST_ID}; no Data when the chat
        // is not open (20002) or the subscription has no video chat (20).
        s.rest("POST", "CC24ChatService/json/Chat/StartOperatorToVisitorVideoChat/Mobile/{token}", c -> {
            State.Chat ch = ChatArea.owned(st, c.auth(), c.args().get("CHAT_ID"));
            if (ch.status != State.IN_CHAT) throw new StandIn.Fail(20002);
            if (!st.subscribers.get(ch.subscriberId).operatorToVisitorVideoChat) throw new StandIn.Fail(20);
            Video v = new Video();
            v.sessionId = UUID.randomUUID().toString(); v.requestId = UUID.randomUUID().toString();
            v.visitorToken = UUID.randomUUID().toString();
            videos.put(ch.id, v);
            return obj("VIDEO_CHAT_SESSION_ID", v.sessionId, "VIDEO_CHAT_REQUEST_ID", v.requestId);
        });

        // [CHAT_ID, VIDEO_CHAT_SESSION_ID, VIDEO_CHAT_REQUEST_ID]: the operator's app joined the session.
        s.rest("POST", "CC24ChatService/json/Chat/UpdateOperatorToVisitorVideoChatState/Mobile/{token}", c -> {
            running(st, c, videos).state = "started";
            return null;
        });

        // [CHAT_ID, VIDEO_CHAT_SESSION_ID, VIDEO_CHAT_REQUEST_ID] -> 0; 20 when no such video chat runs.
        s.rest("POST", "CC24ChatService/json/Chat/OperatorToVisitorEndVideoChatByOperator/Mobile/{token}", c -> {
            running(st, c, videos).state = "ended";
            return null;
        });

        s.plain("GET", "/visitor/video", c -> {
            State.Chat ch = st.chats.get(c.q("chat"));
            Video v = videos.get(c.q("chat"));
            if (ch == null || v == null) throw new StandIn.Fail(404, "no video chat");
            return obj("sessionId", v.sessionId, "token", v.visitorToken, "state", ch.status >= State.ENDED ? "ended" : v.state);
        });

        s.plain("POST", "/visitor/video/end", c -> {
            State.Chat ch = st.chats.get(c.q("chat"));
            Video v = videos.get(c.q("chat"));
            if (ch == null || ch.status >= State.ENDED || v == null || v.state.equals("ended")) throw new StandIn.Fail(404, "no video chat");
            v.state = "ended";
            State.Msg m = st.addMessage(ch, State.SYSTEM, "System", "The visitor ended the video chat.", "", ChatArea.MESSAGE_TYPES.indexOf(ENDED_BY_VISITOR));
            JsonObject push = State.chatMessage(ch, m, "System");
            push.addProperty("vcs", ENDED_BY_VISITOR);
            st.push(st.operator(ch.owner), push);
            return obj("state", v.state);
        });
    }

    /** The video chat of the body's chat (the operator's) and session, not ended; else 20. */
    private static Video running(State st, StandIn.Call c, Map<String, Video> videos) {
        Map<String, String> args = c.args();
        State.Chat ch = ChatArea.owned(st, c.auth(), args.get("CHAT_ID"));
        Video v = videos.get(ch.id);
        if (v == null || !v.sessionId.equals(args.get("VIDEO_CHAT_SESSION_ID")) || v.state.equals("ended")) throw new StandIn.Fail(20);
        return v;
    }
}
