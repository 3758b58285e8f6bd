/*
 * Wraps the local database for the app. It wipes all tables, serves custom settings through a
 * Settings helper, and keeps chat search results and the operator list as single JSON rows with id
 * 1. Operator-to-operator messages are saved one row each in OperatorChatData, read back for one
 * pair of operators by a raw SQL query sorted by time, and marked read in bulk. updateOperator
 * reads the whole stored operator list, changes one entry and rewrites the list.
 */
package com.minomex.www.carchat.Storage;

import com.minomex.www.carchat.Adapters.ChatAdapter.ChatMessageItems;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.DAO.Chat.ChatBasicData;
import com.minomex.www.carchat.DAO.Chat.ChatMessages_DAO;
import com.minomex.www.carchat.DAO.Chat.ChatSearch_DAO;
import com.minomex.www.carchat.DAO.Chat.ChatSearch_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.ChatStart_DAO;
import com.minomex.www.carchat.DAO.Chat.ChatVideoChat_DAO;
import com.minomex.www.carchat.DAO.Chat.NotificationData_DAO;
import com.minomex.www.carchat.DAO.Chat.OnGoingChat_DAO;
import com.minomex.www.carchat.DAO.Chat.OthersChat_DAO;
import com.minomex.www.carchat.DAO.Chat.PreChatData_DAO;
import com.minomex.www.carchat.DAO.Filters.ChatFilter_DAO;
import com.minomex.www.carchat.DAO.Filters.VisitFilter_DAO;
import com.minomex.www.carchat.DAO.Lead.LeadInfo_DAO;
import com.minomex.www.carchat.DAO.Settings.CustomSettings_DAO;
import com.minomex.www.carchat.DAO.Subscriber.Canned_DAO;
import com.minomex.www.carchat.DAO.Subscriber.KB_DAO;
import com.minomex.www.carchat.DAO.Subscriber.SubscriberData_DAO;
import com.minomex.www.carchat.DAO.User.AuthToken_DAO;
import com.minomex.www.carchat.DAO.User.Operators_DAO;
import com.minomex.www.carchat.DAO.User.Operators_DAO_Table;
import com.minomex.www.carchat.DAO.User.UserInfo_DAO;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.OperatorToOperatorMessageDetails;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.OperatorChat.OperatorChatData;
import com.minomex.www.carchat.Storage.OperatorChat.OperatorChatData_Table;
import com.minomex.www.carchat.Storage.Settings.ISettings;
import com.minomex.www.carchat.Storage.Settings.Settings;
import com.minomex.www.carchat.UI.ChatSearch.ChatSearchResultData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StorageManager implements IStorageManager,ISettings {
    private final static String TAG = "StorageManager";
    private static StorageManager instance;

    /**
     * Custom settings calls are delegated to this helper, created together with the singleton.
     */
    private Settings settings = new Settings();

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }

        return instance;
    }

    @Override
    public void clearDatabase() {
        // Deletes the rows of each listed table, covering tokens, user, operators, subscribers,
        // chats, filters, leads, settings and operator messages.
        Delete.tables(AuthToken_DAO.class, UserInfo_DAO.class, Operators_DAO.class, SubscriberData_DAO.class, ChatStart_DAO.class, ChatMessages_DAO.class, OnGoingChat_DAO.class, PreChatData_DAO.class, Canned_DAO.class, KB_DAO.class, ChatBasicData.class, ChatSearch_DAO.class, Operators_DAO.class, ChatVideoChat_DAO.class, NotificationData_DAO.class, OthersChat_DAO.class, PreChatData_DAO.class
                , ChatFilter_DAO.class, VisitFilter_DAO.class, LeadInfo_DAO.class, CustomSettings_DAO.class, OperatorChatData.class);

        // Clears the application flag so settings count as not fetched from the server after the
        // wipe.
        CWApplication.getInstance().setSettingsFetchedFromServer(false);

    }


    @Override
    public ArrayList<ChatMessageItems> getChatHistoryMessages(String subscriberId) {

        // The chat storage comes from StorageFactory by type and is cast to ChatStorageHelper, so
        // that factory entry must return that class.
        ChatStorageHelper chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);

        ArrayList<ChatMessageItems> messageList = new ArrayList<>();

        OnGoingChatData onGoingChatData = chatStorageHelper.getOngoingChatData(subscriberId);

        if (onGoingChatData != null) {
            List<ChatMessageData> messages = onGoingChatData.historicalChatTexts;
        }

        return messageList;

    }


    @Override
    public void setCustomSettings(CustomSettings customSettings) {
        settings.setCustomSettings(customSettings);
    }

    @Override
    public CustomSettings getCustomSettings() {
        // Callers never receive null: when nothing is stored, a fresh default CustomSettings
        // object is returned, and it is not saved.
        CustomSettings customSettings = settings.getCustomSettings();
        return (customSettings == null) ? new CustomSettings() : customSettings;
    }

    //************************************ CHAT SEARCH storage **************************************

    public void storeChatSearchData(ArrayList<ChatSearchResultData> resultData) {

        // All results go into one row with the fixed id 1 as JSON, so each save replaces the
        // earlier search that getChatSearchData reads.
        ChatSearch_DAO chatSearch_dao = new ChatSearch_DAO();
        chatSearch_dao.id = 1;
        chatSearch_dao.data = new Gson().toJson(resultData);

        chatSearch_dao.save();
    }

    public ArrayList<ChatSearchResultData> getChatSearchData() {
        // Reads the single row with id 1 and decodes its JSON into a typed list; with no row
        // stored an empty list is returned.
        ChatSearch_DAO chatSearch_dao = SQLite.select().from(ChatSearch_DAO.class).where(ChatSearch_DAO_Table.id.eq(1)).querySingle();

        ArrayList<ChatSearchResultData> resultData = new ArrayList<>();
        if (chatSearch_dao != null) {
            resultData = new Gson().fromJson(chatSearch_dao.data, new TypeToken<ArrayList<ChatSearchResultData>>() {
            }.getType());
        }

        return resultData;
    }


    public void storeOperatorsData(ArrayList<OperatorData> resultData) {

        // Existing rows are deleted first, so after the save the table holds only this row with id
        // 1.
        SQLite.delete().from(Operators_DAO.class).execute();

        Operators_DAO operators_dao = new Operators_DAO();
        operators_dao.id = 1;
        operators_dao.data = new Gson().toJson(resultData);

        operators_dao.save();
    }

    public ArrayList<OperatorData> getOperatorsData() {
        // Returns an empty list when no operator row exists; otherwise the JSON of row 1 is
        // decoded with a TypeToken for OperatorData.
        Operators_DAO operators_dao = SQLite.select().from(Operators_DAO.class).where(Operators_DAO_Table.id.eq(1)).querySingle();

        ArrayList<OperatorData> resultData = new ArrayList<>();
        if (operators_dao != null) {
            resultData = new Gson().fromJson(operators_dao.data, new TypeToken<ArrayList<OperatorData>>() {
            }.getType());
        }

        return resultData;
    }

    /**
     * Reads the stored list, copies only onlineStatus onto the first operator whose Username
     * matches, and rewrites the whole list. With no match the list is rewritten unchanged.
     * operatorData.Username must be non-null because equals is called on it.
     */
    public void updateOperator(OperatorData operatorData) {

        ArrayList<OperatorData> operatorChatDatas = getOperatorsData();
        for (OperatorData operatorData1 : operatorChatDatas) {
            if (operatorData.Username.equals(operatorData1.Username)) {
                operatorData1.onlineStatus = operatorData.onlineStatus;
                break;
            }
        }

        storeOperatorsData(operatorChatDatas);

    }


    /**
     * Searches the stored list by Username and returns the first match, or null when none matches.
     * username must be non-null because equals is called on it.
     */
    public OperatorData getOperatoreData(String username) {

        ArrayList<OperatorData> operators = getOperatorsData();
        OperatorData operator = null;

        for (OperatorData operatorData : operators) {
            if (username.equals(operatorData.Username)) {
                operator = operatorData;
                break;
            }
        }

        return operator;
    }


    /**
     * Saves the row as given, without the unread flag or time scaling that storeOperatorMessage
     * applies.
     */
    public void storeOperatorMessageData(OperatorChatData operatorChatData) {
        operatorChatData.save();
    }

    public void storeOperatorMessage(OperatorToOperatorMessageDetails o) {
        OperatorChatData operatorChatData = new OperatorChatData();
        // For example 12 seconds become 12000 milliseconds; any fraction below a millisecond is
        // dropped by the cast.
        operatorChatData.time = (long) (o.MessageTime * 1000); //as we will be getting in secs
        operatorChatData.message = o.Message;
        operatorChatData.messageType = o.MessageType;
        operatorChatData.subscriberID = o.SubscriberID;
        operatorChatData.senderID = o.Sender;
        operatorChatData.receiverID = o.Receiver;
        // New messages start unread; clearOpToOpChatUnreadMessagesCount later sets them read.
        operatorChatData.isRead = false;

        operatorChatData.save();
    }

    /**
     * Saves each message in list order; a null or empty list stores nothing.
     */
    public void storeOperatorMessage(ArrayList<OperatorToOperatorMessageDetails> olo) {
        if (olo != null && olo.size() > 0) {
            for (OperatorToOperatorMessageDetails o : olo) {
                storeOperatorMessage(o);
            }
        }
    }

    /**
     * Returns one subscriber's messages between opObj and getChatsOfOpObj in either direction,
     * oldest first. Each value is placed in the SQL text after escapeSql doubles its single
     * quotes.
     */
    public ArrayList<OperatorChatData> getAllOperatorChatData(String subscriberID, String getChatsOfOpObj, String opObj) {
        String sql = "SELECT * FROM OperatorChatData WHERE subscriberID='" + escapeSql(subscriberID) + "' AND ((receiverID='" + escapeSql(opObj)
                + "' AND senderID='" + escapeSql(getChatsOfOpObj) + "') OR (senderID='" + escapeSql(opObj) + "' AND receiverID='"
                + escapeSql(getChatsOfOpObj) + "'));";

        List<OperatorChatData> chats = new StringQuery<OperatorChatData>(OperatorChatData.class, sql).queryList();

        ArrayList<OperatorChatData> chatList = new ArrayList<>(chats);

        // Sorts ascending by the millisecond time; wrapping in Date gives the same order as
        // comparing the long values.
        Collections.sort(chatList, new Comparator<OperatorChatData>() {
            @Override
            public int compare(OperatorChatData o1, OperatorChatData o2) {
                Date d1 = new Date(o1.time);
                Date d2 = new Date(o2.time);

                return d1.compareTo(d2);
            }
        });

        return chatList;

    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    public void clearOpToOpChatUnreadMessagesCount(String subscriberID, String receiverID, String senderID) {

        // The rows of this subscriber between the two operators, in both directions, are marked read.
        List<OperatorChatData> chats = SQLite
                .select()
                .from(OperatorChatData.class)
                .where(OperatorGroup.clause().and(OperatorChatData_Table.subscriberID.eq(subscriberID))
                .and(OperatorChatData_Table.senderID.eq(senderID)).and(OperatorChatData_Table.receiverID.eq(receiverID)))
                .or(OperatorGroup.clause().and(OperatorChatData_Table.subscriberID.eq(subscriberID))
                .and(OperatorChatData_Table.senderID.eq(receiverID)).and(OperatorChatData_Table.receiverID.eq(senderID)))
                .queryList();


        // Each matching row is saved on its own; with no rows nothing is written.
        if (chats.size() > 0) {
            for (OperatorChatData chatData : chats) {
                chatData.isRead = true;
                chatData.save();
            }
        }
    }

}
