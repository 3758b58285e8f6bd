/*
 * Payload for CHAT_ROLLED_OVER, read from the expanded ci, sui or ssui, and si keys.
 */
package com.minomex.www.carchat.Message;

public class ChatRolledOver extends MessageContractBase {
    public String chatId;
    public String subscriberId;
    public String sessionId;
}
