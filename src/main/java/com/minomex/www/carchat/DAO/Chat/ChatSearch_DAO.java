package com.minomex.www.carchat.DAO.Chat;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Last chat search results (JSON), keyed by id.
 * Stored and read through ChatSearch_DAO_Table.
 */
public class ChatSearch_DAO extends BaseModel {

    public int id;
    public String data;
}
