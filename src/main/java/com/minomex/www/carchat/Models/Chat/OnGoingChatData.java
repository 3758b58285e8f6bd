/*
 * Groups the server's start response, the visitor's details, the chat's status and type, history
 * texts and local UI flags for one chat. The object is stored whole, so every field, including
 * flags such as isOpenInUI, is kept across saves.
 */
package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models.Visitor.Visitor;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;

import java.util.List;

/**
 * Everything known about one chat the operator takes part in; stored whole as JSON.
 */
public class OnGoingChatData {
    public StartChatResponse startChatResponse;
    public Visitor visitorData;
    public _ChatStatus chatStatus;
    public ChatTypeData chatType;
    public boolean isOpenInUI;
    public boolean isHistoricalChat;
    public List<ChatMessageData> historicalChatTexts;
    public _VisitorConnection visitorConnection;
    public boolean isVideoChatEnabled;
    public boolean isOperatorToVisitorVideoChatEnabled;
}
