/*
 * Builds OnGoingChatData from server JSON and writes the parts that chat storage needs.
 * parseOngoingChat reads the upper-case payload and returns a new object without writing to
 * storage. parseOngoingChatWithLead calls setOngoingChatData, which reads the nested camel-case
 * payload, saves the chat status, may save a ReadyToChat entry, and keeps the result in a field;
 * it then stores any lead info. performDBStorage works from that field, so it does nothing until
 * setOngoingChatData has finished once. Both start-chat readers look up the subscriber before
 * parsing any date, because getDateFromRawString reads that subscriber.
 */
package com.minomex.www.carchat.CoreX;

import android.text.TextUtils;
import android.util.Log;

import com.minomex.www.carchat.Gson.GsonBuilder;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.ChatParticipant;
import com.minomex.www.carchat.Models.Chat.ChatSurveyData;
import com.minomex.www.carchat.Models.Chat.ChatTypeData;
import com.minomex.www.carchat.Models.Chat.LeadMap;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.StartChatResponse;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.Models.Visitor.Visitor;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Models._Enum._ChatParticipation;
import com.minomex.www.carchat.Models._Enum._ChatRoutingType;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._TranslationLanguage;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns ongoing-chat JSON into OnGoingChatData. It accepts two payload shapes: an initial one with
 * upper-case keys (parseOngoingChat) and a camel-case one (parseOngoingChatWithLead). Only the
 * camel-case path sets the field that performDBStorage reads.
 */
public class OnGoingChatController {

    private final static String TAG = OnGoingChatController.class.getSimpleName();
    private ChatStorageHelper chatStorageHelper;
    private SubscriberStorage subscriberStorage;
    /**
     * Null until setOngoingChatData succeeds; each later successful call replaces it.
     */
    private OnGoingChatData onGoingChatData;
    /**
     * Set by whichever start-chat reader ran last and kept between parses; getDateFromRawString
     * reads its timeZoneOffset.
     */
    private SubscriberData subscriberData;


    public OnGoingChatData getOnGoingChatData(){
        return this.onGoingChatData;
    }


