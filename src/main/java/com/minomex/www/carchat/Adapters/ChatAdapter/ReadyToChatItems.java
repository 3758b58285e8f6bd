/*
 * Plain mutable model for one ready-to-chat entry, holding visitor, subscriber, location and
 * timing data in public fields, with accessors for only a few of them.
 */
package com.minomex.www.carchat.Adapters.ChatAdapter;

public class ReadyToChatItems {

    public String chatId, visitorConnection, visitorName,subscriberId,subscriberName,question;
    public int readyToChatStatus;
    public int unreadMessages;
    public String ipAddress;
    public String flagUrl;
    public String location;
    public boolean isTimerActivated;
    /**
     * Each new item starts with a ring timer of 10000 unless the value is reassigned.
     */
    public long ringTimer = 10000;
    public long lastMessageTime;
    public long baseTime;
    /**
     * Defaults to the text "None" rather than null.
     */
    public String leadType = "None";
    public String startChatPageUrl;
    public boolean isChatHistory;
    public long chatStartTime;
    public long totalChatTime;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public int getReadyToChatStatus() {
        return readyToChatStatus;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public String getQuestion() {
        return question;
    }
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }
    public String getSubscriberId() {
        return subscriberId;
    }
}
