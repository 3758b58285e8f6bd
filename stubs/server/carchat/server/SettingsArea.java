package carchat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static carchat.server.State.obj;

/**
 * Part of the stand-in for the chat service's backend, which can't be had here (see StandIn): the
 * operator's online schedule (User/Auto/Presence/Search and Set), file uploads of profile pictures and
 * chat attachments (multipart UploaderService/api/Upload/UploadFile/, files served back under
 * /UploaderService/files/), the upload host's UploadImageForMobile (on this same server) and the
 * profile picture's name (Mobile/Update/Image/Operator).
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
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        String filesUrl = "http://127.0.0.1:" + s.port() + "/UploaderService/files/";

        // Data: the JSON text of a one-element array (numbers for the enums); -20001: none stored.
        s.rest("POST", "CC24UserService/json/User/Auto/Presence/Search/{token}", c -> {
            State.Operator me = c.auth().op;
            JsonObject param = c.item();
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
            JsonObject in = c.item();
            if ("2".equals(c.p("cmd"))) { schedules.remove(op.username); return ""; }
            if (!"0".equals(c.p("cmd"))) throw new StandIn.Fail(20);
            JsonArray details = new JsonArray();
            for (JsonElement e : in.getAsJsonArray("SettingDetails")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject row = obj("UserName", op.username, "Days", ord(d.get("Days"), DAYS), "DayType", ord(d.get("DayType"), DAY_TYPES));
                for (String t : TIMES) row.add(t, d.get(t));
                details.add(row);
            }
            schedules.put(op.username, obj("UserName", op.username, "Subscriberid", op.subscriberId,
                    "PresentMode", ord(in.get("PresentMode"), MODES), "Duration", num(in, "Duration"),
                    "StartDatetime", null, "EndDatetime", null, "HasAutoSettings", in.has("HasAutoSettings") && in.get("HasAutoSettings").getAsBoolean(),
                    "TimeZone", num(in, "TimeZone"), "SettingDetails", details));
            return "";
        });

        // Multipart, part "photo" (profile pictures, chat attachments) -> {StatusCode 0, Data: the URL the file
        // is served at, <id>/<its file name>}; 20 without that part.
        s.context("/CC24WebServices/UploaderService/api/Upload/UploadFile/", x -> {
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
                StandIn.Reply r = new StandIn.Reply(20, "");
                if (data != null) {
                    String path = st.nextId() + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
                    files.put(path, data);
                    r = new StandIn.Reply(0, filesUrl + path);
                }
                StandIn.send(x, 200, st.gson.toJson(r));
            } finally {
                x.close();
            }
        });

        s.context("/UploaderService/files/", x -> {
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
}
