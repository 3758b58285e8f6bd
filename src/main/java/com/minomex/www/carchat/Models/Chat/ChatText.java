/*
 * Chat line model whose field defaults describe a plain English operator-to-visitor text with no
 * translation target and with empty translated, file, url and display fields.
 */
package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.Models._Enum._ChatRoutingType;
import com.minomex.www.carchat.Models._Enum._SenderType_ChatMsg;
import com.minomex.www.carchat.Models._Enum._TranslationLanguage;

import java.util.Date;

public class ChatText {

    public String text;
    public String translatedText = "";
    /**
     * _SenderType_ChatMsg uses the same names and numbers 0 to 4 as _ChatMessageSender in
     * ChatMessageData, so the two sender enums line up value for value.
     */
    public _SenderType_ChatMsg msgSenderType;
    public Date time;
    public String senderName;
    public _TranslationLanguage sourceLanguageType = _TranslationLanguage.English;
    public _TranslationLanguage targetLanguageType = _TranslationLanguage.None;
    public _ChatRoutingType chatRouteType = _ChatRoutingType.OperatorToVisitor;
    public _ChatMessageType chatMsgType = _ChatMessageType.PlainText;
    public String xmppSessionId;
    public String fileName = "";
    public String url = "";
    public String displayMethod = "";

}
