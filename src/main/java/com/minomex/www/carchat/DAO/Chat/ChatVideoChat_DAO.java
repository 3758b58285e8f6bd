package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Video chat state of a chat, keyed by chatID.
 * Stored and read through ChatVideoChat_DAO_Table.
 */
public class ChatVideoChat_DAO extends BaseModel {

    public String chatID;
    public boolean isVideoChatRunning;
    public String sessionID;
    public String token;
    public String requestID;
}
