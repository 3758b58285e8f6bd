/*
 * Payload for OPERATOR_CHAT_MESSAGE. chatMsgType is an enum that Gson fills from the string stored
 * under the mt key.
 */
package com.minomex.www.carchat.Message;

import com.minomex.www.carchat.Models._Enum._ChatMessageType;

public class OperatorChatMessage extends MessageContractBase {
    public String translatedText;
    public String senderName;
    public String typingStatus;
    public String chatId;
    public long time;
    public _ChatMessageType chatMsgType;
    public String text;
    public String senderType;
    public String operatorRealName;
    public String messageId;
}