    /**
     * Both storage managers are fetched once here and reused by every parse and storage call on
     * this instance.
     */
    public OnGoingChatController(){
        this.chatStorageHelper =(ChatStorageHelper) StorageFactory
                .getStorageManager(_StorageType.CHAT);
        this.subscriberStorage =(SubscriberStorage) StorageFactory
                .getStorageManager(_StorageType.SUBSCRIBER);
    }
    /**
     * chatId comes from the caller because this payload shape is not read for one. Chat type,
     * isOpenInUI and isHistoricalChat are never set on this path.
     */
    public OnGoingChatData parseOngoingChat(JSONObject jsonChatObject,String chatId) throws JSONException, ParseException {
        OnGoingChatData onGoingChatData=new OnGoingChatData();
        onGoingChatData.startChatResponse=getStartChatResponseInit(jsonChatObject,
                chatId);

        // VISITOR_INFO is optional; when it is absent or null, visitorData is left unset.
        if(!jsonChatObject.isNull("VISITOR_INFO"))
            onGoingChatData.visitorData
                =new Gson().fromJson(jsonChatObject.getJSONObject("VISITOR_INFO").toString(),Visitor.class);


        if(!jsonChatObject.isNull("chatStatus")) {
            String chatStatus = jsonChatObject.getString("chatStatus");
            // A one-character value is read as an ordinal, so "2" selects values()[2]. Anything
            // longer must be an exact constant name such as "ReadyToChat", or valueOf throws
            // IllegalArgumentException.
            if(chatStatus.length()==1) {
                onGoingChatData.chatStatus = _ChatStatus.values()[Integer.parseInt(chatStatus)];
            }
            else
                onGoingChatData.chatStatus = _ChatStatus.
                        valueOf(jsonChatObject.getString("chatStatus"));
        }

        // Both video flags are optional here and keep their default when the key is absent or
        // null.
        if(!jsonChatObject.isNull("IS_VIDEO_CHAT_ENABLED"))
            onGoingChatData.isVideoChatEnabled=jsonChatObject.getBoolean("IS_VIDEO_CHAT_ENABLED");
        if(!jsonChatObject.isNull("IS_OPERATOR_TO_VISITOR_VIDEO_CHAT_ENABLED"))
            onGoingChatData.isOperatorToVisitorVideoChatEnabled=jsonChatObject.getBoolean("IS_OPERATOR_TO_VISITOR_VIDEO_CHAT_ENABLED");
        // History was already flattened from PrevChatTexts in getStartChatResponseInit, and it is
        // null when that key is missing.
        onGoingChatData.historicalChatTexts =onGoingChatData.startChatResponse.PrevChatTexts;
        // This key is required: getInt throws JSONException when it is missing, and an ordinal
        // outside the enum throws ArrayIndexOutOfBoundsException.
        onGoingChatData.visitorConnection =_VisitorConnection.values()
                [jsonChatObject.getInt("VISITOR_CONNECTION_TYPE")];

        return onGoingChatData;
    }
    /**
     * setOngoingChatData must run first, because the lead block reads the chatId from the field it
     * fills. If it throws, no lead is stored.
     */
    public OnGoingChatData parseOngoingChatWithLead(JSONObject jsonObject, boolean isConferenceMode)
            throws JSONException, ParseException {
        JSONObject jsonChatObject=jsonObject.getJSONObject("onGoingChatData");
        setOngoingChatData(jsonChatObject,isConferenceMode);

        if(!jsonObject.isNull("leadInfo")) {
            // Lead dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss, the same pattern
            // getDateFromRawString uses for chat timestamps.
            LeadInfo_V2 leadInfo=
                    GsonBuilder.getBuilder("yyyy-MM-dd'T'HH:mm:ss").fromJson(jsonObject.getJSONObject("leadInfo").toString(),LeadInfo_V2.class);

            LeadStorage l_Storage =(LeadStorage) StorageFactory
                    .getStorageManager(_StorageType.LEAD);
            // The lead is saved first, and then the chat is tagged with the lead's type and marked
            // as submitted under the same chatId.
            l_Storage.storeLeadInfo(leadInfo);

            chatStorageHelper.setLeadType(onGoingChatData.startChatResponse.chatId,
                    leadInfo.LeadType);
            chatStorageHelper.leadSubmitted(onGoingChatData.startChatResponse.chatId,true);
        }

        return onGoingChatData;
    }

