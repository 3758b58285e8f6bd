/*
 * Holds the chat and subscriber ids that a MISSED_CHAT message carries.
 */
package com.minomex.www.carchat.Message;

/**
 * Produced for MISSED_CHAT.
 */
public class MissedChat extends MessageContractBase {
    public String chatId;
    public String subscriberId;
}
