/*
 * Holds one chat message as public fields. It records the sender type, routing, timestamp,
 * original and translated text with their languages, an optional file, url and thumbnail, and
 * survey answers.
 */
package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Models._Enum._ChatRoutingType;
import com.minomex.www.carchat.Models._Enum._TranslationLanguage;

import java.util.Date;
import java.util.HashMap;

public class ChatMessageData {

    public String id;
    public _ChatMessageSender msgSenderType;
    public String chatId;
    public String text;
    public Date time;
    public _TranslationLanguage sourceLanguage;
    public _TranslationLanguage translatedLanguage;
    public _ChatMessageType chatMsgType;
    public String filename;
    public String url;
    public String thumbnail;
    public String translatedText;
    public _ChatRoutingType chatRouteType;
    public String senderName;
    public String videoChatState;
    public String messageId;
    public String typingStatus;
    public String displayMethod;
    /**
     * Starts as an empty map rather than null, so a new instance can be read without a null check
     * until something assigns null.
     */
    public HashMap<String, String> surveyData = new HashMap<>();
}