    /**
     * Every camel-case key read directly here is required. A missing one throws before the field
     * is replaced, and so do the required keys inside startChatResponse.
     */
    public void setOngoingChatData(JSONObject jsonChatObject, boolean isConferenceMode) throws JSONException, ParseException {
        OnGoingChatData onGoingChatData=new OnGoingChatData();
        onGoingChatData.startChatResponse=getStartChatResponse(jsonChatObject.getJSONObject("startChatResponse"));
        onGoingChatData.visitorData
                =new Gson().fromJson(jsonChatObject.getJSONObject("visitorData").toString(),Visitor.class);
        // Unlike parseOngoingChat, status is accepted only as an integer ordinal.
        onGoingChatData.chatStatus= _ChatStatus.values()[jsonChatObject.getInt("chatStatus")];
        onGoingChatData.chatType
                =new Gson().fromJson(jsonChatObject.getJSONObject("chatType").toString(),ChatTypeData.class);
        onGoingChatData.isOpenInUI=jsonChatObject.getBoolean("isOpenInUI");
        onGoingChatData.isHistoricalChat=jsonChatObject.getBoolean("isHistoricalChat");
        // Each history entry's chatMsgData array is merged into one flat list; see
        // getHistoricalChatData.
        onGoingChatData.historicalChatTexts=getHistoricalChatData(jsonChatObject.getJSONArray("historicalChatTexts"));



        onGoingChatData.visitorConnection =_VisitorConnection.values()[jsonChatObject.getInt("visitorConnection")];

        onGoingChatData.isVideoChatEnabled=jsonChatObject.getBoolean("isVideoChatEnabled");
        onGoingChatData.isOperatorToVisitorVideoChatEnabled=
                jsonChatObject.getBoolean("isOperatorToVisitorVideoChatEnabled");

        // Status is saved for every chat, conference or not, before the ReadyToChat decision.
        chatStorageHelper.setChatStatus(onGoingChatData.startChatResponse.chatId,onGoingChatData.chatStatus);
        // Conference-mode chats never get a ReadyToChat entry here.
        if(!isConferenceMode) {
            ReadyToChat existingRTC=chatStorageHelper.getStartChat(onGoingChatData.startChatResponse.chatId);
            // The entry is stored when the chat is still waiting or when storage has none for this
            // chatId. For example, a chat in ReadyToChat with a stored entry is stored again, and
            // a chat in any other status with a stored entry is left alone.
            if ((onGoingChatData.chatStatus == _ChatStatus.ReadyToChat) || (existingRTC == null)) {
                ReadyToChat rtc = new ReadyToChat();
                rtc.name = onGoingChatData.startChatResponse.visitorName;
                // requestTime is milliseconds since the epoch, taken from the parsed start time.
                rtc.requestTime = onGoingChatData.startChatResponse.chatStartTime.getTime();
                rtc.question = ChatUtils.getQuestionFromChatSurveyArr(onGoingChatData.startChatResponse.chatSurvey);
                rtc.location = ChatUtils.getLocation(onGoingChatData.visitorData.address);
                rtc.chatId = onGoingChatData.startChatResponse.chatId;
                rtc.sessionId = onGoingChatData.startChatResponse.sessionId;
                rtc.chatStartingPageUrl = onGoingChatData.startChatResponse.chatStarterUrl;
                rtc.subscriberId = onGoingChatData.startChatResponse.subscriberId;
                // Stores the enum's description string rather than the enum itself.
                rtc.visitorConnection = onGoingChatData.visitorConnection.getDescription();
                chatStorageHelper.storeChatStart(rtc);
            }
        }
        // The field is assigned only after all parsing and storage steps above have completed, so
        // an exception keeps the previous value.
        this.onGoingChatData=onGoingChatData;

    }
    /**
     * Flattens history entries in order, skipping entries whose chatMsgData is missing or null.
     * For example, [{chatMsgData:[a,b]},{chatMsgData:null},{chatMsgData:[c]}] gives [a,b,c]. An
     * empty array gives an empty list, not null.
     */
    private List<ChatMessageData> getHistoricalChatData(JSONArray historicalChatsArray)
            throws JSONException, ParseException {
        List<ChatMessageData> chatMessageDatas=new ArrayList<>();
        for (int i = 0; i < historicalChatsArray.length(); i++) {
            JSONObject jsonObject = historicalChatsArray.getJSONObject(i);
            if (!jsonObject.isNull("chatMsgData")) {
                JSONArray messageArray=jsonObject.getJSONArray("chatMsgData");
                for (int j=0; j<messageArray.length();j++){
                    chatMessageDatas.add(getChatMessageData(messageArray.getJSONObject(j)));
                }
            }
        }
        return chatMessageDatas;
    }


