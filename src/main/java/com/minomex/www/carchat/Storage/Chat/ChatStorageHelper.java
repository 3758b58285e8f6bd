package com.minomex.www.carchat.Storage.Chat;

import com.minomex.www.carchat.CoreX.ChatUtils;
import com.minomex.www.carchat.DAO.Chat.ChatBasicData;
import com.minomex.www.carchat.DAO.Chat.ChatBasicData_Table;
import com.minomex.www.carchat.DAO.Chat.ChatMessages_DAO;
import com.minomex.www.carchat.DAO.Chat.ChatMessages_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.ChatSearch_DAO;
import com.minomex.www.carchat.DAO.Chat.ChatSearch_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.ChatStart_DAO;
import com.minomex.www.carchat.DAO.Chat.ChatStart_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.ChatVideoChat_DAO;
import com.minomex.www.carchat.DAO.Chat.NotificationData_DAO;
import com.minomex.www.carchat.DAO.Chat.OnGoingChat_DAO;
import com.minomex.www.carchat.DAO.Chat.OnGoingChat_DAO_Table;
import com.minomex.www.carchat.DAO.Chat.OthersChat_DAO;
import com.minomex.www.carchat.DAO.Chat.PreChatData_DAO;
import com.minomex.www.carchat.DAO.Chat.PreChatData_DAO_Table;
import com.minomex.www.carchat.DAO.Lead.LeadInfo_DAO;
import com.minomex.www.carchat.DAO.Lead.LeadInfo_DAO_Table;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.MinimalChatDataV2;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.OthersChatData;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models.VideoChatInfo;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Storage.StorageBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Everything the app keeps per chat: the chat's own data and start request (JSON rows keyed by
 * chat id), its messages, pre-chat text and lead, its state (ChatBasicData: status, type, lead,
 * unread count, last message, conference mode), others' chats, video chat state and the pending
 * notification lines. Called from worker threads too: read-modify-write steps hold one lock.
 */
public class ChatStorageHelper extends StorageBase {

    private static final Object LOCK = new Object();
    private final Gson gson = new Gson();

    //************************************ ongoing chat *******************************************

    public void storeOngoingChat(String chatId, OnGoingChatData data) {
        OnGoingChat_DAO dao = new OnGoingChat_DAO();
        dao.chatID = chatId;
        dao.data = gson.toJson(data);
        dao.save();
    }

    /** Null when the chat has no stored data. */
    public OnGoingChatData getOngoingChatData(String chatId) {
        OnGoingChat_DAO dao = SQLite.select().from(OnGoingChat_DAO.class).where(OnGoingChat_DAO_Table.chatID.eq(chatId)).querySingle();
        return dao != null ? gson.fromJson(dao.data, OnGoingChatData.class) : null;
    }

    //************************************ chat start (requests) **********************************

    public void storeChatStart(ReadyToChat readyToChat) {
        ChatStart_DAO dao = new ChatStart_DAO();
        dao.chatID = readyToChat.chatId;
        dao.data = gson.toJson(readyToChat);
        dao.save();
    }

    /** Null when no start request is stored for the chat. */
    public ReadyToChat getStartChat(String chatId) {
        ChatStart_DAO dao = SQLite.select().from(ChatStart_DAO.class).where(ChatStart_DAO_Table.chatID.eq(chatId)).querySingle();
        return dao != null ? gson.fromJson(dao.data, ReadyToChat.class) : null;
    }

    public ArrayList<ReadyToChat> getAllStartChat() {
        ArrayList<ReadyToChat> list = new ArrayList<>();
        for (ChatStart_DAO dao : SQLite.select().from(ChatStart_DAO.class).queryList()) {
            list.add(gson.fromJson(dao.data, ReadyToChat.class));
        }
        return list;
    }

    public void deleteChatStart(String chatId) {
        SQLite.delete().from(ChatStart_DAO.class).where(ChatStart_DAO_Table.chatID.eq(chatId)).execute();
    }

    //************************************ chat state (ChatBasicData) *****************************

    private ChatBasicData getBasicData(String chatId) {
        return SQLite.select().from(ChatBasicData.class).where(ChatBasicData_Table.chatID.eq(chatId)).querySingle();
    }

    /** The stored row, or a new one (not yet saved) holding only the chat id. */
    private ChatBasicData basicDataOf(String chatId) {
        ChatBasicData data = getBasicData(chatId);
        if (data == null) {
            data = new ChatBasicData();
            data.chatID = chatId;
        }
        return data;
    }

    private interface Change {
        void apply(ChatBasicData data);
    }

    /** Changes the chat's row (made when missing) under the lock, so concurrent changes don't get lost. */
    private void update(String chatId, Change change) {
        synchronized (LOCK) {
            ChatBasicData data = basicDataOf(chatId);
            change.apply(data);
            data.save();
        }
    }

