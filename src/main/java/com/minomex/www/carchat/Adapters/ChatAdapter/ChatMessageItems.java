/*
 * Row model for one chat message. It is built either from a bare prechat string, which marks it as
 * a visitor item with no message or time, or from message data, copying text, sender type, time,
 * translation and attachment fields. The sender type is stored as the enum's description string,
 * and the message adapter compares that string against the sender constants.
 */
package com.minomex.www.carchat.Adapters.ChatAdapter;

import com.minomex.www.carchat.Enum._SenderType;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Models._Enum._TranslationLanguage;

public class ChatMessageItems {
    public long time;
    public String message, senderType, translatedText, url, timeText, name, prechatMessage;
    public _ChatMessageType chatMessageType;
    public _TranslationLanguage sourceLanguage;
    public _TranslationLanguage translatedLanguage;

    public ChatMessageItems(String msg) {
        prechatMessage = msg;
        senderType = _SenderType.VISITOR;
    }

    public ChatMessageItems(ChatMessageData data) {
        this.message = data.text;
        // For an operator video chat request only the first sentence is kept, so "Join video. Tap
        // accept" becomes "Join video.".
        if(data.videoChatState != null && data.videoChatState.equals("VIDEO_CHAT_REQUEST_FROM_OPERATOR")) {
            this.message = data.text.split("\\.")[0] + ".";
        }
        this.senderType = data.msgSenderType.getDescription();
        // A null timestamp becomes 0 milliseconds.
        this.time = data.time != null ? data.time.getTime() : 0L;
        this.translatedText = data.translatedText;
        this.sourceLanguage = data.sourceLanguage;
        this.translatedLanguage = data.translatedLanguage;
        this.url = data.url;
        this.chatMessageType = data.chatMsgType;
        this.name = data.senderName;
    }

    public ChatMessageItems() {

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