    /**
     * Reads the camel-case start-chat block. chatMessages and participants are null when absent,
     * participationMode is null when absent, and conferenceMode is left unset when the key is
     * absent.
     */
    private StartChatResponse getStartChatResponse(JSONObject jsonChatObject) throws JSONException, ParseException {
        StartChatResponse scr= new StartChatResponse();
        String subscriberId=jsonChatObject.getString("subscriberId");
        // This lookup must come before chatStartTime and the messages are parsed below. If it
        // returns null, getDateFromRawString keeps an offset of 0.
        subscriberData =subscriberStorage.getSubscriberData(subscriberId);
        // false selects whole-object Gson mapping for each survey element.
        scr.chatSurvey =getChatSurvey(jsonChatObject.getJSONArray("chatSurvey"),false);
        if(!jsonChatObject.isNull("chatMessages"))
            scr.chatMessages =getChatMessages(jsonChatObject.getJSONArray("chatMessages"));
        else
            scr.chatMessages=null;

        scr.operatorDisplayName=jsonChatObject.getString("operatorDisplayName");
        scr.chatId=jsonChatObject.getString("chatId");
        scr.visitorName=jsonChatObject.getString("visitorName");
        scr.subscriberName=jsonChatObject.getString("subscriberName");
        scr.chatStartTime= getDateFromRawString(
                jsonChatObject.getString("chatStartTime"));
        scr.ip=jsonChatObject.getString("ip");
        scr.visitorLocation=jsonChatObject.getString("visitorLocation");
        scr.chatStarterUrl=jsonChatObject.getString("chatStarterUrl");
        scr.subscriberId=subscriberId;
        scr.sessionId=jsonChatObject.getString("sessionId");
        // In this shape, lead mapping is an array of objects; the upper-case shape sends a keyed
        // object instead.
        scr.leadMapping=getLeadMapping(jsonChatObject.getJSONArray("leadMapping"));
        scr.systemMessageSenderName=jsonChatObject.getString("systemMessageSenderName");
        scr.visitorLanguage=jsonChatObject.getString("visitorLanguage");
        scr.isTranslationEnabled=jsonChatObject.getBoolean("isTranslationEnabled");
        scr.operatorLanguage=jsonChatObject.getString("operatorLanguage");
        scr.chatOwner=jsonChatObject.getString("chatOwner");

        if(!jsonChatObject.isNull("participants"))
            scr.participants=getParticipants(jsonChatObject.getJSONArray("participants"));
        else
            scr.participants=null;

        // participationMode is an ordinal index into _ChatParticipation.values().
        if(!jsonChatObject.isNull("participationMode"))
            scr.participationMode
                    =_ChatParticipation.values()[jsonChatObject.getInt("participationMode")];
        else
            scr.participationMode=null;


        // The match is case-sensitive: only "monitor", "whisper" and "takeover" pick a mode, and
        // any other string, such as "Monitor", gives None.
        if(!jsonChatObject.isNull("CONFERENCE_MODE")) {
            String CONFERENCE_MODE = jsonChatObject.getString("CONFERENCE_MODE");
            if ("monitor".equals(CONFERENCE_MODE))
                scr.conferenceMode = _ConferenceMode.Monitor;
            else if ("whisper".equals(CONFERENCE_MODE))
                scr.conferenceMode = _ConferenceMode.Whisper;
            else if ("takeover".equals(CONFERENCE_MODE))
                scr.conferenceMode = _ConferenceMode.TakeOver;
            else
                scr.conferenceMode = _ConferenceMode.None;
        }

        // Required here: a missing key throws JSONException. The upper-case reader treats it as
        // optional.
        scr.siteSpecificLanguage =_TranslationLanguage.values()[jsonChatObject.getInt("siteSpecificLanguage")];
        return scr;

    }

