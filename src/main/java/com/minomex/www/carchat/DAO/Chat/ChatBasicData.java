package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Chat state kept per chat, keyed by chatID.
 * Stored and read through ChatBasicData_Table.
 */
public class ChatBasicData extends BaseModel {

    public String chatID;
    public int chatStatus;
    public int chatType;
    public int leadType;
    public boolean isLeadSubmitted;
    public int unreadChatCount;
    public boolean hasTimerStarted;
    public long baseTime;
    public long lastMessageTime;
    public String lastMessageText;
    public String conference;
}
