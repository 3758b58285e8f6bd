package carchat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * operator's online schedule (User/Auto/Presence/Search and Set), file uploads (multipart
 * UploaderService/api/Upload/UploadFile/, files served back under /UploaderService/files/), the
 * upload host's UploadImageForMobile (on this same server) and the profile picture's name
 * (Mobile/Update/Image/Operator).
 */
final class SettingsArea {
    private SettingsArea() { }

    /** Numbers of the app's _PresentMode, DayOfWeek and _DaysType (their positions). */
    static final List<String> MODES = Arrays.asList("Auto", "Manual"),
            DAYS = Arrays.asList("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"),
            DAY_TYPES = Arrays.asList("Weekdays", "Weekend");
    static final String[] TIMES = {"StartHour", "StartMint", "EndHour", "EndMint"};

    static void register(StandIn s) {
        State st = s.st;
        Map<String, JsonObject> schedules = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String filesUrl = "http://127.0.0.1:" + s.port() + "/UploaderService/files/";

        // Data: the JSON text of a one-element array (numbers for the enums); -20001: none stored.
        s.rest("POST", "CC24UserService/json/User/Auto/Presence/Search/{token}", c -> {
            State.Operator me = c.auth().op;
            JsonObject param = new JsonParser().parse(c.list().get(0)).getAsJsonObject();
            State.Operator op = st.operator(UserArea.str(param, "UserName"));
            if (op == null || !op.subscriberId.equals(me.subscriberId)) throw new StandIn.Fail(-20001);
            JsonObject schedule = schedules.get(op.username);
            if (schedule == null) throw new StandIn.Fail(-20001);
            JsonArray out = new JsonArray();
            out.add(schedule);
            return out;
        });

        // 0 stores the schedule of the token's operator, 2 deletes it. Enums come as numbers or names.
        s.rest("POST", "CC24UserService/json/User/Auto/Presence/Set/{cmd}/{token}", c -> {
            State.Operator op = c.auth().op;
            JsonObject in = new JsonParser().parse(c.list().get(0)).getAsJsonObject();
            if ("2".equals(c.p("cmd"))) { schedules.remove(op.username); return ""; }
            if (!"0".equals(c.p("cmd"))) throw new StandIn.Fail(20);
            JsonArray details = new JsonArray();
            for (JsonElement e : in.getAsJsonArray("SettingDetails")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject row = obj("UserName", op.username, "Days", ord(d.get("Days"), DAYS), "DayType", ord(d.get("DayType"), DAY_TYPES));
                for (String t : TIMES) row.add(t, d.has(t) && !d.get(t).isJsonNull() ? d.get(t) : null);
                details.add(row);
            }
            schedules.put(op.username, obj("UserName", op.username, "Subscriberid", op.subscriberId,
                    "PresentMode", ord(in.get("PresentMode"), MODES), "Duration", num(in, "Duration"),
                    "StartDatetime", null, "EndDatetime", null, "HasAutoSettings", in.has("HasAutoSettings") && in.get("HasAutoSettings").getAsBoolean(),
                    "TimeZone", num(in, "TimeZone"), "SettingDetails", details));
            return "";
        });

        // Multipart, part "photo"; Data: the URL the file is served at.
        s.http.createContext("/CC24WebServices/UploaderService/api/Upload/UploadFile/", x -> {
            try {
                String type = x.getRequestHeaders().getFirst("Content-Type");
                byte[] body = x.getRequestBody().readAllBytes();
                String[] part = type == null || !type.contains("boundary=") ? null
                        : photo(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                StandIn.Reply r;
                if (!"POST".equals(x.getRequestMethod()) || part == null) r = new StandIn.Reply(20, "");
                else synchronized (st) {
                    String name = st.nextId() + "-" + part[0].replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(name, part[1].getBytes(StandardCharsets.ISO_8859_1));
                    r = new StandIn.Reply(0, filesUrl + name);
                }
                StandIn.send(x, 200, st.gson.toJson(r));
            } finally {
                x.close();
            }
        });

        s.http.createContext("/UploaderService/files/", x -> {
            try {
                byte[] b;
                synchronized (st) { b = files.get(x.getRequestURI().getPath().substring("/UploaderService/files/".length())); }
                if (b == null) { StandIn.send(x, 404, "{\"error\":\"no such file\"}"); return; }
                x.getResponseHeaders().set("Content-Type", "image/jpeg");
                x.sendResponseHeaders(200, b.length);
                try (OutputStream o = x.getResponseBody()) { o.write(b); }
            } finally {
                x.close();
            }
        });

        // ["{ServerName, Url}", "<user>.jpeg"]: the uploaded file at Url becomes profile/<user>.jpeg;
        // the reply is that file's URL as a JSON string.
        s.plain("POST", "/UploaderService/api/Upload/UploadImageForMobile/", c -> {
            List<String> in = c.list();
            String url = UserArea.str(new JsonParser().parse(in.get(0)).getAsJsonObject(), "Url");
            byte[] b = url.startsWith(filesUrl) ? files.get(url.substring(filesUrl.length())) : null;
            if (b == null || in.size() < 2) throw new StandIn.Fail(400, "no such upload");
            String name = "profile/" + in.get(1).replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, b);
            return st.gson.toJson(filesUrl + name);
        });

        // ["<file name>"]: the operator's picture becomes profile/<file name>.
        s.rest("POST", "CC24UserService/json/Mobile/Update/Image/Operator/{token}", c -> {
            State.Operator op = c.auth().op;
            String name = "profile/" + c.list().get(0);
            if (!files.containsKey(name)) throw new StandIn.Fail(-20001);
            op.imageUrl = filesUrl + name;
            return "";
        });
    }

    /** The position of an enum sent as a number, a numeric string or a name. */
    static int ord(JsonElement e, List<String> names) {
        String v = e == null || e.isJsonNull() ? "" : e.getAsString();
        int i = names.indexOf(v);
        if (i < 0 && v.matches("\\d+")) i = Integer.parseInt(v);
        if (i < 0 || i >= names.size()) throw new StandIn.Fail(20, "bad value " + v);
        return i;
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /** {file name, content} of the multipart part named "photo", or null. */
    static String[] photo(String body, String boundary) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"photo\"")) continue;
            String h = part.substring(0, head);
            int f = h.indexOf("filename=\"");
            String name = f < 0 ? "photo.jpg" : h.substring(f + 10, h.indexOf('"', f + 10));
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return new String[]{name, content};
        }
        return null;
    }
}