    /**
     * Reads the upper-case start-chat block. Translation is always off, participants and
     * participationMode are always null, and visitorName is the one key read in camel case.
     */
    private StartChatResponse getStartChatResponseInit(JSONObject jsonChatObject,
                                                       String chatId) throws JSONException, ParseException {
        StartChatResponse scr= new StartChatResponse();
        String subscriberId=jsonChatObject.getString("SUBSCRIBER_ID");
        // As in getStartChatResponse, the subscriber is fetched before any date in this block is
        // parsed.
        subscriberData =subscriberStorage.getSubscriberData(subscriberId);
        scr.subscriberId=subscriberId;
        // true selects the Key/Value element layout.
        scr.chatSurvey =getChatSurvey(jsonChatObject.getJSONArray("ChatTextSurveyBundle"),true);
        // CHAT_MESSAGE is required and goes through the SC message reader, which expects different
        // key names.
        scr.chatMessages =getChatMessagesSC(jsonChatObject.getJSONArray("CHAT_MESSAGE"));

        scr.operatorDisplayName=jsonChatObject.getString("OPERATOR_DISPLAY_NAME");
        scr.chatId=chatId;
        scr.visitorName=jsonChatObject.getString("visitorName");
        scr.subscriberName=jsonChatObject.getString("Subscriber_Name");
        scr.chatStartTime= getDateFromRawString(
                jsonChatObject.getString("ChatStartTime"));
        scr.ip=jsonChatObject.getString("IP");
        scr.visitorLocation=jsonChatObject.getString("VISITOR_LOCATION");
        scr.chatStarterUrl=jsonChatObject.getString("CHAT_STARTER_PAGE_URL");
        scr.sessionId=jsonChatObject.getString("sessionID");
        // LEAD_MAPPING is an object keyed by subscriber id, so the JSONObject overload is used.
        scr.leadMapping=getLeadMapping(jsonChatObject.getJSONObject("LEAD_MAPPING"));
        scr.systemMessageSenderName=jsonChatObject.getString("SYSTEM_MESSAGE_SENDER_NAME");
        scr.visitorLanguage=jsonChatObject.getString("VISITOR_LANGUAGE");
        scr.isTranslationEnabled=false;
        scr.operatorLanguage=jsonChatObject.getString("OPERATOR_LANGUAGE");
        scr.chatOwner=jsonChatObject.getString("CHAT_OWNER_ID");
        scr.participants=null;
        scr.participationMode=null;


        // Historical texts are optional here and set to null when missing, so callers must handle
        // a null list.
        if(!jsonChatObject.isNull("PrevChatTexts"))
            scr.PrevChatTexts=getHistoricalChatData(jsonChatObject.getJSONArray("PrevChatTexts"));
        else
            scr.PrevChatTexts=null;


        // Optional here: siteSpecificLanguage is left unset when the key is absent or null.
        if(!jsonChatObject.isNull("SITE_SPECIFIC_LANGUAGE"))
            scr.siteSpecificLanguage =_TranslationLanguage.values()[jsonChatObject.getInt("SITE_SPECIFIC_LANGUAGE")];

        // Same mapping as the camel-case reader: exact lowercase names pick a mode, other strings
        // give None, and an absent key leaves it unset.
        if(!jsonChatObject.isNull("CONFERENCE_MODE")) {
            String CONFERENCE_MODE = jsonChatObject.getString("CONFERENCE_MODE");
            if ("monitor".equals(CONFERENCE_MODE))
                scr.conferenceMode = _ConferenceMode.Monitor;
            else if ("whisper".equals(CONFERENCE_MODE))
                scr.conferenceMode = _ConferenceMode.Whisper;
            else if ("takeover".equals(CONFERENCE_MODE))
                scr.conferenceMode = _ConferenceMode.TakeOver;
            else
                scr.conferenceMode = _ConferenceMode.None;
        }
        return scr;

    }

    /**
     * Maps each element with Gson, keeping array order; an empty array gives a zero-length array.
     */
    private ChatParticipant[] getParticipants(JSONArray participantStringArray) throws JSONException {
        ChatParticipant[] participants = new ChatParticipant[participantStringArray.length()];
        for (int i = 0; i < participantStringArray.length(); i++) {
            JSONObject jsonObject = participantStringArray.getJSONObject(i);
            participants[i] = new Gson().fromJson(jsonObject.toString(), ChatParticipant.class);
        }
        return participants;
    }


