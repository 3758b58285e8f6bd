package carchat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static carchat.server.State.obj;
import static carchat.server.UserArea.str;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * leads of chats. Chat/Lead keeps one lead per chat (-11033 for a second one). Previous/Lead/Details
 * lists the visitor's earlier leads at the subscriber (same visit, or an e-mail or phone of the
 * chat) and says whether the lead may be put through to the department by phone (lead to ring:
 * a visitor phone and a department of the subscriber), with the department's business hours
 * (9:00 to 18:00 at the subscriber's time).
 */
final class LeadArea {
    static final int ALREADY_SUBMITTED = -11033, OPENS = 9, CLOSES = 18;

    private LeadArea() { }

    static void register(StandIn s) {
        State st = s.st;
        // The leads as the app sent them (LeadInfo_V2 JSON), by chat id, in order of submission.
        Map<String, JsonObject> leads = new LinkedHashMap<>();

        // JSON array with one string: the lead.
        s.rest("POST", "CC24ChatService/json/Mobile/Chat/Lead/{token}", c -> {
            State.Operator op = c.auth().op;
            JsonObject lead = c.item();
            State.Chat ch = st.chats.get(str(lead, "ChatId"));
            if (ch == null || !ch.subscriberId.equals(op.subscriberId)) throw new StandIn.Fail(20);
            if (leads.containsKey(ch.id)) throw new StandIn.Fail(ALREADY_SUBMITTED);
            leads.put(ch.id, lead);
            return str(lead, "LeadId");
        });

        // A JSON string (or object) of subscriberID, sessionID, listEmail, listPhones (JSON arrays as
        // strings), leadDept, leadType, visitorPhone.
        s.rest("POST", "CC24ChatService/json/Mobile/Previous/Lead/Details/{token}", c -> {
            c.auth();
            JsonElement body = c.json();
            JsonObject p = (body.isJsonPrimitive() ? new JsonParser().parse(body.getAsString()) : body).getAsJsonObject();
            String subscriberId = str(p, "subscriberID"), phone = digits(str(p, "visitorPhone")), dept = str(p, "leadDept");
            Set<String> emails = new HashSet<>(), phones = new HashSet<>();
            for (String e : strings(st, str(p, "listEmail"))) emails.add(e.toLowerCase());
            for (String n : strings(st, str(p, "listPhones"))) phones.add(digits(n));
            if (!phone.isEmpty()) phones.add(phone);

            List<String> subjects = new ArrayList<>();
            for (JsonObject l : leads.values()) {
                if (!subscriberId.equals(str(l, "SubscriberId"))) continue;
                if (str(l, "SessionId").equals(str(p, "sessionID")) || emails.contains(str(l, "EmailId").toLowerCase())
                        || phones.contains(digits(str(l, "PhoneNumber"))) || phones.contains(digits(str(l, "Phone_2"))))
                    subjects.add(subject(l));
            }
            State.Subscriber sub = st.subscribers.get(subscriberId);
            boolean ring = !phone.isEmpty() && sub != null && sub.departments != null && sub.departments.contains(dept);
            String hours = "";
            if (sub != null) {
                int hour = (int) Math.floorMod((long) Math.floor(System.currentTimeMillis() / 3600000.0 + sub.timeZoneOffset), 24L);
                hours = dept + " business hours: 9:00 AM - 6:00 PM. The department is "
                        + (hour >= OPENS && hour < CLOSES ? "open" : "not open") + " now.";
            }
            return obj("STATUSCODE", 0, "DATA", obj("leadEmailSubjectList", State.arr(subjects),
                    "isEligibleForLeadToRing", ring, "additionalData", obj("DepartmentBeasedWorkingHoursCannedMsg", hours)));
        });
    }

    /** The subject of a lead, or its vehicle when it has none. */
    private static String subject(JsonObject lead) {
        String subject = str(lead, "Subject");
        return !subject.isEmpty() ? subject : (str(lead, "Make") + " " + str(lead, "Model")).trim();
    }

    private static List<String> strings(State st, String jsonArray) {
        List<String> list = jsonArray.isEmpty() ? null : st.gson.fromJson(jsonArray, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }
}
