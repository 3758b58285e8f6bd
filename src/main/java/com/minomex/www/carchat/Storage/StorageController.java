/*
 * Turns server responses and JSON text into model objects and passes them to the storage helper
 * each method receives, so the class holds no data beyond its single shared instance. Subscriber,
 * knowledge base and canned data come from the DATA entry of a mapped response. The XMPP status is
 * merged into the stored user info. Active and ready-to-chat lists are parsed and written through
 * the chat storage helper, after which an ACTIVE_CHAT_LOAD event is posted on the default
 * EventBus.
 */
package com.minomex.www.carchat.Storage;

import android.util.Log;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.OnGoingChatController;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.CannedResponseContainer;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorageController
{


    private static StorageController instance;
    private static final String TAG = "StorageController";


    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static StorageController getInstance() {
        if (instance == null) {
            instance = new StorageController();
        }

        return instance;
    }


    /**
     * Does nothing when the response cannot be mapped. Otherwise the DATA value, held as generic
     * maps and lists, is serialized back to JSON and parsed again with a TypeToken so it becomes a
     * typed list of SubscriberData.
     */
    public void storeSubscriberData(CC24WebResponse wr, SubscriberStorage subscriberStorage) {
        Map<String, Object> map = AppUtils.getResponseMapped(wr);
        if (map != null) {
            Object o = map.get("DATA");
            String temp = new Gson().toJson(o);
            Type collectionType = new TypeToken<ArrayList<SubscriberData>>() {
            }.getType();
            ArrayList<SubscriberData> subscriberDatas = new Gson().fromJson(temp, collectionType);
            // A missing DATA entry serializes to JSON null, which parses back to null, so nothing
            // is stored in that case.
            if (subscriberDatas != null) {
                subscriberStorage.storeSubscriberData(subscriberDatas);
            }
        }
    }


    /**
     * Stores the DATA list under the subscriber id without converting its elements; when the map
     * or DATA is missing nothing is written.
     */
    public void storeKBData(CC24WebResponse wr, String subscriberId, SubscriberStorage subscriberStorage) {
        Map<String, Object> map = AppUtils.getResponseMapped(wr);

        ArrayList kbDatas = new ArrayList<>();

        if (map != null) {
            Object o = map.get("DATA");
            if (o != null) {
                // DATA must be an ArrayList at runtime; any other shape fails this cast with a
                // ClassCastException.
                ArrayList temp = (ArrayList) o;
                kbDatas.addAll(temp);
                subscriberStorage.storeKB(subscriberId, kbDatas);
            }
        }
    }


    /**
     * Wraps the DATA list in a new container and stores it for the subscriber. Unlike storeKBData,
     * the container is stored even when DATA is absent, leaving its list null.
     */
    public void storeCannedData(CC24WebResponse wr, String subscriberId, SubscriberStorage subscriberStorage) {
        Map<String, Object> map = AppUtils.getResponseMapped(wr);
        if (map != null) {

            CannedResponseContainer cannedResponseContainer = new CannedResponseContainer();
            cannedResponseContainer.cannedResponses = (ArrayList) map.get("DATA");
            subscriberStorage.storeCanned(subscriberId, cannedResponseContainer);

        }
    }


    /**
     * Parses the JSON text and copies its XMPP_STATUS into the stored user info: read, change one
     * field, write back.
     */
    public void loadXmppStatus(String data, UserStorage userStorage) throws JSONException {

        JSONObject jsonObject = new JSONObject(data);

        jsonObject.getString("SUBSCRIBERID");
        // The status text must equal a _XmppSatus constant name exactly, case included, or valueOf
        // throws IllegalArgumentException; a missing key throws JSONException first.
        _XmppSatus xmppSatus = Enum.valueOf(_XmppSatus.class, jsonObject.getString("XMPP_STATUS"));

        // Expects user info to be stored already, since the result is dereferenced without a
        // check.
        UserInfo userInfo = userStorage.getUserInfo();
        userInfo.UserInfo.XmppStatus = xmppSatus;
        userStorage.storeUserInfo(userInfo);

    }


    /**
     * Parses the active-chat response, stores each ongoing chat and each chat waiting to be picked
     * up, then posts ACTIVE_CHAT_LOAD. A null or empty response, or a STATUSCODE other than
     * StatusCode.OK, skips storage but still reaches the post. A JSON error thrown on the way
     * leaves the event unposted.
     */
    public void storeActiveChats(CC24WebResponse response, ChatStorageHelper chatStorage) throws JSONException, ParseException {

        if (response != null && !AppUtils.isStringNullOrEmpty(response.Data)) {
            String data = response.Data;
            Log.d(TAG, "active_chat_data: " + data);

            JSONObject data_json = new JSONObject(data);
            int statusCode = data_json.getInt("STATUSCODE");
            if (statusCode == StatusCode.OK) {

                JSONObject dataElement = data_json.getJSONObject("DATA");

                // Both keys must be present, even with empty arrays, or getJSONArray throws
                // JSONException.
                JSONArray activeChatListArray = dataElement.getJSONArray("activeChatList");
                JSONArray readyToChatListArrayList = dataElement.getJSONArray("readyToChatList");

                if (activeChatListArray != null && activeChatListArray.length() > 0) {


                    // One controller is reused for every entry. Each pass loads new data into it,
                    // persists it, then reads the parsed result back, so these three calls must
                    // stay in this order.
                    OnGoingChatController onGoingChatController = new OnGoingChatController();
                    // Session ids of stored chats are collected into the application's
                    // unknown-session list, each id added once, and the whole list is written back
                    // a single time after the loop.
                    ArrayList<String> unknownSessionList = CWApplication.getInstance().getUnknownSessionIDs();

                    for (int index = 0; index < activeChatListArray.length(); index++) {
                        JSONObject activeChatData = activeChatListArray.getJSONObject(index);
                        onGoingChatController.setOngoingChatData(activeChatData, false);
                        onGoingChatController.performDBStorage();
                        OnGoingChatData onGoingChatData = onGoingChatController.getOnGoingChatData();

                        chatStorage.storeOngoingChat(onGoingChatData.startChatResponse.chatId, onGoingChatData);

                        if (!unknownSessionList.contains(onGoingChatData.startChatResponse.sessionId)) {
                            unknownSessionList.add(onGoingChatData.startChatResponse.sessionId);
                        }
                    }

                    CWApplication.getInstance().storeUnknownSessionID(unknownSessionList);
                }

                if (readyToChatListArrayList != null && readyToChatListArrayList.length() > 0) {
                    for (int index = 0; index < readyToChatListArrayList.length(); index++) {

                        // Every field is read with getString, so an entry missing any of them
                        // throws JSONException, which stops the remaining entries and the event
                        // post.
                        JSONObject readyToChatData = readyToChatListArrayList.getJSONObject(index);
                        ReadyToChat readyToChat = new ReadyToChat();
                        readyToChat.chatId = readyToChatData.getString("chatId");
                        readyToChat.subscriberId = readyToChatData.getString("subscriberId");
                        readyToChat.siteName = readyToChatData.getString("siteName");
                        readyToChat.chatStartingPageUrl = readyToChatData.getString("chatStartingPageUrl");
                        readyToChat.name = readyToChatData.getString("name");
                        readyToChat.question = readyToChatData.getString("question");
                        readyToChat.location = readyToChatData.getString("location");
                        // requestTime arrives as month/day/year text with a 24-hour clock and is
                        // stored as epoch milliseconds; text that cannot be parsed becomes 0.
                        readyToChat.requestTime = getRequestTimeLong(readyToChatData.getString("requestTime"));

                        // The start record is stored first, then its status is set to ReadyToChat
                        // under the same chatId.
                        chatStorage.storeChatStart(readyToChat);
                        chatStorage.setChatStatus(readyToChat.chatId, _ChatStatus.ReadyToChat);


                    }
                }


            }
        }

        // Listeners are notified after both lists are handled, also when the response was empty or
        // not OK.
        EventBus.getDefault().post("ACTIVE_CHAT_LOAD");


    }

    /**
     * Parses in the device's default time zone, because the format is built without one, and
     * returns epoch milliseconds. A parse failure is printed and yields 0 instead of being thrown.
     */
    private long getRequestTimeLong(String requestTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        long millis = 0;
        try {
            Date date = sdf.parse(requestTime);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }


}
