package com.minomex.www.carchat.DAO.User;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The logged-in UserInfo (JSON), keyed by id.
 * Stored and read through UserInfo_DAO_Table.
 */
public class UserInfo_DAO extends BaseModel {

    public int id;
    public String data;
}
