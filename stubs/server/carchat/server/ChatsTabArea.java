package carchat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): what the
 * main screen's Chats tab calls besides the chat lists: joining another operator's chat (Conference).
 * A past chat in full (historicalChat) is served by SearchArea.
 */
final class ChatsTabArea {
    private ChatsTabArea() { }

    static void register(StandIn s) {
        State st = s.st;
        // [{Key CHAT_ID}, {Key CONFERENCE_MODE: Monitor, Whisper or TakeOver}] -> the chat as Chat/Start sends it;
        // TakeOver makes the operator the chat's owner.
        s.rest("POST", "CC24ChatService/json/Mobile/Conference/{token}", c -> {
            State.Operator op = c.auth().op;
            Map<String, String> params = new HashMap<>();
            for (JsonElement e : c.json().getAsJsonArray())
                params.put(UserArea.str(e.getAsJsonObject(), "Key"), UserArea.str(e.getAsJsonObject(), "Value"));
            State.Chat ch = st.chats.get(params.get("CHAT_ID"));
            String mode = params.get("CONFERENCE_MODE");
            if (ch == null || !ch.subscriberId.equals(op.subscriberId) || ch.status != State.IN_CHAT) throw new StandIn.Fail(20002);
            if (mode == null || !mode.matches("Monitor|Whisper|TakeOver")) throw new StandIn.Fail(20);
            if (mode.equals("TakeOver")) ch.owner = op.username;
            JsonObject reply = ChatArea.session(st, ch, true);
            reply.addProperty("CONFERENCE_MODE", mode.toLowerCase());
            return reply;
        });
    }
}
