package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A ReadyToChat (JSON) keyed by chatID.
 * Stored and read through ChatStart_DAO_Table.
 */
public class ChatStart_DAO extends BaseModel {

    public String chatID;
    public String data;
}
