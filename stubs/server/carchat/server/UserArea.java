package carchat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn):
 * sign-in and the operator's and subscriber's data (CC24UserService, CC24SubscriberService,
 * presence).
 */
final class UserArea {
    private UserArea() { }

    static void register(StandIn s) {
        State st = s.st;
        s.rest("POST", "CC24UserService/json/Mobile/Login/", c -> login(st, c.json().getAsJsonObject()));

        s.rest("POST", "CC24UserService/json/User/Logout/{user}/{token}", c -> {
            State.Session me = c.auth();
            st.sessions.remove(me.token);
            st.setPresence(me.op, State.OFFLINE);
            return "";
        });

        s.rest("GET", "CC24UserService/json/SubscriberId/V2/{token}", c -> {
            State.Operator op = c.auth().op;
            return obj("SUBSCRIBERID", op.subscriberId, "XMPP_STATUS", State.PRESENCE[op.presence]);
        });

        s.rest("GET", "CC24SubscriberService/json/Mobile/Init/Subscribers/Cache/{mode}/{since}/{token}",
                c -> obj("DATA", State.arr(Collections.singletonList(st.subscribers.get(c.auth().op.subscriberId)))));

        s.rest("POST", "CC24SubscriberService/json/Mobile/Canned/All/{token}/{subscriber}", c -> listOf(st.canned, c));
        s.rest("GET", "CC24SubscriberService/json/Mobile/KnowledgeBase/All/{token}/{subscriber}/{since}", c -> listOf(st.knowledgeBase, c));
        s.rest("POST", "CC24SubscriberService/json/Mobile/KnowledgeBase/All/{token}/{subscriber}", c -> listOf(st.knowledgeBase, c));
        s.rest("GET", "CC24SubscriberService/json/Mobile/KnowledgeBase/Individual/{token}/{subscriber}/{id}", c -> {
            c.auth();
            for (JsonObject kb : st.knowledgeBase.getOrDefault(c.p("subscriber"), Collections.emptyList()))
                if (kb.get("Id").getAsString().equals(c.p("id"))) return obj("DATA", kb);
            throw new StandIn.Fail(-20001);
        });

        // UserStatus as the app's _UserStatus numbers: 0 Active, 1 Deleted.
        s.rest("GET", "CC24UserService/json/Get/All/User/{subscriber}/{token}", c -> {
            c.auth();
            List<JsonObject> list = new ArrayList<>();
            for (State.Operator o : st.operators.values())
                if (o.subscriberId.equals(c.p("subscriber")))
                    list.add(obj("FullName", o.name, "ProfileImageUrl", o.imageUrl, "DisplayName", o.displayName,
                            "Username", o.username, "onlineStatus", State.PRESENCE[o.presence], "UserStatus", "0"));
            return State.arr(list);
        });

        // The app counts StatusCode 1 as done here.
        s.rest("GET", "CC24ChatService/json/Mobile/Xmpp/status/{token}/{presence}", c -> {
            State.Session me = c.auth();
            int p;
            try { p = Integer.parseInt(c.p("presence")); } catch (NumberFormatException e) { throw new StandIn.Fail(20); }
            if (p < 0 || p >= State.PRESENCE.length) throw new StandIn.Fail(20);
            st.setPresence(me.op, p);
            return new StandIn.Reply(1, State.PRESENCE[p]);
        });
    }

    private static JsonObject listOf(java.util.Map<String, List<JsonObject>> data, StandIn.Call c) {
        c.auth();
        return obj("DATA", State.arr(data.getOrDefault(c.p("subscriber"), Collections.emptyList())));
    }

    /**
     * 0: signed in. 10: signed in on another device, Data holds a token that a force login (forceLogin
     * true, authToken = that token) turns into this sign-in, signing the other device out (EXIT_CONSOLE).
     * -1007: wrong user or password.
     */
    private static StandIn.Reply login(State st, JsonObject b) {
        State.Operator op = st.operator(str(b, "username"));
        if (op == null || !op.password.equals(str(b, "password"))) return new StandIn.Reply(-1007, null);
        String device = str(b, "deviceId") + "|" + str(b, "deviceIdentityNumber") + "|" + str(b, "machineName");
        State.Session now = st.sessionOf(op);
        State.Session s;
        if (b.has("forceLogin") && b.get("forceLogin").getAsBoolean()) {
            s = st.pending.remove(str(b, "authToken"));
            if (s == null || s.op != op) return new StandIn.Reply(-16005, null);
            if (now != null) st.hub.push(now.token, obj("cc", "EXIT_CONSOLE", "un", op.username, "di", str(b, "deviceId")));
        } else {
            s = new State.Session(op, UUID.randomUUID().toString(), device);
            if (now != null && !now.device.equals(device)) {
                st.pending.put(s.token, s);
                return new StandIn.Reply(10, userInfo(st, s).toString());
            }
        }
        if (now != null) st.sessions.remove(now.token);
        st.sessions.put(s.token, s);
        if (op.presence == State.OFFLINE) st.setPresence(op, State.ONLINE);
        return new StandIn.Reply(0, userInfo(st, s).toString());
    }

    private static JsonObject userInfo(State st, State.Session s) {
        State.Operator op = s.op;
        return obj("AuthToken", s.token, "SubscriberName", st.subscribers.get(op.subscriberId).name,
                "UserInfo", obj("Username", op.username, "SubscriberId", op.subscriberId, "DisplayName", op.displayName,
                        "ImageURL", op.imageUrl, "Name", op.name, "XmppStatus", State.PRESENCE[Math.max(op.presence, State.ONLINE)]));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