    public void setChatStatus(String chatId, _ChatStatus status) {
        update(chatId, data -> data.chatStatus = status.getValue());
    }

    /** Null when nothing is stored for the chat. */
    public _ChatStatus getChatStatus(String chatId) {
        ChatBasicData data = getBasicData(chatId);
        return data != null ? _ChatStatus.values()[data.chatStatus] : null;
    }

    public void setChatType(String chatId, _ChatType chatType) {
        update(chatId, data -> data.chatType = chatType.getValue());
    }

    /** None when nothing is stored for the chat. */
    public _ChatType getChatType(String chatId) {
        return _ChatType.values()[basicDataOf(chatId).chatType];
    }

    public void setLeadType(String chatId, _LeadType leadType) {
        update(chatId, data -> data.leadType = leadType.getValue());
    }

    /** None when nothing is stored for the chat. */
    public _LeadType getLeadType(String chatId) {
        return _LeadType.values()[basicDataOf(chatId).leadType];
    }

    public void leadSubmitted(String chatId, boolean isSubmitted) {
        update(chatId, data -> data.isLeadSubmitted = isSubmitted);
    }

    public boolean getLeadSubmittedStatus(String chatId) {
        return basicDataOf(chatId).isLeadSubmitted;
    }

    public void incrementChatCount(String chatId) {
        update(chatId, data -> data.unreadChatCount++);
    }

    public void resetChatCount(String chatId) {
        update(chatId, data -> data.unreadChatCount = 0);
    }

    public int getUnreadChatCount(String chatId) {
        return basicDataOf(chatId).unreadChatCount;
    }

    /** Unread messages of all chats. */
    public int getTotalUnreadChatCount() {
        int total = 0;
        for (ChatBasicData data : SQLite.select().from(ChatBasicData.class).queryList()) {
            total += data.unreadChatCount;
        }
        return total;
    }

    /** Chats with at least one unread message. */
    public int getTotalUnreadConversation() {
        int total = 0;
        for (ChatBasicData data : SQLite.select().from(ChatBasicData.class).queryList()) {
            if (data.unreadChatCount > 0) {
                total++;
            }
        }
        return total;
    }

    public boolean getIsTimerActivated(String chatId) {
        return basicDataOf(chatId).hasTimerStarted;
    }

    public long getBaseTime(String chatId) {
        return basicDataOf(chatId).baseTime;
    }

    public void setLastMessageTime(String chatId, long time) {
        update(chatId, data -> data.lastMessageTime = time);
    }

    /** Before any message, the time of the chat's start request (0 without one). */
    public long getLastMessageTime(String chatId) {
        long time = basicDataOf(chatId).lastMessageTime;
        ReadyToChat start = time == 0 ? getStartChat(chatId) : null;
        return start != null ? start.requestTime : time;
    }

    public void setLastMessageText(String chatId, String text) {
        update(chatId, data -> data.lastMessageText = text);
    }

    /** "" when none is stored for the chat. */
    public String getLastMessageText(String chatId) {
        String text = basicDataOf(chatId).lastMessageText;
        return text != null ? text : "";
    }

    public void setConferenceMode(String chatId, String mode) {
        update(chatId, data -> data.conference = mode);
    }

    /** "None" (_ConferenceMode.None) when no mode is stored for the chat. */
    public String getConferenceMode(String chatId) {
        String mode = basicDataOf(chatId).conference;
        return mode != null ? mode : _ConferenceMode.None.toString();
    }

    //************************************ pre-chat text ******************************************

    public void storePreChatMessage(String chatId, String message) {
        PreChatData_DAO dao = new PreChatData_DAO();
        dao.chatID = chatId;
        dao.data = message;
        dao.save();
    }

    /** "" when none is stored for the chat. */
    public String getPreChatMessage(String chatId) {
        PreChatData_DAO dao = SQLite.select().from(PreChatData_DAO.class).where(PreChatData_DAO_Table.chatID.eq(chatId)).querySingle();
        return dao != null && dao.data != null ? dao.data : "";
    }

    //************************************ messages ***********************************************

    /** A message (typing notices aside) is also the chat's last one: its time (when it has one) and (translated) text. */
    public void storeChatMessage(ChatMessageData message) {
        insertMessage(message.chatId, message);
        if (!ChatUtils.isComposingMessage(message)) {
            update(message.chatId, data -> {
                data.lastMessageTime = message.time != null ? message.time.getTime() : data.lastMessageTime;
                data.lastMessageText = message.translatedText != null && !message.translatedText.equals("") ? message.translatedText : message.text;
            });
        }
    }

    private void insertMessage(String chatId, ChatMessageData message) {
        ChatMessages_DAO dao = new ChatMessages_DAO();
        dao.chatID = chatId;
        dao.data = gson.toJson(message);
        dao.save();
    }

