/*
 * Invitation payload holding a chat id, extra data and message text; no command in
 * MessageParserFactory.getContract builds this class.
 */
package com.minomex.www.carchat.Message;

public class ChatInvitation extends MessageContractBase {
    public String chatId;
    public String garbageData;
    public String message;
}
