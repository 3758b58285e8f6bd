package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Pre-chat HTML of a chat, keyed by chatID.
 * Stored and read through PreChatData_DAO_Table.
 */
public class PreChatData_DAO extends BaseModel {

    public String chatID;
    public String data;
}