    /** The chat's stored messages are replaced by these (the whole history as the server has it). */
    public void storeChatMessageArray(ChatMessageData[] messages, String chatId) {
        if (messages == null) {
            return;
        }
        synchronized (LOCK) {
            deleteChatMessages(chatId);
            for (ChatMessageData message : messages) {
                insertMessage(chatId, message);
            }
        }
    }

    /** The chat's messages in the order they were stored. */
    public ArrayList<ChatMessageData> getChatMessages(String chatId) {
        List<ChatMessages_DAO> rows = SQLite.select().from(ChatMessages_DAO.class).where(ChatMessages_DAO_Table.chatID.eq(chatId)).queryList();
        ArrayList<ChatMessageData> messages = new ArrayList<>();
        for (ChatMessages_DAO row : rows) {
            messages.add(gson.fromJson(row.data, ChatMessageData.class));
        }
        return messages;
    }

    public void deleteChatMessages(String chatId) {
        SQLite.delete().from(ChatMessages_DAO.class).where(ChatMessages_DAO_Table.chatID.eq(chatId)).execute();
    }

    //************************************ others' chats ******************************************

    public void storeOthersChatData(OthersChatData othersChatData) {
        OthersChat_DAO dao = new OthersChat_DAO();
        dao.chatID = othersChatData.chatId;
        dao.data = gson.toJson(othersChatData);
        dao.save();
    }

    public ArrayList<OthersChatData> getAllOthersChatData() {
        ArrayList<OthersChatData> list = new ArrayList<>();
        for (OthersChat_DAO dao : SQLite.select().from(OthersChat_DAO.class).queryList()) {
            list.add(gson.fromJson(dao.data, OthersChatData.class));
        }
        return list;
    }

    //************************************ notifications ******************************************

    public void storeNotificationMessage(HashMap<String, ArrayList<String>> messages) {
        NotificationData_DAO dao = new NotificationData_DAO();
        dao.id = 1;
        dao.data = gson.toJson(messages);
        dao.save();
    }

    /** Null when no lines are stored. */
    public HashMap<String, ArrayList<String>> getNotificationMessages() {
        NotificationData_DAO dao = SQLite.select().from(NotificationData_DAO.class).querySingle();
        if (dao == null) {
            return null;
        }
        return gson.fromJson(dao.data, new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType());
    }

    public void clearNotificationMessage(String chatId) {
        synchronized (LOCK) {
            HashMap<String, ArrayList<String>> messages = getNotificationMessages();
            if (messages != null && messages.remove(chatId) != null) {
                storeNotificationMessage(messages);
            }
        }
    }

    //************************************ video chat, lead, search ******************************

    public void setVideoChatInfo(VideoChatInfo info) {
        ChatVideoChat_DAO dao = new ChatVideoChat_DAO();
        dao.chatID = info.chatID;
        dao.isVideoChatRunning = info.isVideoChatRunning;
        dao.sessionID = info.sessionID;
        dao.token = info.token;
        dao.requestID = info.requestID;
        dao.save();
    }

    public void setLead(String chatId, LeadInfo_V2 leadInfo) {
        LeadInfo_DAO dao = new LeadInfo_DAO();
        dao.chatID = chatId;
        dao.data = gson.toJson(leadInfo);
        dao.save();
    }

    /** A new lead holding only the chat id when none is stored. */
    public LeadInfo_V2 getLead(String chatId) {
        LeadInfo_DAO dao = SQLite.select().from(LeadInfo_DAO.class).where(LeadInfo_DAO_Table.chatID.eq(chatId)).querySingle();
        if (dao != null) {
            return gson.fromJson(dao.data, LeadInfo_V2.class);
        }
        LeadInfo_V2 leadInfo = new LeadInfo_V2();
        leadInfo.ChatId = chatId;
        return leadInfo;
    }

    /** The last chat search's results (row 2; StorageManager keeps its own search in row 1). */
    public void storeChatSearchResult(ArrayList<MinimalChatDataV2> result) {
        ChatSearch_DAO dao = new ChatSearch_DAO();
        dao.id = 2;
        dao.data = gson.toJson(result);
        dao.save();
    }

    /** The results storeChatSearchResult kept; empty when none are stored. */
    public ArrayList<MinimalChatDataV2> getChatSearchResult() {
        ChatSearch_DAO dao = SQLite.select().from(ChatSearch_DAO.class).where(ChatSearch_DAO_Table.id.eq(2)).querySingle();
        return dao != null ? gson.<ArrayList<MinimalChatDataV2>>fromJson(dao.data, new TypeToken<ArrayList<MinimalChatDataV2>>() {
        }.getType()) : new ArrayList<MinimalChatDataV2>();
    }
}
