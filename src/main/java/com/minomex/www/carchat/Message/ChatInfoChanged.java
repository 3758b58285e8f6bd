/*
 * Payload for a CHAT_INFO_CHANGED command, bound by Gson from the expanded keys ci, msg or msgt,
 * on, vlang and olang.
 */
package com.minomex.www.carchat.Message;

public class ChatInfoChanged extends MessageContractBase {
    public String chatId;
    public String message;
    public String ownerName;
    public String visitorLanguage;
    public String operatorLanguage;
}
