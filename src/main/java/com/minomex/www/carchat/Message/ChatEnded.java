package com.minomex.www.carchat.Message;

/**
 * Produced for CHAT_ENDED. time is epoch ms; senderName is a _ChatMessageSender constant name.
 */
public class ChatEnded extends MessageContractBase {
    public String chatId;
    public long time;
    public String senderName;
    public String text;
}
