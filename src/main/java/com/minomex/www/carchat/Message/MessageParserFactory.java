/*
 * Turns a raw chat message with abbreviated JSON keys into a typed contract object. getContract
 * reads the cc command first. getJSONObjectFromSortJSONObj then rebuilds the object, replacing
 * each short key with its full name from mapDataSortToFull. Gson binds the rebuilt text to the
 * class the command selects, matching keys to field names, so expanded names must equal the
 * contract fields; keys with no matching field are ignored. Both lookup tables are static and
 * filled once when the class loads, so each later call only reads them.
 */
package com.minomex.www.carchat.Message;

import android.util.Log;

import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParserFactory {
    public static final String TAG = MessageParserFactory.class.getSimpleName();

    private static MessageParserFactory instance;
    /**
     * Full field name to abbreviated wire key.
     */
    private static final HashMap<String, String> mapDataFullToSort = new HashMap<>();
    /**
     * Short wire key to full field name, the only table the rewrite consults; a short key missing
     * here is dropped from the rebuilt message. Some keys share a target: sui and ssui both give
     * subscriberId, and msg and msgt both give message. When both keys of a pair appear, the one
     * iterated later overwrites the other.
     */
    private static final HashMap<String, String> mapDataSortToFull = new HashMap<>();

    static {
        mapDataFullToSort.put("consoleCommand", "cc");
        mapDataFullToSort.put("chatId", "ci");
        mapDataFullToSort.put("sessionId", "si");
        mapDataFullToSort.put("siteName", "sn");
        mapDataFullToSort.put("chatStartingPageUrl", "csp");
        mapDataFullToSort.put("name", "vn");
        mapDataFullToSort.put("question", "q");
        mapDataFullToSort.put("location", "vl");
        mapDataFullToSort.put("requestTime", "rt");
        mapDataFullToSort.put("text", "t");
        mapDataFullToSort.put("time", "ti");
        mapDataFullToSort.put("url", "u");
        mapDataFullToSort.put("videoChatState", "vcs");
        mapDataFullToSort.put("translatedText", "trnst");
        mapDataFullToSort.put("senderType", "sety");
        mapDataFullToSort.put("messageId", "mi");
        mapDataFullToSort.put("senderName", "se");
        mapDataFullToSort.put("operatorRealName", "orn");
        mapDataFullToSort.put("typingStatus", "ts");
        mapDataFullToSort.put("presence", "p");
        mapDataFullToSort.put("displayName", "dn");
        mapDataFullToSort.put("groupName", "gn");
        mapDataFullToSort.put("subscriberId", "sui");
        mapDataFullToSort.put("userName", "unn");
        mapDataFullToSort.put("deviceId", "di");
        mapDataFullToSort.put("visitorId", "vi");
        mapDataFullToSort.put("visitorLanguage", "vlang");
        mapDataFullToSort.put("operatorLanguage", "olang");
        mapDataFullToSort.put("owenerName", "own");
        mapDataFullToSort.put("message", "msg");
    }

    static {
        // cs expands to cCommand, and none of the contract classes shown has such a field, so Gson
        // skips it.
        mapDataSortToFull.put("cs", "cCommand");
        mapDataSortToFull.put("cc", "consoleCommand");
        mapDataSortToFull.put("ci", "chatId");
        mapDataSortToFull.put("si", "sessionId");
        mapDataSortToFull.put("sn", "siteName");
        mapDataSortToFull.put("csp", "chatStartingPageUrl");
        // This entry is overridden in getJSONObjectFromSortJSONObj, which picks name or
        // visitorName by command.
        mapDataSortToFull.put("vn", "name");
        mapDataSortToFull.put("q", "question");
        mapDataSortToFull.put("vl", "location");
        mapDataSortToFull.put("rt", "requestTime");
        mapDataSortToFull.put("t", "text");
        mapDataSortToFull.put("ti", "time");
        mapDataSortToFull.put("u", "url");
        mapDataSortToFull.put("vcs", "videoChatState");
        mapDataSortToFull.put("trnst", "translatedText");
        mapDataSortToFull.put("sety", "senderType");
        mapDataSortToFull.put("mi", "messageId");
        mapDataSortToFull.put("se", "senderName");
        mapDataSortToFull.put("orn", "operatorRealName");
        mapDataSortToFull.put("ts", "typingStatus");
        mapDataSortToFull.put("p", "presence");
        mapDataSortToFull.put("dn", "displayName");
        mapDataSortToFull.put("gn", "groupName");
        mapDataSortToFull.put("sui", "subscriberId");
        mapDataSortToFull.put("un", "userName");
        mapDataSortToFull.put("di", "deviceId");
        mapDataSortToFull.put("vi", "visitorId");
        mapDataSortToFull.put("vlang", "visitorLanguage");
        mapDataSortToFull.put("olang", "operatorLanguage");
        mapDataSortToFull.put("own", "owenerName");
        mapDataSortToFull.put("msg", "message");
        mapDataSortToFull.put("i", "id");
        mapDataSortToFull.put("oun", "operatorUserName");
        mapDataSortToFull.put("on", "ownerName");
        mapDataSortToFull.put("rm", "randomName");
        mapDataSortToFull.put("ssui", "subscriberId");
        mapDataSortToFull.put("sun", "subscriberName");
        mapDataSortToFull.put("mt", "chatMsgType");
        mapDataSortToFull.put("vct", "visitorConnection");
        mapDataSortToFull.put("img", "imageUrl");
        mapDataSortToFull.put("pm", "participationMode");
        mapDataSortToFull.put("rty", "invitationResponseType");
        mapDataSortToFull.put("re", "receiver");
        mapDataSortToFull.put("ty", "type");
        mapDataSortToFull.put("msgt", "message");
    }

    private MessageParserFactory() {

    }

    /**
     * Lazily creates the single instance; it is synchronized so that two threads calling at once
     * cannot each build one.
     */
    public synchronized static MessageParserFactory getInstance() {
        if (instance == null) {
            instance = new MessageParserFactory();
        }
        return instance;
    }

    /**
     * Returns null when raw is not a JSON object, has no cc, or carries a command outside the
     * switch; otherwise it returns a new instance of the matching class. Example:
     * {"cc":"CHAT_MESSAGE","ci":"x","t":"hi"} is rewritten to
     * {"consoleCommand":"CHAT_MESSAGE","chatId":"x","text":"hi"}, then bound to a ChatMessage with
     * chatId x and text hi.
     */
    public IMessageContract getContract(String raw) {

        String chatType = "";
        String parsedJson = "";

        try {
            JSONObject json = new JSONObject(raw);
            // Read before the rewrite, because the command chooses both the target class below and
            // the vn mapping inside the rewrite.
            chatType = json.getString("cc");
            parsedJson = this.getJSONObjectFromSortJSONObj(json);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, String.valueOf(e.getMessage()));
        }

        // Each case creates a fresh Gson; the chosen class decides which expanded keys become
        // fields.
        switch (chatType) {
            case "READY_TO_CHAT":
                return new Gson().fromJson(parsedJson, ReadyToChat.class);

            case "CHAT_MESSAGE":
                return new Gson().fromJson(parsedJson, ChatMessage.class);

            case "CHAT_INFO_CHANGED":
                return new Gson().fromJson(parsedJson, ChatInfoChanged.class);

            case "CHAT_ENDED":
                return new Gson().fromJson(parsedJson, ChatEnded.class);

            case "CANNED_CHANGED":
                return new Gson().fromJson(parsedJson, CannedChanged.class);

            case "CHAT_ROLLED_OVER":
                return new Gson().fromJson(parsedJson, ChatRolledOver.class);

            case "EXIT_CONSOLE":
                return new Gson().fromJson(parsedJson, ExitConsole.class);

            case "MISSED_CHAT":
                return new Gson().fromJson(parsedJson, MissedChat.class);

            case "OPERATOR_CHAT_MESSAGE":
                return new Gson().fromJson(parsedJson, OperatorChatMessage.class);

            case "OPERATOR_INVITED_TO_CHAT":
                return new Gson().fromJson(parsedJson, OperatorInvitedToChat.class);

            case "OPERATOR_PRESENCE_CHANGED":
                return new Gson().fromJson(parsedJson, OperatorPresenceChanged.class);

            case "VISITOR_INFO_CHANGED":
                return new Gson().fromJson(parsedJson, VisitorInfoChanged.class);

            case "OTHERS_CHAT":
                return new Gson().fromJson(parsedJson, OthersChat.class);

            case "PARTICIPANT_CHANGED":
                return new Gson().fromJson(parsedJson, ParticipantChanged.class);

            case "OPERATOR_SIMPLE_MESSAGE":
                return new Gson().fromJson(parsedJson, OperatorSimpleMessage.class);

            default:
                return null;
        }
    }

    // Rebuilds the message with its short keys expanded to the full field names
    private String getJSONObjectFromSortJSONObj(JSONObject raw) throws JSONException {

        // Fetched once before the loop, because the vn mapping below depends on it for every key.
        Log.d(TAG, "getJSONObjectFromSortJSONObj: " + raw);

        JSONObject json = new JSONObject();
        Iterator<String> iterator = raw.keys();
        String command = raw.getString("cc");
        while (iterator.hasNext()) {
            String shortKey = iterator.next();
            // Each value is copied as a string whatever its JSON type. Gson later parses numeric
            // strings into long or int fields such as time and presence.
            String value = raw.getString(shortKey);
            // requestTime arrives as a date-time string. AppUtils.getTimeFromJSONString converts
            // it, and the result is stored as text so that ReadyToChat's long requestTime can be
            // bound from it.
            if (shortKey.equals("rt")) {
                value = String.valueOf(AppUtils.getTimeFromJSONString(value));
            }
            String longKey = mapDataSortToFull.get(shortKey);

            // vn is the only key whose full name depends on the command. READY_TO_CHAT gives name
            // (ReadyToChat.name), and every other command gives visitorName
            // (OthersChat.visitorName).
            if (shortKey.equals("vn")) {
                if (command != null && command.equals("READY_TO_CHAT")) {
                    longKey = "name";
                } else {
                    longKey = "visitorName";
                }
            }

            // Unknown short keys leave longKey null and are skipped rather than written under a
            // null name.
            if (longKey != null) {
                json.put(longKey, value);
            }
        }
        return json.toString();
    }
}
