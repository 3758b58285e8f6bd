package com.minomex.www.carchat.Models.Chat;

/**
 * Asks for the next page of chat history: the chats after LastChatID ("" for the first page).
 */
public class MobileChatSearchParam {
    public String LastChatID;

    public MobileChatSearchParam(String lastChatID) {
        this.LastChatID = lastChatID;
    }
}
