package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._VisitorConnection;

/**
 * Asks to reopen an ended SMS or Facebook chat with its visitor.
 */
public class ReconnectChatData {
    public String chatId;
    public _VisitorConnection connectionType;
    public String phoneNum;
}
