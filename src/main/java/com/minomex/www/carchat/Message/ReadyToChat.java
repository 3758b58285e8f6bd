/*
 * Payload for READY_TO_CHAT. name comes from vn, requestTime from the converted rt value, and
 * visitorConnection from vct. The constructors let callers build one directly with only a chat id
 * set.
 */
package com.minomex.www.carchat.Message;

public class ReadyToChat extends MessageContractBase {
    public String chatId;
    public String sessionId;
    public String siteName;
    public String chatStartingPageUrl;
    public String name;
    public String question;
    public String location;
    public long requestTime;
    public String subscriberId;
    public String visitorConnection;

    public ReadyToChat() {
    }

    public ReadyToChat(String chatId) {
        this.chatId = chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
