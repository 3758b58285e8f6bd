package com.minomex.www.carchat.DAO.User;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The auth token, keyed by id.
 * Stored and read through AuthToken_DAO_Table.
 */
public class AuthToken_DAO extends BaseModel {

    public int id;
    public String data;
}