    private LeadMap[] getLeadMapping(JSONArray leadMappingStringArray) throws JSONException {
        LeadMap[] leadMaps = new LeadMap[leadMappingStringArray.length()];
        for (int i = 0; i < leadMappingStringArray.length(); i++) {
            JSONObject jsonObject = leadMappingStringArray.getJSONObject(i);
            leadMaps[i] = new Gson().fromJson(jsonObject.toString(), LeadMap.class);
        }
        return leadMaps;
    }

    /**
     * Turns {id: name, ...} into LeadMaps. For example, {"s1":"North"} gives one LeadMap with
     * subscriberId s1 and subscriberName North, and an empty object gives an empty array.
     */
    private LeadMap[] getLeadMapping(JSONObject leadMappingStringObject) throws JSONException {
        List<LeadMap> leadMapList=new ArrayList<>();
        Iterator<String> keys= leadMappingStringObject.keys();

        while (keys.hasNext()) {
            LeadMap leadMap=new LeadMap();
            leadMap.subscriberId =keys.next();
            leadMap.subscriberName = leadMappingStringObject.getString(leadMap.subscriberId);
            leadMapList.add(leadMap);
        }

        LeadMap[] leadMapsArray=new LeadMap[leadMapList.size()];
        int i=0;
        for (LeadMap lm:leadMapList){
            leadMapsArray[i]=lm;
            i++;
        }
        return leadMapsArray;
    }


    /**
     * For an init element such as {"Key":"Visitor Question","Value":["Price?"]}, this gives key
     * "Visitor Question" and values ["Price?"]. Otherwise Gson maps the element using
     * ChatSurveyData's own field names.
     */
    private ChatSurveyData[] getChatSurvey(JSONArray chatSurveyStringArray,boolean isInit) throws JSONException {
        Log.d(TAG, "Chat_Survey_Data: " + chatSurveyStringArray.toString());
        ChatSurveyData[] chatSurveys = new ChatSurveyData[chatSurveyStringArray.length()];
        for (int i = 0; i < chatSurveyStringArray.length(); i++) {
            JSONObject jsonObject = chatSurveyStringArray.getJSONObject(i);
            ChatSurveyData chatSurveyData=new ChatSurveyData();
            if(isInit) {
                chatSurveyData.key = jsonObject.getString("Key");
                chatSurveyData.values =new Gson().fromJson(jsonObject.getJSONArray("Value").toString(),String[].class);
            }
            else
                chatSurveyData = new Gson().fromJson(jsonObject.toString(), ChatSurveyData.class);
            chatSurveys[i] = chatSurveyData;

        }
        return chatSurveys;
    }
    /**
     * Keeps the array order and length; each element goes through getChatMessageData.
     */
    private ChatMessageData[] getChatMessages(JSONArray chatMessThreadArray)
            throws JSONException, ParseException {
        ChatMessageData[] chatMessageDatas = new ChatMessageData[chatMessThreadArray.length()];

        for (int i = 0; i < chatMessThreadArray.length(); i++) {
            JSONObject jsonObject = chatMessThreadArray.getJSONObject(i);
            chatMessageDatas[i] = getChatMessageData(jsonObject);
        }
        return chatMessageDatas;
    }
    /**
     * Every key is required. Enum fields are ordinals, so a number past the end of an enum throws
     * ArrayIndexOutOfBoundsException. The time is parsed with the current subscriberData.
     */
    private ChatMessageData getChatMessageData(JSONObject jsonObject)
            throws JSONException, ParseException {
        ChatMessageData chatMessageData=new ChatMessageData();
        chatMessageData.id=jsonObject.getString("id");
        chatMessageData.time= getDateFromRawString(
                jsonObject.getString("time"));
        chatMessageData.senderName=jsonObject.getString("senderName");
        chatMessageData.text=jsonObject.getString("text");
        chatMessageData.translatedText=jsonObject.getString("translatedText");
        chatMessageData.sourceLanguage =
                _TranslationLanguage.values()[jsonObject.getInt("sourceLanguage")];
        chatMessageData.translatedLanguage =
                _TranslationLanguage.values()[jsonObject.getInt("translatedLanguage")];
        chatMessageData.chatRouteType=_ChatRoutingType.values()
                [jsonObject.getInt("chatRouteType")];
        chatMessageData.chatMsgType =_ChatMessageType.values()[jsonObject.getInt("chatMsgType")];
        chatMessageData.filename=jsonObject.getString("filename");
        chatMessageData.url=jsonObject.getString("url");
        chatMessageData.displayMethod=jsonObject.getString("displayMethod");
        chatMessageData.msgSenderType =_ChatMessageSender.values()
                [jsonObject.getInt("msgSenderType")];
        chatMessageData.thumbnail=jsonObject.getString("thumbnail");
        return chatMessageData;
    }

