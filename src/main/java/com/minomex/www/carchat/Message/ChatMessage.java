/*
 * Payload for a CHAT_MESSAGE command. Gson fills it from the expanded short keys, for example t to
 * text and trnst to translatedText.
 */
package com.minomex.www.carchat.Message;

import java.util.HashMap;

public class ChatMessage extends MessageContractBase {
    public String translatedText;
    public String chatId;
    public long time;
    public String text;
    public String url;
    public String videoChatState;
    public String senderType;
    public String typingStatus;
    public String messageId;
    /**
     * Starts as an empty map rather than null, and no short key expands to surveyData.
     */
    public HashMap<String, String> surveyData = new HashMap<>();
}
