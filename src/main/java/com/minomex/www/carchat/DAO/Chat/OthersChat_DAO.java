package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An OthersChatData (JSON) keyed by chatID.
 * Stored and read through OthersChat_DAO_Table.
 */
public class OthersChat_DAO extends BaseModel {

    public String chatID;
    public String data;
}
