/*
 * Display record for one chat line. Its constructor gives it non-null empty strings and fixed
 * numeric defaults before any values are assigned.
 */
package com.minomex.www.carchat.Message;

import java.util.Date;

public class ChatText {
    public int msgSenderType;
    public String text;
    public boolean isVisitor;
    public String translatedText;
    public int sourceLanguageType;
    public int targetLanguageType;
    public int chatRouteType;
    public String senderName;
    public Date time;
    public String fileName;
    public int chatMsgType;
    public String url;
    public String displayMethod;
    public String xmppSessionId;

    /**
     * The four String fields set here start as empty rather than null. The int defaults are 1, 0,
     * 0 and 1 for the source language, target language, route and message type.
     */
    public ChatText() {
        translatedText = "";
        sourceLanguageType = 1;
        targetLanguageType = 0;
        chatRouteType = 0;
        chatMsgType = 1;
        fileName = "";
        url = "";
        displayMethod = "";
    }
}