    private ChatMessageData[] getChatMessagesSC(JSONArray chatMessThreadArray)
            throws JSONException, ParseException {
        ChatMessageData[] chatMessageDatas = new ChatMessageData[chatMessThreadArray.length()];

        for (int i = 0; i < chatMessThreadArray.length(); i++) {
            JSONObject jsonObject = chatMessThreadArray.getJSONObject(i);
            chatMessageDatas[i] = getChatMessageDataSC(jsonObject);
        }
        return chatMessageDatas;
    }
    /**
     * Differs from getChatMessageData in its key names (sourceLanguageType, targetLanguageType,
     * fileName), and it reads no id or thumbnail.
     */
    private ChatMessageData getChatMessageDataSC(JSONObject jsonObject)
            throws JSONException, ParseException {
        ChatMessageData chatMessageData=new ChatMessageData();
        chatMessageData.time
                =getDateFromRawString(jsonObject.getString("time"));
        chatMessageData.senderName=jsonObject.getString("senderName");
        chatMessageData.text=jsonObject.getString("text");
        chatMessageData.translatedText=jsonObject.getString("translatedText");
        chatMessageData.sourceLanguage =
                _TranslationLanguage.values()[jsonObject.getInt("sourceLanguageType")];
        chatMessageData.translatedLanguage =
                _TranslationLanguage.values()[jsonObject.getInt("targetLanguageType")];
        chatMessageData.chatRouteType=_ChatRoutingType.values()
                [jsonObject.getInt("chatRouteType")];
        chatMessageData.chatMsgType =_ChatMessageType.values()[jsonObject.getInt("chatMsgType")];
        chatMessageData.filename=jsonObject.getString("fileName");
        chatMessageData.url=jsonObject.getString("url");
        chatMessageData.displayMethod=jsonObject.getString("displayMethod");
        chatMessageData.msgSenderType =_ChatMessageSender.values()
                [jsonObject.getInt("msgSenderType")];
        return chatMessageData;
    }

    /**
     * Escapes HTML special characters so that survey keys and values appear as literal text in the
     * pre-chat markup. null is passed through unchanged.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * The pattern has no zone, so SimpleDateFormat reads the text in the device's default time
     * zone, and anything after the seconds, such as fractions or a zone suffix, is ignored by
     * parse(String). A new formatter is made on each call because SimpleDateFormat is not
     * thread-safe.
     */
    private Date getDateFromRawString(String rawSdateString) throws ParseException {
        SimpleDateFormat utcSdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        double timeZoneOffset=0;
        if(subscriberData !=null)
            timeZoneOffset= subscriberData.timeZoneOffset;
        Date utcDate= utcSdf.parse(rawSdateString);
        AppUtils.getSubscriberTime(utcDate,timeZoneOffset);
        return utcDate;
    }

