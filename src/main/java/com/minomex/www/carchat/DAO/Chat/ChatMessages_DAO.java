package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One chat message (ChatMessageData as JSON); id is assigned by SQLite on insert.
 * Stored and read through ChatMessages_DAO_Table.
 */
public class ChatMessages_DAO extends BaseModel {

    public int id;
    public String chatID;
    public String data;
}
