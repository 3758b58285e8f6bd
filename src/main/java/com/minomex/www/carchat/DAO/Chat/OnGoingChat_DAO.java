package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An OnGoingChatData (JSON) keyed by chatID.
 * Stored and read through OnGoingChat_DAO_Table.
 */
public class OnGoingChat_DAO extends BaseModel {

    public String chatID;
    public String data;
}
