package carchat.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * proactive SMS chat invite (an operator texts a visitor, from one of the subscriber's SMS-enabled
 * sites, an invite to chat), and the visitor's phone that gets those texts (GET /visitor/sms?phone=).
 */
final class InviteArea {
    private InviteArea() { }

    static void register(StandIn s) {
        State st = s.st;
        // Texts sent to each phone number, oldest first.
        Map<String, List<JsonObject>> texts = new HashMap<>();

        // ["<json {VisitorName, PhoneNumber, Message, SubscriberId, SiteId, OperatorUserName}>"]: 0 when sent;
        // 20 for a subscriber not the operator's, a site not the subscriber's or not SMS-enabled, or no phone.
        s.rest("POST", "CC24ChatService/json/Mobile/Request/Proactive/SMS/chat/{token}", c -> {
            State.Operator op = c.auth().op;
            JsonObject r = c.item();
            State.Site site = st.site(UserArea.str(r, "SiteId"));
            String phone = UserArea.str(r, "PhoneNumber"), subscriber = UserArea.str(r, "SubscriberId");
            if (!subscriber.equals(op.subscriberId) || site == null || !st.subscriberOfSite(site.id).id.equals(subscriber)
                    || !site.isSMSEnabled || phone.isEmpty()) throw new StandIn.Fail(20);
            texts.computeIfAbsent(phone, k -> new ArrayList<>()).add(obj("from", site.name, "siteId", site.id,
                    "visitorName", UserArea.str(r, "VisitorName"), "text", UserArea.str(r, "Message"), "operator", op.username));
            return "";
        });

        s.plain("GET", "/visitor/sms", c -> obj("texts", State.arr(texts.getOrDefault(c.q("phone"), new ArrayList<>()))));
    }
}
