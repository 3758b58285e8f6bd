package com.minomex.www.carchat.DAO.User;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The operators list (JSON), keyed by id.
 * Stored and read through Operators_DAO_Table.
 */
public class Operators_DAO extends BaseModel {

    public int id;
    public String data;
}