    /**
     * Writes the chat kept by setOngoingChatData to storage. If that field is still null, nothing
     * happens.
     */
    public void performDBStorage(){
        if(onGoingChatData !=null){
            //storing chat data
            String chatId=onGoingChatData.startChatResponse.chatId;
            // Only chats still waiting get a ReadyToChat entry; location here comes from
            // visitorLocation, not the visitor's address.
            if(onGoingChatData.chatStatus == _ChatStatus.ReadyToChat) {
                ReadyToChat rtc = new ReadyToChat();
                rtc.chatId = chatId;
                rtc.subscriberId= onGoingChatData.startChatResponse.subscriberId;
                rtc.sessionId= onGoingChatData.startChatResponse.sessionId;
                rtc.location= onGoingChatData.startChatResponse.visitorLocation;
                rtc.name = onGoingChatData.startChatResponse.visitorName;
                rtc.question = "";
                // If several entries use the key "Visitor Question", the last one with at least
                // one value wins. When none match, the question stays "".
                for (ChatSurveyData csd: onGoingChatData.startChatResponse.chatSurvey){
                    if(csd.values.length>0) {
                        if(csd.key.equals("Visitor Question"))
                            rtc.question=csd.values[0];
                    }
                }
                rtc.requestTime = onGoingChatData.startChatResponse.chatStartTime.getTime();
                chatStorageHelper.storeChatStart(rtc);
            }

            // Status is saved for every chat, whatever its state.
            chatStorageHelper.setChatStatus(chatId, onGoingChatData.chatStatus);
            if(onGoingChatData.chatType !=null){
                _ChatType chatType;
                // None is matched by its getValue(); any other number is used directly as an index
                // into _ChatType.values().
                if(((int) onGoingChatData.chatType.value)== _ChatType.None.getValue())
                    chatType=_ChatType.None;
                else
                    chatType=_ChatType.values()[(int) onGoingChatData.chatType.value];
                chatStorageHelper.setChatType(onGoingChatData.startChatResponse.chatId,chatType);
            }

            ChatMessageData pcm=new ChatMessageData();
            // Builds HTML from a header plus one bold line per survey entry that has a value,
            // using only the first value. For example, key Make with values [Sedan, Coupe] adds
            // <b>Make:</b> Sedan<br/>.
            String preChatMsg="<br/>Pre-Chat Data<br/><br/>";
            for (ChatSurveyData csd: onGoingChatData.startChatResponse.chatSurvey){
                if(csd.values.length>0) {
                    pcm.surveyData.put(csd.key, csd.values[0]);
                    preChatMsg =preChatMsg+"<b>"+htmlText(csd.key)+":</b> "+htmlText(csd.values[0])+"<br/>";
                }
            }

            // Stored even when no survey entry had a value, in which case it holds only the
            // header.
            chatStorageHelper.storePreChatMessage(chatId,preChatMsg);

            // Each message gets this chat's id before the array is stored, so
            // storeChatMessageArray receives messages that already carry their chatId.
            if(onGoingChatData.startChatResponse.chatMessages !=null){
                int i=0;
                for (ChatMessageData cmd: onGoingChatData.startChatResponse.chatMessages){
                    cmd.chatId= onGoingChatData.startChatResponse.chatId;


                    // Only the final element updates the last-message time and text; i tracks the
                    // position because the loop is a for-each.
                    if(i== onGoingChatData.startChatResponse.chatMessages.length - 1){
                        //this is last message
                        chatStorageHelper.setLastMessageTime(cmd.chatId,cmd.time.getTime());
                        // A non-empty translation is preferred. For example, text "hola" with
                        // translatedText "hello" stores "hello", while an empty or null
                        // translatedText stores "hola".
                        String chatMsg=cmd.text;
                        if(cmd.translatedText!=null)
                            if(!cmd.translatedText.equals(""))
                                chatMsg=cmd.translatedText;
                        chatStorageHelper.setLastMessageText(cmd.chatId,chatMsg);
                    }
                    i++;
                }
                chatStorageHelper.storeChatMessageArray(
                        onGoingChatData.startChatResponse.chatMessages,chatId);
            }
        }

    }
}
