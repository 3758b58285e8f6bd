package com.minomex.www.carchat.DAO.Settings;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The CustomSettings (JSON), keyed by id.
 * Stored and read through CustomSettings_DAO_Table.
 */
public class CustomSettings_DAO extends BaseModel {

    public int id;
    public String data;
}
